/*
 * Validates quadro DI for one module: for each row from 1 to 20 that is present, if the check on
 * columns 002, 003 and 005 fails, a blocking 6105 diagnostic is raised on column 001. It then sets
 * the "quadroDI" global to 1.0 and merges the trace's return code into the result.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroDI extends Quadri770{
	
	public QuadroDI(String codFiscDichiarante,  Dichiarazione dich, RecordParser recordA, RecordParser  recordB, Trace trace){
		super(codFiscDichiarante, dich, recordA, recordB, trace); 
	}
		
	public int liquidaComponente(String modulo, Globali globali){
		int rc = 0;
		String 	quadro = "DI", riga = "";
		
		for (int indriga=1; indriga <=20; indriga++){
			riga = Util.formNum(3,indriga);
				if(dich.esisteQuadroRigaModello(quadro, riga, modulo)){
					if(!(dich.esistenzaTuttiCampi(quadro,riga,new String[]{"002","003","005"},modulo,true)))
						rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"6105",
								 quadro + riga + "001" + modulo,"","","","");
				}
		}
	  	globali.scriviImporto("quadroDI",1.0);
		// Folds the code held by the trace into the per-row result, so the caller sees both.
		rc= Util.aggRc(rc,d.restituisciRC());
		return rc;
	}
}
