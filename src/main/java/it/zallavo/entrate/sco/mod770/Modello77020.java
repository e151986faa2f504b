package it.zallavo.entrate.sco.mod770;

import it.zallavo.entrate.sco.common.v3.Assistenza;
import it.zallavo.entrate.sco.common.v3.CF;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.MainGen;
import it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione;
import it.zallavo.entrate.sco.main.M77020;
import it.zallavo.entrate.sco.mod7702020.Frontespizio770;
import it.zallavo.entrate.sco.mod7702020.QuadroDI;
import it.zallavo.entrate.sco.mod7702020.QuadroSF;
import it.zallavo.entrate.sco.mod7702020.QuadroSG;
import it.zallavo.entrate.sco.mod7702020.QuadroSH;
import it.zallavo.entrate.sco.mod7702020.QuadroSI;
import it.zallavo.entrate.sco.mod7702020.QuadroSK;
import it.zallavo.entrate.sco.mod7702020.QuadroSL;
import it.zallavo.entrate.sco.mod7702020.QuadroSM;
import it.zallavo.entrate.sco.mod7702020.QuadroSO;
import it.zallavo.entrate.sco.mod7702020.QuadroSP;
import it.zallavo.entrate.sco.mod7702020.QuadroSQ;
import it.zallavo.entrate.sco.mod7702020.QuadroSS;
import it.zallavo.entrate.sco.mod7702020.QuadroST;
import it.zallavo.entrate.sco.mod7702020.QuadroSV;
import it.zallavo.entrate.sco.mod7702020.QuadroSX;
import it.zallavo.entrate.sco.mod7702020.QuadroSY;
import it.zallavo.entrate.sco.mod7702020.QuadroTT;
import it.zallavo.entrate.sco.resources.v3.RecordParser;

import java.util.Hashtable;

/**
 * Elabora il 770 ordinario relativo all anno 2020.
 * 
 * CLASSE MODELLO770 FISICO ANNO 2020
 */

public class Modello77020 extends ModelloLiquidazione implements Assistenza {
	
	
	/** Versamenti ricevuti per il quadro SV */
	private Hashtable<String, String> versamentiSV = null;
	
	/** Versamenti sezione I ricevuti per il quadro ST */
	private Hashtable<String, String> versamentiSTsezI = null;
	
	/** Versamenti sezione II ricevuti per il quadro ST */
	private Hashtable<String, String> versamentiSTsezII = null;
	
	/** tabella passata alla liquidazione dei quadri SX e TT */
	protected TabellaRiassuntivi20 sommaMaggiorCreditoDI;
	
    /** tabella dei quadri SS */
	protected TabellaRiassuntivi20 riassuntivi;
    
    protected final String PIU  = "+";
    protected final String MENO = "-";
    
    /** indici dei contatori dei record confrontati con quelli del record Z */
    public static final int CTR_B_INDEX             = 0;
    public static final int CTR_RECVAR_INDEX        = 1;
    public static final int CTR_E_INDEX             = 2;
    public static final int CTR_I_INDEX             = 3;
    public static final int CTR_J_INDEX             = 4;
    
    /** Vero se il codice fiscale del dichiarante e' numerico e il campo 15 del record B e' valorizzato */
    protected boolean sostPNF = false; 
    /** Se vero vuol dire che e' stato liquidato il quadro SS nel ciclo sui moduli */
    private boolean SSliquidato = false;
    
    /* Contatori presenti nel RecZ (inizio) */
	protected double credito_acquisito40 = 0.0, credito_ceduto40 = 0.0;
	protected double credito_acquisito41 = 0.0, credito_ceduto41 = 0.0;
	protected double credito_acquisito42 = 0.0, credito_ceduto42 = 0.0;
	protected double credito_acquisito46 = 0.0, credito_ceduto46 = 0.0;
	protected double numeroCredito_acquisito46 = 0.0, numeroCredito_ceduto46 = 0.0;
	protected double ammontare_scomputo = 0.0;
	protected double numeroAmmontareScomputo = 0.0;
	protected double ritenute_operate = 0.0;
	protected double numeroRitenuteOperate = 0.0;
	/* Contatori presenti nel RecZ (fine) */
	
    public TabellaRiassuntivi20 getRiassuntivi(){
		return riassuntivi;
	}
    
    
    /**
	 * Restituisce la versione minima richiesta dal liquidatore.
	 * 
	 * @return Stringa contenete la versione minima
	 */
	@Override
	public String getVersione() {
		return "1.0.1";
	}   
    
