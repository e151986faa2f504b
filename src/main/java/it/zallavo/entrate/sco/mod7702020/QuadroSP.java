/*
 * Validates one module of the SP section and collects diagnostics in rc, without stopping at the
 * first error. It flags SP when BI(75) is zero on currentSystem 0 and runs the shared codice
 * fiscale check. It then checks rows 002–006 as amount times rate and the chain of totals 009,
 * 013, 014 and 016, each within a 0.50 tolerance. Rows 020 and 021 are checked last, and varGlob
 * is updated with the row count and the quadroSP mark.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSP extends Quadri770 {

	public QuadroSP(final String codFiscDichiarante, final Dichiarazione dich, final RecordParser recordA,
			final RecordParser recordB, final Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	@Override
	public int liquidaComponente(final String modulo, final Globali varGlob) {

		int rc = 0;
		final String quadro = "SP";
		String riga = "";
		String quadroRiga = "";
		String cfPerc = "";
		String codice = "";
		double calcolato = 0;
		double limite1 = 0;
		double limite2 = 0;

		int contatorePercSP = 0;

		// Segnalazione in presenza del quadro SP quando il campo 75 del record B vale zero
		if (d.getInf().currentSystem == 0 && dich.esisteQuadro("SP")) {
			if (BI(75) == 0) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6135", "XXQSP", "", "", "", "");
			}
		}

		// Controlli impliciti
		// Controllo CF
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

		// Altri controlli
		for (int indriga = 2; indriga <= 6; indriga++) {
			// Field codes are SP + three-character row + three-character column + modulo; rows
			// absent from this module are skipped.
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				final double aliquota = D(quadroRiga + "003" + modulo);
				// The expected value is column 002 times the percentage in 003, rounded to cents:
				// 1000 at rate 20 gives 200.00, and column 004 is flagged 1018 when
				// Util.isDiffMaggioreDi1 finds it too far from that.
				final double op = Util.arrotondaDecimali(D(quadroRiga + "002" + modulo) * aliquota / 100.0, 2);
				final double ritenute = D(quadroRiga + "004" + modulo);
				if (Util.isDiffMaggioreDi1(ritenute, op)) {
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", quadroRiga + "004" + modulo,
							ritenute, op, "", "");
				}
			}
		}

		// Column 009 must equal 007 minus 008 within 0.50: 1000.00 − 250.00 = 750.00 accepts
		// 749.50 to 750.50, and both bounds go into the 1018 message.
		codice = "SP009001" + modulo;
		calcolato = Util.arrotondaDecimali(
				D("SP007001" + modulo) - D("SP008001" + modulo), 2);
		limite1 = calcolato + 0.50;
		limite2 = calcolato - 0.50;
		if (!(D(codice) <= limite1 && D(codice) >= limite2)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codice, D(codice), limite1, limite2, "");
		}
		codice = "SP013001" + modulo;
		calcolato = Util.arrotondaDecimali(
				D("SP010001" + modulo) + D("SP011001" + modulo) - D("SP012001" + modulo), 2);
		limite1 = calcolato + 0.50;
		limite2 = calcolato - 0.50;
		if (!(D(codice) <= limite1 && D(codice) >= limite2)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codice, D(codice), limite1, limite2, "");
		}
		codice = "SP014001" + modulo;
		// Uses the declared 009 and 013, not recomputed values, so an error in those fields does
		// not also flag 014.
		calcolato = Util.arrotondaDecimali(D("SP009001" + modulo) - D("SP013001" + modulo), 2);
		limite1 = calcolato + 0.50;
		limite2 = calcolato - 0.50;
		if (!(D(codice) <= limite1 && D(codice) >= limite2)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codice, D(codice), limite1, limite2, "");
		}
		codice = "SP016001" + modulo;
		calcolato = Util.arrotondaDecimali(D("SP014001" + modulo) - D("SP015001" + modulo), 2);
		limite1 = calcolato + 0.50;
		limite2 = calcolato - 0.50;
		// A non-positive result is clamped to zero, and 016 must then be exactly zero with no
		// tolerance: 014 = 100 and 015 = 150 give −50, so 016 must be 0.
		if (calcolato <= 0.0) {
			calcolato = 0.0;
			if (D(codice) != calcolato) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codice, S(codice), calcolato, "", "");
			}
		} else {
			if (!(D(codice) <= limite1 && D(codice) >= limite2)) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codice, D(codice), limite1, limite2, "");
			}
		}

		// Controlli su quadro SP - riga 020
		// Per ogni riga presente solo la colonna 001 vi deve essere almeno una delle
		// colonne 002 - 005
		if (dich.esisteCampo(quadro, "020", "001", modulo)) {
			final String[] cols = { "002", "003", "004", "005" };
			if (!dich.esistenzaTuttiCampi(quadro, "020", cols, modulo, true)) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6060", "SP020" + "   " + modulo, "", "", "", "");
			}
		}
		if (dich.esisteQuadroRigaModello(quadro, "020", modulo) && !dich.esisteCampo(quadro, "020", "001", modulo)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6348", quadro + "020" + "001" + modulo, "", "", "",
					"");
		}
		// controlli campi 001 su quadro SP
		cfPerc = S(quadro + "021" + "001" + modulo);
		// cfPerc is read before the row check, and the counter can only reach 1 because only row
		// 021 is examined.
		if (dich.esisteQuadroRigaModello(quadro, "021", modulo)) {
			contatorePercSP += 1;
			rc = Util.aggRc(rc, liquidaAnaPerc(quadro, "021", modulo, cfPerc));
		}

		// Incremento la tabella dei dati complessivi
		varGlob.addizionaImporto("totRighiSP", contatorePercSP);

		varGlob.scriviImporto("quadroSP", 1);

		return rc;

	}
}
