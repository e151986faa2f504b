/*
 * Checks that the signature box named by campoFirma holds 1, and otherwise reports blocking code
 * 1016 with the field's raw text.
 */
package it.zallavo.entrate.sco.liquidatori2020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/* Firma della dichiarazione: la casella della firma del dichiarante deve valere 1 */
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
    // An empty box gives 0 from I, so it is reported too, as are values such as 2.
    if (I(campoFirma) != 1)
        DIA(d.getInf().BLOCCANTE_NO_BP, "1016", restituisciCodiceCampo(campoFirma), S(campoFirma));
}
}
