package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.CF;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sco.resources.v3.ResourceLoader;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;
import it.zallavo.entrate.sfe.logging.v3.LiquidazioneLogger;

import java.io.IOException;
import java.util.Hashtable;

public abstract class Quadri770 {
	protected	String codFiscDichiarante = null;														/* riferimenti al quadro */
	protected	Dichiarazione	dich = null;
	protected	RecordParser	recordA = null;
	protected	RecordParser	recordB = null;																	
	protected	Trace			d = null;	
	protected	Hashtable<Object, String>		risorse = null;															/* tabella associativa per il caricamento delle risorse di controllo */

	/* valori per la variabile di ritorno del metodo di ottenimento delle risorse xxx.res */
	static final int NOTFND = 0;
	static final int FOUND = 1;
	static final int ERROR = 2;

protected Quadri770(String codFiscDichiarante,  Dichiarazione dich, RecordParser recordA, RecordParser  recordB, Trace trace){
	this.codFiscDichiarante = codFiscDichiarante;
	this.dich = dich;
	this.recordA = recordA;
	this.recordB = recordB; 
	this.d = trace;			
} 

/* Liquida il quadro nel modulo indicato; ogni quadro che si liquida per modulo la ridefinisce */
public int liquidaComponente(String modulo, Globali varGlob){
	return 0;
}

  /**
   * Inner class bound to the enclosing instance. Values are stored as the raw strings, which lets
   * leggiRisorse read them as String.
   */
  class Loader extends ResourceLoader
    {
    
    /**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 4325536979753767000L;

	/**
	 * costruttore
	 * @param object
	 */
    protected Loader( Object object )
      {
      super( object );
      }
  
