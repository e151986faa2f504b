/*
 * Checks the SH section of one module of a declaration. After the shared fiscal-code and
 * non-resident-intermediary checks, it walks rows 004 to 021 and recomputes each row's column 003
 * from column 001 times the percentage in column 002. Some row groups also check column 002
 * against an allowed list. Every finding merges into one return code rc, which each helper takes
 * and hands back, so later calls keep earlier results.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSH extends Quadri770 {

	public QuadroSH(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB,
			Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	// metodo che liquida il componente quadro
	public int liquidaComponente(String modulo, Globali varGlob) {
		// INIZIO esiste, obbligatorieta' ed esattezza codice fiscale -----------------
		int rc = 0;
		String quadro = "SH";
		String riga = "";
		String quadroRiga = "";
		String codCampo = "";
		double op = 0;

		// The section-presence report is raised only when currentSystem is 0 and BI(75) is 0. On
		// any other system this step is skipped.
		if (d.getInf().currentSystem == 0) {
			if (dich.esisteQuadro(quadro) && BI(75) == 0)
				rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "6047", "XXQ" + quadro, "", "", "", "");
		}

		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "002", modulo));

		// Rows 004 and 005 have no list of allowed values and get only the product check. Keys are
		// built as quadro + row + column + modulo, the same shape as the literal SH014001 + modulo
		// keys further down.
		for (int indriga = 4; indriga <= 5; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// For example, base 1000 and percentage 26 give 1000 * 26 / 100 = 260.00, rounded
				// to two decimals before it is compared with column 003.
				op = Util.arrotondaDecimali(
						(D(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo)) / 100, 2);

				codCampo = quadroRiga + "003" + modulo;
				if (Util.isDiffMaggioreDi1(D(codCampo), op))
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "",
							"");
			}
		}

		for (int indriga = 6; indriga <= 11; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// Rows 006 to 011 accept only 12.50, 27, 6.25, 20 or 26, compared exactly as
				// doubles: 12.5 passes and 12.49 raises 6033. The product check still runs after a
				// bad value, so one row can give both reports.
				if (D(quadroRiga + "002" + modulo) != 12.50
						&& D(quadroRiga + "002" + modulo) != 27
						&& D(quadroRiga + "002" + modulo) != 6.25
						&& D(quadroRiga + "002" + modulo) != 20
						&& D(quadroRiga + "002" + modulo) != 26) {
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "6033", quadroRiga + "002" + modulo,
							S(quadroRiga + "002" + modulo), "", "", "");
				}

				op = Util.arrotondaDecimali(
						(D(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo)) / 100, 2);

				codCampo = quadroRiga + "003" + modulo;
				if (Util.isDiffMaggioreDi1(D(codCampo), op))
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "",
							"");
			}
		}

		for (int indriga = 12; indriga <= 13; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// Rows 012 and 013 use a different allowed set and report under 6032 instead.
				if (D(quadroRiga + "002" + modulo) != 10
						&& D(quadroRiga + "002" + modulo) != 20
						&& D(quadroRiga + "002" + modulo) != 25
						&& D(quadroRiga + "002" + modulo) != 26) {
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "6032", quadroRiga + "002" + modulo,
							S(quadroRiga + "002" + modulo), "", "", "");
				}

				op = Util.arrotondaDecimali(
						(D(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo)) / 100, 2);

				codCampo = quadroRiga + "003" + modulo;
				if (Util.isDiffMaggioreDi1(D(codCampo), op))
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "",
							"");
			}
		}

		// Rows 014 and 015 ignore column 002 and use fixed factors 0.125 and 0.2, so a base of 800
		// expects 100.00 and 160.00. No esisteQuadroRigaModello guard surrounds them, so the
		// comparison runs whether or not the row exists.
		op = Util.arrotondaDecimali(D("SH014001" + modulo) * 0.125, 2);
		codCampo = "SH014003" + modulo;
		if (Util.isDiffMaggioreDi1(D(codCampo), op))
			rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "", "");

		op = Util.arrotondaDecimali(D("SH015001" + modulo) * 0.2, 2);
		codCampo = "SH015003" + modulo;
		if (Util.isDiffMaggioreDi1(D(codCampo), op))
			rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "", "");

		// Rows 016 to 018, and 019 to 021 below, repeat the plain product check with no allowed
		// list.
		for (int indriga = 16; indriga <= 18; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

				op = Util.arrotondaDecimali(
						(D(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo)) / 100, 2);

				codCampo = quadroRiga + "003" + modulo;
				if (Util.isDiffMaggioreDi1(D(codCampo), op))
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "",
							"");
			}
		}

		for (int indriga = 19; indriga <= 21; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

				op = Util.arrotondaDecimali(
						(D(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo)) / 100, 2);

				codCampo = quadroRiga + "003" + modulo;
				if (Util.isDiffMaggioreDi1(D(codCampo), op))
					rc = d.DIA(rc, d.getInf().CONFERMA, this.codFiscDichiarante, "1018", codCampo, D(codCampo), op, "",
							"");
			}
		}

		// Written after every check, whatever rc holds.
		varGlob.scriviImporto("quadroSH", 1);

		return rc;
	}
}
