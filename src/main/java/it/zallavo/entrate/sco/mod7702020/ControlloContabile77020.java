/*
 * Checks a block of five subject entries in record B, starting at field progrPrimoSoggetto, each
 * entry being three fields: tax code, subject code and signature. It checks each entry on its own
 * and notes which subject codes from 1 to 4 appear. It then checks how those codes combine,
 * reporting blocking diagnostics through DIA.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

public class ControlloContabile77020 extends Sezione {

	int progrPrimoSoggetto;
	
	public ControlloContabile77020(Trace d, ContenutoDocumento doc, String quadro, int progrPrimoSoggetto) {
		super(d, doc, quadro);
		this.progrPrimoSoggetto = progrPrimoSoggetto;
	}
	
	@Override
	protected void liquidaComponente() {
		String codiceSoggetto = "";
		String codiceCF = "";
		String codiceFirma = "";
		boolean soggetto1 = false;
		boolean soggetto2 = false;
		boolean soggetto3 = false;
		boolean soggetto4 = false;
		int valCodiceSoggetto = 0; 
		String valCodiceCF = "";
		
		// Five steps of three fields: with progrPrimoSoggetto 40 the entries are B40–B42, B43–B45
		// and so on up to B52–B54.
		for(int i=progrPrimoSoggetto; i<progrPrimoSoggetto+15; i=i+3) {
			codiceCF = "B"+i;
			codiceSoggetto = "B"+(i+1);
			codiceFirma =  "B"+(i+2);
			
			valCodiceSoggetto = I(codiceSoggetto);
			valCodiceCF = S(codiceCF);
			if (!soggetto1 && valCodiceSoggetto == 1) soggetto1 = true;
			if (!soggetto2 && valCodiceSoggetto == 2) soggetto2 = true;
			if (!soggetto3 && valCodiceSoggetto == 3) soggetto3 = true;
			if (!soggetto4 && valCodiceSoggetto == 4) soggetto4 = true;
			
			// Tax code and subject code must be filled together; error 1016 points at whichever
			// one is empty.
			if (valCodiceSoggetto == 0 && valCodiceCF.trim().length() != 0) {
				DIA(d.getInf().BLOCCANTE_NO_BP, "1016", restituisciCodiceCampo(codiceSoggetto),"");
			}
			
			if (valCodiceSoggetto != 0 && valCodiceCF.trim().length() == 0) {
                DIA(d.getInf().BLOCCANTE_NO_BP, "1016",restituisciCodiceCampo(codiceCF),"");	
			}	
			
			if (valCodiceSoggetto == 3 && !Util.isNumericoAssoluto(valCodiceCF)) {
                DIA(d.getInf().BLOCCANTE_NO_BP, "1478",restituisciCodiceCampo(codiceCF),valCodiceCF);
			}
			
			// Entries with code 3 need no signature.
			if (valCodiceSoggetto != 0 && valCodiceSoggetto != 3 &&  I(codiceFirma) == 0) {
                DIA(d.getInf().BLOCCANTE_NO_BP, "1016",restituisciCodiceCampo(codiceFirma),"");	
			}
		}
				
		// These rules cover the whole block and are reported on its first tax code field.
		if (soggetto4 && (soggetto1 || soggetto2 || soggetto3)) {
			DIA(d.getInf().BLOCCANTE_NO_BP, "1477", restituisciCodiceCampo("B" + progrPrimoSoggetto), "");
		}

		if (soggetto2 && !soggetto3) {
			DIA(d.getInf().BLOCCANTE_NO_BP, "1476", restituisciCodiceCampo("B" + progrPrimoSoggetto), "");
		}
		
		// When field 110 of record B is "1", at least one entry must carry a code.
		if (doc.recB.prendiValore(110).equals("1") && !(soggetto1 || soggetto2 || soggetto3 || soggetto4)) {
			DIA(d.getInf().BLOCCANTE_NO_BP, "6003", restituisciCodiceCampo("B" + progrPrimoSoggetto), "");
		}
	}

}
