/*
 * Starts the checks on a 770 declaration: it builds a Modello77020 and gives the diagnostics a new
 * Information made from the model's presentation year, with system 0 and context 1. It then hands
 * the model the diagnostics, record B and the declaration, sets constants and a fresh summary
 * table, and calls liquida.
 */
package it.zallavo.entrate.sco.mod770;

import it.zallavo.entrate.dam.bdf.controllo.ControlloModello;
import it.zallavo.entrate.sco.common.v3.Information;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/**
 * 
 * Questa classe avvia i controlli sulle dichiarazioni del modello 770 Anno 2020
 *
 */
public class ControlloModello77020 extends ControlloModello {

	public ControlloModello77020(String mod, String anno) {
		super(mod, anno);
	}
	
	@Override
	protected void startControlli(
			DiagnosticaDocumento diagnosticaDocumento, 
			ContenutoDocumento contenuto) {
		Modello77020 modello = new Modello77020();
		diagnosticaDocumento.setInf(new Information(modello.getAnnoPresentazione()));
		diagnosticaDocumento.getInf().currentSystem = 0;
        diagnosticaDocumento.getInf().currentContext = 1;
		modello.setDiagnostici(diagnosticaDocumento);
		modello.setRecordB(contenuto.getRecB());
		modello.setDichiarazione(contenuto.getDich());
		modello.valorizzaCostanti();
		// A new table on each call keeps totals from one document out of the next.
		modello.setRiassuntivi(new TabellaRiassuntivi20());
		modello.liquida();
		diagnosticaDocumento=(DiagnosticaDocumento) modello.getDiagnostici();
	}
	
	
	
}