    /**
     * Impostazione casella tipo intermediario in base a CF intermediario
     * @param    recB Record B da aggiornare
     * @param    datiIntermediario tipo e codice fiscale dell'intermediario
     */
    @Override
    public void resetSezioneIntermediario(RecordParser recB, String datiIntermediario[]) {
    	String cfDichiarante = "";
    	
    	// Fields 125-127 and 129-135 are cleared first, so nothing from an earlier intermediary
    	// survives when the rule below does not apply.
    	recB.impostaValore("0", 125);
    	recB.impostaValore("0", 126);
    	recB.impostaValore("", 127);
    	recB.impostaValore("0", 129);
    	recB.impostaValore("00000000", 130);
    	recB.impostaValore("0", 131);
    	recB.impostaValore("", 132);
    	recB.impostaValore("00000000000", 133);
    	recB.impostaValore("", 134);
    	recB.impostaValore("0", 135);
    	// The comparison below uses the trimmed declarant code from field 2.
    	cfDichiarante = recB.prendiValore(2).trim();
    	
    	// Types 10 and 13 always put the intermediary code in field 127 and set field 131 to 1.
    	// Type 06 does so only when its code differs from the declarant's, and only type 06 also
    	// writes the current date to field 130. datiIntermediario needs at least two elements.
    	if (datiIntermediario[0].equals("10") || datiIntermediario[0].equals("13") || (datiIntermediario[0].equals("06") && !datiIntermediario[1].equals(cfDichiarante))) {
    		recB.impostaValore(datiIntermediario[1], 127);
    		recB.impostaValore("1", 131);
    		if (datiIntermediario[0].equals("06"))
    			recB.impostaValore(Util.getDataCorrente(), 130);
    	}
    }
    
	
	/**
	 * Controlla la congruenza del codice fiscale con i dati anagrafici e restituisce il codice di ritorno
	 */
	public static int verificaCongruenzaCFCognNome(String codCF, String codCognome, String codNome, String codData,
			String codSesso, String codComune, String codProvincia) {
		String codiceFiscale = codCF.trim();
		String cognome = codCognome.trim();
		String nome = codNome.trim();
		// codData is read as ddmmyyyy: "15031980" gives giorno 15, mese 3 and anno "1980". A
		// string shorter than eight characters throws StringIndexOutOfBoundsException, and a
		// non-numeric day or month throws NumberFormatException.
		String anno = codData.substring(4, 8).trim(); 
		int mese = Integer.parseInt(codData.substring(2, 4).trim());
		int giorno = Integer.parseInt(codData.substring(0, 2).trim());
		String sesso = codSesso.trim();
		String comune = codComune.trim();
		String provincia = codProvincia.trim();
		CF codfisc = new CF(codiceFiscale, cognome, nome, anno, mese, giorno, sesso, comune, provincia);
		// The return code of CF is passed back unchanged.
		return codfisc.getCfCodiceRitorno();
	}
	
	/**
	 * Metodo che riceve in input il quadro e il modulo e li passa
	 * alla liquidazione del singolo quadro.
	 * 
	 * @param quadro
	 *            Quadro da liquidare
	 * @param modulo
	 *            Modulo associato al quadro
	 */
	@Override
	public void liquidaAssistenza(String quadro, String modulo) {
		// Each call recomputes the constants and clears d's return code, so results do not carry
		// over from one quadro to the next.
		valorizzaCostanti();
		
		if (Util.isNumericoAssoluto(codFiscDichiarante) && BS(15).trim().length() != 0)
			sostPNF = true;
		else
			sostPNF = false;
		
		// AN and TT run without a presence check; every other quadro runs only if it exists in the
		// given module.
		if (quadro.equals("AN")) this.liquidaTRecBAssistenza();
		if (quadro.equals("SF") && dich.esisteQuadroModulo("SF", modulo)) this.liquidaSF(modulo);
		if (quadro.equals("SG") && dich.esisteQuadroModulo("SG", modulo)) this.liquidaSG(modulo);
		if (quadro.equals("SH") && dich.esisteQuadroModulo("SH", modulo)) this.liquidaSH(modulo);
		if (quadro.equals("SI") && dich.esisteQuadroModulo("SI", modulo)) this.liquidaSI(modulo);
		if (quadro.equals("SK") && dich.esisteQuadroModulo("SK", modulo)) this.liquidaSK(modulo);
		if (quadro.equals("SL") && dich.esisteQuadroModulo("SL", modulo)) this.liquidaSL(modulo);
		if (quadro.equals("SM") && dich.esisteQuadroModulo("SM", modulo)) this.liquidaSM(modulo);
		if (quadro.equals("SO") && dich.esisteQuadroModulo("SO", modulo)) this.liquidaSO(modulo);
		if (quadro.equals("SP") && dich.esisteQuadroModulo("SP", modulo)) this.liquidaSP(modulo);
		if (quadro.equals("SQ") && dich.esisteQuadroModulo("SQ", modulo)) this.liquidaSQ(modulo);
		if (quadro.equals("DI") && dich.esisteQuadroModulo("DI", modulo)) this.liquidaDI(modulo);
		// SS ignores modulo here: liquidaSSAssistenza rebuilds the summary from every module and
		// liquidates all SS modules.
		if (quadro.equals("SS") && dich.esisteQuadroModulo("SS", modulo)) this.liquidaSSAssistenza();
		if (quadro.equals("ST") && dich.esisteQuadroModulo("ST", modulo)) this.liquidaST(modulo);
		if (quadro.equals("SV") && dich.esisteQuadroModulo("SV", modulo)) this.liquidaSV(modulo);
		if (quadro.equals("SX") && dich.esisteQuadroModulo("SX", modulo)) this.liquidaSX(modulo);
		if (quadro.equals("SY") && dich.esisteQuadroModulo("SY", modulo)) this.liquidaSY(modulo);
		if (quadro.equals("TT")) this.liquidaTT();
	}
	
