package it.zallavo.entrate.sfe.documento.v3;

/* Un campo della dichiarazione: codice (quadro, riga, colonna), modulo e valore */
public class Campo
{
public String codice;
public String modulo;
public String valore;

public Campo(String codice, String modulo, String valore)
{
    this.codice = codice;
    this.modulo = modulo;
    this.valore = valore;
}
public String getQuadro()
{
    return codice.substring(0, 2);
}
}
