package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

public class ImpegnoTrasmettere extends Sezione
{
public ImpegnoTrasmettere(Trace d, ContenutoDocumento doc, String quadro, String risorsa, int tipoFornitore,
        String cfFornitore, String dataMinima)
{
    super(d, doc, quadro);
}
@Override
protected void liquidaComponente()
{
}
}
