package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Riga;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.util.Hashtable;

/**
 * Contiene i controlli previsti per il quadro ST. Prevede due collezioni di chiavi per la verifica
 * dell'unicità dei versamenti indicati nelle sezioni I e II.
 */
public class QuadroST extends Quadri770 {
	private Hashtable<String, String> versamentiSTsezI = null;		// Chiavi dei versamenti della sez. I.
	private Hashtable<String, String> versamentiSTsezII = null;		// Chiavi dei versamenti della sez. II.
	
	public QuadroST(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB,
			Trace d, Hashtable<String, String> versamentiSTsezI, Hashtable<String, String> versamentiSTsezII) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
		this.versamentiSTsezI = versamentiSTsezI;
		this.versamentiSTsezII = versamentiSTsezII;
	}

	/**
	 * Liquida il quadro ST.
	 * @param modulo
	 * @param varGlob
	 * @return rc
	 */
	public int liquidaComponente(String modulo, Globali varGlob) {
		// Inizializzazioni
		int rc = 0;
		final String quadro = "ST";
		String riga = "";
		final int modCorrente = Integer.parseInt(modulo);

		if (d.getInf().currentSystem == 0) {
			if ((BI(93) == 1) || (BI(93) == 2)) {
				if (dich.esisteQuadroModulo(quadro, modulo)) {
					rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6119",
							"XXB93", "", "");
				}
			}
		}
		
		//--------- Confronto CF dichiarante col CF indicato nella testata del modello
		if (!codFiscDichiarante.equals("13756881002")) {
			rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		}
		//--------- Fine confronto CF dichiarante
		
		// Recupero del codice fiscale sostituto per la creazione della chiave dei versamenti ST
		String CF_sost = BS(2).trim();
		// The substitute's tax code goes into every payment key, so it must be set before
		// caricaVersamentiST runs. The value in field 001001 of this module overrides BS(2).
		if (dich.esisteCampo(quadro + "001" + "001" + modulo)) {
			CF_sost = S(quadro + "001" + "001" + modulo).trim();
		}
		
		//--------- Caricamento versamenti ST degli altri moduli
		if (d.getInf().currentSystem == 6
				|| d.getInf().currentSystem == 0) {
			// This must run before the row loops. It replaces both collections with the keys of
			// the other modules, so the tables given to the constructor are used only when
			// currentSystem is neither 6 nor 0.
			caricaVersamentiST(modulo, CF_sost);
		}
		//--------- Fine caricamento versamenti ST
		
		if (dich.esisteCampo(quadro + "001" + "002" + modulo)) {
			// If column 002 of row 001 is filled, column 001 must be filled too. The error is
			// reported on column 002.
			if (!dich.esisteCampo(quadro + "001" + "001" + modulo)) {
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1300",
						quadro + "001" + "002" + modulo, "", "");
			}
		}
		
		int rigaSezIST = 0;
//		Liquidazione sez. I: righe ST02-ST13
		for (int indriga = 2; indriga<=13; indriga++) { // Righe versamenti
			riga = Util.formNum(3, indriga);
			
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
				Riga r = new RigaVersamentiSostituti770(d, doc, "ST", indriga, modCorrente, 1);
				r.liquida();
				rigaSezIST++;
				
				//---------------- Controlli relativi all'unicità del versamento
//				Assegno la sez. I alla collezione univoca versamentiSTsezI
				rc = Util.aggRc(rc, controlliUnicitaVersamento(versamentiSTsezI, CF_sost, quadro,
						modulo, riga));
			}
		}
//		Liquidazione sez. II: righe ST14-ST25
		int rigaSezIIST = 0;
		for (int indriga = 14; indriga<=25; indriga++) { // Righe versamenti
			riga = Util.formNum(3, indriga);
			
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
				Riga r = new RigaVersamentiSostituti770(d, doc, "ST", indriga, modCorrente, 2);
				r.liquida();
				rigaSezIIST++;
				
				//---------------- Controlli relativi all'unicità del versamento
//				Assegno la sez. II alla collezione univoca versamentiSTsezII
				rc = Util.aggRc(rc, controlliUnicitaVersamento(versamentiSTsezII, CF_sost, quadro,
						modulo, riga));
			}
		}
//		Liquidazione sez. III: intermediario non residente (riga 026) e righe ST27-ST37
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "026", modulo));

		int rigaSezIIIST = 0;
		// Sections III and IV are liquidated but never checked for uniqueness.
		for (int indriga = 27; indriga<=37; indriga++) {
			riga = Util.formNum(3, indriga);
			
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
				Riga r = new RigaVersamentiSostituti770(d, doc, "ST", indriga, modCorrente, 3);
				r.liquida();
				rigaSezIIIST++;
			}
		}