    /**
     * Funzione che scrive un valore
     * 
     * @param value
     * @return
     */
    @Override
    protected Object createValue( String value )
    {
      // l'oggetto nella tabella hash sarà di tipo stringa
      return value;
    }

  }

/**
 *@metodo inizializzaRisorse
 *@return int
 *@descrizione inizializza la tabella associativa delle risorse
 */

protected int inizializzaRisorse( String nomefile)
  {
  // The ".res" suffix is added here, so callers pass the bare name.
  String f = nomefile+".res";
  // NullPointerException must stay caught before RuntimeException, of which it is a subclass; the
  // reverse order does not compile.
  try
    {
    // The table is replaced before loading, so after a failed load risorse holds the new table,
    // not the previous one.
    risorse = new Hashtable<>();
    Loader loader = new Loader( risorse );
    loader.load( f );
    // This method returns only FOUND or ERROR.
    return FOUND; 
    }
  catch ( NullPointerException npe )  // caso in cui non esiste nel JAR
    {
		LiquidazioneLogger.info( f + " non trovato tra le risorse" );
	  	return ERROR;
    }
  catch ( IOException ioe )
    {
    LiquidazioneLogger.info( "errore di I/O nella lettura del file '" + f + "'" );
    return ERROR;
    }
    catch ( RuntimeException re )
      {
      LiquidazioneLogger.info( "errore a runtime nella lettura del file '" + f + "'" );
      return ERROR;
      }
  catch ( Exception e )
    {
    LiquidazioneLogger.info( "errore generico nell'accesso alle risorse del file '" + f + "'" );
    return ERROR;
    }
  }
/**
* Function leggiRisorse
*
*	@param 		String	 	chiave
*
*	@return 	String		valore
*
*/
protected String leggiRisorse(Object chiave)
{
// Returns an empty string for an absent key. inizializzaRisorse must have run first, and a null
// key throws because Hashtable rejects null keys.
String	valore = "";
	
	if(risorse.get(chiave) != null)
		valore = risorse.get(chiave);
	return valore;
}
	
/*
* Function confrontaCF - confronta codice fiscale del dichiarante con il campo indicato
*
*	@param	String	quadro		
*	@param	String	modulo		modulo dell'operazione
*	@param	String	cfperc		codice fiscale del percipiente, se disponibile
*											altrimenti stringa vuota
*	@param	String	rigacols
*	@return int
*
*/
protected int confrontaCF(String quadro, String modulo, String cfperc, String rigacols)
{
int		rc = 0;

	// rigacols carries both row and column. A field that holds the declarant's own tax code is
	// reported as 6000.
	String cod_campo = quadro + rigacols + modulo;
	if(S(cod_campo).equals(codFiscDichiarante))

		rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"6000",
			   cod_campo,S(cod_campo),"","",cfperc);
	return rc;
}
/*
	liquidaAnaPerc - controlli generali sui percipienti

		@param	String	quadro		
		@param	String	riga		
		@param	String	modulo		modulo dell'operazione
		@param	String	cfPerc		codice fiscale del percipiente, se disponibile
												altrimenti stringa vuota
		@return int
*/
protected int liquidaAnaPerc(String quadro, String riga, String modulo, String cfPerc){
// Field codes are built throughout as quadro + riga + three-digit column + modulo.
int rc = 0;
String colonna = "";
String prov = "";
String cfcampo = "";
String datnasc = "";
boolean esisteStatoEstero = false;
String colStatoEstero = "";
int codErrore =0; 				/* per determinare il codice di errore da dare per il record C.F. e
																				data di nascita errata in base alla tipologia di dichiarazione*/

	cfcampo = quadro + riga + "001" + modulo;
	// The foreign-state column 011 and the checks on columns 001 to 007 apply only to quadri SF,
	// SK, SL, SO and SP. For other quadri colStatoEstero stays empty.
	if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SP")){
		colStatoEstero = "011";
		esisteStatoEstero = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
		if(!esisteStatoEstero){
			// Column 001 is required only when column 011 holds no foreign state.
			if (!dich.esisteCampo(cfcampo))
				rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"6024",cfcampo,S(cfcampo),"","", cfPerc);
		}
		/* 001-002	56-52 	Codice fiscale 	O 	- - 	- - 	- - 	- - 	*/
		rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,"002",modulo,cfPerc,d.getInf().BLOCCANTE_NO_BP));
		// Columns 003 to 006 and the data-coherence check apply only to a percipient code that is
		// non-empty and not purely numeric.
		if(!cfPerc.equals("") && !Util.isNumericoAssoluto(cfPerc)) {
			for(int c= 3; c <= 6; c++) {
				colonna = Util.formNum(3, c);
				rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,colonna,modulo,cfPerc,d.getInf().BLOCCANTE_NO_BP));
			}
			/* B.1	(*) 001.007-010 51-208, 209-210, 211-212, 213-214 	0+. Se cod. fiscale nullo/omesso/errato,. Solo se la provincia è <> EE
																					(obbligatorio estero)	ALFANUMERICO.
																					(Obbligatorio per le altre schede.)
																					A <Provincia>.
																				1+. Se cod. fiscale nullo/omesso/errato e provincia<>EE,
																					la data di nascita in 001.05 deve essere valida . <Provincia>.	*/
			prov = quadro + riga + "007" + modulo;
			datnasc = quadro + riga + "005" + modulo;
			codErrore =0; 
			// On system 0 a mismatch blocks; on any other system it only asks for confirmation.
			if(d.getInf().currentSystem == 0) 
				codErrore = d.getInf().BLOCCANTE_NO_BP;
			else
				codErrore = d.getInf().CONFERMA;
			// A province of "EE" or "0" skips the coherence check. Column 005 is split as
			// DDMMYYYY, so "15031980" gives year "1980", month 3 and day 15. L throws if the date
			// text is not numeric.
			if(!S(prov).trim().equals("EE")){
				if(!S(prov).trim().equals("0")){
					/*	  ****  controllo data nascita valida *****************/
					if(L(datnasc) >0L){
						/* D.1 (*) 001.004-006 58-139 +. Controllo congruenza dati anagrafici con il codice fiscale */
						CF cfControl = new CF(
							S(quadro + riga + "001" + modulo),
							S(quadro + riga + "002" + modulo),
							S(quadro + riga + "003" + modulo),
							S(quadro + riga + "005" + modulo).substring(4, 8),
							Integer.parseInt(S(quadro + riga + "005" + modulo).substring(2, 4)),
							Integer.parseInt(S(quadro + riga + "005" + modulo).substring(0, 2)),
							S(quadro + riga + "004" + modulo));
						// CF return codes 5, 6 and 7 are reported against columns 002, 003 and 005
						// respectively.
						if(cfControl.getCfCodiceRitorno() == 5){
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6014",
						   		quadro + riga + "002" + modulo,S(quadro + riga + "002" + modulo),"","",cfPerc);
						}
						if(cfControl.getCfCodiceRitorno() == 6){
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6015",
						    	quadro + riga + "003" + modulo,S(quadro + riga + "003" + modulo),"","",cfPerc);
						}
						if(cfControl.getCfCodiceRitorno() == 7) {
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6016",
						    	quadro + riga + "005" + modulo,"","","",cfPerc);
						}									
					}
				}
			}
		}
		// When column 001 is missing but any of 003 to 006 is present, all of 002 to 006 must be
		// present. The diagnostic uses three spaces as the column so that it points at the whole
		// row.
		if (!dich.esisteCampo(cfcampo)){
			if(dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"003","004","005","006"},modulo)){
				if(!(dich.esistenzaTuttiCampi(quadro,riga,new String[]{"002","003","004","005","006"}, modulo,true)))
					rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"6017",
							   quadro + riga + "   " + modulo,"","","", cfPerc);
			}	
		}
	}
	// Column 008 is required on SK, SL, SO and SP always, but on SF only when no foreign state is
	// given.
	if (quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SP")){
		/* 001-008 	213-214  	Indicatore casella compenso tutto estero e contributo INPS	O 	- - 	- - 	- - 	101 	*/
		rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,"008",modulo,cfPerc,d.getInf().CONFERMA));
	}
	if (quadro.equals("SF") && !dich.esisteCampo(quadro, riga, colStatoEstero, modulo)){
		/* 001-008 	213-214  	Indicatore casella compenso tutto estero e contributo INPS	O 	- - 	- - 	- - 	101 	*/ 
		rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,"008",modulo,cfPerc,d.getInf().CONFERMA));
	}
	if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SP")){
		// This repeats the column 011 lookup made at the start, for the same quadri.
		esisteStatoEstero = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
		/* C.1 (*) 001.009-010 151-208, 209-210, 211-212, 213-214 	1+. Provincia e 001.011 Stato estero obbligatori	- - Per tutti i riquadri, l'esistenza di valori è condizionata all'esistenza 
																																	alternativa di Codice fiscale o di uno stato estero.*/		
		boolean trovato = esisteStatoEstero;
		String campoPR;																								
		campoPR = quadro + riga + "009" + modulo;																								
		// 6018 fires when there is no foreign state and the province in 009 is missing or "EE".
		if(!(trovato) && !(dich.esisteCampo(campoPR) && !(S(campoPR).trim().equals("EE")))) 									
			rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6018", 
				   campoPR,S(campoPR),"","", cfPerc);
		/* se in colonna 011 c'è uno stato estero NON deve esserci la Provincia */
		if(trovato && dich.esisteCampo(campoPR) && !(S(campoPR).trim().equals("EE")) && !(S(campoPR).trim().equals("0"))){
			// A foreign state together with a real province, meaning neither "EE" nor "0", is
			// reported as 6025.
			rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6025", 
					campoPR,S(campoPR),"","",cfPerc);																								
		}
		/* C.2 (*) 001.010-012 155-208, 209-210, 211-212, 213-214 	1+ 	- - Per tutti i riquadri, l'esistenza di valori è condizionata 
																																	all'esistenza alternativa di Codice fiscale o di uno stato estero.	*/
		String campoIndirizzo = quadro + riga + "010" + modulo;																								
		// Without a foreign state, column 010 is required.
		if(!(trovato) && !(dich.esisteCampo(campoIndirizzo)))
			rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6024", 
				   campoIndirizzo,S(campoIndirizzo),"","", cfPerc);
	}													
	return(rc);
}

							
/*
	liquidaAnaRapr - controlli generali su 
		
		@param	String	quadro		
		@param	String	riga		
		@param	String	modulo		modulo dell'operazione
		@param	String	cfPerc		codice fiscale del percipiente, se disponibile
												altrimenti stringa vuota
		@return int
*/
protected int liquidaAnaRapr(String quadro, String riga, String[] col, String modulo, String cfPerc){
// col holds column codes by position. 0 is the tax code and 1 the surname. 2 to 5 are the personal
// data checked as a group. 6 is the province that gates the coherence check. 7 and 9 are required
// fields, 8 is the province and 10 the foreign state. When the surname exists, indexes up to 10
// are read; otherwise up to 6.
int rc = 0;
String cf, prov;		
boolean esisteCognDenom = false;
String cognDenom = ""; 
int codErrore =0; 				/* per determinare il codice di errore da dare per il record C.F. e
																				data di nascita errata in base alla tipologia di dichiarazione*/
		/* 001-col[0] 	21-36  	Codice fiscale		1 	1 	V/NV/I 	O 	- - (*)	- - 	102(5+).	*/
		
		cf = quadro + riga + col[0] + modulo;
		/* 001-col[1] 	37-96  	Cognome	(o denominazione)		A 	- - 	- - 	- - 	- -   	*/
		cognDenom = quadro + riga + col[1] + modulo;
		esisteCognDenom = dich.esisteCampo(cognDenom);
		if(!dich.esisteCampo(cognDenom))
			rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"1016",
			   cognDenom,"","","", cfPerc);
		if(esisteCognDenom){
			// A tax code that is not numeric requires all of col[2] to col[5].
			if (!(Util.numerico(S(cf)))){
				if (!dich.esistenzaTuttiCampi(quadro,riga,new String[]{col[2],col[3],col[4],col[5]}, modulo, true))
					rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6019",
				   			   		quadro + riga + "   " + modulo,"","","", cfPerc);
			}
		/* 001-col[6] 139 Indicatore di esistenza della sede 	0+ 	- - 	- - 	- - 	- - ALFANUMERICO. Presente solo per esteri.
						col[7] 140-201  Indirizzo	0+ 	- - 	- - 	- - 	- - Obbligatorio se indicatore sede valorizzato.	*/
			rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,col[7],modulo,cfPerc,d.getInf().CONFERMA));
		/* Stato estero o provincia:
		 *  1+ Indirizzo e (0+ Stato Estero oppure 1+ Provincia) obbligatori.	*/				
			prov = quadro + riga + col[8] + modulo;
			// 6018 fires when the province is missing or "EE" and col[10] holds no foreign state.
			if((!(dich.esisteCampo(prov)) || (S(prov).trim().equals("EE")))
				&& !(dich.esisteCampo(quadro,riga,col[10],modulo)))
					rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6018", 
					 quadro + riga + col[8] + modulo,"","","", cfPerc);
		/* Comune di nascita (201-208) obbligatorio.*/	
			rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,col[9],modulo,cfPerc,d.getInf().CONFERMA));
		}	
		// Partial personal data, meaning some but not all of col[1] to col[5], is reported as 6034
		// and the coherence check is skipped. Otherwise the check runs, including when none of
		// col[2] to col[5] exists.
		if(dich.esisteAlmenoUnCampo(quadro,riga,new String[]{col[2],col[3],col[4],col[5]},modulo)
			&& !(dich.esistenzaTuttiCampi(quadro,riga,new String[]{col[1],col[2],col[3],col[4],col[5]}, modulo,true)))
		{
			rc = d.DIA(rc,d.getInf().CONFERMA, codFiscDichiarante,"6034",
					 quadro + riga + "   " + modulo,"","","", cfPerc);
		} else {
			String codfisc="", nome="",sesso="", datnasc="",provincia="",cogndenom="";
				
			codfisc = quadro + riga + col[0] + modulo;
			/* 001-col[1] 	37-96  	Cognome	(o denominazione)		A 	- - 	- - 	- - 	- -   	*/
			cogndenom = quadro + riga + col[1] + modulo;
			/* 001-col[2] 	97-116  Nome		A 	- - 	0+ 	- - 	107. Solo per codice fiscale valorizzato.	*/
			nome = quadro + riga + col[2] + modulo;
			/* 001-col[3] 	117-117  Sesso	A 	- - 	1+ 	- - 	108. Solo per codice fiscale valorizzato.	*/
			sesso = quadro + riga + col[3] +modulo;
			/* 001-col[4] 	118-125  Data di nascita	N 	- - 	1+ 	- - 	  	115. Solo per codice fiscale valorizzato.	*/
			datnasc = quadro + riga + col[4] + modulo;
			/* 001-col[6] provincia */
			provincia = quadro + riga + col[6] + modulo;
		
			codErrore =0; 
			// Unlike liquidaAnaPerc, a non-zero system downgrades to WARNING_CONTROLLI rather than
			// CONFERMA.
			if(d.getInf().currentSystem == 0) 
				codErrore = d.getInf().BLOCCANTE_NO_BP;
			else
				codErrore = d.getInf().WARNING_CONTROLLI;
			if(!(S(provincia).trim().equals("EE"))){
				if(!(S(provincia).trim().equals("0"))){
					/* congruenza dei dati anagrafici con il codice fiscale, solo se il codice fiscale esiste */
					if(L(datnasc) >0L && dich.esisteCampo(codfisc)){
						// The date is split as DDMMYYYY. Return codes 1 to 4 refer to the tax code
						// itself, 5 to the surname, 6 to the name and 7 to the birth date.
						CF cfControl = new CF(
							S(codfisc),
							S(cogndenom),
							S(nome),
							S(datnasc).substring(4, 8),
							Integer.parseInt(S(datnasc).substring(2, 4)),
							Integer.parseInt(S(datnasc).substring(0, 2)),
							S(sesso));
						if(cfControl.getCfCodiceRitorno() > 0 && cfControl.getCfCodiceRitorno() <5)
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"1013",
						   		codfisc,"","","",cfPerc);
						if(cfControl.getCfCodiceRitorno() == 5)
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6014",
						   		cogndenom,"","","",cfPerc);
						if(cfControl.getCfCodiceRitorno() == 6)
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6015",
						   		nome,"","","",cfPerc);
						if(cfControl.getCfCodiceRitorno() == 7)
							rc = d.DIA(rc,codErrore, codFiscDichiarante,"6016",
						   		datnasc,"","","",cfPerc);
					}
				}
			}
		}
		return rc;
}


