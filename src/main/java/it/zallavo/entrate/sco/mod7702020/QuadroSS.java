/*
 * Validates one module of the SS section against the summary table shared through the constructor.
 * It reads the sostituto code from SS001001 and, for a fixed set of cells, reads that sostituto's
 * entry from riassuntivi. It marks each entry with TROVATO_SS and writes it back, then raises 1018
 * when the declared value falls outside limits built from IMPORTO, POSITIVI and NEGATIVI. quadroSS
 * is marked in varGlob only on currentSystem 0.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSS extends Quadri770 {

	private TabellaRiassuntivi20 riassuntivi;

	public QuadroSS(final String codFiscDichiarante, final Dichiarazione dich, final RecordParser recordA,
			final RecordParser recordB, final Trace d, final TabellaRiassuntivi20 riassuntivi) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
		this.riassuntivi = riassuntivi;
	}

	@Override
	public int liquidaComponente(final String modulo, final Globali varGlob) {

		int rc = 0;

		String CFSostituto = "";

		rc = Util.aggRc(rc, confrontaCF("SS", modulo, "", "001001"));
		// Recupero il CF del Sostituto
		CFSostituto = S("SS001001" + modulo);
		// A code of "0" is treated as empty, so its values go under the empty key in riassuntivi.
		if (CFSostituto.equals("0")) {
			CFSostituto = "";
		}

		rc = Util.aggRc(rc, confrontaCF("SS", modulo, "", "001001"));

		System.out.println(dich);

		for (int indrig = 2; indrig <= 10; indrig++) {
			for (int indcol = 1; indcol <= 8; indcol++) {
				// Calcolo il codice del campo solo per quei codici campo dove ho inserito il
				// valore
				String codice_campo = "";
				// Only these 22 row/column cells are processed; for the others codice_campo stays
				// empty and the body is skipped. The riassuntivi keys omit modulo, which is
				// appended only when reading the declaration.
				if ((indrig == 2 && indcol <= 2) || (indrig == 3 && indcol <= 4) || (indrig == 4 && indcol <= 8)
						|| (indrig == 5 && indcol == 1) ||

						(indrig == 6 && indcol <= 2) || (indrig == 7 && indcol <= 2) || (indrig == 8 && indcol == 1)
						|| (indrig == 9 && indcol == 1)

						|| (indrig == 10 && indcol == 2)) {

					codice_campo = "SS" + Util.formNum(3, indrig) + Util.formNum(3, indcol);

				}
				if (codice_campo.length() != 0) {
					double[] valori = riassuntivi.leggiValori(CFSostituto, codice_campo);
					// TROVATO_SS is set before the write-back, so riassuntivi records that SS
					// carried this cell for this sostituto.
					valori[TabellaRiassuntivi20.TROVATO_SS] = 1;
					// Scrivo sulla struttura tabella riassuntivi
					riassuntivi.inserisciValori(CFSostituto, codice_campo, valori);

					// Controllo del tronca
					double[] limiti = null;
					limiti = restituisciLimitiTroncamento(D(codice_campo + modulo),
							valori[TabellaRiassuntivi20.IMPORTO], valori[TabellaRiassuntivi20.POSITIVI],
							valori[TabellaRiassuntivi20.NEGATIVI]);

					if (limiti != null) {
						if (limiti[0] == limiti[1]) {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",
									codice_campo + modulo, D(codice_campo + modulo), limiti[0], "", "");
						} else {
							rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",
									codice_campo + modulo, D(codice_campo + modulo), limiti[0], limiti[1], "");
						}
					}
				}
			}
		}

		// Scrivo i dati del sostituto solo se currentSystem vale 0
		if (d.getInf().currentSystem == 0) {
			varGlob.scriviImporto("quadroSS", 1);
		}

		return rc;
	}

}
