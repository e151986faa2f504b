package it.zallavo.entrate.sfe.compilazione.v3;

import it.zallavo.entrate.sco.common.v3.Information;
import it.zallavo.entrate.sco.common.v3.Trace;

import java.util.Vector;

/**
 * Diagnostici di un singolo documento, tenuti in memoria per chi ha chiesto
 * il controllo: una riga per diagnostico, nel formato della Trace.
 */
public class DiagnosticaDocumento extends Trace
{
public DiagnosticaDocumento(int anno)
{
    setInf(new Information(anno));
}
public Vector<String> getDiagnostici()
{
    return diagnostici;
}
}