	/**
	 * Liquida tutti i quadri della dichiarazione compresi in tutti i moduli:<br>
	 * SF, SG, SH, SI, SK, SL, SM, SO, SP, SQ, SS, DI, ST, SV, SX, SY;<br>
	 * dopo l'ultimo modulo liquida la sezione firma del record B e il quadro TT
	 * 
	 * @see it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione
	 * 
	 */
    @Override
	public int liquida() {
		int rc = 0;
		String modulo = "";
		int indmod,numMinMod = 0,numMaxMod = 0;
		
		valorizzaCostanti();
		
		// An empty declaration returns 0 before the module loop and before the closing steps.
		if (dich.size() == 0)
			return rc;
		
		numMinMod = dich.firstModulo();
		numMaxMod = dich.maxModuli();
		
		if (Util.isNumericoAssoluto(codFiscDichiarante) && BS(15).trim().length() != 0)
			sostPNF = true;
		else
			sostPNF = false;
		
		boolean non_parziale = false;
		// Both AI(7) and AI(8) at zero mark the declaration as non-partial. The same test gates
		// check 1321 in liquidaRecBSezFirma.
		if (AI(7) == 0 && AI(8) == 0)
			non_parziale = true;
			
		// Record B is liquidated here only on system 6, and liquidaTRecB also installs an empty
		// summary table. On other systems riassuntivi must already be set through setRiassuntivi,
		// since aggiorna_riassuntivi uses it unchecked.
		if (d.getInf().currentSystem == 6)
			rc = Util.aggRc(rc,liquidaTRecB());
		 
		for (indmod = numMinMod; indmod <= numMaxMod; indmod++) {
			modulo = Util.formNum(8, indmod);
			
			// Aggiornamento file riassuntivi
			this.aggiorna_riassuntivi(modulo);
			
			if (dich.esisteQuadroModulo("SF", modulo))
				rc = Util.aggRc(rc, liquidaSF(modulo));
			if (dich.esisteQuadroModulo("SG", modulo))
				rc = Util.aggRc(rc, liquidaSG(modulo));
			if (dich.esisteQuadroModulo("SH", modulo))
				rc = Util.aggRc(rc, liquidaSH(modulo));
			if (dich.esisteQuadroModulo("SI", modulo))
				rc = Util.aggRc(rc, liquidaSI(modulo));
			if (dich.esisteQuadroModulo("SK", modulo))
				rc = Util.aggRc(rc, liquidaSK(modulo));
			if (dich.esisteQuadroModulo("SL", modulo))
				rc = Util.aggRc(rc, liquidaSL(modulo));
			if (dich.esisteQuadroModulo("SM", modulo))
				rc = Util.aggRc(rc, liquidaSM(modulo));
			if (dich.esisteQuadroModulo("SO", modulo))
				rc = Util.aggRc(rc, liquidaSO(modulo));
			if (dich.esisteQuadroModulo("SP", modulo))
				rc = Util.aggRc(rc, liquidaSP(modulo));
			if (dich.esisteQuadroModulo("SQ", modulo))
				rc = Util.aggRc(rc, liquidaSQ(modulo));
			// SS is liquidated inside the loop only for a non-partial declaration on system 1.
			// SSliquidato records this so the closing step does not repeat it.
			if (non_parziale && d.getInf().currentSystem == 1 && dich.esisteQuadroModulo("SS", modulo)) {
				rc = Util.aggRc(rc, liquidaSS(modulo));
				this.SSliquidato = true;
			}
			if (dich.esisteQuadroModulo("DI", modulo))
				rc = Util.aggRc(rc, liquidaDI(modulo));
			if (dich.esisteQuadroModulo("ST", modulo))
				rc = Util.aggRc(rc, liquidaST(modulo));
			if (dich.esisteQuadroModulo("SV", modulo))
				rc = Util.aggRc(rc, liquidaSV(modulo));
			if (dich.esisteQuadroModulo("SX", modulo))
				rc = Util.aggRc(rc, liquidaSX(modulo));
			if (dich.esisteQuadroModulo("SY", modulo))
				rc = Util.aggRc(rc, liquidaSY(modulo));
		}
		
		// The closing steps (SS fallback, signature section, quadro TT, counter reset) run only
		// when M77020.lastModulo is set.
		if (M77020.lastModulo) {
			// modulo still holds the last value set by the loop (numMaxMod), so quadroSS is marked
			// only from an SS in that module. It must be written before liquidaRecBSezFirma, which
			// checks box XXB71 against it.
			if (dich.esisteQuadroModulo("SS", modulo))
				varGlob.scriviImporto("quadroSS", 1.0);
				
			// A non-partial declaration whose SS was not liquidated in the loop still gets SS for
			// module 00000001 here, even when no SS quadro exists.
			if (non_parziale && !SSliquidato)
				rc = Util.aggRc(rc, liquidaSS("00000001"));
			
			// Liquida Record B
			rc = Util.aggRc(rc, this.liquidaRecBSezFirma());

			QuadroTT quadroTT = new QuadroTT(codFiscDichiarante, dich, recordA, recordB, d, this);			
			rc = Util.aggRc(rc, quadroTT.liquidaQuadriCompilati(varGlob));
			
			// Resetto i contatori file riassuntivi
		    credito_acquisito40 = 0.0; credito_ceduto40 = 0.0;
		    credito_acquisito41 = 0.0; credito_ceduto41 = 0.0;
		    credito_acquisito42 = 0.0; credito_ceduto42 = 0.0;
		    credito_acquisito46 = 0.0; credito_ceduto46 = 0.0;
		    numeroCredito_acquisito46 = 0.0; numeroCredito_ceduto46 = 0.0;
		    ammontare_scomputo = 0.0;
		    numeroAmmontareScomputo = 0.0;
		    ritenute_operate = 0.0;
		    numeroRitenuteOperate = 0.0;
		    
		}
		// valorizzaCostanti cleared d's own code at the start, so it reflects only this run; the
		// higher of the two codes is returned.
		return Math.max(rc, d.restituisciRC());
	}
    
