/*
 * Validates quadro SL of one module in a fixed order: an optional 6050 notice, a fiscal code check
 * on row 1 column 001, the nonresident intermediary on row 3, and then rows 4 to 12. Each present
 * row gets its recipient check, and rows 4 to 7 also check the rate and the tax. Every result is
 * merged into rc, and the number of present rows is added to totRighiSL in varGlob.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSL extends Quadri770 {

	public QuadroSL(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d){
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	public int liquidaComponente(String modulo, Globali varGlob) {
		int rc = 0;
		String quadro = "SL";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		String codCampo = "";
		int contatorePercSL = 0;

		// Applies only when currentSystem is 0, and even then raises 6050 only if SL exists and
		// BI(75) is 0.
		if (d.getInf().currentSystem == 0) {
			if (dich.esisteQuadro("SL") && BI(75) == 0)
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6050", "XXQSL", "","", "", "");
		}
		
		rc = Util.aggRc(rc,confrontaCF("SL", modulo, "", "001001"));
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente("SL", "003",modulo));
		
		for(int indriga = 4; indriga <= 7; indriga++){
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);
			if(dich.esisteQuadroRigaModello(quadro, riga, modulo)){
				contatorePercSL ++;
				rc = Util.aggRc(rc,liquidaAnaPerc(quadro, riga, modulo, cfPerc));
				double aliquota = D(quadroRiga + "015" + modulo );
				// The accepted rates are 0, 12.5, 20 and 26; any other raises 1012, but the tax
				// check below still runs with the stated rate.
				if (aliquota != 0 && aliquota != 12.5 && aliquota != 20 && aliquota != 26){
					rc= d.DIA(rc, d.getInf().CONFERMA,codFiscDichiarante,"1012", quadroRiga + "015" + modulo, "", "", "",cfPerc);
				}
				// Expected tax is column 014 times the rate over 100, rounded to two decimals, so
				// 1000 at 26 gives 260.00; column 016 raises 1018 when Util.isDiffMaggioreDi1
				// finds it apart from that figure.
				double op = Util.arrotondaDecimali(((D(quadroRiga + "014" + modulo)* aliquota) / 100), 2);
				codCampo=quadroRiga + "016" + modulo;
				if(Util.isDiffMaggioreDi1(D(codCampo),op )) {
						rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante, "1018",codCampo , D(codCampo), op,"",cfPerc);
				}
			}
		}
		// Rows 8 to 12 get only the recipient check, yet they still count toward totRighiSL.
		for(int indriga = 8; indriga <= 12; indriga++){
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);
			if(dich.esisteQuadroRigaModello(quadro, riga, modulo)){
				contatorePercSL ++;
				rc = Util.aggRc(rc,liquidaAnaPerc(quadro, riga, modulo, cfPerc));
			}
		}
		varGlob.addizionaImporto("totRighiSL", contatorePercSL);
		varGlob.scriviImporto("quadroSL", 1.0);
		return rc;
	}
}
