/*
 * Validates quadro SO of one module. After the optional 6134 notice, the fiscal code check and the
 * nonresident intermediary on row 2, rows 3 to 6 are checked field by field against the causale in
 * column 013, and the present ones are counted into totRighiSO. Rows 7 and 8 go through
 * liquidaSOsocitaFiduciarie, which recomputes a tax from columns 002 to 004 and checks the chain
 * of stated amounts 005 to 011 that follows from it. All results are merged into rc, and quadroSO
 * is marked as 1.0 in varGlob.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSO extends Quadri770 {

	public QuadroSO(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d){
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	public int liquidaComponente(String modulo, Globali varGlob) {
		int rc = 0;
		String quadro = "SO";
		String riga = "";
		String cfPerc = "";
		String cfFid = "";
		String quadroRiga = "";
		int contatore =0;
		
		if (d.getInf().currentSystem == 0) {
			if (dich.esisteQuadro("SO") && BI(75) == 0)
				rc = d.DIA(rc,  d.getInf().CONFERMA, codFiscDichiarante, "6134", "XXQSO", "","", "", "");
		}
		
		rc = Util.aggRc(rc,confrontaCF(quadro, modulo, "", "001001"));
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "002",modulo));
		
		for(int indriga = 3; indriga <= 6; indriga++){
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);
			if(dich.esisteQuadroRigaModello(quadro, riga, modulo)){
				rc = Util.aggRc(rc,liquidaAnaPerc(quadro, riga, modulo, cfPerc));
				// Columns 013 to 015 must be present; column 016 is required too, but only after
				// the A15 rules below.
				rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "013", modulo, cfPerc, d.getInf().CONFERMA));
				rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "014", modulo, cfPerc, d.getInf().CONFERMA));
				rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "015", modulo, cfPerc, d.getInf().CONFERMA));
				
				boolean isCausaleL = S(quadroRiga + "013" + modulo).equals("L");
				// With causale L, column 015 must read "0101", or 6084 is raised.
				if(isCausaleL && !S(quadroRiga + "015" + modulo).equals("0101")) {
					   rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6084",quadroRiga + "015" + modulo,"","","",cfPerc);
				}
				boolean isCausaleM = S(quadroRiga + "013" + modulo).equals("M");
				if(isCausaleM && !dich.esisteCampo(quadro, riga, "A15", modulo)) {
					   rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6085",quadroRiga + "A15" + modulo,S(quadroRiga + "A15" + modulo),"","",cfPerc);
				}
				// This check applies to every causale and is raised at BLOCCANTE_NO_BP level
				// rather than CONFERMA, so an A15 of 2020 gives 6086.
				if(L(quadro + riga + "A15" + modulo)>2019) {
					   rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6086",quadroRiga + "A15" + modulo,S(quadroRiga + "A15" + modulo),"","",cfPerc);
				}
			
				rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "016", modulo, cfPerc, d.getInf().CONFERMA));
				// Causale L also requires column 017 to be zero, or 6087 is raised.
				if(isCausaleL && D(quadroRiga + "017" + modulo)!=0) {
						rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6087",quadroRiga + "017" + modulo,"","","",cfPerc);
				}
				boolean isCausaleSoU= S(quadroRiga + "013" + modulo).equals("S") ||S(quadroRiga + "013" + modulo).equals("U") ;
				// Column 018 may appear only with causale S or U; with any other causale, its
				// presence raises 6088.
				if(!isCausaleSoU && dich.esisteCampo(quadro, riga, "018", modulo)) {
					   rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6088",quadroRiga + "018" + modulo,"","","",cfPerc);
				}
			
				String[] cols = {"019","020","021"};
				// 6099 is raised when neither esistenzaTuttiCampi call, the one with true or the
				// one with false, holds for columns 019 to 021.
				if(!dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, true) && !dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, false)){
					rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6099",quadroRiga + "019" + modulo,"","","",cfPerc);
				}
				String[] colsRappr = {"022","023","024","025","026","027","028","029","030","031","032"};
				// Columns 022 to 032 are passed to liquidaAnaRapr only when at least one of them
				// is filled.
				if(dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo))
					rc = Util.aggRc(rc,liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
					
				contatore ++;
			}
		}
		for(int indriga = 7; indriga <= 8; indriga++){
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			// The cfFid given here is empty; the method reads its own code from column 001 and
			// uses it in its diagnostics.
			if(dich.esisteQuadroRigaModello(quadro, riga, modulo))
				rc = Util.aggRc(rc,liquidaSOsocitaFiduciarie(cfFid, quadro, indriga, modulo));
		}
		varGlob.addizionaImporto("totRighiSO", contatore);
		varGlob.scriviImporto("quadroSO", 1.0);
		return rc;
	}
	
	private int liquidaSOsocitaFiduciarie(String cfFid,String quadro, int indriga, String modulo) {
		int rc = 0;
		String quadroRiga = "";
		String riga = Util.formNum(3, indriga);
		quadroRiga = quadro + riga;
		cfFid = S(quadroRiga + "001" + modulo);
		// Columns 003 and 004 are mandatory at BLOCCANTE_NO_BP level because both scale the
		// computed tax.
		rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "003", modulo, "", d.getInf().BLOCCANTE_NO_BP));
		rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, "004", modulo, "", d.getInf().BLOCCANTE_NO_BP));
		double calcolato;
		// Without column 012, the rate is 0.76%: 100000 gives 760.00, and with 003 = 50 and 004 =
		// 12 the result is 380.00. With 012 present, the rate is 0.4%, giving 200.00 from the same
		// figures. Without column 002, the computed tax is 0.
		if(dich.esisteCampo(quadro, riga, "002", modulo)) {
			if(!dich.esisteCampo(quadro, riga, "012", modulo)){
				calcolato = Util.arrotondaDecimali( ((D(quadroRiga + "002" + modulo) *0.76)/100) * (D(quadroRiga + "003" + modulo) / 100) * (D(quadroRiga + "004" + modulo) / 12) ,2);
				// The 0.76% base amount is tested before the 003 and 004 scaling: 20000 gives
				// 152.00, which is at most 200, so the computed tax drops to 0.
				if (Util.arrotondaDecimali( ((D(quadroRiga + "002" + modulo) *0.76)/100) ,2)<=200.00)
					calcolato=0.00;
			}
			else
				calcolato = Util.arrotondaDecimali( ((D(quadroRiga + "002" + modulo) *0.4)/100) * (D(quadroRiga + "003" + modulo)/100) * D(quadroRiga + "004" + modulo) / 12 ,2);
		}else
			calcolato=0;
		
		if(Util.isDiffMaggioreDi1(D(quadroRiga + "005" + modulo) , calcolato))
			 rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante, "1018",quadroRiga + "005" + modulo, S(quadroRiga + "005" + modulo),calcolato,"",cfFid);
		
		double impostaDovuta = D (quadroRiga + "005" + modulo ),
				 credito = D(quadroRiga + "006" + modulo),
				 detrazione = D(quadroRiga + "007" + modulo);
		// The 0.1 margin lets a credit of 380.05 pass against a tax of 380, while 380.2 raises
		// 6058; the same margin applies to the deduction and 6057.
		if(credito > impostaDovuta + 0.1)
			rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6058",quadroRiga + "006" + modulo,S(quadroRiga + "006" + modulo),S(quadroRiga + "005" + modulo),"",cfFid);
		if(detrazione > impostaDovuta + 0.1) 
			rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6057",quadroRiga + "007" + modulo,S(quadroRiga + "007" + modulo),S(quadroRiga + "005" + modulo),"",cfFid);	
		// The deduction is also capped at 600 on its own, with the same 0.1 margin.
		if(detrazione > 600.1)
			rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6056",quadroRiga + "007" + modulo,S(quadroRiga + "007" + modulo),"","",cfFid);	
		
		// The amount due uses the stated column 005, not the computed tax: 380 - 80 - 0 gives 300.
		double   impostaVersata = impostaDovuta - credito -detrazione,
				 IVIEdovuta = D(quadroRiga + "008" + modulo);
		
		String sommatoriaCampi=quadroRiga + "005-" + quadroRiga + "006-" + quadroRiga + "007";
		// A zero or negative result is clamped to 0, and column 008 must then equal 0 exactly.
		if(impostaVersata <= 0){
			impostaVersata = 0.00;
			if(D(quadroRiga + "008" + modulo) != impostaVersata)
				rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6089",quadroRiga + "008" + modulo,S(quadroRiga + "008" + modulo),impostaVersata,"","");
		}else{
			// tronca returns null or a limiti pair for column 008 against 005-006-007; equal
			// values are reported once, different values both.
			double  [] limiti=tronca(modulo, IVIEdovuta, sommatoriaCampi);
			if(limiti!=null){
				if(limiti[0]==limiti[1])
					rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6089",quadroRiga + "008" + modulo,IVIEdovuta,limiti[0],"","");
				else
					rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6089",quadroRiga + "008" + modulo,IVIEdovuta,limiti[0],limiti[1],"");
			}
		}
		
		double   acconto = D(quadroRiga + "009" + modulo),
		 		 campo10 = D(quadroRiga + "010" + modulo),
		 		 campo11 = D(quadroRiga + "011" + modulo),
				 risultato = Util.arrotondaDecimali(impostaVersata - acconto, 2);
		
		sommatoriaCampi=quadroRiga + "008-" + quadroRiga + "009";
		// A positive result checks column 010 through tronca and requires column 011 to be zero.
		// Otherwise, 011 is checked through troncaXImportiNegativi with 0.50 and 010 must be zero.
		// All of these are raised at BLOCCANTE_NO_BP level.
		if (risultato > 0){
			double  [] limiti=tronca(modulo, campo10, sommatoriaCampi);
			if(limiti!=null){
				if(limiti[0]==limiti[1])
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",quadroRiga + "010" + modulo, campo10, limiti[0], "", "");
				else
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",quadroRiga + "010" + modulo, campo10, limiti[0], limiti[1], "");
			}
			if(campo11 != 0)
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",quadroRiga + "011" + modulo, "", "", "", "");
		}
		else{
			double[] limiti = troncaXImportiNegativi(modulo, campo11, sommatoriaCampi, 0.50);
			if(limiti!=null){
				if(limiti[0]==limiti[1])
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",quadroRiga + "011" + modulo, campo11, limiti[0], "", "");
				else
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"1018", quadroRiga + "011" + modulo, campo11, limiti[0], limiti[1], "");
			}
			if(campo10 != 0)
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1018",quadroRiga + "010" + modulo, "", "", "", "");
		}

		return rc;
	}	
}
