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
 * Controlli quadro SV.
 */
public class QuadroSV extends Quadri770 {
	// Chiavi dei versamenti del quadro SV.
	private Hashtable<String, String> versamentiSV = null;										

	public QuadroSV(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB,
			Trace d, Hashtable<String, String> versamentiSV) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
		this.versamentiSV = versamentiSV;
	}
	/**
	 * Liquida il quadro SV della dichiarazione.
	 * @param modulo
	 * @param varGlob
	 * @return rc
	 */
	public int liquidaComponente(String modulo, Globali varGlob) {
		//Inizializzazioni
		int rc = 0;
		final String quadro = "SV";
		String riga = "";
		
		// Caricamento versamenti SV degli altri moduli
		if (d.getInf().currentSystem == 6 
				|| d.getInf().currentSystem == 0) {
			// This runs before the row loop so that keys from all other modules are present when
			// this module's rows are checked.
			caricaVersamentiSV(modulo);
		}		
		
		final int modCorrente = Integer.parseInt(modulo);
		if (d.getInf().currentSystem == 0) {
			if ((BI(93) == 1) || (BI(93) == 2)) {
				if (dich.esisteQuadroModulo(quadro, modulo)) {
					rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6120",
							"XXB93", "", "");
				}
			}
			
			// Unlike the 6120 check, this test looks for quadro SV anywhere in the declaration,
			// not only in this module.
			if (dich.esisteQuadro("SV")
					&& (BI(73) == 0) && (BI(74) == 0)) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6138",
						"XXQSV", "", "", "", "");
			}
		}
		
		//--------- Confronto CF dichiarante col CF indicato nella testata del modello
		if (!codFiscDichiarante.equals("13756881002")) {
			rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		}
		//--------- Fine confronto CF dichiarante
		
		if (dich.esisteCampo(quadro + "001" + "002" + modulo)) {
			if (!dich.esisteCampo(quadro + "001" + "001" + modulo)) {
				// If column 002 of row 001 is filled, column 001 must be filled too.
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6104", 
						quadro + "001" + "002" + modulo, "", "");
			}
		}
		
		// Variabili per i controlli di unicità
		String versamentoUnico = "";
		String periodo = "",
				note = "",
				capitolo = "",
				data = "";
		// The value in field 001001 of this module overrides BS(2).
		String CF_sost = BS(2).trim();
		if (dich.esisteCampo(quadro + "001" + "001" + modulo)) {
			CF_sost = S(quadro + "001" + "001" + modulo).trim();
		}
		
		// --------------- Righe 02-13 ---------------
		for (int indriga = 2; indriga <=13; indriga++) {
			riga = Util.formNum(3, indriga);
			
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
				Riga r = new RigaVersamentiSostituti770(d, doc, "SV", indriga, modCorrente, 1);
				r.liquida();
				
				// ---------------- Controlli relativi all'unicità del versamento
				periodo = S(quadro + riga + "001" + modulo).trim();
				note = S(quadro + riga + "010" + modulo).trim();
				capitolo = S(quadro + riga + "011" + modulo).trim();
				data = S(quadro + riga + "014" + modulo).trim();
				
				// This key must be built exactly as in caricaVersamentiSV, otherwise keys from
				// other modules never match. Unlike ST, it has no region code.
				versamentoUnico = CF_sost + periodo + note + capitolo + data;

				// A repeated key is blocking here, while in ST it is only a warning. The first
				// occurrence is stored, not reported.
				if (versamentiSV.containsKey(versamentoUnico)) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6152",
							quadro + riga + "002" + modulo, "", "");
				} else {
					versamentiSV.put(versamentoUnico, versamentoUnico);
				}
			}
		}
		varGlob.scriviImporto("quadroSV", 1.0);
		rc = Util.aggRc(rc, d.restituisciRC());
		return rc;
	}	
	
	/**
	 * Caricamento versamenti del quadro SV negli altri moduli.
	 * 
	 * Il codice per la costruzione della chiave di ricerca deve essere sempre uguale
	 * a quello presente nel metodo {@link #liquidaComponente}, altrimenti non è
	 * possibile fare i match.
	 * 
	 * @param moduloCorrente
	 */
	public void caricaVersamentiSV(String moduloCorrente) {
		// The collection passed to the constructor is replaced by a fresh one on each call.
		versamentiSV = new Hashtable<String, String>();
		
		String modulo = "";
		String riga = "";
		int numMinMod = dich.firstModulo();
		int numMaxMod = dich.maxModuli(); 
		for (int indmod = numMinMod; indmod <= numMaxMod; indmod++) {
			// Variabili per i controlli di unicità
			String periodo = "",
					note = "",
					capitolo = "",
					data = "";
			String versamentoUnico = "";
			String CF_sost = "";
			final String quadro = "SV";
			
			modulo = Util.formNum(8, indmod);
			
			if (modulo.equals(moduloCorrente)) {
				continue;
			}
			
			if (dich.esisteQuadroModulo("SV" + modulo)) {
				// CF_sost is recomputed for each module from that module's own field 001001,
				// falling back to BS(2).
				CF_sost = BS(2).trim();

				if (dich.esisteCampo(quadro + "001" + "001" + modulo)) {
					CF_sost = S(quadro + "001" + "001" + modulo).trim();
				}

				for (int r = 2; r <= 13; r++) {
					riga = Util.formNum(3, r);

					if (dich.esisteQuadroRigaModello("SV" + riga + modulo)) {
						periodo = S(quadro + riga + "001" + modulo).trim();
						note = S(quadro + riga + "010" + modulo).trim();
						capitolo = S(quadro + riga + "011" + modulo).trim();
						data = S(quadro + riga + "014" + modulo).trim();
						
						versamentoUnico = CF_sost + periodo + note + capitolo + data;

						//Assegno la chiave alla collezione versamentiSV
						versamentiSV.put(versamentoUnico, versamentoUnico);
					}
				}
			}
		}
	}
}
