package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/* Sezione di una riga di un quadro in un modulo; i campi si leggono per chiave intera */
public abstract class Riga extends Sezione
{
protected int nRiga;
protected int nMod;
protected String riga;

public Riga(Trace d, ContenutoDocumento doc, String quadro, int nRiga, int nMod)
{
    super(d, doc, quadro);
    this.nRiga = nRiga;
    this.nMod = nMod;
    this.riga = Util.formNum(3, nRiga);
}
protected double D(String chiave)
{
    return Util.valoreDouble(S(chiave));
}
protected long L(String chiave)
{
    return Long.parseLong(S(chiave).trim());
}
}