/**************************************************************************************************************************/
/***							CONTROLLI AREA E.																				***/
/**************************************************************************************************************************/
/** 										 							  															 **/
/*	liquidaIntermediarioNonResidente - controlli sui dati dell'intermediario non residente 
		presente nei quadri  SE-SF-SG-SL-SM-SN-SO-SP			
		
		@param	String	quadro		
		@param	String	riga		
		@param	String	modulo		modulo dell'operazione
		@return int
*/
protected int liquidaIntermediarioNonResidente(String quadro, String riga, String modulo){
// Diagnostics here carry no percipient code.
int 		rc = 0;
boolean		codId = false;
		
		codId = dich.esisteCampo(quadro,riga,"002",modulo);
		// Any of columns 001, 003, 004 or 005 given without 002 is reported as 6106. Column 002
		// also gates the obligations on 004 and 005 below.
		if (!(codId) && (dich.esisteAlmenoUnCampo(quadro, riga,new String[]{"001","003","004","005"}, modulo))){
			/*Se indicato l'intermediario deve essere indicato anche il Codice ID fiscale (47-56)	O	- -  - -  - -  107	*/
				rc = d.DIA(rc,d.getInf().CONFERMA,codFiscDichiarante,"6106", 
				  quadro+riga+"002"+modulo,"","","", "");									   
		}
		/* 001.003 - se presente, il codice fiscale deve essere formalmente corretto */					
		if(dich.esisteCampo(quadro,riga,"003",modulo) && !(Util.controlloCFlegacy(S(quadro+riga+"003"+modulo))))
		{
			rc = d.DIA(rc,d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante,"1013",
							quadro + riga + "003" + modulo,"","","","");
		}									
		
		/* Se presente il codice identificativo, la colonna 004 e' obbligatoria */
		if(codId){
			rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,"004",modulo,"",d.getInf().BLOCCANTE_NO_BP));					
		}
		
		/* Se presente il codice identificativo, la colonna 005 e' obbligatoria */
		if(codId){
			rc= Util.aggRc(rc,campoObbligatorio(quadro,riga,"005",modulo,"",d.getInf().BLOCCANTE_NO_BP));
		}
		return rc;
}