//		Liquidazione sez. IV: intermediario non residente (riga 038) e righe ST39-ST49
		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "038", modulo));

		int rigaSezIVST = 0;
		for (int indriga = 39; indriga<=49; indriga++) {
			riga = Util.formNum(3, indriga);
			
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
				Riga r = new RigaVersamentiSostituti770(d, doc, "ST", indriga, modCorrente, 4);
				r.liquida();
				rigaSezIVST++;
			}
		}

		// A section flag is written only when at least one of its rows exists in this module.
		if (rigaSezIST>0) {
			varGlob.scriviImporto("sezIST", 1.0);
		}
		if (rigaSezIIST>0) {
			varGlob.scriviImporto("sezIIST", 1.0);
		}
		if (rigaSezIIIST>0) {
			varGlob.scriviImporto("sezIIIST", 1.0);
		}
		if (rigaSezIVST>0) {
			varGlob.scriviImporto("sezIVST", 1.0);
		}
		
		// This flag is always written once the method runs, even when no row exists.
		varGlob.scriviImporto("quadroST", 1.0);
		
		rc = Util.aggRc(rc, d.restituisciRC());
		
		return rc;
	}

	/**
	 * Esegue i controlli sui versamenti per la verifica sull'unicità del versamento
	 * @param versamentiST
	 * @param CF_sost
	 * @param quadro
	 * @param modulo
	 * @param riga
	 * @return rc
	 */
	private int controlliUnicitaVersamento(Hashtable<String, String> versamentiST, String CF_sost, String quadro,
			String modulo, String riga) {
		int rc = 0;
		String versamentoUnico = "";
//		Costruisco la stringa controllo versamento
		versamentoUnico = proceduraCaricaVersamentiST(riga, modulo, CF_sost);
		
		// The first occurrence of a key is stored and only later occurrences are reported, at
		// column 002 of the repeating row.
		if (versamentiST.containsKey(versamentoUnico)) {
			String codiceErrore;
			// Scelgo il codice errore a seconda della sezione di appartenenza del versamento
			int indiceRiga = Integer.parseInt(riga);
			if (indiceRiga<14) {
				codiceErrore = "6167";	// Sezione I
			} else {
				codiceErrore = "6168";	// Sezione II
			}
			rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, codiceErrore,
					quadro + riga + "002" + modulo, "", "");
		} else {
			versamentiST.put(versamentoUnico, versamentoUnico);
		}
		return rc;
	}

	/**
	 * Carica le chiavi dei versamenti delle sezioni I e II del quadro ST presenti negli
	 * altri moduli. La chiave è costruita con {@link #proceduraCaricaVersamentiST}.
	 * @param moduloCorrente
	 * @param CF_sost
	 */
	public void caricaVersamentiST(String moduloCorrente, String CF_sost) {
		String versamentoUnico = "";
		// The collections are rebuilt from scratch on every call, so keys from an earlier module's
		// run do not accumulate.
		versamentiSTsezI = new Hashtable<>();
		versamentiSTsezII = new Hashtable<>();
		
		String modulo = "";
		String riga = "";
		int numMinMod = dich.firstModulo();
		int numMaxMod = dich.maxModuli(); 
		for (int indmod = numMinMod; indmod <= numMaxMod; indmod++) {
			// The module is formatted to 8 characters. The skip below works only if moduloCorrente
			// uses the same format.
			modulo = Util.formNum(8, indmod);
			
			// Il modulo corrente non viene caricato
			if (modulo.equals(moduloCorrente))
				continue;
			
			if (dich.esisteQuadroModulo("ST" + modulo)) {
				// Rows 002 to 013 (section I) and 014 to 025 (section II) go into separate
				// collections. A repeat is therefore detected only within the same section.
				for (int r = 2; r <= 13; r++) {
					riga = Util.formNum(3, r);
					if (dich.esisteQuadroRigaModello("ST" + riga + modulo)) {
						// Keys of every other module are built with the CF_sost of the current
						// module.
						versamentoUnico = proceduraCaricaVersamentiST(riga, modulo, CF_sost);	
//						Assegno la sez. I alla collezione univoca versamentiSTsezI
						versamentiSTsezI.put(versamentoUnico, versamentoUnico);
					}
				}
				for (int r = 14; r <= 25; r++) {
					riga = Util.formNum(3, r);
					if (dich.esisteQuadroRigaModello("ST" + riga + modulo)) {
						versamentoUnico = proceduraCaricaVersamentiST(riga, modulo, CF_sost);	
//						Assegno la sez. II alla collezione univoca versamentiSTsezII
						versamentiSTsezII.put(versamentoUnico, versamentoUnico);
					}
				}
			}
		}
	}	
	
	/**
	 * Costruisce la chiave univoca sui versamenti ST per la gestione
	 * del controllo sull'unicità del versamento.
	 * @param riga
	 * @param modulo
	 * @param CF_sost
	 * @return versamentoUnico
	 */
	private String proceduraCaricaVersamentiST(String riga, String modulo, String CF_sost) {
		String versamentoUnico;
		final String quadro = "ST";
		
		String periodo = S(quadro + riga + "001" + modulo).trim();
		String note = S(quadro + riga + "010" + modulo).trim();
		String capitolo = S(quadro + riga + "011" + modulo).trim();
		String codRegione = S(quadro + riga + "013" + modulo).trim();
		String data = S(quadro + riga + "014" + modulo).trim();
		
		// Trimmed fields are joined with no separator, so only the joined text is compared. For
		// example, periodo "01" with note "2" gives the same key as periodo "012" with an empty
		// note.
		versamentoUnico = CF_sost + periodo + note + capitolo + codRegione + data;		

		return versamentoUnico;
	}
	
}
