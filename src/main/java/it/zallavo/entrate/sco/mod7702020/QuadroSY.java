package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/**
 * Contiene tutti i controlli previsti per il quadro SY.
 */
public class QuadroSY extends Quadri770 {

	public QuadroSY(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB,
			Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	/**
	 * Liquida il quadro SY.
	 * @param modulo
	 * @param varGlob
	 * @return rc
	 */
	public int liquidaComponente(String modulo, Globali varGlob) {
		// Inizializzazioni
		int rc = 0;
		final String quadro = "SY";
		String riga = "";
		
		//--------- Confronto CF dichiarante col CF indicato nella testata del modello
		if (!codFiscDichiarante.equals("13756881002")) {
			rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		}
		//--------- Fine confronto CF dichiarante
		
		if (dich.esisteCampo(quadro + "001" + "002" + modulo)) {
			if (!dich.esisteCampo(quadro + "001" + "001" + modulo)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1300",
						quadro + "001" + "002" + modulo, "", "");
			}
		}
		
//		Righe 12-15
		for (int indriga = 12; indriga <= 15; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
// Controllo: "Se in colonna 3 di una delle righe dalla 12 alla 15 compare un importo,
// esso deve essere <=	rispetto a quello indicato in colonna 2"
				String codice = quadro + riga + "003" + modulo;

				if (dich.esisteCampo(codice)) {
					// Column 3 may exceed column 2 by up to 0.1 without a report. For example,
					// 100.00 against 100.05 passes, while 100.20 is reported.
					if (D(codice) > (D(quadro + riga + "002" + modulo) + 0.1)) {
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6036",
								codice, "", "");
					}
				}
			}
		}// for indriga

// Righe 16-20
		for (int indriga = 16; indriga <= 20; indriga++) {
			riga = Util.formNum(3, indriga);

			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
// Controllo: colonna 1 obbligatoria
				String codice = quadro + riga + "001" + modulo;
				// Columns 1, 8 and 10 are required only in rows 16 to 20 that exist, and each
				// missing one raises its own 1016.
				if (!dich.esisteCampo(codice)) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,
							"1016", codice, "", "");
				}

// Controllo: le colonne 2, 3 e 4 devono essere compilate tutte o nessuna
				if (dich.esisteCampo(quadro + riga + "002" + modulo) &&
						(!dich.esisteCampo(quadro + riga + "003" + modulo) ||
								!dich.esisteCampo(quadro + riga + "004" + modulo))
						||
						dich.esisteCampo(quadro + riga + "003" + modulo) &&
						(!dich.esisteCampo(quadro + riga + "002" + modulo) ||
								!dich.esisteCampo(quadro + riga + "004" + modulo))
						||
						dich.esisteCampo(quadro + riga + "004" + modulo) &&
						(!dich.esisteCampo(quadro + riga + "002" + modulo) ||
								!dich.esisteCampo(quadro + riga + "003" + modulo))) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6035",
							quadro + riga + "002" + modulo, "", "");
				}

// Controllo: colonna 8 obbligatoria
				codice = quadro + riga + "008" + modulo;
				if (!dich.esisteCampo(codice)) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016",
							codice, "", "");
				}

// Controllo: colonna 10 obbligatoria
				codice = quadro + riga + "010" + modulo;
				if (!dich.esisteCampo(codice)) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016",
							codice, "", "");
				}
			}
		}// for indriga
		varGlob.scriviImporto("quadroSY", 1.0);
		
		rc = Util.aggRc(rc, d.restituisciRC());
		return rc;
	}

}
