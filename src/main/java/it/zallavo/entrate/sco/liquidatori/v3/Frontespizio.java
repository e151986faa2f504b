/*
 * A section that only holds other sections and runs them when it is liquidated.
 */
package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

import java.util.Vector;

/* Frontespizio: esegue, nell'ordine, le sezioni che gli sono state aggiunte */
public class Frontespizio extends Sezione
{
private Vector<Sezione> sezioni = new Vector<Sezione>();

public Frontespizio(Trace d, ContenutoDocumento doc, String quadro)
{
    super(d, doc, quadro);
}
public String getQuadro()
{
    return quadro;
}
public void aggiungi(Sezione sezione)
{
    sezioni.addElement(sezione);
}
@Override
protected void liquidaComponente()
{
    // Sections run in the order they were added; with none added, nothing happens.
    for (Sezione sezione : sezioni)
        sezione.liquida();
}
}
