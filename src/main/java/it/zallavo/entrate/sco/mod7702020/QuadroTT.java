/*
 * Runs the TT checks of a 770 declaration. liquidaComponente first flags in recordB which
 * substitute quadri are present. It then cross-checks the B parameters against those flags and
 * against the rows filled in the four ST sections, runs the SX credit sections when SX exists, and
 * finally validates the tax codes of every filled ST, SV and SQ row. Each check merges its outcome
 * into an int return code through d.DIA or Util.aggRc, and liquidaComponente returns the merged
 * code.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/**
 * Quadri770 subclass that works on the dich, recordA, recordB and d handed to the constructor and
 * passed up to the superclass.
 */
public class QuadroTT extends Quadri770 {

	/**
	 * Supplies the Globali read when the ST section sizes come from stored totals, and is handed
	 * on to QuadroSX.
	 */
	protected Modello77020 modello770;

	public QuadroTT(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d, Modello77020 modello770) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
		this.modello770 = modello770;
	}

	/**
	 * sommaMaggiorCreditoDI is used only by the SX credit sections; the result merges the codes of
	 * every step below.
	 */
	public int liquidaComponente(TabellaRiassuntivi20 sommaMaggiorCreditoDI) {

		int rc = 0;

		// Diagnostic 6165 fires when none of these fifteen quadri is present; SS is not among
		// them, so a declaration holding only SS still raises it.
		if (!dich.esisteQuadro("SF") && !dich.esisteQuadro("SG") && !dich.esisteQuadro("SH") && !dich.esisteQuadro("SI") && !dich.esisteQuadro("SK") && !dich.esisteQuadro("SL")
				&& !dich.esisteQuadro("SM") && !dich.esisteQuadro("SO") && !dich.esisteQuadro("SP") && !dich.esisteQuadro("SQ") && !dich.esisteQuadro("ST") 
				&& !dich.esisteQuadro("SV") && !dich.esisteQuadro("SX") && !dich.esisteQuadro("SY") && !dich.esisteQuadro("DI") ) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6165", "TT", "", "");
		}
		// Must run before liquidaQuadriCompilati, because the checks there test BI with the same
		// numbers 57–72 that this call just wrote into recordB.
		liquidaImpostaCaselle();
		rc = Util.aggRc(rc, liquidaQuadriCompilati(modello770.getVarGlob()));
		
		if (dich.esisteQuadro("SX")) {
			// SX totals are summed across modules before its credit sections are settled.
			QuadroSX quadroSX = new QuadroSX(codFiscDichiarante, dich, recordA, recordB, d, modello770);
			quadroSX.sommaSXMulti();
			rc = Util.aggRc(rc, quadroSX.liquidaSezioniCreditoSX(sommaMaggiorCreditoDI));
		}
		
		// Runs after every other check, so tax-code diagnostics are merged last.
		rc = Util.aggRc(rc, verificaTributiRedazioneDichiarazione("TT"));

		return rc;
	}

	public int liquidaQuadriCompilati(Globali varGlob) {

		int rc = 0;

		int numMinMod = 0;

		String modulo = "", riga = "";

		numMinMod = dich.firstModulo();

		int dgn = 0;
		// Under currentSystem 0 every diagnostic code below is raised by 100, e.g. 6126 becomes
		// 6226; any other system uses the base codes.
		if( d.getInf().currentSystem == 0 ) {
			dgn = 100;
		}

		//ISTANZIAMO LE VARIE SEZIONI DEL QUADRO ST PER DETERMINARE
		int contatoreRigheSezI = 0;
		int contatoreRigheSezII = 0;
		int contatoreRigheSezIII = 0;
		int contatoreRigheSezIV = 0;

		//Variabili per i casi di condizionale B73, B74, B75, B76, B77
		int dipendente = BI(73);
		int autonomo = BI(74);
		int capitali = BI(75);
		int locazioni = BI(76);
		int altreRitenute = BI(77);

		// Outside system 1 each ST module from firstModulo to maxModuliDaQuadro("ST") is scanned,
		// and existing rows 2–13, 14–25, 26–37 and 38–49 add to sections I–IV; two modules each
		// holding rows 3 and 15 give I=2 and II=2.
		if( d.getInf().currentSystem != 1 ) {

			for(int indmod = numMinMod;indmod <= dich.maxModuliDaQuadro("ST");indmod++) {
				modulo = Util.formNum(8,indmod);
				for(int indriga = 2;indriga <= 13;indriga++) {
					riga = Util.formNum(3,indriga);
					if( dich.esisteQuadroRigaModello("ST", riga, modulo) ) {
						contatoreRigheSezI++;
					}
				}
				for(int indriga = 14;indriga <= 25;indriga++) {
					riga = Util.formNum(3,indriga);
					if( dich.esisteQuadroRigaModello("ST", riga, modulo) ) {
						contatoreRigheSezII++;
					}
				}
				for(int indriga = 26;indriga <= 37;indriga++) {
					riga = Util.formNum(3,indriga);
					if( dich.esisteQuadroRigaModello("ST", riga, modulo) ) {
						contatoreRigheSezIII++;
					}
				}
				for(int indriga = 38;indriga <= 49;indriga++) {
					riga = Util.formNum(3,indriga);
					if( dich.esisteQuadroRigaModello("ST", riga, modulo) ) {
						contatoreRigheSezIV++;
					}
				}
			}

		} else {
			// System 1 takes the section sizes from stored totals instead; the cast drops any
			// fractional part.
			contatoreRigheSezI = (int) varGlob.ricavaImporto("sezIST");
			contatoreRigheSezII = (int) varGlob.ricavaImporto("sezIIST");
			contatoreRigheSezIII = (int) varGlob.ricavaImporto("sezIIIST");
			contatoreRigheSezIV = (int) varGlob.ricavaImporto("sezIVST");
		}

		boolean condizioneB73 = false;
		boolean condizioneB74 = false;

		if( contatoreRigheSezI > 0 || contatoreRigheSezII > 0 || BI(68) == 1 || BI(72) ==1 || BI(69) == 1 || BI(70) == 1 ) {
			condizioneB73 = true;
			condizioneB74 = true;
		}

		//B75
		boolean isCompilatoEx770Ord = false;

		if(BI(57) == 1 || BI(58) == 1 || BI(59) == 1 || BI(60) == 1 || BI(61) == 1 || BI(62) == 1 || BI(63) == 1 || BI(64) == 1 || BI(65) == 1 || BI(66) == 1) {
			isCompilatoEx770Ord = true;
		}

		boolean condizioneB75 = false;

		// Capitali is backed by sections III or IV, by BI 69, 70, 72, or by any of BI 57–66.
		if(contatoreRigheSezIII > 0 || contatoreRigheSezIV > 0 || BI(72) == 1 || BI(69) == 1 || BI(70) == 1 || isCompilatoEx770Ord ) {
			condizioneB75 = true;
		}

		//B76-B77
		boolean condizioneB76 = false;
		boolean condizioneB77 = false;

		if(contatoreRigheSezI > 0 || BI(72) == 1 || BI(69) == 1 || BI(70) == 1) {
			condizioneB76 = true;
			condizioneB77 = true;
		}

		if( (d.getInf().currentSystem == 0 || (d.getInf().currentSystem == 1 && AI(7) == 0 && AI(8) == 0))
				&& BI(93) == 0) {
			if(dipendente == 1 && !condizioneB73) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6126+dgn), "XXB73", "", "");}
			if(autonomo == 1 && !condizioneB74) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6127+dgn), "XXB74", "", "");}
			if(capitali == 1 && !condizioneB75) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6129+dgn), "XXB75", "", "");}
			if(locazioni == 1 && !condizioneB76) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6130+dgn), "XXB76", "", "");}
			if(altreRitenute == 1 && !condizioneB77) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6131+dgn), "XXB77", "", "");}
		}

		//Controlli prioritari di presenza quadro vs. spunta

		boolean isQuadriCapitale = false;
		//B75
		if(BI(57) == 1 || BI(58) == 1 || BI(59) == 1 
				|| BI(60) == 1 || BI(61) == 1 || BI(62) == 1 
				|| BI(63) == 1 || BI(64) == 1 || BI(65) == 1 
				|| BI(66) == 1) {
			isQuadriCapitale = true;
		}

		// Reverse check, not gated by BI(93): any of BI 57–66 set while capitali is 0 raises 6125
		// plus dgn.
		if(capitali == 0 && isQuadriCapitale) {rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6125+dgn), "XXB75", "", "");}

		// CONTROLLI B68 VERSUS FLAG AUTONOMO E DIPENDENTE

		if(dipendente == 0 && autonomo == 0 && BI(68) == 1) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6128+dgn), "XXB68", "", "");
		}

		// CONTROLLI CASELLA APPLICAZIONE GLOBALE VERSUS I PARAMETRI B
		if(BI(93) == 1 && (BI(67) == 1 || BI(68) == 1 || BI(69) == 1)) {
			// BI(93) equal to 1 excludes all of BI 67, 68 and 69.
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6122+dgn), "XXB93", "", "");
		}

		// BI(93) equal to 2 still allows BI 69 but excludes BI 67 and 68.
		if(BI(93) == 2 && (BI(67) == 1 || BI(68) == 1)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6123+dgn), "XXB93", "", "");
		}

		// At least one of BI(93), BI 67, 68 or 69 must be nonzero.
		if(BI(93) == 0 && BI(67) == 0 && BI(68) == 0 && BI(69) == 0) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "" + (6124+dgn), "XXB93", "", "");
		}

		return rc;
	}

	/**
	 * Metodo che verifica i codici tributo delle righe compilate dei quadri ST, SV e SQ
	 */
	private int verificaTributiRedazioneDichiarazione(String quadro) {
		int rc = 0;

		int numMinMod = 0, indmod, indriga;
		String modulo = "", riga = "";
		String codTrib = "";

		numMinMod = dich.firstModulo();

		// One document view is shared by every row checker built below.
		ContenutoDocumento doc = new ContenutoDocumento(recordB,dich);

		for(indmod = numMinMod;indmod <= dich.maxModuliDaQuadro("ST");indmod++) {
			modulo = Util.formNum(8,indmod);
			RigaVersamentiSostituti770 r;

			for(indriga = 2;indriga <= 13;indriga++) {
				riga = Util.formNum(3,indriga); 
				// The tax code is read for every row, but it is only used when the row exists in
				// that module.
				codTrib = S("ST"+riga+"011" + modulo);
				if(dich.esisteQuadroRigaModello("ST",riga,modulo)) {			
					// The last argument gives the ST section, 1 to 4, matching the same row ranges
					// used for the counts in liquidaQuadriCompilati.
					r = new RigaVersamentiSostituti770(d,doc,"ST",indriga,indmod, 1); // SEZIONE I 
					rc = Util.aggRc(rc, r.controllaCodiciTributo("ST", codTrib,true));
				}							
			}
			for(indriga = 14;indriga <= 25;indriga++) {
				riga = Util.formNum(3,indriga); 
				codTrib = S("ST"+riga+"011" + modulo);
				if(dich.esisteQuadroRigaModello("ST",riga,modulo)) {
					r = new RigaVersamentiSostituti770(d,doc,"ST",indriga,indmod, 2); // SEZIONE II
					rc = Util.aggRc(rc, r.controllaCodiciTributo("ST", codTrib,true));
				}
			}

			for(indriga = 26;indriga <= 37;indriga++) {
				riga = Util.formNum(3,indriga); 
				codTrib = S("ST"+riga+"011" + modulo);
				if(dich.esisteQuadroRigaModello("ST",riga,modulo)) {
					r = new RigaVersamentiSostituti770(d,doc,"ST",indriga,indmod, 3); // SEZIONE III
					rc = Util.aggRc(rc, r.controllaCodiciTributo("ST", codTrib,true));
				}

			}

			for(indriga=38;indriga<=49;indriga++) {
				riga = Util.formNum(3,indriga);
				codTrib = S("ST"+riga+"011" + modulo);
				if(dich.esisteQuadroRigaModello("ST",riga,modulo)) {
					r = new RigaVersamentiSostituti770(d,doc,"ST",indriga,indmod, 4); // SEZIONE IV
					rc = Util.aggRc(rc, r.controllaCodiciTributo("ST",codTrib,true));
				}
			}
		}

		// SV has a single section, rows 2–13, and its modules also start from firstModulo.
		for(indmod = numMinMod;indmod <= dich.maxModuliDaQuadro("SV");indmod++) {
			modulo = Util.formNum(8,indmod);
			RigaVersamentiSostituti770 r;

			for(indriga = 2;indriga <= 13;indriga++) {
				riga = Util.formNum(3,indriga);
				codTrib = S("SV"+riga+"011" + modulo);
				if(dich.esisteQuadroRigaModello("SV",riga,modulo)) {
					r = new RigaVersamentiSostituti770(d,doc,"SV",indriga,indmod, 1); // SEZIONE I
					rc = Util.aggRc(rc, r.controllaCodiciTributo("SV",codTrib,true)); 
				}							
			}			
		}

		for(indmod = numMinMod;indmod <= dich.maxModuliDaQuadro("SQ");indmod++) {
			modulo = Util.formNum(8,indmod);
			RigaVersamentiSostituti770 r;

			// SQ checks only rows 3–12, and its tax code is read with "005" instead of "011".
			for(indriga = 3;indriga <= 12;indriga++) {
				riga = Util.formNum(3,indriga);
				codTrib = S("SQ"+riga+"005" + modulo);
				if(dich.esisteQuadroRigaModello("SQ",riga,modulo)) {
					r = new RigaVersamentiSostituti770(d,doc,"SQ",indriga,indmod, 1); // SEZIONE I
					rc = Util.aggRc(rc, r.controllaCodiciTributo("SQ",codTrib,true));
				}							
			}			
		}

		return rc;
	}

	/**
	 * Writes one flag per listed quadro in order, position i going to field 56+i: SF to 57, ST
	 * (the eleventh) to 67, DI (the sixteenth) to 72.
	 */
	private void liquidaImpostaCaselle() {
		//Array con l'elenco dei quadri sostituti che dovranno essere flaggati sulla preside del 770
		String[] quadriSostituti = {
				"SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "ST", "SV", "SX", "SY", "SS", "DI"
		};
		int numeroCampo = 0;

		//Ciclo per forzare il flag dei sostituti
		for(int i = 1; i <= quadriSostituti.length; i++) {
			//Eseguita per settare il numero del campo da impostare in preside
			numeroCampo = i+56;

			if(dich.esisteQuadro(quadriSostituti[i-1])) {
				//Scrivo 1
				recordB.impostaValore("1", numeroCampo);
			} else {
				//Scrivo 0
				recordB.impostaValore("0", numeroCampo);
			}
		}		
		// Field 94 is set to 1 unconditionally, whatever quadri are present.
		recordB.impostaValore("1",94);
	}

}
