/*
 * Validates one module of the SQ section and collects diagnostics in rc. It flags SQ when BI(75)
 * is zero on currentSystem 0, checks the codice fiscale, flags row 001 column 002 without 001, and
 * handles row 002 through liquidaIntermediarioNonResidente. Payment rows 003–012 are handled by
 * liquidaVersamentiSQ. In credit rows 013–024, each row's balance must land in 006 or 007, and
 * each row's 003 must match the previous row's 007. Every helper returns its own code, which is
 * merged with Util.aggRc, and varGlob is marked with quadroSQ at the end.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.common.v3.UtilizzaRisorsa;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSQ extends Quadri770 {

	public QuadroSQ(final String codFiscDichiarante, final Dichiarazione dich, final RecordParser recordA,
			final RecordParser recordB, final Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	@Override
	public int liquidaComponente(final String modulo, final Globali varGlob) {

		int rc = 0;
		final String quadro = "SQ";
		String riga = "";
		String quadroRiga = "";
		double[] limiti = null;

		// Segnalazione in presenza del quadro SQ quando il campo 75 del record B vale zero
		if (d.getInf().currentSystem == 0 && dich.esisteQuadro("SQ")) {
			if (BI(75) == 0) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6136", "XXQSQ", "", "", "", "");
			}
		}

		// Controlli impliciti
		// Controllo CF
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		// Controllo colonna 002 del rigo 001 in assenza della colonna 001
		if (!dich.esisteCampo(quadro + "001" + "001" + modulo) && dich.esisteCampo(quadro + "001" + "002" + modulo)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6091", quadro + "001" + "002" + modulo, "", "", "",
					"");
		}
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "002", modulo));

		// controlli quadro SQ righe da 003 a 012
		for (int indriga = 3; indriga <= 12; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// The order matters: liquidaVersamentiSQ reads these by position as colPer,
				// colVers, colRavv, colInt, colTrib, colNote, colData and colEnte.
				final String[] colsVers = { "001", "002", "003", "004", "005", "006", "007", "008" };
				rc = Util.aggRc(rc, liquidaVersamentiSQ(quadro, riga, colsVers, modulo));
			}
		}

		// Controlli quadro SQ righe da 013 a 024
		for (int indriga = 13; indriga <= 24; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

				// From row 014 on, column 003 must equal column 007 of the row before, so the rows
				// form a chain; row 013 has no predecessor and is exempt.
				if (indriga > 13) {
					final String prevQuadroRiga = quadro + Util.formNum(3, indriga - 1);
					if (D(quadroRiga + "003" + modulo) != D(prevQuadroRiga + "007" + modulo)) {
						rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6101",
								quadroRiga + "003" + modulo, "", "", "", "");
					}
				}
				// controlli impliciti rigo SQ
				// Controllo credito (colonna 006 = {[(colonna 001 + colonna 002) - (colonna 003
				// + colonna 004 + colonna 005 )]})
				final double risultato = Util.arrotondaDecimali((D(quadroRiga + "001" + modulo)
						+ D(quadroRiga + "002" + modulo) - D(quadroRiga + "003" + modulo)
						- D(quadroRiga + "004" + modulo) - D(quadroRiga + "005" + modulo)), 2);

				// Controllo residuo (colonna 007 = - [(colonna 001 + colonna 002) - (colonna
				// 003 + colonna 004 + colonna 005 + colonna 006)]);
				// Controllo credito (colonna 006 = {[(colonna 001 + colonna 002) - (colonna 003
				// + colonna 004 + colonna 005 )]}) e residuo (colonna 007 = - [(colonna 001 +
				// colonna 002) - (colonna 003 + colonna 004 + colonna 005 + colonna 006)])

				final String campo_1 = quadroRiga + "001";
				final String campo_2 = quadroRiga + "002";
				final String campo_3 = quadroRiga + "003";
				final String campo_4 = quadroRiga + "004";
				final String campo_5 = quadroRiga + "005";
				// sommatoriaCampi is an expression over field codes without the modulo suffix,
				// passed with modulo to the tronca methods; risultato only chooses the branch.
				final String sommatoriaCampi = campo_1 + "+" + campo_2 + "-" + campo_3 + "-" + campo_4 + "-" + campo_5;

				final String codCampo_6 = quadroRiga + "006" + modulo;
				final String codCampo_7 = quadroRiga + "007" + modulo;

				// risultato is 001 + 002 − 003 − 004 − 005, rounded to cents. A positive value is
				// checked in 006 and requires 007 to be zero; a zero or negative value is checked
				// in 007 and requires 006 to be zero. For example, 500 + 100 − 200 − 50 − 50 = 300
				// checks 006 against 300 and flags any non-zero 007.
				if (risultato > 0.0) {
					limiti = tronca(modulo, D(codCampo_6), sommatoriaCampi);
					if (limiti != null) {
						// A non-null limiti always raises 1018; equal bounds report one expected
						// value, different bounds report a range.
						if (limiti[0] == limiti[1]) {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_6,
									D(codCampo_6), limiti[0], "", "");
						} else {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_6,
									D(codCampo_6), limiti[0], limiti[1], "");
						}
					}
					if (D(codCampo_7) != 0) {
						rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_7, "", "", "",
								"");
					}
				} else {
					// Zero or negative results use the negative-amount variant with a 0.50
					// tolerance.
					limiti = troncaXImportiNegativi(modulo, D(codCampo_7), sommatoriaCampi, 0.50);
					if (limiti != null) {
						if (limiti[0] == limiti[1]) {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_7,
									D(codCampo_7), limiti[0], "", "");
						} else {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_7,
									D(codCampo_7), limiti[0], limiti[1], "");
						}
					}
					if (D(codCampo_6) != 0) {
						rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018", codCampo_6, "", "", "",
								"");
					}
				}
			}
		}
		varGlob.scriviImporto("quadroSQ", 1);

		return rc;
	}

	/**
	 * Validates one payment row using the column codes in col by position and returns its own code
	 * for the caller to merge. The checks are independent and all run, so one row can raise
	 * several codes.
	 */
	private int liquidaVersamentiSQ(final String quadro, final String riga, final String[] col, final String modulo) {

		// Variabili locali
		int rc = 0;
		String codice = "";
		String dataInferiore = "";

		final String colPer = col[0];
		final String colVers = col[1];
		final String colRavv = col[2];
		final String colInt = col[3];
		final String colTrib = col[4];
		final String colNote = col[5];
		final String colData = col[6];
		final String colEnte = col[7];

		boolean esisteTotaleimporto = false;
		boolean esisteDataversamento = false;
		boolean esisteInteressi = false;

		final String quadroRiga = quadro + riga;
		// controlli versamenti quadro SQ
		// controllo periodo imposta (colonna 001)
		rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colPer, modulo, "", d.getInf().BLOCCANTE_NO_BP));
		codice = quadro + riga + colPer + modulo;
		if (dich.esisteCampo(codice)) {
			// The period must be six characters after trimming; characters 3 to 6 are read as a
			// year that must fall in 2014–2019, so a tail of 2018 passes while 2020 raises 6055.
			if (S(codice).trim().length() != 6) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1050", quadroRiga + colPer + modulo,
						S(quadroRiga + colPer + modulo), "", "", "");
			} else {
				final int anno = Util.valoreInt(S(codice).trim().substring(2, 6));
				if (anno < 2014 || anno > 2019) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6055", quadroRiga + colPer + modulo,
							S(quadroRiga + colPer + modulo), "", "", "");
				}
			}
		}
		// controllo codice tributo versato
		rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colTrib, modulo, "", d.getInf().BLOCCANTE_NO_BP));
		codice = quadro + riga + colTrib + modulo;
		int tributo = 0;
		if (dich.esisteCampo(codice)) {
			// When BI(75) is zero, currentSystem 0 raises 6054 and currentSystem 1 raises 6053;
			// other currentSystem values raise nothing here.
			if (BI(75) == 0) {
				if (d.getInf().currentSystem == 0) {
					rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6054", codice, S(codice), "", "",
							"");
				}
				if (d.getInf().currentSystem == 1) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6053", codice, S(codice), "", "",
							"");
				}
			}
			// tributo is parsed before the length check and stays 0 when the field is absent. The
			// colEnte check at the end relies on it, so a colEnte value without tributo 1241
			// raises 6100.
			tributo = Util.valoreInt(S(codice));
			// Controllo sulla lunghezza codice tributo
			if (S(codice).length() != 4) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1452", codice, S(codice), "", "", "");
			} else {
				// Sono ammessi solo i tributi 1239 e 1241
				if (tributo != 1239 && tributo != 1241) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6052", codice, S(codice), "", "",
							"");
				}
			}
		}
		// controllo esistenza totale importo versato (colonna 002)
		if (dich.esisteCampo(quadro, riga, colVers, modulo)) {
			esisteTotaleimporto = true;
		}
		// controllo esistenza data di versamento (colonna 007)
		if (dich.esisteCampo(quadro, riga, colData, modulo)) {
			esisteDataversamento = true;
		}
		// controllo esistenza importo interessi (colonna 004)
		if (dich.esisteCampo(quadro, riga, colInt, modulo)) {
			esisteInteressi = true;
		}

		// Controllo importo interessi (colonna 004)
		if (esisteInteressi) {
			// Interest in colInt requires colRavv to be present, otherwise 6093 is raised.
			if (!dich.esisteCampo(quadro, riga, colRavv, modulo)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6093", quadroRiga + colRavv + modulo,
						S(quadroRiga + colRavv + modulo), "", "", "");
			}
		}
		// controllo importo totale versato (colonna 002)
		if (!esisteTotaleimporto) {
			// colVers and colData must appear together: a date without a total raises 6094, and a
			// total without a date raises 6096 below.
			if (esisteDataversamento) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6094", quadroRiga + colVers + modulo,
						S(quadroRiga + colVers + modulo), "", "", "");
			}
		}
		// controllo interessi (colonna 004) maggiori dell'importo totale versato
		// (colonna 002)
		if (D(quadro + riga + colVers + modulo) < D(quadro + riga + colInt + modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6095", quadroRiga + colInt + modulo,
					S(quadroRiga + colInt + modulo), "", "", "");
		}
		// controllo data di versamento
		if (esisteTotaleimporto) {
			if (!esisteDataversamento) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6096", quadroRiga + colData + modulo,
						S(quadroRiga + colData + modulo), "", "", "");
			}
		}
		if (esisteDataversamento) {
			// A payment date on or before dataInferiore raises 6097, so only later dates pass.
			dataInferiore = "31122018";
			if (Util.isData1minoreUgualeData2(S(quadro + riga + colData + modulo), dataInferiore)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6097", quadroRiga + colData + modulo,
						S(quadro + riga + colData + modulo), "", "", "");
			}
		}

		// Controllo codice ente o stato (colonna 008)
		codice = quadro + riga + colEnte + modulo;
		// A present colEnte code whose length is not 4 raises 1452 and skips the else checks. A
		// four-character code must go with tributo 1241 (6100) and must exist in codiceEnteT3
		// (6098).
		if (dich.esisteCampo(codice) && S(codice).length() != 4) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1452", codice, S(codice), "", "", "");
		} else {
			if (dich.esisteCampo(codice) && tributo != 1241) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6100", codice, S(codice), "", "", "");
			}
			// Il campo è presente, quindi si verifica il codice nella tabella codiceEnteT3
			if (dich.esisteCampo(codice) && !esisteCodEnteT3(S(codice))) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6098", codice, S(codice), "", "", "");
			}
		}
		return rc;
	}

	private boolean esisteCodEnteT3(final String cod) {
		// A new UtilizzaRisorsa for codiceEnteT3 is created on every call.
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}

}