    public void liquidaPreparaCaselle() 
	{   
    	
		// Prepara opzione per il Quadro SS quadri SF..SY
    	String[] quadriSostituti = {"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","ST","SV","SX","SY","SS","DI"};
	
	
    	// i starts at 1, so SF is box 1 and DI is box 16, in the same order as quadri in
    	// liquidaRecBSezFirma. Presence is checked over the whole declaration, not per module.
    	for(int i=1;i<=quadriSostituti.length;i++)
    		if(dich.esisteQuadro(quadriSostituti[i-1])){
    			// The index is zero-padded to six digits after "YS", followed by module 00000001.
    			// So i = 3 gives "YS00000300000001" and i = 12 gives "YS00001200000001".
    			if(i<10) dich.scriviValoreCampo("YS00000"+i+"00000001",1.0);
    			else dich.scriviValoreCampo("YS0000"+i+"00000001",1.0);
    		}else{
    			if(i<10) dich.scriviValoreCampo("YS00000"+i+"00000001",0.0);
    			else dich.scriviValoreCampo("YS0000"+i+"00000001",0.0);
    		}
    	
	}
    
	/**
	 * Liquida il quadro SF
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SF
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSF(String modulo) {
		QuadroSF quadroSF = new QuadroSF(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSF.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SG
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SG
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSG(String modulo) {
		QuadroSG quadroSG = new QuadroSG(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSG.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SH
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SH
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSH(String modulo) {
		QuadroSH quadroSH = new QuadroSH(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSH.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SI
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SI
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSI(String modulo) {
		QuadroSI quadroSI = new QuadroSI(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSI.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SK
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SK
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSK(String modulo) {
		QuadroSK quadroSK = new QuadroSK(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSK.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SL
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SL
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSL(String modulo) {
		QuadroSL quadroSL = new QuadroSL(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSL.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SM
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SM
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSM(String modulo) {
		QuadroSM quadroSM = new QuadroSM(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSM.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SO
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SO
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSO(String modulo) {
		QuadroSO quadroSO = new QuadroSO(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSO.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SP
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SP
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSP(String modulo) {
		QuadroSP quadroSP = new QuadroSP(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSP.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SQ
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SQ
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSQ(String modulo) {
		QuadroSQ quadroSQ = new QuadroSQ(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSQ.liquidaComponente(modulo, varGlob);
	}
	
	/**
	 * Liquida il quadro DI
	 * 
	 * @param modulo
	 *            Modulo contente il quadro DI
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaDI(String modulo) {
		QuadroDI quadroDI = new QuadroDI(codFiscDichiarante, dich, recordA,recordB, d);
		return quadroDI.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SV
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SV
	 * @return Intero contente il #Blocante per il quadro
	 */
	protected int liquidaSV(String modulo) {
		// versamentiSV stays null unless setVersamentiSV ran first.
		QuadroSV quadroSV = new QuadroSV(codFiscDichiarante, dich, recordA,
				recordB, d, versamentiSV);
		return quadroSV.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro ST
	 * 
	 * @param modulo
	 *            Modulo contente il quadro ST
	 * @return Intero contente il #Blocante per il quadro
	 */
	protected int liquidaST(String modulo) {
		// Both tables stay null unless their setters ran before this call.
		QuadroST quadroST = new QuadroST(codFiscDichiarante, dich, recordA, recordB, d, versamentiSTsezI, versamentiSTsezII);
		return quadroST.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SX
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SX
	 * @return Intero contente il #Blocante per il quadro
	 */
	protected int liquidaSX(String modulo) {
		QuadroSX quadroSX = new QuadroSX(codFiscDichiarante, dich, recordA,recordB, d, this);
		return quadroSX.liquidaComponente(modulo, varGlob, sommaMaggiorCreditoDI);
	}

	/**
	 * Liquida il quadro SS
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SS
	 * @return Intero contente il #Blocante per il quadro
	 */
	private int liquidaSS(String modulo) {
		// riassuntivi is passed as it stands, so the totals of modules not yet passed to
		// aggiorna_riassuntivi are not in it.
		QuadroSS quadroSS = new QuadroSS(codFiscDichiarante, dich, recordA,
				recordB, d, riassuntivi);
		return quadroSS.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro SY
	 * 
	 * @param modulo
	 *            Modulo contente il quadro SY
	 * @return Intero contente il #Blocante per il quadro
	 */
	protected int liquidaSY(String modulo) {
		QuadroSY quadroSY = new QuadroSY(codFiscDichiarante, dich, recordA,
				recordB, d);
		return quadroSY.liquidaComponente(modulo, varGlob);
	}

	/**
	 * Liquida il quadro TT, ultimo quadro del 770
	 * 
	 * @return Intero contente il #Blocante per il quadro
	 */
	protected int liquidaTT() {
		
		// In assistance mode SS is rebuilt and liquidated before quadro TT is built.
		this.liquidaSSAssistenza();
		QuadroTT quadroTT = new QuadroTT(codFiscDichiarante, dich, recordA,recordB, d, this);
		return quadroTT.liquidaComponente(sommaMaggiorCreditoDI);
	}
    
    public void setRiassuntivi(TabellaRiassuntivi20 rias){
		this.riassuntivi = rias;
	}
    
    /******************* Controlli generale del Record B *******************/
    
	/**
	 * Liquida il quadro RecordB e controlla il # blocante a lui associato
	 * 
	 * @see it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione
	 */
	public int liquidaTRecBAssistenza() {
		int rc = 0;
		// An invalid declarant code is blocking error 1013 on XXB02, but record B is still
		// liquidated afterwards.
		if(!Util.controlloCFlegacy(this.codFiscDichiarante))
			rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,	"1013", "XXB02",codFiscDichiarante,"");
		
		// Liquida Record B
		this.liquidaTRecB();
		recordB.impostaValore("1",94);
		
		return rc;
	}
    
	/**
	 * Indica se la dichiarazione {@literal e'} un internet file, in base al numero
	 * di righi compilati dei quadri SF, SG, SK, SL, SO e SP
	 * 
	 * @param isAssistenza
	 *            boolean che indica se si sta liquidando in assistenza
	 * @return boolean {@literal true} se {@literal e'} un internet file, {@literal false} se non {@literal e'} internet file
	 */
	public boolean isInternetFile(boolean isAssistenza){
		
		double sommatoriaRighi= varGlob.ricavaImporto("totRighiSF")+varGlob.ricavaImporto("totRighiSG")+
                                varGlob.ricavaImporto("totRighiSK")+varGlob.ricavaImporto("totRighiSL")+
                                varGlob.ricavaImporto("totRighiSO")+varGlob.ricavaImporto("totRighiSP");

		// The rows of SF, SG, SK, SL, SO and SP together must not exceed 20. For example, 12 + 9 =
		// 21 rows means this is not an internet file.
		boolean isNRighiXInternet = sommatoriaRighi <= 20;
		
		if(!isNRighiXInternet)
			return false;
		
		// Within the limit, the result is true only in assistance mode or when
		// MainGen.ctrDichiarazioni is 1.
		if(isNRighiXInternet && (isAssistenza || MainGen.ctrDichiarazioni == 1))
			return true;
		
		return false;
	}
	
    /**
	 * Il metodo liquida il Record B e restituisce il # blocante a lui associato.
	 * 
	 * @return al # blocante associato al RecordB
	 * 
	 * @see it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione
	 * 
	 */
	public int liquidaTRecB() {
		// This replaces the summary table with an empty one and discards totals already gathered,
		// so it must run before aggiorna_riassuntivi collects them.
		setRiassuntivi(new TabellaRiassuntivi20());
		if (d.getInf().currentSystem == 1)
			this.valorizzaCostanti();
		
		Frontespizio770 datiAnagrafici = new Frontespizio770(this.codFiscDichiarante, dich, recordA, recordB, d);
		
		return datiAnagrafici.liquidaComponente();
	}
    
    /**
	 * Valorizza tutte le costanti necessarie alla liquidazione
	 * <ol>
	 * <li>getAnnoPresentazione</li>
	 * <li>getAnnoRiferimento</li>
	 * <li>codFiscDichiarante</li>
	 * </ol>
	 */
	public void valorizzaCostanti() {
		
		d.getInf().getAnnoPresentazione();
		d.getInf().getAnnoRiferimento();
		
		// The declarant code comes from field 2 of record B, trimmed. Every quadro class receives
		// it at construction, so it must be set before any of them is built.
		this.codFiscDichiarante = BS(2).trim();
		
		// This clears d's return code, so every liquida or liquidaAssistenza starts from zero.
		d.azzeraRC();
		
		if (d.getInf().currentSystem == 1) {
			d.getInf().BLOCCANTE_NO_BP = 16;
			// CONFERMA is 8 when BL(8) is 1, otherwise 14.
			d.getInf().CONFERMA = (BL(8) == 1 ? 8 : 14);
			d.getInf().WARNING_CONTROLLI = 4;
		} else {
			d.getInf().BLOCCANTE_NO_BP = 16;
			d.getInf().CONFERMA = (BL(8) == 1 ? 8 : 14);
			d.getInf().WARNING_CONTROLLI = 4;
		}
	}
    
    
	/**
	 * Ritorna la liquidazione del quadro RecordZ del modello 770
	 * 
	 * @return int contenente il #Blocante per il quadro
	 * @see it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione
	 */
	@Override
	public int liquidaTRecZ(int[] ctrRecords){
		
		int rc = 0;
		
	    // This fixed code is the subject of every record Z diagnostic.
	    String cfRecZ = "ZZZZZZZZZZZZZZZZ";
	    
	    // Each mismatch is a separate 1018 warning, and all five comparisons always run.
	    // ctrRecords needs at least five entries, indexed by the CTR_ constants.
	    if (ZD( 3) != ctrRecords[CTR_B_INDEX])
			rc = d.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ03", ZD(3), ctrRecords[CTR_B_INDEX]);
	    if (ZD( 4) != ctrRecords[CTR_RECVAR_INDEX])
			rc = d.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ04", ZD(4), ctrRecords[CTR_RECVAR_INDEX]);
	    if (ZD( 5) != ctrRecords[CTR_E_INDEX])
			rc = d.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ05", ZD(5), ctrRecords[CTR_E_INDEX]);
	    if (ZD( 6) != ctrRecords[CTR_I_INDEX])
			rc = d.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ06", ZD(6), ctrRecords[CTR_I_INDEX]);
	    if (ZD( 7) != ctrRecords[CTR_J_INDEX])
			rc = d.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ07", ZD(7), ctrRecords[CTR_J_INDEX]);
	    	 
	 return rc;
	}

	/**
	 * Aggiornamento dei quadri SS
	 * 
	 */
	private void aggiorna_riassuntivi(String modulo){
		
		String CFSostituto;
		String codice_campo_SS;
		// A fresh array is built for every entry below, so no two entries share one.
		double valori[] = new double[TabellaRiassuntivi20.N_ELEM];
		String quadro ="SF";						
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			// A substitute code read as "0" is replaced by the empty string before it keys the
			// table. The same rule is repeated for every quadro below.
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS002001";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 17, 4, 8, modulo);		
			// Every POSITIVI value equals rigoA - rigoDa + 1 of the somma call just above it (here
			// 8 - 4 + 1 = 5), so a changed row range needs the matching count.
			valori[TabellaRiassuntivi20.POSITIVI] = 5.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS002002";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 18, 4, 8, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 5.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
			
		}		
		
		 quadro ="SG";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
				
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS003001";	
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 15, 2, 10, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 9.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
			
				
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS003002";			
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 4, 11, 13, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);			
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS003003";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 4, 15, 17, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);	
					
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS003004";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 2, 23, 23, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 1.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);	
			
		}		
    
