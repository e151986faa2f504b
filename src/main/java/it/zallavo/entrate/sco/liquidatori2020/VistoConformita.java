package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/**
 * Visto di conformita': rilasciato dal responsabile di un centro di assistenza
 * (con il codice del centro) o da un professionista, mai da entrambi; chiede la
 * firma e il codice dell'intermediario. I campi mancanti sono segnalati (1016),
 * i codici fiscali formalmente errati pure (1013).
 */
public class VistoConformita extends Sezione
{
protected String cfResponsabile;
protected String cfCaf;
protected String cfProfessionista;
protected String firma;
protected String cfIntermediario;

public VistoConformita(Trace d, ContenutoDocumento doc, String quadro, String cfResponsabile, String cfCaf,
        String cfProfessionista, String firma, int tipoFornitore, String cfIntermediario)
{
    super(d, doc, quadro);
    this.cfResponsabile = cfResponsabile;
    this.cfCaf = cfCaf;
    this.cfProfessionista = cfProfessionista;
    this.firma = firma;
    this.cfIntermediario = cfIntermediario;
}
@Override
protected void liquidaComponente()
{
    int bloccante = d.getInf().BLOCCANTE_NO_BP;
    boolean responsabile = doc.esisteCampo(cfResponsabile);
    boolean professionista = doc.esisteCampo(cfProfessionista);
    String[] codici = {cfResponsabile, cfCaf, cfProfessionista};
    for (int i = 0; i < codici.length; i++)
        if (doc.esisteCampo(codici[i]) && !Util.controlloCFlegacy(S(codici[i])))
            DIA(bloccante, "1013", restituisciCodiceCampo(codici[i]), S(codici[i]).trim());
    if (responsabile && professionista)
        DIA(bloccante, "1012", restituisciCodiceCampo(cfProfessionista), S(cfProfessionista).trim());
    if (responsabile && !doc.esisteCampo(cfCaf))
        DIA(bloccante, "1016", restituisciCodiceCampo(cfCaf), "");
    if (responsabile || professionista)
        {
        if (!doc.esisteCampo(firma))
            DIA(bloccante, "1016", restituisciCodiceCampo(firma), S(firma));
        if (!doc.esisteCampo(cfIntermediario))
            DIA(bloccante, "1016", restituisciCodiceCampo(cfIntermediario), "");
        }
    // firma senza visto: manca il codice di chi rilascia il visto
    else if (doc.esisteCampo(firma))
        DIA(bloccante, "1016", restituisciCodiceCampo(cfResponsabile), "");
}
}
