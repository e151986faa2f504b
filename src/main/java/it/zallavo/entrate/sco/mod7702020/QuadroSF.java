/*
 * Runs the checks for section SF of one modulo of the declaration, passing each finding to d.DIA
 * and carrying the running code rc through every call. After a section-level message and the calls
 * to confrontaCF and to liquidaIntermediarioNonResidente for row 003, it walks rows 4 to 8. Each
 * present row has its columns checked against its causale in column 013 and against each other.
 * The number of present rows is then added to totRighiSF in the shared Globali, and quadroSF is
 * set to 1.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSF extends Quadri770 {

	public QuadroSF(
		final String codFiscDichiarante, 
		final Dichiarazione dich,
		final RecordParser recordA,
		final RecordParser recordB,
		final Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}
	/**
	* Effettua i controlli sul Quadro SF per il modello dichiarativo in esame
	* @param modulo modulo da controllare
	* @param varGlob variabili globali
	* @return errori riscontrati
	*/
	public int liquidaComponente(String modulo, Globali varGlob) {
		int rc = 0;
		String riga = "", cfPerc = "", quadroRiga = "";
		int indriga = 0, contatore = 0;
		String quadro = "SF";

		// Code 6045 is raised on XXQSF only when currentSystem is 0, the SF section exists and
		// BI(75) returns 0.
		if (d.getInf().currentSystem == 0 && dich.esisteQuadro(quadro) && BI(75) == 0) {
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6045", "XXQSF", "", "", "", "");
		}
		
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo,"", "001001"));
		
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "003", modulo));
		
		//loop sulle righe
		for(indriga=4; indriga<=8; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			// Field codes are built as section + row + column + modulo. cfPerc is read before the
			// presence test and is passed as the last argument of every message for the row.
			cfPerc = S(quadroRiga + "001"+ modulo);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatore = contatore + 1;  
				String causale ="";
				causale = S(quadroRiga + "013"+ modulo);
				String codCampo14 = quadroRiga + "014"+ modulo;
				String codCampo15 = quadroRiga + "015"+ modulo;
				String codCampo16 = quadroRiga + "016"+ modulo;
				String codCampo17 = quadroRiga + "017"+ modulo;
				String codCampo18 = quadroRiga + "018"+ modulo;
				
				rc = Util.aggRc(rc, liquidaAnaPerc(quadro, riga, modulo, cfPerc));
				
				boolean esisteStato = dich.esisteCampo(quadroRiga+"011"+ modulo);
				/*011*/
				boolean causaleEstera  = false;
				
				// W is in this set as well, so a W row without column 011 also gets the blocking
				// 6026.
				if (causale.equals("J") || 
					causale.equals("Q") || 
					causale.equals("R") || 
					causale.equals("S") || 
					causale.equals("U") ||
					causale.equals("V") ||
					causale.equals("W") ||
					causale.equals("Y")) {
					causaleEstera = true;
				}
				
				if (!esisteStato && causaleEstera) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6026", quadroRiga+"011"+ modulo, "", "", "", cfPerc);
				}
				
				if(D(codCampo15) > D(codCampo14) + 0.1) {
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6027", codCampo15, D(codCampo15), "", "", cfPerc);
				}
				
				/*D6028*/
				boolean causaleW  = false;
				if (causale.equals("W")) {
					causaleW = true;
				}
				// Column 019 is allowed only with causale W. Elsewhere it is a blocking 6028,
				// while for W a missing 019 (6030) and any column 017 (6031) are confirmation
				// messages.
				if (!causaleW && dich.esisteCampo(quadro, riga, "019", modulo)) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6028", quadroRiga+"019"+ modulo, S(quadroRiga+"019"+ modulo), "", "", cfPerc);
				}
				
				if (causaleW) {
					/*D6030*/
					if (!dich.esisteCampo(quadro, riga, "019", modulo)) {
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6030", quadroRiga+"019"+ modulo, "", "", "", cfPerc);
					}
					
					/*D6031*/
					if (dich.esisteCampo(quadro, riga, "017", modulo)) {
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6031", quadroRiga+"017"+ modulo, S(quadroRiga+"017"+ modulo), "", "", cfPerc);
					}
					
				} else {
					// Column 017 is checked against (014 - 015) * 016 / 100, rounded to two
					// decimals. For example 1000, 200 and 20 give 160.00, which is passed with
					// column 017 to Util.isDiffMaggioreDi1 for code 1018.
					double operaz = Util.arrotondaDecimali((D(codCampo14) - D(codCampo15)) *  D(codCampo16) / 100, 2);
					/*1018*/
					if (Util.isDiffMaggioreDi1(D(codCampo17),operaz)) {
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codCampo17, D(codCampo17), operaz, "", cfPerc);
					}
				}
				
				/*D6023*/
				if(D(codCampo18) > D(codCampo17) + 0.1) {
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6023", codCampo18, S(codCampo18), "", "", cfPerc);
				}
				
				/* rappresentante */ 
				String[] colsRappr = { "020", "021", "022", "023", "024", "025", "026", "027", "028", "029", "030"};
				// liquidaAnaRapr runs only when at least one of columns 020 to 030 is present in
				// the row.
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo)) {
					rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
				}
			}
		}
		
		// contatore counts only the rows among 4 to 8 present for this modulo, and it is added to
		// totRighiSF rather than written over it.
		varGlob.addizionaImporto("totRighiSF", contatore);
		varGlob.scriviImporto("quadroSF", 1);	
		return rc;
	}
}