		quadro ="SH";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
			
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004001";			
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 2, 3, 3, modulo);
				valori[TabellaRiassuntivi20.POSITIVI] = 1.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
				
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004002";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 4, 5, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 2.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);						
				
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004003";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 6, 11, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 6.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);	
				
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004004";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 12, 13, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 2.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);				
						
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004005";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 14, 14, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 1.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);				
						
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004006";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 15, 15, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 1.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);	
				
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004007";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 16, 18, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);				
						
				valori = new double[TabellaRiassuntivi20.N_ELEM];
				codice_campo_SS = "SS004008";
				valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 3, 19, 21, modulo);	
				valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
				valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
				valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
				riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);					
				
		}
				
		quadro ="SI";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS005001";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,4,4,14, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 11.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);				
		
		}
				
		quadro ="SK";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
					CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
		
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS006001";			
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 44, 5, 7, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);		
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS006002";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro, 45, 5, 7, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 3.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);						
		}
	
		quadro ="SL";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
				
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS007001";			
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,16,4,7, modulo);
			valori[TabellaRiassuntivi20.POSITIVI] = 4.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS007002";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,19,8,12, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 5.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);						
		}
		
		quadro ="SM";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
		    	CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
				
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS008001";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,4,3,26, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 24.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
					
		}
				
		quadro ="SP";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS009001";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,4,2,6, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 5.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
					
		}
				
		quadro  ="SY";
		
		if(dich.esisteQuadroModulo(quadro, modulo)){
			if(!(CFSostituto=S(quadro+"001001"+modulo)).equals("0"))
				CFSostituto=S(quadro+"001001"+modulo);
			else
				CFSostituto="";
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS010001";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,3,12,15, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 4.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);
			
			valori = new double[TabellaRiassuntivi20.N_ELEM];
			codice_campo_SS = "SS010002";
			valori[TabellaRiassuntivi20.IMPORTO] = somma(quadro,14,16,20, modulo);	
			valori[TabellaRiassuntivi20.POSITIVI] = 5.0;   // numero righi liquidati
			valori[TabellaRiassuntivi20.NEGATIVI] = 0.0;
			valori[TabellaRiassuntivi20.TROVATO_SS] = 0.0; 
			riassuntivi.aggiornaValori(CFSostituto, codice_campo_SS, valori);			

		}		
		
		
		}

	
	private double somma(String quadro, int colonna, int rigoDa, int rigoA, String modulo){
	double somma = 0.0;
	for(int riga=rigoDa; riga<=rigoA;riga++)
		somma+=D(quadro+Util.formNum(3, riga)+Util.formNum(3, colonna)+modulo);
	return somma;
}
          
	/**
	 * Liquida il quadro SS/01 - Riepilogo predisposto per l'assistenza
	 * 
	 * @return Intero contente il #Blocante per il quadro SS
	 * @see it.zallavo.entrate.sco.liquidatori.v3.ModelloLiquidazione#liquida()
	 */
    
	private int liquidaSSAssistenza(){
		int rc = 0;
		
		// A new table is built on each call, so repeated calls do not add the same module twice.
		riassuntivi = new TabellaRiassuntivi20();
		// Modules are taken from 1 up to maxModuli, not from firstModulo.
		for (int i=1; i<=dich.maxModuli();i++){
			this.aggiorna_riassuntivi(Util.formNum(8,i));
		}
		
		int nMod = dich.maxModuliDaQuadro("SS");
		// With no SS module, module 00000001 is still liquidated.
		if (nMod == 0) nMod = 1;
		for(int i = 1;i <= nMod;i++) liquidaSS(Util.formNum(8,i));

		return rc;
	}
	
	public void setVersamentiSV(Hashtable<String, String> versamentiSV) {
		this.versamentiSV = versamentiSV;		
	}
	
	public void setVersamentiSTsezI(Hashtable<String, String> versamentiSTsezI) {
		this.versamentiSTsezI = versamentiSTsezI;		
	}
	
	public void setVersamentiSTsezII(Hashtable<String, String> versamentiSTsezII) {
		this.versamentiSTsezII = versamentiSTsezII;		
	}
	
	/**
	 * Liquidazione campi XXB57 - XXB72
	 * Controllo qualita' sulle 16 caselle quadro della relazione di firma
	 * 
	 * @return Intero contente il #Blocante per il RecordB
	 */
	private int liquidaRecBSezFirma() {
		int rc = 0;
		int codice = 0;
		String[] quadri = {"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","ST","SV","SX","SY","SS","DI"};
		boolean quadro_presente = false; // indica se il quadro e' presente (cioe' il barrato a 1)
		// Fields 57 to 72 are sixteen boxes, one for each entry of quadri.
		for (int ind=57;ind<=72;ind++) {
			codice = ind;
			
			String campo = "XXB"+codice;
			
			// Field XXB57 pairs with quadri[0] and XXB72 with quadri[15], so the array order must
			// follow the record B boxes. For example, XXB63 reads varGlob "quadroSM" and XXB71
			// reads "quadroSS".
			double casellaBarrata = varGlob.ricavaImporto("quadro"+quadri[codice-57]); // recupero il valore del barrato del quadro
			if (casellaBarrata == 1)
				quadro_presente = true;
			else
				quadro_presente = false;
			
			// A quadro marked present (quadroXX equal to 1) whose box is not 1 is blocking error
			// 1322 in every case.
			if ((BI(codice)!=1) && quadro_presente) {
				rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1322",campo, BS(codice),"");
			}
			// The reverse case, a box set to 1 without its quadro, is reported as 1321 only for a
			// non-partial declaration.
			if ((AI(7)==0)&&(AI(8)==0))
			if ((BI(codice)==1)&& !quadro_presente)
				rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"1321",campo, BS(codice),"");
		}
		// The checks below apply only when both AI(7) and AI(8) are non-zero.
		if ( (AI(7)!=0)&&(AI(8)!=0) ) {
			// Since AI(8) is already non-zero here, ST, SV, SX and DI are blocked with 6107
			// whenever AI(7) is anything but 1.
			if ((AI(7) != 1)&&(AI(8)!=0)) {
				if (varGlob.ricavaImporto("quadroST") == 1)
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6107","ST","","");
				if (varGlob.ricavaImporto("quadroSV") == 1)
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6107","SV","","");
				if (varGlob.ricavaImporto("quadroSX") == 1)
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6107","SX","","");
				if (varGlob.ricavaImporto("quadroDI") == 1)
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6107","DI","","");
			}
			// When AI(7) and AI(8) differ, a present SS is blocked with 6108.
			if (AI(7)!= AI(8)) {
				if (varGlob.ricavaImporto("quadroSS") == 1)
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP,codFiscDichiarante,"6108","SS","","");
			}
		}
		return rc;
	}
	
	// Getter e Setter variabili contatori presenti nel RecZ (inizio)
	
	public double getCredito_acquisito40() {
		return credito_acquisito40;
	}

	public void setCredito_acquisito40(double credito_acquisito40) {
		this.credito_acquisito40 = credito_acquisito40;
	}


	public double getCredito_ceduto40() {
		return credito_ceduto40;
	}


	public void setCredito_ceduto40(double credito_ceduto40) {
		this.credito_ceduto40 = credito_ceduto40;
	}
	
	public double getCredito_acquisito41() {
		return credito_acquisito41;
	}

	public void setCredito_acquisito41(double credito_acquisito41) {
		this.credito_acquisito41 = credito_acquisito41;
	}


	public double getCredito_ceduto41() {
		return credito_ceduto41;
	}


	public void setCredito_ceduto41(double credito_ceduto41) {
		this.credito_ceduto41 = credito_ceduto41;
	}
	
	public double getCredito_acquisito42() {
		return credito_acquisito42;
	}


	public void setCredito_acquisito42(double credito_acquisito42) {
		this.credito_acquisito42 = credito_acquisito42;
	}


	public double getCredito_ceduto42() {
		return credito_ceduto42;
	}


	public void setCredito_ceduto42(double credito_ceduto42) {
		this.credito_ceduto42 = credito_ceduto42;
	}


	public double getCredito_acquisito46() {
		return credito_acquisito46;
	}


	public void setCredito_acquisito46(double credito_acquisito46) {
		this.credito_acquisito46 = credito_acquisito46;
	}


	public double getCredito_ceduto46() {
		return credito_ceduto46;
	}


	public void setCredito_ceduto46(double credito_ceduto46) {
		this.credito_ceduto46 = credito_ceduto46;
	}


	public double getNumeroCredito_acquisito46() {
		return numeroCredito_acquisito46;
	}


	public void setNumeroCredito_acquisito46(double numeroCredito_acquisito46) {
		this.numeroCredito_acquisito46 = numeroCredito_acquisito46;
	}


	public double getNumeroCredito_ceduto46() {
		return numeroCredito_ceduto46;
	}


	public void setNumeroCredito_ceduto46(double numeroCredito_ceduto46) {
		this.numeroCredito_ceduto46 = numeroCredito_ceduto46;
	}


	public double getAmmontareScomputo() {
		return ammontare_scomputo;
	}


	public void setAmmontareScomputo(double ammontare_scomputo) {
		this.ammontare_scomputo = ammontare_scomputo;
	}


	public double getNumeroAmmontareScomputo() {
		return numeroAmmontareScomputo;
	}


	public void setNumeroAmmontareScomputo(double numeroAmmontareScomputo) {
		this.numeroAmmontareScomputo = numeroAmmontareScomputo;
	}


	public double getRitenuteOperate() {
		return ritenute_operate;
	}


	public void setRitenuteOperate(double ritenute_operate) {
		this.ritenute_operate = ritenute_operate;
	}


	public double getNumeroRitenuteOperate() {
		return numeroRitenuteOperate;
	}


	public void setNumeroRitenuteOperate(double numeroRitenuteOperate) {
		this.numeroRitenuteOperate = numeroRitenuteOperate;
	}
	
	// Getter e Setter variabili contatori presenti nel RecZ (fine)

}
