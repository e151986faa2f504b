package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sco.resources.v3.ResourceLoader;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Impegno a trasmettere in via telematica. I campi della sezione sono nominati
 * dalla risorsa <nome>.res (righe "chiave campo": cfIntermediario, impegno, data,
 * firma). Con il codice dell'intermediario: codice valido (1013), impegno 1 o 2,
 * data valida tra la data minima e oggi, firma 1; senza codice nessuno degli
 * altri campi puo' essere compilato (1016 sul campo compilato).
 */
public class ImpegnoTrasmettere extends Sezione
{
protected Hashtable<String, String> campi = new Hashtable<String, String>();
protected String cfFornitore;
protected String dataMinima;

public ImpegnoTrasmettere(Trace d, ContenutoDocumento doc, String quadro, String risorsa, int tipoFornitore,
        String cfFornitore, String dataMinima)
{
    super(d, doc, quadro);
    this.cfFornitore = cfFornitore == null ? "" : cfFornitore.trim();
    this.dataMinima = dataMinima;
    try
        {
        new ResourceLoader(campi).load(risorsa + ".res");
        }
    catch (IOException e)
        {
        throw new IllegalStateException("risorsa " + risorsa + ".res non leggibile", e);
        }
}
@Override
protected void liquidaComponente()
{
    int bloccante = d.getInf().BLOCCANTE_NO_BP;
    String cf = campi.get("cfIntermediario");
    String impegno = campi.get("impegno");
    String data = campi.get("data");
    String firma = campi.get("firma");
    if (!doc.esisteCampo(cf))
        {
        String[] altri = {impegno, data, firma};
        for (int i = 0; i < altri.length; i++)
            if (doc.esisteCampo(altri[i]))
                DIA(bloccante, "1016", restituisciCodiceCampo(altri[i]), S(altri[i]).trim());
        }
    else
        {
        if (!Util.controlloCFlegacy(S(cf)))
            DIA(bloccante, "1013", restituisciCodiceCampo(cf), S(cf).trim());
        if (!doc.esisteCampo(impegno))
            DIA(bloccante, "1016", restituisciCodiceCampo(impegno), "");
        else if (I(impegno) != 1 && I(impegno) != 2)
            DIA(bloccante, "1012", restituisciCodiceCampo(impegno), S(impegno));
        String valoreData = S(data);
        if (!doc.esisteCampo(data))
            DIA(bloccante, "1016", restituisciCodiceCampo(data), "");
        else if (!Util.controlloData(valoreData)
                || !Util.isData1compresatraData2eData3(valoreData, dataMinima, Util.getDataCorrente()))
            DIA(bloccante, "1050", restituisciCodiceCampo(data), valoreData);
        if (I(firma) != 1)
            DIA(bloccante, "1016", restituisciCodiceCampo(firma), S(firma));
        }
    // il fornitore indicato dal chiamante deve essere l'intermediario
    if (cfFornitore.length() > 0 && !cfFornitore.equals(S(cf).trim()))
        DIA(bloccante, "1012", restituisciCodiceCampo(cf), S(cf).trim(), cfFornitore);
}
}
