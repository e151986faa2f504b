/*
 * Stand-in for the host program's base class of single-declaration controls (not available here).
 */
package it.zallavo.entrate.dam.bdf.controllo;

import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

public abstract class ControlloModello
{
protected String mod;
protected String anno;

public ControlloModello(String mod, String anno)
{
    this.mod = mod;
    this.anno = anno;
}
protected abstract void startControlli(DiagnosticaDocumento diagnosticaDocumento, ContenutoDocumento contenuto);

/* Entrata dell'ospite: controlla il documento e ne restituisce i diagnostici (anno: "2020") */
public DiagnosticaDocumento controlla(ContenutoDocumento contenuto)
{
    DiagnosticaDocumento diagnostica = new DiagnosticaDocumento(Integer.parseInt(anno));
    startControlli(diagnostica, contenuto);
    return diagnostica;
}
}
