package it.zallavo.entrate.sco.mod770;

import it.zallavo.entrate.sco.common.v3.OrderedHashtable;

import java.util.Enumeration;

/**
 * Mappa chiave-valore:
 *  le chiavi sono codici fiscali
 *  i valori sono mappe chiave-valore
 *	 le chiavi dei valori sono codici campo
 *	 i valori sono array di double
 * 
 */
public class TabellaRiassuntivi20 extends OrderedHashtable<String, OrderedHashtable<String,double[]>>{

	/**
	 * Slot indices into every double[] value; each stored array must have N_ELEM entries.
	 */
	public static int IMPORTO = 0;
	public static int POSITIVI = 1;
	public static int NEGATIVI = 2;
	public static int TROVATO_SS = 3;
	public static int N_ELEM = 4;
	
	TabellaRiassuntiviSingoloSostituto riassuntivi_sostituto;
	
	/**
	 * Entries created by aggiornaValori and inserisciValori are of this type, which the cast in
	 * aggiornaValori relies on.
	 */
	private class TabellaRiassuntiviSingoloSostituto extends OrderedHashtable<String,double[]>{
		
		TabellaRiassuntiviSingoloSostituto(String codice_campo, double[] valori){
			put (codice_campo, valori);
		}
		
	}
	
	/**
	 * Permette di aggiornare i valori presenti nella tabella con i valori temporanei
	 *  
	 * @param CFSostituto : chiave codice fiscale per la prima ricerca
	 * @param codice_campo : chiave codice campo per la seconda ricerca
	 * @param valori : array dei nuovi valori da aggiornare
	 * 
	 * 
	 */
	public void aggiornaValori(String CFSostituto,String codice_campo,double[] valori) {
		// Throws ClassCastException if the entry for this CFSostituto was put directly as some
		// other OrderedHashtable.
		TabellaRiassuntiviSingoloSostituto riassuntivi_sostituto = (TabellaRiassuntiviSingoloSostituto) get(CFSostituto);
		if (riassuntivi_sostituto != null) {
			double [] valori_da_aggiornare = riassuntivi_sostituto.get(codice_campo);
			if (valori_da_aggiornare != null) {
				// Sums element-wise, e.g. {10,1,0,0} plus {5,1,0,0} gives {15,2,0,0}; valori
				// shorter than N_ELEM throws ArrayIndexOutOfBoundsException.
				for (int i=0; i<N_ELEM; i++) valori_da_aggiornare[i] += valori[i];
				riassuntivi_sostituto.put(codice_campo, valori_da_aggiornare);
			} else {
				riassuntivi_sostituto.put(codice_campo, valori);
			}			
		} else {
			riassuntivi_sostituto = new TabellaRiassuntiviSingoloSostituto(codice_campo, valori);
		}
		 // Needed to register a new sostituto; for an existing one the same table goes back under
		 // the same key.
		 put(CFSostituto, riassuntivi_sostituto);	
	}
	
	/**
	 * Permette di leggere i valori contenuti nella tabella
	 *  
	 * @param CFSostituto : chiave codice fiscale per la prima ricerca
	 * @param codice_campo : chiave codice campo per la seconda ricerca
	 * 
	 * @return valori contenuti nella tabella, array di double
	 * 
	 */
	public double[] leggiValori(String CFSostituto,String codice_campo) {
		// An unknown sostituto or field reads as all zeros and adds nothing to the table.
		double [] valori = inizializzaValori();
		OrderedHashtable<String,double[]> cfAppoggio = get(CFSostituto);
		if (cfAppoggio != null) {
			double[] valori_tabella = cfAppoggio.get(codice_campo);
			if (valori_tabella != null) {
				cfAppoggio.put(codice_campo, valori_tabella);
				put(CFSostituto, cfAppoggio);
				return valori_tabella;
			}
		}
		return valori;
	}
	
	/**
	 * Permette di inserire i valori nella tabella
	 *  
	 * @param CFSostituto : chiave codice fiscale per la prima ricerca
	 * @param codice_campo : chiave codice campo per la seconda ricerca
	 * @param valori: array di double da aggiungere alla tabella
	 * 
	 */
	public void inserisciValori(String CFSostituto,String codice_campo,double[] valori) {
		// Unlike aggiornaValori, this replaces any existing values instead of summing.
		OrderedHashtable<String,double[]> cfAppoggio = get(CFSostituto);
		if (cfAppoggio != null) {
			cfAppoggio.put(codice_campo, valori);
		} else {
			cfAppoggio = new TabellaRiassuntiviSingoloSostituto(codice_campo, valori);
		}
		put (CFSostituto, cfAppoggio);		
	}

	private double[] inizializzaValori() {
		double[] valori = new double[N_ELEM];
		for (int i=0; i<N_ELEM; i++) valori[i]=0;
		return valori;
	}

	/**
	 * Permette di leggere le chiavi subordinate di una chiave generica
	 *  
	 * @param CFSostituto : chiave codice fiscale genitore di cui si restituiscono le sottochiavi
	 * 
	 * @return Enumeration<?> delle chiavi subordinate ad un qualunque codice fiscale contenuto nella tabella
	 */
	public Enumeration<?> getSubKeys (String CFSostituto){
		// There is no null check here, unlike leggiValori, so CFSostituto must already be in the
		// table.
		return get(CFSostituto).keys();
	}

}
