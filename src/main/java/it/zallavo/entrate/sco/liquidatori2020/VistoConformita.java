package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

public class VistoConformita extends Sezione
{
public VistoConformita(Trace d, ContenutoDocumento doc, String quadro, String cfResponsabile, String cfCaf,
        String cfProfessionista, String firma, int tipoFornitore, String cfIntermediario)
{
    super(d, doc, quadro);
}
@Override
protected void liquidaComponente()
{
}
}
