/*
 * Checks the SI section of one module of a declaration. After the shared fiscal-code and
 * non-resident-intermediary checks, it walks rows 004 to 014 and compares column 004 with column
 * 001 times the percentage in 002. Findings merge into rc, and a flag for the section goes to
 * varGlob at the end.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSI extends Quadri770 {

	public QuadroSI(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB,
			Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	// metodo che liquida il componente quadro
	public int liquidaComponente(String modulo, Globali varGlob) {
		// INIZIO esiste, obbligatorieta' ed esattezza codice fiscale -----------------
		int rc = 0;
		String quadro = "SI";
		String riga = "";
		String quadroRiga = "";

		if (d.getInf().currentSystem == 0) {
			if (dich.esisteQuadro(quadro) && BI(75) == 0)
				rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "6048", "XXQ" + quadro, "", "", "", "");
		}

		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "002", modulo));

		for (int indriga = 4; indriga <= 14; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// On system 0 only, a column 004 that is present while column 003 is absent is
				// reported against field 003 at level BLOCCANTE_NO_BP.
				if (d.getInf().currentSystem == 0) {
					if (dich.esisteCampo(quadro, riga, "004", modulo) && !dich.esisteCampo(quadro, riga, "003", modulo))
						rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, this.codFiscDichiarante, "6348",
								quadroRiga + "003" + modulo, "", "", "", "");
				}

				double aliquota = D(quadroRiga + "002" + modulo);
				double ritenute = D(quadroRiga + "004" + modulo);
				double op = Util.arrotondaDecimali(D(quadroRiga + "001" + modulo) * aliquota / 100, 2);
				// The comparison runs only when the percentage is at least 10. At 5 nothing is
				// checked, while 1000 at 20 expects 200.00. A mismatch here is raised as
				// WARNING_CONTROLLI, not CONFERMA.
				if (aliquota >= 10 && Util.isDiffMaggioreDi1(ritenute, op))
					rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, this.codFiscDichiarante, "1018",
							quadroRiga + "004" + modulo, ritenute, op, "", "");
			}
		}

		varGlob.scriviImporto("quadroSI", 1);

		return rc;
	}
}
