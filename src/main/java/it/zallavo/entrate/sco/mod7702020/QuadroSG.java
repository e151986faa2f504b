/*
 * Runs the checks for section SG of one modulo, combining the findings into a single return code.
 * After the section-level message and confrontaCF, rows 2 to 10 go through the per-person checks
 * in liquidaSGSommeAssoggettateRitenutaTitoloAcconto and are counted. Rows 11 to 17 go through
 * liquidaSGSezioniMassa and are not counted. Row 23 gets a proportional check. The count of rows 2
 * to 10 is added to totRighiSG in Globali, and quadroSG is set to 1.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.CF;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSG extends Quadri770 {

	public QuadroSG(
		final String codFiscDichiarante, 
		final Dichiarazione dich,
		final RecordParser recordA,
		final RecordParser recordB,
		final Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}
	
	public int liquidaComponente(String modulo, Globali varGlob) {
		int rc = 0;
		String riga = "";
		int indriga = 0, contatore = 0;
		String quadro = "SG";

		// This mirrors the SF entry check with code 6046 on XXQSG, under the same currentSystem
		// and BI(75) conditions.
		if (d.getInf().currentSystem == 0 && dich.esisteQuadro(quadro) && BI(75) == 0) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6046", "XXQSG", "", "", "", "");
		}

		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

		
		for(indriga=2; indriga<=10; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatore = contatore + 1;
				rc = Util.aggRc(rc, liquidaSGSommeAssoggettateRitenutaTitoloAcconto(quadro, indriga, modulo));
			}
		}
		// Rows 11 to 17 are checked but not added to contatore, so totRighiSG reflects rows 2 to
		// 10 only.
		for(indriga=11; indriga<=17; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				rc = Util.aggRc(rc, liquidaSGSezioniMassa(quadro, indriga, modulo));
			}
		}
		
		double calcolato = 0;
		// Row 23 column 002 is compared with column 001 times 0.0045, rounded to two decimals. For
		// example, 100000 gives 450.00, which goes with column 002 to Util.isDiffMaggioreDi1 for
		// code 6069.
		calcolato = Util.arrotondaDecimali(D(quadro+"023001" + modulo) * 0.0045, 2);
		if (Util.isDiffMaggioreDi1(D(quadro+"023002" + modulo),calcolato)) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6069", quadro+"023002" + modulo, D(quadro+"023002" +modulo), calcolato, "", "");
		}
		
		varGlob.addizionaImporto("totRighiSG", contatore);
		varGlob.scriviImporto("quadroSG", 1);
		return rc;
	}
	
	
	// controlli sui righi con i dati anagrafici del percipiente
	private int liquidaSGSommeAssoggettateRitenutaTitoloAcconto(String quadro, int indriga, String modulo) {
		int rc = 0;
		String cfPerc = "";
		String riga = Util.formNum(3, indriga);
		String quadroRiga = quadro + riga;
		
		// Unlike in SF, cfPerc and the names below hold field codes rather than their contents, so
		// each is wrapped in S where it is compared or parsed.
		cfPerc = quadroRiga + "001" + modulo;
		String cognome = quadroRiga + "002" + modulo;
		String nome = quadroRiga + "003" + modulo;
		String sesso = quadroRiga + "004" + modulo;
		String data = quadroRiga + "005" + modulo;
		String comuneNasc = quadroRiga + "006" + modulo;
				
		// 001
		if (!dich.esisteCampo(quadro, riga, "001", modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadroRiga+"001" + modulo, "", "", "", "");
		}
		
		// 002
		if (!dich.esisteCampo(quadro, riga, "002", modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadroRiga+"002" + modulo, "", "", "", "");
		}

		// The CF consistency check and the presence checks for name, sex, date and birthplace run
		// only when column 001 trims to 16 characters. Any other length skips all of them.
		if (S(cfPerc).trim().length() == 16 ) {
			int giorno = 0;
			int mese = 0;
			String anno = "";
			// The date is split as day, month and four-digit year, so "15031980" gives 15, 3 and
			// "1980". Any other value except "0" must have at least 8 characters, with digits in
			// the first four. When the value is "0", day and month stay 0 and the year stays
			// empty.
			if (!S(data).equals("0")) {
				giorno = Integer.parseInt(S(data).substring(0, 2));
				mese = Integer.parseInt(S(data).substring(2, 4));
				anno = S(data).substring(4, 8);
			}
			
			CF c = new CF(S(cfPerc), S(cognome), S(nome), anno, mese, giorno, S(sesso));
			// Return codes 5, 6 and 7 map to messages 6014, 6015 and 6016, on surname, name and
			// date respectively. Any other code raises nothing here.
			if (c.getCfCodiceRitorno() == 5) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6014", cognome, S(cognome), "", "", "");
			}
			if (c.getCfCodiceRitorno() == 6) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6015", nome, S(nome), "", "", "");
			}
			if (c.getCfCodiceRitorno() == 7) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6016", data, "", "", "", "");
			}

			if (!dich.esisteCampo(nome)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", nome, "", "", "", "");
			}
			if (!dich.esisteCampo(sesso)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", sesso, "", "", "", "");
			}
			if (!dich.esisteCampo(data)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", data, "", "", "", "");
			}
			if (!dich.esisteCampo(comuneNasc)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", comuneNasc, "", "", "", "");
			}
		}
		
		// 008
		if (!dich.esisteCampo(quadro, riga, "008", modulo)) {
			// A missing column 008 only asks for confirmation, while missing 001, 002, 011 and 012
			// are blocking.
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6348", quadroRiga+"008" + modulo, "", "", "", "");
		}
		
		// 010 si può non valorizzare solo c'è il flag EE
		if (!dich.esisteCampo(quadro, riga, "010", modulo) &&  !S(quadroRiga+"009" + modulo).equals("EE")) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6348", quadroRiga+"010" + modulo, "", "", "", "");
		}
		
		// 011
		if (!dich.esisteCampo(quadro, riga, "011", modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadroRiga+"011" + modulo, "", "", "", "");
		}
		
		// 012
		if (!dich.esisteCampo(quadro, riga, "012", modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadroRiga+"012" + modulo, "", "", "", "");
		}
		
		// 015 <= 013
		if(D(quadroRiga+"015" + modulo) > D(quadroRiga+"013" + modulo) + 0.1) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6062", quadroRiga+"015" + modulo, "", "", "", "");
		}
		
		return rc;
	}
	
	/**
	 * Checks one of rows 11 to 17. Column 001 is always required, and the numeric checks depend on
	 * which row it is.
	 */
	private int liquidaSGSezioniMassa(String quadro, int indriga, String modulo) {
		int rc = 0;
		String quadroRiga = "", codCampo2 = "", codCampo3 = "", codCampo4 = "";
		String riga = Util.formNum(3, indriga);
		
		quadroRiga = quadro + riga;
		// 001
		if (!dich.esisteCampo(quadro, riga, "001", modulo)) {
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadroRiga+"001" + modulo, "", "", "", "");
		}
		
		codCampo2 = quadroRiga+"002" + modulo;
		codCampo3 = quadroRiga+"003" + modulo;
		codCampo4 = quadroRiga+"004" + modulo;
		
		// Rows 11 to 13 require 004 ≤ 003 ≤ 002, each with a 0.1 margin. For example 500, 500.05
		// and 500.2 raise only 6064.
		if (indriga >= 11 && indriga <= 13) {
			/* importo3 <= importo2 */
			if(D(codCampo3) > D(codCampo2) + 0.1) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6063", codCampo3, D(codCampo3), "", "", "");
			}
			
			/* importo4 <= importo3 */
			if(D(codCampo4) > D(codCampo3) + 0.1) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6064", codCampo4, D(codCampo4), "", "", "");
			}
		}			
		
		// In row 14, column 003 is compared with column 002 times 0.0045, rounded to two decimals,
		// using the same rate as row 23.
		if (indriga == 14) {
			double calcolato = 0;
			calcolato = Util.arrotondaDecimali(D(codCampo2) * 0.0045, 2);
			if (Util.isDiffMaggioreDi1(D(codCampo3), calcolato)) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6065", codCampo3, D(codCampo3), calcolato, "", "");
			}
		}			
		
		// Rows 15 to 17 check only 004 against 003, under their own code 6066. Column 002 is not
		// compared here.
		if (indriga >= 15 && indriga <= 17) {
			/* importo4 <= importo3 */
			if(D(codCampo4) > D(codCampo3) + 0.1) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6066", codCampo4, D(codCampo4), "", "", "");
			}
		}			
		
		
		return rc;
	}
}
