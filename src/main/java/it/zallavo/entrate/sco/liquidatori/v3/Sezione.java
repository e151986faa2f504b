package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/**
 * Sezione di controlli su un documento. I codici "Bnn" indicano il campo nn del
 * record B, gli altri un campo della dichiarazione; i diagnostici vanno sotto il
 * codice fiscale del dichiarante (campo 2 del record B).
 */
public abstract class Sezione
{
protected Trace d;
protected ContenutoDocumento doc;
protected String quadro;

public Sezione(Trace d, ContenutoDocumento doc, String quadro)
{
    this.d = d;
    this.doc = doc;
    this.quadro = quadro;
}
protected abstract void liquidaComponente();

public void liquida()
{
    liquidaComponente();
}
protected String S(String codice)
{
    if (codice.matches("B[0-9]+"))
        return doc.recB.prendiValore(Integer.parseInt(codice.substring(1)));
    return doc.dich.prendiValoreCampo(codice);
}
/* 0 per un campo vuoto */
protected int I(String codice)
{
    return Util.valoreInt(S(codice));
}
/* "B95" diventa "XXB95" */
protected String restituisciCodiceCampo(String codice)
{
    return "XX" + codice;
}
protected int DIA(int gravita, String codice, String campo, Object valore)
{
    return DIA(gravita, codice, campo, valore, "");
}
protected int DIA(int gravita, String codice, String campo, Object valore, Object valore2)
{
    return d.DIA(0, gravita, doc.recB.prendiValore(2).trim(), codice, campo, valore, valore2);
}
}
