/*
 * Validates one row of the ST, SV or SQ payment tables of a 770 return and then checks its tax
 * code against lists that depend on the declaration's flags. liquidaComponente sets the column
 * numbers for the row's table and section, then runs the row checks in a fixed order and hands the
 * tax code to controllaCodiciTributo. Every field key is the table, row, column and module strings
 * joined together. Problems are reported through DIA with a severity and a code rather than by
 * returning a value.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Riga;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;

/**
 * One instance checks one row of one module, and sez selects the section of the ST table.
 */
public class RigaVersamentiSostituti770 extends Riga {

	protected int sez;

	String codice;
	/**
	 * Row number formatted to width 3 by Util.formNum, the second part of every field key.
	 */
	String Riga = Util.formNum(3, nRiga);
	/**
	 * Module number formatted to width 8, the last part of every field key.
	 */
	String Modulo = Util.formNum(8, nMod);

	String colPer = "001";

	/**
	 * Column numbers stay empty until liquidaComponente fills them, so keys built earlier would
	 * lack their column part.
	 */
	String colPlus = ""; // Quadro ST, sez 4 col 2
	String colRit_impSost = ""; // Quadro ST e SV col 2 ; ST sez 4 col 3
	String colCrediti_recup = "";
	String colImp_scomp = ""; // Quadro ST, sez4 col 4
	String colVers_ecc = "";
	String colCrediti_scomp = ""; // Quadro ST e SV col 6
	String colImp_vers = ""; // Quadro ST e SV col 7
	String colInt = ""; // Quadro ST e SV col 8
	String colRavv = ""; // Quadro ST e SV col 9
	String colNote = ""; // Quadro ST e SV col 10
	String colCod_trib = ""; // Quadro ST e SV col 11
	String colTes = "";
	String colCodice_regione = "";// Quadro ST sez 2 col 13
	String colData = ""; // Quadro ST e SV col 14