/**
* Function tronca - gestione troncamento 
*
*	@param	String	modulo				modulo dell'operazione
*	@param	double	valore				valore da controllare
*	@param	String	vincolo				formula di troncamento
*
*	@return double[]		limiti tra cui e' compreso il valore
*/
protected double[] tronca(String modulo, double valore, String vincolo)
{
double	numPiu = 0.0;
double	numMeno = 0.0;
double 	parz = 0.0;
double	calcolato = 0.0;
double	limInf = 0.0;
double	limSup = 0.0;
		
		// The constraint string starts with an 8-character field code. It then repeats a sign
		// character followed by another 8-character code. The module suffix is appended to each
		// code before the field is read. The first addend always counts as a plus term.
		calcolato = D(vincolo.substring(0,8) + modulo);  	/* primo addendo dato ***/
		numPiu = numPiu + 1.0; 								/* dovuto a K=0,5 */
			  		    				
	  	// The test i+9 <= length drops a trailing incomplete group. A sign other than '+' or '-'
	  	// still reads its field but adds nothing to the result.
	  	for (int i=8; i+9<=vincolo.length(); i=i+9){
			parz = D(vincolo.substring(i+1,i+9) + modulo);  
            if (vincolo.charAt(i)=='+'){
		       calcolato = calcolato + parz;
		       numPiu = numPiu+1.0;
			}
            if (vincolo.charAt(i)=='-'){
	           calcolato = calcolato - parz;
               numMeno = numMeno+1.0;
		    }	   	       
		}
	   	// Each minus term lowers the lower bound by a further 0.01, and each plus term after the
	   	// first raises the upper bound by 0.01, on top of a fixed 0.5. Example: 100 + 20 - 30
	   	// gives 90 with numPiu 2 and numMeno 1, so the range is 89.49 to 90.51.
	   	limInf = Util.arrotondaDecimali(calcolato - (numMeno*0.01) - 0.5,2);
	   	if(limInf < 0)
			limInf = 0.0;
				
	   	limSup = 0.0;
	   	if(numPiu ==0){
	   		limSup = calcolato;
	   	}else{
		 	limSup = Util.arrotondaDecimali(calcolato + ((numPiu -1) * 0.01) + 0.5,2);
		}	
 	   	if(limSup < 0)
 			limSup = 0.0;			
		// Null means the declared value lies inside the range; otherwise both limits are returned
		// for the caller to report.
		if ((limInf <= valore) && (valore <= limSup))
 			return null;
		double[] app = {limInf, limSup};
	   	return app; 
}

