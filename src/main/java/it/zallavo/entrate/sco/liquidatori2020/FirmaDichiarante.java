package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

public class FirmaDichiarante extends Sezione
{
protected String campoFirma;

public FirmaDichiarante(Trace d, ContenutoDocumento doc, String quadro, String campoFirma)
{
    super(d, doc, quadro);
    this.campoFirma = campoFirma;
}
@Override
protected void liquidaComponente()
{
}
}
