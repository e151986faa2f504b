/*
 * Checks the SX section of a return and compares its credit fields with totals rebuilt from other
 * modules and from the DI and ST sections. liquidaComponente is the entry point and is called once
 * per module. For module 00000001 it runs the row checks and the SX048 checks. When currentSystem
 * is nonzero it also runs sommaSXMulti and then liquidaSezioniCreditoSX, in that order, because
 * the second reads the totals the first writes into the shared modello770. Every message goes
 * through d.DIA, and each check's return code is merged into rc with Util.aggRc.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/**
 * Inherits dich, d and codFiscDichiarante from Quadri770 and adds the modello770 aggregate that
 * the credit checks share across modules.
 */
public class QuadroSX extends Quadri770 {

	/**
	 * Holds the cross-module totals: sommaSXMulti resets and fills them, and
	 * liquidaSezioniCreditoSX reads them. The caller passes this reference in, so any other holder
	 * of the same object sees the updated totals.
	 */
	protected Modello77020 modello770;
	
	/**
	* Costruttore della classe <code>QuadroSX</code>
	* */
	public QuadroSX(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d, Modello77020 modello770) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
		// Keeps the caller's Modello77020 instance itself rather than a copy, so totals written
		// here are visible to whoever built this object.
		this.modello770=modello770;
	}

	/**
	 * rc starts at 0, and the result of each check that runs is merged into it with Util.aggRc.
	 * The returned value therefore reflects every check run for this module.
	 */
	public int liquidaComponente(String modulo, Globali varGlob, TabellaRiassuntivi20 sommaMaggiorCreditoDI) {
		int rc=0;
		
		// The row checks and the SX048 checks read many fields of the first module only, so they
		// run just once, when the first module is processed.
		if (modulo.equals("00000001")) {
			rc=Util.aggRc(rc, liquidaSXmodulo1(modulo,varGlob));
			rc=Util.aggRc(rc, controlliAiutiDiStato(modulo));
		}
		// The totals and the DI-based credit checks run only when currentSystem is nonzero, and
		// only for the first module. sommaSXMulti must come first because liquidaSezioniCreditoSX
		// reads the modello770 totals it writes.
		if (d.getInf().currentSystem!=0)
		{
			if (modulo.equals("00000001")) {
				sommaSXMulti();
				rc=Util.aggRc(rc, liquidaSezioniCreditoSX(sommaMaggiorCreditoDI));
			}
		}
		// The paired-column checks apply to every module, the first included.
		rc=Util.aggRc(rc, controlliSXperModuloMulti(modulo));
		return rc;
		
	}
	
	/**
	 * Field keys are built as quadro, then a 3-digit row, then a 3-digit column, then the module
	 * suffix; for example SX048001 followed by the module gives row 048, column 001.
	 */
	private int controlliAiutiDiStato(String modulo)
	{
		int rc=0;
		// Controlli sul rigo SX048 (aiuti di stato) del quadro SX
		String creditiMarittimi="SX003003"+modulo;
		String formaGiuridica="SX048001"+modulo;
		
		// If any of columns 2 to 6 of row SX048 is present in this module, column 1 must also be
		// present.
		if (dich.esisteAlmenoUnCampo("SX", "048", new String[]{"002","003","004","005","006"},modulo))
		{

			if (!dich.esisteCampo(formaGiuridica)) rc =d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6313",formaGiuridica,"","","",""); // A) Forma giuridica mancante
		}
			// This check runs whether or not the block above matched. Once column 1 exists, each
			// missing column from 2 to 6 triggers its own 1016 call, so a row holding only column
			// 1 produces five d.DIA calls.
			if (dich.esisteCampo(formaGiuridica)) //con la forma giuridica gli altri campi del rigo SX048 sono obbligatori
			{
				if (!dich.esisteCampo("SX04800200000001")) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1016","SX04800200000001","","","","");
				if (!dich.esisteCampo("SX048003"+modulo)) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1016","SX048003"+modulo,"","","","");
				if (!dich.esisteCampo("SX048004"+modulo)) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1016","SX048004"+modulo,"","","","");
				if (!dich.esisteCampo("SX048005"+modulo)) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1016","SX048005"+modulo,"","","","");
				if (!dich.esisteCampo("SX048006"+modulo)) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1016","SX048006"+modulo,"","","","");
			}
		// SX048006 non può superare SX003003
		if (dich.esisteCampo("SX048006"+modulo))
			if (D("SX048006"+modulo)>D(creditiMarittimi)) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6314","SX048006"+modulo,"","","","");
		return rc;
	}
	
	/**
	 * Each check flags a row where exactly one of a column pair is present, either columns 3 and 4
	 * or columns 5 and 6. The condition is an exclusive-or written out in full. Message 6132
	 * covers the 3/4 pairs and 6133 the 5/6 pairs, both at CONFERMA level and both pointing at the
	 * first field of the pair.
	 */
	private int controlliSXperModuloMulti(String modulo) {
		int rc=0;
		//A) SX040003 e SX040004 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX040003"+modulo)&&!dich.esisteCampo("SX040004"+modulo))||(!dich.esisteCampo("SX040003"+modulo)&&dich.esisteCampo("SX040004"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6132","SX040003"+modulo,"","","","");
		//B) SX040005 e SX040006 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX040005"+modulo)&&!dich.esisteCampo("SX040006"+modulo))||(!dich.esisteCampo("SX040005"+modulo)&&dich.esisteCampo("SX040006"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6133","SX040005"+modulo,"","","","");
		//C) SX041003 e SX041004 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX041003"+modulo)&&!dich.esisteCampo("SX041004"+modulo))||(!dich.esisteCampo("SX041003"+modulo)&&dich.esisteCampo("SX041004"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6132","SX041003"+modulo,"","","","");
		//D) SX041005 e SX041006 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX041005"+modulo)&&!dich.esisteCampo("SX041006"+modulo))||(!dich.esisteCampo("SX041005"+modulo)&&dich.esisteCampo("SX041006"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6133","SX041005"+modulo,"","","","");
		//E) SX042003 e SX042004 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX042003"+modulo)&&!dich.esisteCampo("SX042004"+modulo))||(!dich.esisteCampo("SX042003"+modulo)&&dich.esisteCampo("SX042004"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6132","SX042003"+modulo,"","","","");
		//F) SX042005 e SX042006 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX042005"+modulo)&&!dich.esisteCampo("SX042006"+modulo))||(!dich.esisteCampo("SX042005"+modulo)&&dich.esisteCampo("SX042006"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6133","SX042005"+modulo,"","","","");
		//G) SX046003 e SX046004 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX046003"+modulo)&&!dich.esisteCampo("SX046004"+modulo))||(!dich.esisteCampo("SX046003"+modulo)&&dich.esisteCampo("SX046004"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6132","SX046003"+modulo,"","","","");
		//H) SX046005 e SX046006 devono essere compilati entrambi o nessuno dei due
		if ((dich.esisteCampo("SX046005"+modulo)&&!dich.esisteCampo("SX046006"+modulo))||(!dich.esisteCampo("SX046005"+modulo)&&dich.esisteCampo("SX046006"+modulo))) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6133","SX046005"+modulo,"","","","");
	
		return rc;
	}
	
	/**
	 * Works in two phases. First it scans rows 001 to 020 of every DI module and adds each
	 * positive column 005 amount under the SX field chosen by the letter in column 002. Then it
	 * compares fields of module 1 with values recomputed from other SX fields, the modello770
	 * totals and those DI sums. Each credit field is checked one after another, and every message
	 * is merged into rc.
	 */
	public int liquidaSezioniCreditoSX(TabellaRiassuntivi20 sommaMaggiorCreditoDI) {
		
		int rc=0;
		
		String riga="";
		String quadro="DI";
			
		String modulo="";

		// The parameter is replaced by a new table, so the DI sums start empty on every call. The
		// reassignment is local to this method.
		sommaMaggiorCreditoDI=new TabellaRiassuntivi20();

		// Somma gli importi positivi del quadro DI per campo SX, in base al codice del rigo
		for (int i=1;i<=dich.maxModuli();i++)
		{
			// Builds the module suffix with Util.formNum(8, i), in the same form as the 00000001
			// literal used below.
			modulo=Util.formNum(8,i);
			
			// Skips modules that have no DI quadro.
			if (!dich.esisteQuadroModulo(quadro,modulo)) continue;
			
			// Rows 001 to 020 are scanned. A row adds nothing if its amount is zero or less, or if
			// its column 002 letter has no branch below.
			for (int indriga=1;indriga<=20;indriga++)
			{
				riga=Util.formNum(3,indriga);
				
				//Codici da A a F: SX004003
				if (D(quadro+riga+"005"+modulo)>0&&(S(quadro+riga+"002"+modulo).equals("A")||S(quadro+riga+"002"+modulo).equals("B")
						||S(quadro+riga+"002"+modulo).equals("C")||S(quadro+riga+"002"+modulo).equals("D")
						||S(quadro+riga+"002"+modulo).equals("E")||S(quadro+riga+"002"+modulo).equals("F")))
				{					
					// Each matching row adds one entry: its amount, POSITIVI 1 and NEGATIVI 0,
					// keyed by an empty CFSostituto and the target SX field. For example, DI row
					// 003 of module 2 with code A and 150.00 adds 150.00 under SX004003.
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX4_3="SX004003";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX4_3, valori);
				}				
				//Codice G: SX035003
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("G"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX35_3="SX035003";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX35_3, valori);
				}
				//Codice H: SX036003
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("H"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX36_3="SX036003";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX36_3, valori);
				}
				//Codice I: SX037006
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("I"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX37_6="SX037006";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX37_6, valori);
				}
				//Codice J: SX040010
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("J"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX40_10="SX040010";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX40_10, valori);
				}
				//Codice K: SX041008
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("K"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX41_8="SX041008";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX41_8, valori);
				}
				//Codice L: SX042008
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("L"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX42_8="SX042008";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX42_8, valori);
				}
				//Codice M: SX044007
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("M"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX44_7="SX044007";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX44_7, valori);
				}
				//Codice N: SX046008
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("N"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX46_8="SX046008";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX46_8, valori);
				}
				//Codice P: SX047005
				if (D(quadro+riga+"005"+modulo)>0&&S(quadro+riga+"002"+modulo).equals("P"))
				{					
					double[] valori=new double[TabellaRiassuntivi20.N_ELEM];
					String CFSostituto="";
					String codice_campo_SX47_5="SX047005";
					valori[TabellaRiassuntivi20.IMPORTO]=D(quadro+riga+"005"+modulo);
					valori[TabellaRiassuntivi20.POSITIVI]=1;
					valori[TabellaRiassuntivi20.NEGATIVI]=0;
					valori[TabellaRiassuntivi20.TROVATO_SS]=0;
					sommaMaggiorCreditoDI.aggiornaValori(CFSostituto,codice_campo_SX47_5, valori);
				}
			}
		}
		
		// In phase two, every comparison reads fields of module 1, whatever module triggered the
		// call.
		double operazione=0f;
		String CFSostituto="";
		String modulo1="00000001";
		String codice_campo="";
	
		// When currentSystem is 0, dgn shifts every message code in this method up by 100, so 6173
		// becomes 6273. Through liquidaComponente this method is reached only with currentSystem
		// nonzero, where dgn stays 0.
		int dgn=0;
		if (d.getInf().currentSystem==0)
		{
			dgn=100;
		}
		
		double limiti[];
		double [] valori;
		
		//Verifica SX004003
		codice_campo="SX004003";
		// Reads the DI sums gathered for SX004003 and writes them back under the same key before
		// they are used.
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// SX004003 is checked against the DI amount alone, passing the DI positive and negative
		// counts.
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),valori[TabellaRiassuntivi20.IMPORTO],valori[TabellaRiassuntivi20.POSITIVI],valori[TabellaRiassuntivi20.NEGATIVI]);
		if (limiti!=null)
		{
			// A non-null limiti leads to a blocking message. The message carries limiti[0] alone
			// when both ends are equal, and both ends when they differ. The same pattern repeats
			// for every limiti check below.
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6173+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6173+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX035003
		codice_campo="SX035003";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// The expected SX035003 is SX035001 minus SX035002 plus the DI G total, rounded to two
		// decimals and floored at zero. For example, 500 - 200 + 150 gives 450, while 100 - 300 +
		// 0 is floored to 0.
		operazione=Util.arrotondaDecimali(D("SX035001"+modulo1)-D("SX035002"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);
		if (operazione<0) operazione=0;
				
		// The +1 on each count matches the one SX field added and the one subtracted in the
		// formula above.
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,valori[TabellaRiassuntivi20.POSITIVI]+1,valori[TabellaRiassuntivi20.NEGATIVI]+1);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6174+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6174+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX036003
		codice_campo="SX036003";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Same formula as SX035, using row SX036 and the DI H total.
		operazione=Util.arrotondaDecimali(D("SX036001"+modulo1)-D("SX036002"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);
		if (operazione<0) operazione=0;
				
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,valori[TabellaRiassuntivi20.POSITIVI]+1,valori[TabellaRiassuntivi20.NEGATIVI]+1);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6175+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6175+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
	
		//Verifica SX037006
		codice_campo="SX037006";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		operazione=Util.arrotondaDecimali(D("SX037001"+modulo1)+D("SX037002"+modulo1)-D("SX037003"+modulo1)-D("SX037004"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);
		if (operazione<0) operazione=0;
				
		// The +2 on both counts matches the two added fields (SX037001, SX037002) and the two
		// subtracted ones (SX037003, SX037004).
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,valori[TabellaRiassuntivi20.POSITIVI]+2,valori[TabellaRiassuntivi20.NEGATIVI]+2);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6176+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6176+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX040001
		codice_campo="SX040001";
		
		// Computes ceded 40 minus SX040002 minus acquired 40, from the totals built by
		// sommaSXMulti. Message 6149 fires when SX040001 is at least 0.1 below that result. For
		// example, ceded 1000, acquired 0 and SX040002 200 give 800, so SX040001 of 799.50 is
		// flagged (799.60 <= 800).
		operazione=Util.arrotondaDecimali(modello770.getCredito_ceduto40()-D("SX040002"+modulo1)-modello770.getCredito_acquisito40(),2);
		
		if (D(codice_campo+modulo1)+0.1<=operazione) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6149+dgn+"",codice_campo+modulo1,"","","","");
		
		//Verifica SX040007
		codice_campo="SX040007";
		// The available credit is SX040001 + SX040002 + acquired - ceded, floored at zero.
		// SX040007 may exceed it by 0.1 at most before the CONFERMA-level 6181 is raised.
		operazione=Util.arrotondaDecimali(D("SX040001"+modulo1)+D("SX040002"+modulo1)+modello770.getCredito_acquisito40()-modello770.getCredito_ceduto40(),2);
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.1) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,6181+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX040010
		codice_campo="SX040010";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Also subtracts SX040007 and SX040009 and adds the DI J total. The tolerance here is 0.5:
		// with operazione at 100, a value of 100.40 passes and 100.60 is flagged.
		operazione=Util.arrotondaDecimali(D("SX040001"+modulo1)+D("SX040002"+modulo1)+modello770.getCredito_acquisito40()-modello770.getCredito_ceduto40()-D("SX040007"+modulo1)-D("SX040009"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);		
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.5) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6177+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX041001
		codice_campo="SX041001";
		
		// Same lower-bound check as SX040001, using the row 41 ceded and acquired totals; the
		// message code is 6158.
		operazione=Util.arrotondaDecimali(modello770.getCredito_ceduto41()-D("SX041002"+modulo1)-modello770.getCredito_acquisito41(),2);
		
		if (D(codice_campo+modulo1)+0.1<=operazione) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6158+dgn+"",codice_campo+modulo1,"","","","");
		//Verifica SX041007
		codice_campo="SX041007";
		// Same upper bound as SX040007, using the row 41 totals and a 0.1 tolerance; the message
		// code is 6166.
		operazione=Util.arrotondaDecimali(D("SX041001"+modulo1)+D("SX041002"+modulo1)+modello770.getCredito_acquisito41()-modello770.getCredito_ceduto41(),2);
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.1) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,6166+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX041008
		codice_campo="SX041008";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Unlike SX040010, the formula has no column 9 term: it subtracts only SX041007 before
		// adding the DI K total.
		operazione=Util.arrotondaDecimali(D("SX041001"+modulo1)+D("SX041002"+modulo1)+modello770.getCredito_acquisito41()-modello770.getCredito_ceduto41()-D("SX041007"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);		
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.5) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6178+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX042001
		codice_campo="SX042001";
				
		// Same lower-bound check for row 42 with the row 42 totals; the message code is 6159.
		operazione=Util.arrotondaDecimali(modello770.getCredito_ceduto42()-D("SX042002"+modulo1)-modello770.getCredito_acquisito42(),2);
		
		if (D(codice_campo+modulo1)+0.1<=operazione) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6159+dgn+"",codice_campo+modulo1,"","","","");
		
		
		//Verifica SX042007
		codice_campo="SX042007";
		// Upper bound on SX042007 from the row 42 totals, floored at zero, with a 0.1 tolerance;
		// the message code is 6198.
		operazione=Util.arrotondaDecimali(D("SX042001"+modulo1)+D("SX042002"+modulo1)+modello770.getCredito_acquisito42()-modello770.getCredito_ceduto42(),2);
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.1) rc=d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,6198+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX042008
		codice_campo="SX042008";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Subtracts SX042007 and adds the DI L total. The 0.5 tolerance and the blocking level
		// match SX040010.
		operazione=Util.arrotondaDecimali(D("SX042001"+modulo1)+D("SX042002"+modulo1)+modello770.getCredito_acquisito42()-modello770.getCredito_ceduto42()-D("SX042007"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);		
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.5) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6179+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
		
		//Verifica SX044007
		
		codice_campo="SX044007";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Columns 1 and 6 are added, columns 2 to 5 are subtracted, and the DI M total is added; a
		// negative result becomes 0.
		operazione=Util.arrotondaDecimali(D("SX044001"+modulo1)-D("SX044002"+modulo1)-D("SX044003"+modulo1)-D("SX044004"+modulo1)-D("SX044005"+modulo1)+D("SX044006"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);
		if (operazione<0) operazione=0;
				
		// The +2 and +4 match the two added and the four subtracted SX044 columns in the formula
		// above.
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,valori[TabellaRiassuntivi20.POSITIVI]+2,valori[TabellaRiassuntivi20.NEGATIVI]+4);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6180+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6180+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX046007 rispetto all'ammontare scomputato nel quadro ST
		codice_campo="SX046007";
		// SX046007 is compared with the scomputo total summed from ST rows 039 to 049. The count
		// of contributing ST rows is passed as the positive count and 0 as the negative count.
		operazione=Util.arrotondaDecimali(modello770.getAmmontareScomputo(),2);
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,modello770.getNumeroAmmontareScomputo(),0);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6184+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6184+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX046008
		codice_campo="SX046008";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Uses the row 46 acquired and ceded totals, subtracts SX046007, adds the DI N total and
		// applies the 0.5 tolerance.
		operazione=Util.arrotondaDecimali(D("SX046001"+modulo1)+D("SX046002"+modulo1)+modello770.getCredito_acquisito46()-modello770.getCredito_ceduto46()-D("SX046007"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);		
		if (operazione<0) operazione=0;
		if (D(codice_campo+modulo1)>operazione+0.5) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6182+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),"","","");
	
		//Verifica SX047003 rispetto alle ritenute operate nel quadro ST
		codice_campo="SX047003";
		// SX047003 is compared with the ritenute total summed from ST rows 002 to 013, passing
		// that total's row count as the positive count.
		operazione=Util.arrotondaDecimali(modello770.getRitenuteOperate(),2);
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,modello770.getNumeroRitenuteOperate(),0);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6185+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6185+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		//Verifica SX047005
		codice_campo="SX047005";
		valori=sommaMaggiorCreditoDI.leggiValori(CFSostituto, codice_campo);
		sommaMaggiorCreditoDI.inserisciValori(CFSostituto, codice_campo, valori);
		
		// Adds columns 1 and 2, subtracts column 4, adds the DI P total and floors the result at
		// zero.
		operazione=Util.arrotondaDecimali(D("SX047001"+modulo1)+D("SX047002"+modulo1)-D("SX047004"+modulo1)+valori[TabellaRiassuntivi20.IMPORTO],2);
		if (operazione<0) operazione=0;
				
		// The positive count combines the DI P entries, the ST ritenute row count and 2; the
		// negative count is the DI count plus 2.
		limiti=restituisciLimitiTroncamento(D(codice_campo+modulo1),operazione,valori[TabellaRiassuntivi20.POSITIVI]+modello770.getNumeroRitenuteOperate()+2,valori[TabellaRiassuntivi20.NEGATIVI]+2);
		if (limiti!=null)
		{
			if (limiti[0]==limiti[1]) rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6183+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],"","");
			else rc=d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,6183+dgn+"",codice_campo+modulo1,D(codice_campo+modulo1),limiti[0],limiti[1],"");
		}
		
		
		
		// rc merges the codes from every message raised above.
		return rc;
	}

	
	/**
	 * Runs row-level consistency checks for the given module. Most comparisons of the form "not
	 * greater than" allow 0.1 of slack. Comparisons against sums go through tronca, which receives
	 * signed field codes without the module suffix and the module separately.
	 */
	protected int liquidaSXmodulo1(String modulo, Globali varGlob) {

		int	rc = 0;
		
		String quadro = "SX";
		String codCampoCorrente = "";
		double valoreCampoCorrente = 0f;
		String sommatoriaCampi = "";

		//controllo B93
		if (d.getInf().currentSystem==0&&BI(93)==1&&dich.esisteQuadroModulo(quadro, modulo))
			rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6121", "XXB93", "", "");
	
		// Rigo SX001: colonna 5 non superiore alla somma delle colonne da 1 a 4
		double campo1col1 = D(quadro+"00100" +"1"+ modulo);
		double campo1col2 = D(quadro+"00100" +"2"+ modulo);
		double campo1col3 = D(quadro+"00100" +"3"+ modulo);
		double campo1col4 = D(quadro+"00100" +"4"+ modulo);
		double campo1col5 = D(quadro+"00100" +"5"+ modulo);
		// The sum of columns 1 to 4 is rounded to two decimals before the slack is added. For
		// example, columns 1 to 4 totalling 1000.00 let column 5 reach 1000.10 without a message.
		if (campo1col5 > Util.arrotondaDecimali(campo1col1+campo1col2+campo1col3+campo1col4, 2)+0.1)
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6161", quadro+"00100" +"5"+ modulo, "", "", "", "");
		
		// Rigo SX002: colonna 2 non superiore alla colonna 1
		double campo2col1 = D(quadro+"00200" +"1"+ modulo);
		double campo2col2 = D(quadro+"00200" +"2"+ modulo);
		// Column 2 may exceed column 1 by 0.1 at most.
		if (campo2col2 > campo2col1+0.1)
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6162", quadro+"00200" +"2"+ modulo, "", "", "", "");		
		
		// Rigo SX003: colonna 5 non superiore alla somma delle colonne da 1 a 4
		double campo3col1 = D(quadro+"00300" +"1"+ modulo);
		double campo3col2 = D(quadro+"00300" +"2"+ modulo);
		double campo3col3 = D(quadro+"00300" +"3"+ modulo);
		double campo3col4 = D(quadro+"00300" +"4"+ modulo);
		double campo3col5 = D(quadro+"00300" +"5"+ modulo);
		
		// Any nonzero column 3 of SX003 raises the WARNING_CONTROLLI message 6169 on its own,
		// whatever the other columns hold.
		if (campo3col3 != 0f )
			rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6169",
					quadro+"00300" +"3"+ modulo, "", "", "", "");
			
		// rigo 3 colonna 4 ammesso solo per il dichiarante 80078750587
		if (campo3col4 != 0f && ! codFiscDichiarante.equals("80078750587"))
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6170",
					quadro+"00300" +"4"+ modulo, "", "", "", "");
		
		// Columns 3 and 4 still count in this sum even when they were flagged just above.
		if (campo3col5 > Util.arrotondaDecimali(campo3col1+campo3col2+campo3col3+campo3col4, 2)+0.1)
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6163", quadro+"00300" +"5"+ modulo, "", "", "", "");
		
		
		// Rigo SX004: colonna 2 non superiore alla colonna 1
		double campo4col1 = D(quadro+"00400" +"1"+ modulo);
		double campo4col2 = D(quadro+"00400" +"2"+ modulo);
		if (campo4col2 > campo4col1+0.1)
			rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6160", quadro+"00400" +"2"+ modulo, "", "", "", "");
		
	
		// SX004004 del primo modulo rispetto alla sommatoria dei righi precedenti
		codCampoCorrente = quadro + "00400"  +"4"+ "00000001"; valoreCampoCorrente = D(codCampoCorrente);
		// Signed sum of rows SX001 and SX004 that SX004004 of module 1 is compared with; a
		// non-null tronca result leads to the CONFERMA message 1018.
		sommatoriaCampi = "SX001001+SX001002+SX001003+SX001004-SX001005+SX004001-SX004002+SX004003";
		// limiti is declared here and reused by every tronca comparison that follows.
		double[] limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi);
		if (limiti != null)
		{
			if (limiti[0] == limiti[1])
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente,limiti[0],"","");
			else
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente,limiti[0],limiti[1],"");
		}

		// SX004004 del primo modulo rispetto a SX004005+SX004006
		codCampoCorrente = quadro + "00400"  +"4"+ "00000001"; valoreCampoCorrente = D(codCampoCorrente);
		// Second comparison of SX004004, this time against SX004005 plus SX004006, with message
		// 6139.
		sommatoriaCampi = "SX004005+SX004006";
		limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi);
		if (limiti != null)
		{
			if (limiti[0] == limiti[1])
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6139", codCampoCorrente, D(codCampoCorrente),"","","");
			else
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6139", codCampoCorrente, D(codCampoCorrente),"","","");
		}
		
		// SX004005 richiede la compilazione di almeno uno dei righi SX032, SX033, SX034 e viceversa
		boolean esisteSezioneCompensazione = false;
		// The compensation section counts as present if any of rows SX032, SX033 or SX034 exists
		// in the module. SX004005 and that section must appear together: a missing section raises
		// 6153 and a missing SX004005 raises 6154.
		if (dich.esisteQuadroRigaModello("SX", "032",modulo)||dich.esisteQuadroRigaModello("SX", "033",modulo)||dich.esisteQuadroRigaModello("SX", "034",modulo))
				esisteSezioneCompensazione = true;
		if (dich.esisteCampo("SX004005"+modulo))
			if (!esisteSezioneCompensazione)
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6153", "SX032001"+modulo, "", "", "", "");
		if (!dich.esisteCampo("SX004005"+modulo))
			if (esisteSezioneCompensazione)
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6154", "SX004005"+modulo, S("SX004005"+modulo), "", "", "");
		// Column values of rows SX032 to SX034, compared with one another pair by pair below.
		double campo32col1 = D("SX032001"+modulo);
		double campo32col2 = D("SX032002"+modulo);
		double campo33col1 = D("SX033001"+modulo);
		double campo33col2 = D("SX033002"+modulo);
		double campo34col1 = D("SX034001"+modulo);
		double campo34col2 = D("SX034002"+modulo);
		// per i righi SX032, SX033, SX034 la colonna 1 non può superare la colonna 2
		if (campo32col1 > campo32col2+0.1)
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6155", "SX032001"+modulo, S("SX032001"+modulo), "", "", "");
		if (campo33col1 > campo33col2+0.1)
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6171", "SX033001"+modulo, S("SX033001"+modulo), "", "", "");
		if (campo34col1 > campo34col2+0.1)
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6172", "SX034001"+modulo, S("SX034001"+modulo), "", "", "");
				
		// SX004005 rispetto alla somma delle colonne 2 dei righi SX032, SX033, SX034
		codCampoCorrente = "SX00400500000001"; valoreCampoCorrente = D("SX004005"+modulo);
		// SX004005 is compared with the sum of column 2 of rows SX032, SX033 and SX034.
		sommatoriaCampi = "SX032002+SX033002+SX034002";
		limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi);
		if (limiti != null)
		{
			if (limiti[0] == limiti[1])
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6156", "SX004005"+modulo, valoreCampoCorrente, limiti[0], "", "");
			else
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6156", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");
		}

		// Rigo SX037: colonna 3 non superiore alla somma delle colonne 1 e 2
		double campo37col1 = D("SX037001"+modulo);
		double campo37col2 = D("SX037002"+modulo);
		double campo37col3 = D("SX037003"+modulo);
		// The 0.1 slack applies to the sum of the two columns. For example, columns 1 and 2
		// totalling 300 allow column 3 up to 300.10.
		if (campo37col3 > campo37col1+campo37col2+0.1)
			rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6157", "SX037003"+modulo, S("SX037003"+modulo), "", "", "");
	
		// SX041002 rispetto a SX040009
		codCampoCorrente = "SX04100200000001"; valoreCampoCorrente = D("SX041002"+modulo);
		// SX041002 is compared with SX040009 alone, and a mismatch raises the CONFERMA message
		// 6164.
		sommatoriaCampi = "SX040009";
		limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi);
		if (limiti != null)
		{
			if (limiti[0] == limiti[1])
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6164", "SX041002"+modulo, valoreCampoCorrente, limiti[0], "", "");
			else
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6164", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");
		}

		// SX042008 rispetto a SX042009+SX042010
		codCampoCorrente = "SX04200800000001"; valoreCampoCorrente = D(codCampoCorrente);
		// SX042008 of module 1 is compared with columns 9 and 10 of the same row.
		sommatoriaCampi = "SX042009+SX042010";
		limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi);
		if (limiti != null)
		{
			if (limiti[0] == limiti[1])
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6308", codCampoCorrente, valoreCampoCorrente,limiti[0],"","");
			else
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6308", codCampoCorrente, valoreCampoCorrente, limiti[0],limiti[1],"");
		}
		
		
		// Writes 1.0 under the key quadroSX once every row check has run for this module.
		varGlob.scriviImporto("quadroSX", 1.0);
		
		return (rc);
	}
	
	/**
	 * Rebuilds the modello770 totals from scratch. It zeroes every total and counter, then walks
	 * modules 1 to maxModuli, adding positive amounts from SX rows 040, 041, 042 and 046 and from
	 * selected ST rows. It must run before liquidaSezioniCreditoSX, which reads these totals.
	 */
	public void sommaSXMulti()
	{
		String riga="";
		String modulo="";
		
		// Resetting first means a repeated call does not add the same modules twice.
		modello770.setCredito_acquisito40(0.0);
		modello770.setCredito_ceduto40(0.0);
		
		modello770.setCredito_acquisito41(0.0);
		modello770.setCredito_ceduto41(0.0);
		
		modello770.setCredito_acquisito42(0.0);
		modello770.setCredito_ceduto42(0.0);
		
		modello770.setCredito_acquisito46(0.0);
		modello770.setCredito_ceduto46(0.0);
		modello770.setNumeroCredito_acquisito46(0.0);
		modello770.setNumeroCredito_ceduto46(0.0);
		
		modello770.setRitenuteOperate(0.0);
		modello770.setNumeroRitenuteOperate(0.0);
		modello770.setAmmontareScomputo(0.0);		
		modello770.setNumeroAmmontareScomputo(0.0);		
		
		for (int i=1; i<=dich.maxModuli(); i++)
		{
			// SX and ST are both checked for each module number, so a module can add to both
			// groups of totals.
			modulo=Util.formNum(8, i);		
			String quadro = "SX";						
			if(dich.esisteQuadroModulo(quadro, modulo))
			{
				// Only positive amounts are added: column 3 feeds the acquired total and column 5
				// the ceded total, for each of rows 040, 041, 042 and 046.
				if (D(quadro+"040"+"003"+modulo)>0) 
					modello770.setCredito_acquisito40(modello770.getCredito_acquisito40()+D(quadro+"040"+"003"+modulo));
				
				if (D(quadro+"040"+"005"+modulo)>0) 
					modello770.setCredito_ceduto40(modello770.getCredito_ceduto40()+D(quadro+"040"+"005"+modulo));
				
				
				if (D(quadro+"041"+"003"+modulo)>0) 
					modello770.setCredito_acquisito41(modello770.getCredito_acquisito41()+D(quadro+"041"+"003"+modulo)); 
				
				if (D(quadro+"041"+"005"+modulo)>0) 
					modello770.setCredito_ceduto41(modello770.getCredito_ceduto41()+D(quadro+"041"+"005"+modulo));
				
				
				if (D(quadro+"042"+"003"+modulo)>0) 
					modello770.setCredito_acquisito42(modello770.getCredito_acquisito42()+D(quadro+"042"+"003"+modulo)); 
				
				if (D(quadro+"042"+"005"+modulo)>0) 
					modello770.setCredito_ceduto42(modello770.getCredito_ceduto42()+D(quadro+"042"+"005"+modulo));
				
				
				if (D(quadro+"046"+"003"+modulo)>0) 
					modello770.setCredito_acquisito46(modello770.getCredito_acquisito46()+D(quadro+"046"+"003"+modulo));
				
				// The row 46 counters grow by one for every module that has an SX quadro, whether
				// or not its amount is positive. For example, three SX modules give 3 even if only
				// one holds a value.
				modello770.setNumeroCredito_acquisito46(modello770.getNumeroCredito_acquisito46()+1); 
				
				if (D(quadro+"046"+"005"+modulo)>0) 
					modello770.setCredito_ceduto46(modello770.getCredito_ceduto46()+D(quadro+"046"+"005"+modulo));
				
				modello770.setNumeroCredito_ceduto46(modello770.getNumeroCredito_ceduto46()+1); 
			}
			
			quadro = "ST";				
			if (dich.esisteQuadroModulo(quadro, modulo))
			{	
			
				// ST rows 002 to 013 count when column 002 is positive and column 011 equals 1655
				// or 165E; each such row adds its amount to the ritenute total and one to its
				// counter.
				for (int r=2; r<=13; r++)
				{ 
					riga=Util.formNum(3,r);
								
					//ritenuteOperate
					if(D("ST"+riga+"002"+modulo)>0&&(S("ST"+riga+"011"+modulo).equals("1655")||S("ST"+riga+"011"+modulo).equals("165E")))
					{
						modello770.setRitenuteOperate(modello770.getRitenuteOperate()+D("ST"+riga+"002"+modulo));
						modello770.setNumeroRitenuteOperate(modello770.getNumeroRitenuteOperate()+1);
					}	
				}
				
				
				// ST rows 039 to 049 count when column 004 is positive and column 010 is Y; each
				// such row adds its amount to the scomputo total and one to its counter.
				for (int r=39; r<=49; r++)
				{ 
					riga=Util.formNum(3,r);
								
					//ammontareScomputo
					if(D("ST"+riga+"004"+modulo)>0&&S("ST"+riga+"010"+modulo).equals("Y"))
					{
						modello770.setAmmontareScomputo(modello770.getAmmontareScomputo()+D("ST"+riga+"004"+modulo));
						modello770.setNumeroAmmontareScomputo(modello770.getNumeroAmmontareScomputo()+1);
					}	
				}
			}			
		}				
	}		
}