/**
* Function troncaXImportiNegativi - nella colonna degli IRPEF possono esserci degli importi negativi.
*
*	@param	String	modulo				modulo dell'operazione
*	@param	double	valore				valore da controllare
*	@param	String	vincolo				formula di troncamento
*	@param	double	ulterioreTolleranza
*
*	@return double[]		limiti tra cui e' compreso il valore
*/
protected double[] troncaXImportiNegativi(String modulo, double valore, String vincolo, double ulterioreTolleranza)
{
double	numPiu = 0.0;
double	numMeno = 0.0;
double 	parz = 0.0;
double	calcolato = 0.0;
double 	calc = 0.0;
double	limInf = 0.0;
double	limSup = 0.0;
		
		// Only strictly positive addends are counted, so zero or negative amounts add no 0.01
		// tolerance.
		calcolato = D(vincolo.substring(0,8) + modulo);  	/* primo addendo dato ***/
		if (calcolato > 0)
			numPiu = numPiu + 1.0; 								/* dovuto a K=0,5 */
			  		    				
	  	for (int i=8; i+9<=vincolo.length(); i=i+9){
			parz = D(vincolo.substring(i+1,i+9) + modulo);  
            if (vincolo.charAt(i)=='+'){
		       calcolato = calcolato + parz;
		       if(parz >0) 
               	numPiu = numPiu+1.0;
			}
            if (vincolo.charAt(i)=='-'){
	           calcolato = calcolato - parz;
		   	   if(parz >0) 
               	numMeno = numMeno+1.0;
		    }	   	       
		}
		// The bounds are built around the absolute value of the result. The lower bound is not
		// clamped at zero, and it is exactly 0 when the result is 0. Example: -100 + 30 gives -70
		// with numPiu 1 and numMeno 0, so with a tolerance of 0.5 the range is 69.5 to 70.5.
		calc = Math.abs(calcolato);
		limInf = (calc == 0.0) ? 0.0 : Util.arrotondaDecimali(calc - (numMeno*0.01) - ulterioreTolleranza,2);
	   	limSup = 0.0;
	   	// With no positive addend the upper bound is the result itself, with no tolerance.
	   	if(numPiu ==0){
	   		limSup = calc;
	   	}else{
		 	limSup = Util.arrotondaDecimali(calc + ((numPiu -1) * 0.01) + ulterioreTolleranza,2);
		}	
		if ((limInf <= valore) && (valore <= limSup))
 			return null;
		double[] app = {limInf, limSup};
	   	return app; 
}

