/*
 * Validates quadro SM of one module in the same order as SL: an optional 6051 notice, the fiscal
 * code check, the nonresident intermediary on row 2, and then rows 3 to 26. Each present row there
 * must use an accepted rate and state a tax that matches base times rate. Unlike SL it keeps no
 * row count and passes an empty recipient code to diagnostics; its only entry in varGlob marks
 * quadroSM as 1.0.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSM extends Quadri770 {

	public QuadroSM(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d){
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	public int liquidaComponente(String modulo, Globali varGlob) {
		int rc = 0;
		String quadro = "SM";
		
		if (d.getInf().currentSystem == 0) {
			if (dich.esisteQuadro("SM") && BI(75) == 0)
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6051", "XXQSM", "","", "", "");
		}
		
		rc = Util.aggRc(rc,confrontaCF("SM", modulo, "", "001001"));
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente("SM", "002",modulo));
		
		for(int indriga = 3; indriga <= 26; indriga++){
			String riga = Util.formNum(3, indriga);
			String quadroRiga = quadro + riga;
			if(dich.esisteQuadroRigaModello(quadro, riga, modulo)){
				double aliquota = D(quadroRiga + "003" + modulo );
				// Only 0, 12.5, 20 and 26 pass; any other rate in column 003 raises 1012, and the
				// row is still checked with that rate.
				if (aliquota != 0 && aliquota != 12.5 && aliquota != 20 && aliquota != 26){
					rc= d.DIA(rc, d.getInf().CONFERMA,codFiscDichiarante,"1012", quadroRiga + "003" + modulo, "", "", "","");
				}
				// The base is column 002 and the stated tax is column 004, so 500 at 12.5 must
				// show 62.50 within the tolerance of Util.isDiffMaggioreDi1, or 1018 is raised.
				double op = Util.arrotondaDecimali(((D(quadroRiga + "002" + modulo)* aliquota) / 100), 2);
				String codCampo=quadroRiga + "004" + modulo;
				if(Util.isDiffMaggioreDi1(D(codCampo),op )) rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante, "1018",codCampo , D(codCampo), op,"","");
			}
		}
					
		varGlob.scriviImporto("quadroSM", 1.0);
		return rc;
	}
}