	/**
	 * The column assignments must run first because every later key, including those in
	 * controllaCodiciTributo, reads these fields.
	 */
	protected  void liquidaComponente() {
	// The allowed year range is set only for ST and SV; for any other table both bounds stay zero.
	int anno_prec=0;
	int anno_sup=0;

	if(quadro.equals("ST") || quadro.equals("SV")){
		anno_prec=2019;
		anno_sup=2019;
	}
	
	if(quadro.equals("ST") || quadro.equals("SV")) {
		colRit_impSost = "002";
		colCrediti_scomp = "006";
		colImp_vers = "007";
		colInt = "008";
		colRavv = "009";
		colNote = "010";
		colCod_trib = "011";
		colData = "014";
	}

	if(quadro.equals("ST") && sez == 2) colCodice_regione = "013";

	// Section 4 has a different layout, so it moves the withheld-tax column from 002 to 003 after
	// the shared setup.
	if(quadro.equals("ST") && sez == 4) {
		colPlus = "002";
		colRit_impSost = "003";
		colImp_scomp = "004";
	}

	String noteAll = "";

	// Allowed note letters differ by table and section; the ST checks depend on sez being 1 to 4.
	if(quadro.equals("SV")) noteAll = "BDEFKLNQSZ";
	if(quadro.equals("ST") && sez == 1) noteAll = "ABCDEFKLMNQSTUZ";
	if(quadro.equals("ST") && sez == 2) noteAll = "BDEFKLNQSZ";
	if(quadro.equals("ST") && sez == 3) noteAll = "GHKLZ";
	if(quadro.equals("ST") && sez == 4) noteAll = "GKLYZ";

	String note = S(quadro + Riga + colNote+ Modulo);

	// A note of "0" passes, as does a note whose letters, ignoring spaces and commas, all belong
	// to the allowed set. For example, "G,K" passes in ST section 3, while "A" there reports 1012.
	if(note.equals("0") || verificaUguaglianza(note, noteAll, false)) { }
	else DIA(d.getInf().BLOCCANTE_NO_BP, "1012", quadro + Riga + colNote + Modulo, note, "");

	//Periodo di imposta
	codice = quadro+ Riga + colPer+ Modulo;
	// The period must exist and hold exactly six characters after trimming, or it reports 1016 or
	// 1050.
	if (!doc.dich.esisteCampo(codice))
		DIA(d.getInf().BLOCCANTE_NO_BP, "1016", codice, S(codice));
	else {
		if (S(codice).trim().length() != 6)
			DIA(d.getInf().BLOCCANTE_NO_BP, "1050", codice, S(codice));
		else {
			// The first two digits are the month and the next four the year. For example, 032019
			// gives month 3 and year 2019. A bad month still lets the year checks run.
			int mese = Integer.parseInt(S(codice.trim()).substring(0, 2));
			if (mese < 1 || mese > 12)
				DIA(d.getInf().BLOCCANTE_NO_BP, "1050", codice, S(codice));
			int anno = Integer.parseInt(S(codice.trim()).substring(2, 6));
			if (anno < anno_prec || anno > anno_sup)
				DIA(d.getInf().BLOCCANTE_NO_BP, "1050", codice, S(codice));

			// se è buono, allora controllo l'anno
			if(anno != 2019)	{
				DIA(d.getInf().BLOCCANTE_NO_BP, "6141", codice, S(codice));
			}

			//1°controllo periodo di imposta
			
			if (quadro.equals("ST") && sez == 1) {
				// In section 1, a note with any of A, B, D or E, or tax code 1713, requires the
				// period to equal 122019, compared through L.
				boolean isNotaAoBoDoE = verificaUguaglianza( S(quadro + Riga + colNote + Modulo), "ABDE", true );
				boolean tribIs1713 = S(quadro + Riga + colCod_trib + Modulo).equals("1713");
				if ( isNotaAoBoDoE || tribIs1713 ) {
					// riporta anno erroneo, errore 6140
					if(L(codice) != 122019L) {
					DIA(d.getInf().BLOCCANTE_NO_BP, "6140", codice, S(codice));
					}
				}
			}

		}
	}


	//Crediti in compensazione
	if( (quadro.equals("SV") || (quadro.equals("ST") && sez != 4) ) 
			&& verificaUguaglianza( S(quadro + Riga + colNote + Modulo), "K", true) ){
		codice = quadro + Riga + colCrediti_scomp + Modulo;
		if(doc.dich.esisteCampo(codice))
			DIA(d.getInf().BLOCCANTE_NO_BP, "6142", codice, S(codice));

	}


	//Codici Tributo

	codice = quadro + Riga + colCod_trib + Modulo;
	int rc = 0;
	if (!doc.dich.esisteCampo(codice))
		DIA(d.getInf().BLOCCANTE_NO_BP, "1016", codice, S(codice));
	else {
		// The length is checked without trimming here, unlike the period, so a padded code fails
		// with 1452.
		if (S(codice).length() != 4)
			DIA(d.getInf().BLOCCANTE_NO_BP, "1452", codice, S(codice));
		else {
			rc = Util.aggRc(rc, controllaCodiciTributo(quadro, S(codice), false));
		}
	}


	//Ritenute operate
	if (quadro.equals("ST") && sez == 4) {
		// Columns 4 and 6 are summed and rounded to two decimals. Column 3 may fall short of that
		// sum by up to 0.1. For example, 100.00 against 100.05 passes, while 100.00 against 100.20
		// reports 6144.
		double somma4e6 = Util.arrotondaDecimali(D(quadro + Riga + colImp_scomp + Modulo) + 
				D(quadro + Riga + colCrediti_scomp + Modulo), 2);

		double impostaApplicata = D(quadro + Riga + colRit_impSost + Modulo);

		if(impostaApplicata + 0.1 < somma4e6)
			DIA(d.getInf().BLOCCANTE_NO_BP, "6144", quadro + Riga + colRit_impSost + Modulo, S(quadro + Riga + colRit_impSost + Modulo), somma4e6);
	}


	//Crediti in compensazione
	if( ( (quadro.equals("ST") && sez != 4) || quadro.equals("SV") ) ){
		// Outside ST section 4, the credits may exceed the withheld tax by at most 0.1 unless the
		// note contains L.
		if( !verificaUguaglianza( S(quadro + Riga + colNote + Modulo), "L", true) ){
			double ritenute = D(quadro + Riga + colRit_impSost + Modulo);
			double creditiScomputo = D(quadro + Riga + colCrediti_scomp + Modulo);

			if(ritenute + 0.1 < creditiScomputo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6145", quadro + Riga + colRit_impSost + Modulo, S(quadro + Riga + colRit_impSost + Modulo), creditiScomputo);
		}
	}

	boolean notaK = verificaUguaglianza( S(quadro + Riga + colNote  + Modulo), "K", true);
	// A K note also requires column 001 of row 001 in the same module to exist.
	if (notaK && !doc.dich.esisteCampo(quadro + "001" + "001" + Modulo)) {
		DIA(d.getInf().BLOCCANTE_NO_BP, "6146", quadro + Riga + colNote + Modulo, note, "");
	}

	// Together with the check at 174, this makes the payment date present exactly when the paid
	// amount is positive.
	if(D(quadro + Riga + colImp_vers + Modulo) == 0 && doc.dich.esisteCampo(quadro + Riga + colData + Modulo)){
		DIA(d.getInf().BLOCCANTE_NO_BP, "6147", quadro + Riga + colImp_vers + Modulo, S(quadro + Riga + colImp_vers + Modulo), "");
	}

	// Interest may exceed the paid amount by at most 0.1, or 6148 is reported.
	if(D(quadro + Riga + colInt + Modulo) > D(quadro + Riga + colImp_vers + Modulo) + 0.1){
		DIA(d.getInf().BLOCCANTE_NO_BP, "6148", quadro + Riga + colInt + Modulo, S(quadro + Riga + colInt + Modulo), D(quadro + Riga + colImp_vers + Modulo));
	}

	if(D(quadro + Riga + colImp_vers + Modulo) > 0 && (!doc.dich.esisteCampo(quadro + Riga + colData + Modulo) )){
		DIA(d.getInf().BLOCCANTE_NO_BP, "6150", quadro + Riga + colData + Modulo, S(quadro + Riga + colData + Modulo), "");
	}

	if(doc.dich.esisteCampo(quadro + Riga + colData + Modulo)){
		String dataInferiore = "";
			dataInferiore = "31122018";
			// Any payment date on or before the fixed lower bound reports 6151.
			if(Util.isData1minoreUgualeData2(S(quadro + Riga + colData + Modulo), dataInferiore)){
				DIA(d.getInf().BLOCCANTE_NO_BP, "6151", quadro + Riga + colData + Modulo, S(quadro + Riga + colData + Modulo), "");
			}

	}



}


/**
 * Builds the list of codes allowed for the row's table and section from the recB flags and checks
 * the row's column value against it. It relies on liquidaComponente having set colNote and
 * colCod_trib. isRiepilogo picks the error code and key, and rc is returned unchanged.
 */
protected int controllaCodiciTributo(String quadro, String codTrib, boolean isRiepilogo) {
	int rc = 0;

	boolean isCasellaDipendente = false;
	boolean isCasellaAutonomo = false;
	boolean isCasellaCapitali = false;
	boolean isCasellaLocazioni = false;
	boolean isCasellaAltreRitenute = false;
	
	// Each flag is true when the recB value at positions 73 to 77 equals "1".
	if (doc.recB.prendiValore(73).equals("1"))
		isCasellaDipendente = true;
	if (doc.recB.prendiValore(74).equals("1"))
		isCasellaAutonomo = true;
	if (doc.recB.prendiValore(75).equals("1"))
		isCasellaCapitali = true;
	if (doc.recB.prendiValore(76).equals("1"))
		isCasellaLocazioni = true;
	if (doc.recB.prendiValore(77).equals("1"))
		isCasellaAltreRitenute = true;
	
	String[] codiciTributoA = {
			"100E" , "102E" , "110E" , "114E" , "115E" , "117E" , 
			"118E" , "119E" , "120E" , "121E" , "123E" , "129E" ,
			"130E" , "131E" , "132E" , "133E" , "134E" , "135E" ,
			"136E" , "141E" , "142E" , "143E" , "145E" , "146E" ,
			"147E" , "148E" , "165E" ,"192E", "1001", "1002", 
			"1012", "1018", "1053", "1057", "1301", "1302", 
			"1305", "1307", "1312", "1601", "1602", "1604", 
			"1606", "1612", "1618", "1619", "1630", "1655", 
			"1712", "1713", "1845", "1846", "1901", "1902", 
			"1904", "1905", "1907", "1908", "1912", "1914", 
			"1920", "1921", "4201", "4330", "4331", "4630", 
			"4631", "4730", "4731", "4930", "4931", "4932", "4933"};
	
	String[] codiciTributoB = {"104E","1019","1020","1040"};
	
	String[] codiciTributoC = {"106E","107E","1024","1025","1028","1029","1030","1031","1032","1034","1035",
			"1036","1039","1045","1046","1047","1048","1050","1051","1058","1061","1243","1245" ,"1672",
			"1680","1705","1706","1707","1964","1001", "1070"};
	
	String[] codiciTributoD = {"1919"};
	
	String[] codiciTributoE = {"105E","112E", "1049", "1052"};
	
	String[] codiciTributoF1 = {"124E","126E","381E","3790","3802","3803"};
	
	String[] codiciTributoF2 = {"381E","3802"};
	
	String[] codiciTributoG = {"1065","1070","1102","1103","1140","1695","1710","1711","1851","1852","4042","4046","8111"};
	
	String[] codiciTributoH1 = {"125E","127E","128E","384E","385E","3795","3845","3846","3847","3848"};
	
	String[] codiciTributoH2 = {"384E","385E","3847","3848"};
	
	String[] codiciTributoI = {"1239","1241"};
	

	//Controlli propri del modello 770//
	
	if(quadro.equals("ST") && sez == 1){
		// In ST section 1, a note containing C allows only code 1040, and a note containing T or U
		// allows only 1019 or 1020.
		if(S(quadro + Riga + colNote + Modulo).indexOf('C') >= 0 && !codTrib.equals("1040"))
			DIA(d.getInf().BLOCCANTE_NO_BP, "6110", quadro + Riga + colCod_trib + Modulo, codTrib);
		
		if( ( S(quadro + Riga + colNote + Modulo).indexOf('T') >= 0 || 
				S(quadro + Riga + colNote + Modulo).indexOf('U') >= 0 ) && 
				!codTrib.equals("1019") && !codTrib.equals("1020")  )
				DIA(d.getInf().BLOCCANTE_NO_BP, "6143", quadro + Riga + colCod_trib + Modulo, codTrib);
		
		// The array is sized for all four lists, but only the lists for the set flags are copied,
		// starting at index 0, so the unused slots stay null. For example, with only the
		// autonomous flag set, the first four slots hold list B and the rest are null.
		String[] codiciTributoSTsezI = new String[codiciTributoA.length + codiciTributoB.length
		       + codiciTributoD.length + codiciTributoE.length];
		int pos = 0;
		if(isCasellaDipendente){
			for(int i = 0; i < codiciTributoA.length; i++)
				codiciTributoSTsezI[pos++] = codiciTributoA[i];
			}
		if(isCasellaAutonomo){
			for(int i = 0; i < codiciTributoB.length; i++)
				codiciTributoSTsezI[pos++] = codiciTributoB[i];
		}
		if(isCasellaLocazioni){
			for(int i = 0; i < codiciTributoD.length; i++)
				codiciTributoSTsezI[pos++] = codiciTributoD[i];
		}
		if(isCasellaAltreRitenute){
			for(int i = 0; i < codiciTributoE.length; i++)
				codiciTributoSTsezI[pos++] = codiciTributoE[i];
		}
		
		// controllaCodiciAlfa reads column 011 of the row itself rather than using codTrib, which
		// is only passed to the report.
		if(!controllaCodiciAlfa("ST", riga, "011", Modulo, codiciTributoSTsezI)){
			if(!isRiepilogo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6112", quadro + Riga + colCod_trib + Modulo, codTrib);
			else 
				DIA(d.getInf().BLOCCANTE_NO_BP, "6114", "TT", codTrib);
		}
			
	}
	
	if(quadro.equals("ST") && sez == 2){
		String[] codiciTributoSTsezII = new String[codiciTributoF1.length + codiciTributoF2.length];
		int pos = 0;
		if(isCasellaDipendente){
			for(int i = 0; i < codiciTributoF1.length; i++)
				codiciTributoSTsezII[pos++] = codiciTributoF1[i];
			}
		if(isCasellaAutonomo){
			for(int i = 0; i < codiciTributoF2.length; i++)
				codiciTributoSTsezII[pos++] = codiciTributoF2[i];
		}
		if(!controllaCodiciAlfa("ST", riga, "011", Modulo, codiciTributoSTsezII)){
			if(!isRiepilogo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6112", quadro + Riga + colCod_trib + Modulo, codTrib);
			else 
				DIA(d.getInf().BLOCCANTE_NO_BP, "6111", "TT", codTrib);
		}
		
	}
	
	if(quadro.equals("ST") && sez == 3){
		String[] codiciTributoSTsezIII = new String[codiciTributoC.length];
		// With the flag off, the array keeps only null slots, which equals never matches, so any
		// code fails.
		if(isCasellaCapitali)
			codiciTributoSTsezIII = codiciTributoC;
		if(!controllaCodiciAlfa("ST", riga, "011", Modulo, codiciTributoSTsezIII)) 
			if(!isRiepilogo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6112", quadro + Riga + colCod_trib + Modulo, codTrib);
			else 
				DIA(d.getInf().BLOCCANTE_NO_BP, "6113", "TT", codTrib);
	}
	
	if(quadro.equals("ST") && sez == 4){
		String[] codiciTributoSTsezIV = new String[codiciTributoG.length];
		if(isCasellaCapitali)
			codiciTributoSTsezIV = codiciTributoG;
		if(!controllaCodiciAlfa("ST", riga, "011", Modulo, codiciTributoSTsezIV)) 
			if(!isRiepilogo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6112", quadro + Riga + colCod_trib + Modulo, codTrib);
			else 
				DIA(d.getInf().BLOCCANTE_NO_BP, "6115", "TT", codTrib);
	}
	
	if(quadro.equals("SV")){
		String[] codiciTributoSV = new String[codiciTributoH1.length + codiciTributoH2.length];
		int pos = 0;
		if(isCasellaDipendente){
			for(int i = 0; i < codiciTributoH1.length; i++)
				codiciTributoSV[pos++] = codiciTributoH1[i];
			}
		if(isCasellaAutonomo){
			for(int i = 0; i < codiciTributoH2.length; i++)
				codiciTributoSV[pos++] = codiciTributoH2[i];
		}
		
		if(!controllaCodiciAlfa("SV", riga, "011", Modulo, codiciTributoSV)) {
			if(!isRiepilogo)
				DIA(d.getInf().BLOCCANTE_NO_BP, "6112", quadro + Riga + colCod_trib +Modulo, codTrib);
			else 
				DIA(d.getInf().BLOCCANTE_NO_BP, "6109", "TT", codTrib);
		}
	}
	
	if(quadro.equals("SQ")){
		String[] codiciTributoSQ = new String[codiciTributoI.length];
		if(isCasellaCapitali)
			codiciTributoSQ = codiciTributoI;
		// SQ reads column 005 and reports 6103 whether or not this is a summary check.
		if(!controllaCodiciAlfa("SQ", riga, "005", Modulo, codiciTributoSQ)) 
			DIA(d.getInf().BLOCCANTE_NO_BP, "6103", "TT", codTrib);
	}

	return rc;
}


/**
 * A blank value fails at once; otherwise the value must exactly equal one entry, found by a linear
 * scan.
 */
private boolean controllaCodiciAlfa(String quadro, String riga, String colonna, String modulo, String[] codici) {

	String valCampo = S(quadro+riga+colonna+modulo);
	
	if(valCampo.trim().length() == 0){
		return false;
	}
	else {
		for(int i = 0; i < codici.length; i++){
			if(valCampo.equals(codici[i])) 
				return true;
		}
	}

	return false;
}


/**
 * Spaces and commas in testo are skipped. With almenoUno, it is true as soon as one character
 * appears in caratteri. Without it, it is false as soon as one character is missing from
 * caratteri. Empty text gives false with almenoUno and true without it. For example, ("K,L", "K",
 * true) is true and ("K,L", "K", false) is false.
 */
public static boolean verificaUguaglianza(String testo, String caratteri, boolean almenoUno) {
	int lenTesto = testo.length();
	int lenCaratteri = caratteri.length();

	for (int i=0; i<lenTesto; i++) {
		char c = testo.charAt(i);
		if (c == ' ' || c == ',')
			continue;
		if (almenoUno) {
			for (int j=0; j<lenCaratteri; j++) {
				if (c == caratteri.charAt(j))
					return true;
			}
		}
		else {
			if (caratteri.indexOf(c,0) == -1)
				return(false);
		}
	}

	if (almenoUno)
		return false;
	return true;
}


/**
 * sez must be set here because every check branches on it.
 */
public RigaVersamentiSostituti770(Trace d, ContenutoDocumento doc, String quadro, int nRiga, int nMod, int sez) {
	super(d, doc, quadro, nRiga, nMod);
	this.sez = sez;
}

}