/**
* Function restituisciLimitiTroncamento - gestisce il troncamento
*	deve prima essere stato definito dal chiamate la formula di troncamento
*
*/
public double[] restituisciLimitiTroncamento(double dichiarato, double calcolato, double numPiu, double numMeno){
	double	limInf = 0.0;
   	double	limSup = 0.0;
	// These are the same bounds as in tronca, but the caller supplies the plus and minus counts.
	// Example: calcolato 50, numPiu 3 and numMeno 0 give 49.5 to 51.02.
	limInf = Util.arrotondaDecimali(calcolato - (numMeno*0.01) - 0.5,2);
	if(limInf < 0){
		limInf = 0.0;			
	} 
	limSup = 0.0;
	// A zero plus count leaves the upper bound at calcolato exactly.
	if(numPiu ==0){
		limSup = calcolato;
	} else {
		limSup = Util.arrotondaDecimali(calcolato + ((numPiu -1) * 0.01) + 0.5,2);
	}	
	if(limSup < 0){
		limSup = 0.0;
	}			
	if ((limInf <= dichiarato) && (dichiarato <= limSup))
		return null;
	double[] app = {limInf, limSup};
	return app; 
}
/** 	
* Function superioreA: per controllare se il valore di un	campo 
*		e' superiore al valore di un altro campo.
*	
*	@param	String		codCampo1	
*	@param 	String		codCampo2
* 	@param	String		cfPerc		codice fiscale del percipiente, se disponibile
*									altrimenti stringa vuota
*	@param 	int			codErrore
*	@return	int		 	RC
*/

