package it.zallavo.entrate.sfe.documento.v3;

import it.zallavo.entrate.sco.resources.v3.RecordParser;

/* Il documento da controllare: il record B e i campi della dichiarazione */
public class ContenutoDocumento
{
public RecordParser recB;
public Dichiarazione dich;

public ContenutoDocumento(RecordParser recB, Dichiarazione dich)
{
    this.recB = recB;
    this.dich = dich;
}
public RecordParser getRecB()
{
    return recB;
}
public Dichiarazione getDich()
{
    return dich;
}
/* "B9": il campo 9 del record B non vuoto e non nullo; altri codici: un campo della dichiarazione */
public boolean esisteCampo(String codice)
{
    if (!codice.matches("B[0-9]+"))
        return dich.esisteCampo(codice);
    return Dichiarazione.esiste(recB.prendiValore(Integer.parseInt(codice.substring(1))));
}
}