protected int superioreA(String codCampo1,String codCampo2,
					  String cfPerc,int codErrore){
int	rc = 0;

	double valCampo1 = 0.0;
	double valCampo2 = 0.0;

	valCampo1 = D(codCampo1);
	valCampo2 = D(codCampo2);
	// A margin of 0.1 absorbs rounding: 100.05 against 100 passes, while 100.2 against 100 is
	// reported as 1083. Both arguments are full field codes, modulo included.
	if(valCampo1 > valCampo2+0.1){
		rc = d.DIA(rc,codErrore, codFiscDichiarante,"1083",
				codCampo1,codCampo1,codCampo2,"",cfPerc);
	}
	return rc;	
}

/**************************************************************************************************************************/
/***									FUNZIONI UTILITALIE															***/
/**************************************************************************************************************************/
/** 										 							  															 **/
/* Function verificaUguaglianza: verifica la presenza, bit a bit, del patternString nel contenutoString */

public static boolean verificaUguaglianza(String contenutoString, String patternString, boolean riferimentoSingolarePerBit){
char bit;
int length = contenutoString.length(),
	lengthPattern = patternString.length();
	// Spaces and commas in the content are skipped, so "A, B" is checked as the characters A and
	// B.
	for (int i= 0; i<length; i++){
		bit = contenutoString.charAt(i);
		if(bit!= ' ' && bit!= ','){
			if(riferimentoSingolarePerBit){									/* basta che un carattere sia presente nel pattern */
				for(int k=0; k<lengthPattern; k++)
					if(bit == patternString.charAt(k)) return true;
			} else {														/* tutti i caratteri devono essere presenti nel pattern */
				if(patternString.indexOf(bit,0) !=-1) continue; /* la costante 0 indica la posizione da cui ricercare anche se è di default */
				else return false;
			}
		} 	
	}
	// This is reached only when no character decided the result. In any-match mode nothing
	// matched, so the result is false; in all-match mode every character matched, so it is true.
	// Content that is empty or holds only spaces and commas gives false in any-match mode and true
	// in all-match mode.
	return(!riferimentoSingolarePerBit);
}

/**
	Confronta la stringa trovata in un campo con le stringhe passate
	@param quadro 		String
	@param riga 		String
	@param colonna 		String
	@param modulo 		String
	@param codici 		String[]
	@return boolean
*/
protected boolean controllaCodiciAlfa(String quadro, String riga, String colonna, String modulo, String[] codici){
String valCampo = S(quadro + riga + colonna + modulo);
	// A blank value never matches. The comparison is exact and untrimmed, so "A " does not equal
	// "A".
	if(valCampo.trim().length() == 0) return(false);
	for(int i=0;i<codici.length;i++){
		if(valCampo.equals(codici[i])){
			return(true);
		}
	}
	return(false);
}


/**
* Function campoObbligatorio - verifica l'esistenza del campo, se mancante genera la diagnostica
*
*	@param	String	quadro				
*	@param	String	riga				
*	@param	String	colonna
*	@param	String	modulo				modulo dell'operazione
*	@param	String	cfPerc				codice fiscale del percipiente, se disponibile
*											altrimenti stringa vuota
*	@param	int		codErr				codice di errore personalizzabile	
*
*	@return int
*/
protected int campoObbligatorio(String quadro, String riga, String colonna, String modulo,
								String cfPerc, int codErr){
int rc = 0;													 
	// Returns 0 when the field exists; otherwise returns the result of the 6348 diagnostic, which
	// carries the full field code.
	if (!dich.esisteCampo(quadro, riga, colonna, modulo)){
		String codCampo = new StringBuffer(quadro).append(riga).append(colonna).append(modulo).toString();
		rc = d.DIA(rc,codErr, codFiscDichiarante,"6348",codCampo,"","","",cfPerc);
	}
	return(rc);
}

public String S(String cod){
	return(dich.prendiValoreCampo(cod));
}
public double D(String cod){
	return(Util.valoreDouble(dich.prendiValoreCampo(cod)));
}       
/**
 * Unlike D, this throws NumberFormatException on empty or non-numeric text.
 */
public long L(String cod){
	return(Long.parseLong(dich.prendiValoreCampo(cod)));
} 	
public float F(String cod){      
	return(Util.valoreFloat(dich.prendiValoreCampo(cod)));
}
/**
 * Like L, this throws on empty or non-numeric text.
 */
protected int I(String cod){
	return(Integer.parseInt(dich.prendiValoreCampo(cod)));
}

/**************************************************************************************************************************/
/***												LETTURA RECORD A-B															***/
/**************************************************************************************************************************/
/** 										 							  															 **/
/**
	metodo BL
	@param index
	@return long 

	NOTA: l'indice e' gia' incrementato di -1 dal programma chiamante
*/
public long BL(int index) {
	// Any failure, including a blank or non-numeric value, yields 0, so 0 cannot be told apart
	// from a bad field.
	try{
		return Long.parseLong(recordB.prendiValore(index).trim());
	} catch(Exception e) {
		return 0L;
	}  	
}
/**
	metodo AI
	@param index
	@return int 

	NOTA: l'indice e' gia' incrementato di -1 dal programma chiamante
*/
public int AI(int index) {
	int valore = 0;
		// As in BL, any failure yields 0.
		try{
			valore = Integer.parseInt(recordA.prendiValore(index).trim());
		} catch(Exception e) {
			valore = 0;
		}  	
		return(valore);
	} 

/**
	metodo BI
	@param index
	@return int 

	NOTA: l'indice e' gia' incrementato di -1 dal programma chiamante
*/
public int BI(int index) {
	int valore = 0;
		try{
			valore = Integer.parseInt(recordB.prendiValore(index).trim());
		} catch(Exception e) {
			valore = 0;
		}  	
		return(valore);
	} 
/**
	metodo BS
	@param index
	@return String 

	NOTA: l'indice e' gia' incrementato di -1 dal programma chiamante
*/
public String BS(int index) {
	return recordB.prendiValore(index);
	}
/**
	metodo AS
	@param index
	@return String 

	NOTA: l'indice e' gia' incrementato di -1 dal programma chiamante
*/
public String AS(int index) {
	return recordA.prendiValore(index);
	} 
}
