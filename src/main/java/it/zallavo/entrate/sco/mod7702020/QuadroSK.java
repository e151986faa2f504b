package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class QuadroSK extends Quadri770 {

	/**
	 * valorizza i campi necessari al funzionamento dei metodi di controllo
	 * 
	 * @param codFiscDichiarante
	 * @param dich
	 * @param recordA
	 * @param recordB
	 * @param d
	 */
	public QuadroSK(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}

	/**
	 * Controlli del quadro SK per il modulo indicato
	 * 
	 * @param modulo
	 * @param varGlob
	 * @return RC
	 */

	public int liquidaComponente(String modulo, Globali varGlob) {

		int rc = 0, contatorePercSK = 0;

		String quadro = "SK", riga = "", colonna = "", cfPerc = "", codCampo = "", quadroRiga = "",
				vediIstruzioni = "";

		// The communication type is read once and drives the mandatory emitter section (B-G) and
		// the type C exemptions in every percipient row.
		String tipoComunicazione = S(quadro + "002001" + modulo);

		// quadro SK presente con BI(75) a zero
		if (d.getInf().currentSystem == 0) {
			// This check runs only when currentSystem is 0.
			if (dich.esisteQuadro("SK") && BI(75) == 0) {
				rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6049", "XXQSK", "", "", "", "");

			}
		}
		// confronto del codice fiscale del campo 001001
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

		// il campo 002001 è obbligatorio se esiste almeno un percipiente
		boolean esistePercipiente = false;
		// The percipient rows are 005 to 007, and finding any one of them makes 002001 mandatory.
		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
				esistePercipiente = true;
		}
		if (esistePercipiente == true) {
			if (dich.esisteCampo(quadro + "002001" + modulo) == false)
				rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6070", quadro + "002001" + modulo, "",
						"", "", "");
		}

		/**** INIZIO SEZIONE EMITTENTE ****/

		// controlla se esiste la sezione emittente (se ho compilato almeno un campo)
		String[] colsEmittente = { "001", "002", "003", "004", "005", "006", "007" };
		boolean esisteSezioneEmittente_BCADE = false;

		// controlla i campi da 003001 a 003007
		if (dich.esisteAlmenoUnCampo(quadro, "003", colsEmittente, modulo))
			esisteSezioneEmittente_BCADE = true;	

			if (esisteSezioneEmittente_BCADE) {
				if (dich.esisteCampo(quadro + "003001" + modulo) == false) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadro + "003001" + modulo,
							"", "", "", "");
				} else {

					String CFemittente = S(quadro + "003001" + modulo);
					// senza 003004 il codice fiscale dell'emittente deve essere valido
					if (dich.esisteCampo(quadro + "003004" + modulo) == false && !Util.controlloCFlegacy(CFemittente))  {
						rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1013",
								quadro + "003001" + modulo, "", "", "", "");
					}

				}

				if (dich.esisteCampo(quadro + "003003" + modulo) == false) {
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6348", quadro + "003003" + modulo,
							"", "", "", "");
				}
				// se è compilato 003002 => 003004 obbligatorio
				if (dich.esisteCampo(quadro + "003002" + modulo) == true
						&& dich.esisteCampo(quadro + "003004" + modulo) == false)
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6071", quadro + "003004" + modulo,
							"", "", "", "");

				// senza 003004 devono essere compilati 003005, 003006 e 003007 (segnalazione non bloccante)
				if (dich.esisteCampo(quadro + "003004" + modulo) == false
						&& (dich.esisteCampo(quadro + "003005" + modulo) == false
								|| dich.esisteCampo(quadro + "003006" + modulo) == false
								|| dich.esisteCampo(quadro + "003007" + modulo) == false)) {
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6072", quadro + "003004" + modulo, "", "",
							"", "");
				}

			} else {
				// per i tipi comunicazione da B a G la sezione emittente è obbligatoria
				if (tipoComunicazione.equals("B") || tipoComunicazione.equals("C") || tipoComunicazione.equals("D")
						|| tipoComunicazione.equals("E") || tipoComunicazione.equals("F")
						|| tipoComunicazione.equals("G"))
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6073", quadro + "003001" + modulo,
							"", "", "", "");
			}
		

		rc = Util.aggRc(rc, liquidaIntermediarioNonResidente(quadro, "004", modulo));

		
		
		codCampo = quadroRiga + "030" + modulo;

		//
		// **** INIZIO CONTROLLI SINGOLO PERCIPIENTE ****** ****** ****** ****** ******

		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			// Both values are read for every row, including rows that do not exist.
			cfPerc = S(quadroRiga + "001" + modulo);
			// se è compilato il campo 048 non si controlla la quadratura del campo di riferimento
			vediIstruzioni = S(quadroRiga + "048" + modulo); 
			// se esiste il rigo del percipiente
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				// Only existing rows are counted, and the total is added to totRighiSK at the end.
				contatorePercSK++;

				// richiamo il metodo per l'anagrafica percipiente
				rc = Util.aggRc(rc, liquidaAnaPerc(quadro, riga, modulo, cfPerc));

				// se ho compilato un campo della sezione del rappresentante chiamo il
				// metodo
				String colsRappr[] = { "013", "014", "015", "016", "017", "018", "019", "020",
						"021", "022", "023" };
				// se ho compilato almeno un campo della sezione rappresentante
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo))
					rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));

				// recupero il tipo di ritenuta
				int tipoRitenuta = I(quadroRiga + "026" + modulo);
				// se il tipo di ritenuta è = 3 e il campo 011 è vuoto => IGNORA
				if (tipoRitenuta == 3 && !dich.esisteCampo(quadroRiga + "011" + modulo))
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6074", quadroRiga + "011" + modulo,
							S(quadroRiga + "011" + modulo), "", "", cfPerc);


				// al massimo uno dei campi da 031 a 040
				int contaCampi = 0;
				for (int indCol = 31; indCol <= 40; indCol++  ) {
					colonna = Util.formNum(3, indCol);
					if (dich.esisteCampo(quadroRiga + colonna + modulo)) contaCampi++ ;
				}
				// Counting runs over all ten fields, so two compiled fields give one diagnostic,
				// not one per extra field.
				if (contaCampi>1) {
					// BLOCCANTE SCARTA MODULO
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6075", quadroRiga + "031" + modulo, "", "", "", cfPerc);					
				}
				
				
				
				
				double op1 = 0.0;
				boolean isComunicazC = tipoComunicazione.equals("C") ? true : false ;
				boolean isCasellaVedereIstruzioni = vediIstruzioni.equals("1")? true : false ; 
				
				double numAzioni = D(quadroRiga + "028" + modulo);
				double percContit = D(quadroRiga + "029" + modulo);
				
				// A blank or zero share percentage counts as full ownership (factor 1); otherwise
				// it becomes a fraction, so 50 gives 0.5.
				double campo29 = percContit == 0 ? 1 : (percContit / 100);
				double divUni = D(quadroRiga + "030" + modulo);

				double campo47 = D(quadroRiga + "047" + modulo);

				// IGNORA: se ho compilato 047 non dovrei compilare i campi 034-040 e 042
				if (campo47 != 0.0) {
					if (dich.esisteCampo(quadroRiga + "034" + modulo) || dich.esisteCampo(quadroRiga + "035" + modulo) || dich.esisteCampo(quadroRiga + "036" + modulo)
							|| dich.esisteCampo(quadroRiga + "037" + modulo) || dich.esisteCampo(quadroRiga + "038" + modulo) || dich.esisteCampo(quadroRiga + "039" + modulo)
							|| dich.esisteCampo(quadroRiga + "040" + modulo) || dich.esisteCampo(quadroRiga + "042" + modulo))
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6076", quadroRiga + "047" + modulo,
								S(quadroRiga + "047" + modulo), "", "", cfPerc);
				}
				double divCompl = 0.0;

				// base di riferimento: primo compilato tra 031, 032 e 033
				
				if (dich.esisteCampo(quadroRiga + "031" + modulo)) {
					// The first compiled field wins, so with both 031 and 032 filled, 032 is never
					// used as the base here.
					codCampo = quadroRiga + "031" + modulo;
					divCompl = D(quadroRiga + "031" + modulo);
				} else if (dich.esisteCampo(quadroRiga + "032" + modulo)) {
					codCampo = quadroRiga + "032" + modulo;
					divCompl = D(quadroRiga + "032" + modulo);
				} else if (dich.esisteCampo(quadroRiga + "033" + modulo)) {
					codCampo = quadroRiga + "033" + modulo;
					divCompl = D(quadroRiga + "033" + modulo);
				} else
					// valorizzo comunque il codcampo
					codCampo = quadroRiga + "031" + modulo;

				// importo base di riferimento = (028 * 030 * 029) - 047
				op1 =Util.arrotondaDecimali((numAzioni * divUni * campo29 - campo47),2) ;
				// A negative base is reported as 6077, and the squaring check against divCompl is
				// skipped.
				if (op1 < 0.0)
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6077", codCampo, S(codCampo), "","", cfPerc);
				else {
					// il controllo si salta per la comunicazione di tipo C o se è stata
					// selezionata la casella 048
					if (divUni != 0.0 && isComunicazC==false && isCasellaVedereIstruzioni==false) {
						// tolleranza di 1 euro, proporzionale al numero di azioni oltre 100.000
						double squadr = 1;
						// The tolerance stays at 1 up to 100,000 shares and then grows with the
						// share count, so 250,000 shares allow a gap of 2.5.
						if (numAzioni > 100000) {
							squadr = numAzioni / 100000;
						}
						// Only a gap strictly greater than the tolerance is reported. When none of
						// 031-033 is compiled, divCompl stays 0, so any positive base is compared
						// against zero.
						if (Math.abs(divCompl - op1) > squadr) {
							rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6078", codCampo, divCompl, op1, "",cfPerc);
						}
					}
				}
				
				// recupero il campo 41
				double campo41 = D(quadroRiga + "041" + modulo);

				// Types 3 and 4 expect no 041. For the other types, 041 is checked against the
				// first compiled field among 031-040, in numeric order.
				if (tipoRitenuta != 3 && tipoRitenuta != 4) {
					// recupero il primo campo compilato tra 031 e 040

					double campoRiferimento = 0.0;
					if (dich.esisteCampo(quadroRiga + "031" + modulo)) {
						campoRiferimento = D(quadroRiga + "031" + modulo);
					} else if (dich.esisteCampo(quadroRiga + "032" + modulo)) {
						campoRiferimento = D(quadroRiga + "032" + modulo);
					} else if (dich.esisteCampo(quadroRiga + "033" + modulo)) {
						campoRiferimento = D(quadroRiga + "033" + modulo);
					}	else
						if (dich.esisteCampo(quadroRiga + "034" + modulo)) {
							campoRiferimento = D(quadroRiga + "034" + modulo);
						} else if (dich.esisteCampo(quadroRiga + "035" + modulo)) {
							campoRiferimento = D(quadroRiga + "035" + modulo);
						} else if	(dich.esisteCampo(quadroRiga + "036" + modulo)) {
							campoRiferimento = D(quadroRiga + "036" + modulo);
						} else if	(dich.esisteCampo(quadroRiga + "037" + modulo)) {
							campoRiferimento = D(quadroRiga + "037" + modulo);
						} else if	(dich.esisteCampo(quadroRiga + "038" + modulo)) {
							campoRiferimento = D(quadroRiga + "038" + modulo);
						} else if	(dich.esisteCampo(quadroRiga + "039" + modulo)) {
							campoRiferimento = D(quadroRiga + "039" + modulo);
						} else if	(dich.esisteCampo(quadroRiga + "040" + modulo)) {
							campoRiferimento = D(quadroRiga + "040" + modulo);
						}
					
					
					double campo46 = D(quadroRiga + "046" + modulo);

					// 041 deve valere campo di riferimento - 046 (tolleranza di 1 euro)
					double op2 = 0.0;
					// The check runs only when 041 is positive, so a blank 041 raises neither 6080
					// nor 6081.
					if (campo41 > 0) {
						// For example, reference 250.00 with 046 = 50.00 expects 041 = 200.00. A
						// negative result is reported as error 6080 on 046 instead of comparing.
						op2 = Util.arrotondaDecimali(campoRiferimento - campo46,2) ;
						if (op2 < 0)
							rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6080", quadroRiga + "046" + modulo, campo46, "", "", cfPerc);
						else if (Util.isDiffMaggioreDi1(campo41, op2)) 
							rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6081", quadroRiga + "041" + modulo, campo41, op2, "", cfPerc);						
					}
				}
					
					
					// tipo ritenuta 3 o 4: IGNORA se il campo 041 è compilato
					else {
						if (dich.esisteCampo(quadroRiga + "041" + modulo))
							rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6079", quadroRiga + "041" + modulo, S(quadroRiga + "041" + modulo), "", "", cfPerc);						
				}

				// 044/045: segnalazione se risultano compilati entrambi
				if (dich.esistenzaTuttiCampi(quadro, riga, new String[] { "044", "045" }, modulo, true))
					rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6021", quadroRiga + "044" + modulo, "", "", "", cfPerc);

				// base imponibile: 042 se > 0, altrimenti in base al tipo di ritenuta
				// IGNORA se 044 differisce di oltre 1 euro da base imponibile x 043 / 100
				double campo44 = D(quadroRiga + "044" + modulo);
				
				double campo42 = D(quadroRiga + "042" + modulo);
				double baseImponibile = 0.0;

				// The steps run in order: the withholding type sets the base from 041, type 4 then
				// replaces it with divCompl, and a positive 042 overrides both. Any other type
				// leaves the base at 0 unless 042 is positive.
				if (campo41 > 0) {
					if (tipoRitenuta == 1)
						baseImponibile = Util.arrotondaDecimali(campo41 * 40 / 100,2);
					if (tipoRitenuta == 2)
						baseImponibile = campo41;
					if (tipoRitenuta == 5)
						baseImponibile = Util.arrotondaDecimali(campo41 * 49.72 / 100,2);
					if (tipoRitenuta == 6)
						baseImponibile = Util.arrotondaDecimali(campo41 * 58.14 / 100,2);

				}
				// This applies even when 041 is zero. It uses the base from 031-033, which is 0 if
				// none of those fields is compiled.
				if (tipoRitenuta == 4) {
					baseImponibile = divCompl;
				}
				if (campo42 > 0)
					baseImponibile = campo42;

				double campo43 = D(quadroRiga + "043" + modulo);
				double op = 0.0;

				// Worked example: base 400.00 with 043 = 26 gives 104.00. The 044 check below then
				// allows a difference of up to 1.
				op = Util.arrotondaDecimali(baseImponibile * campo43 / 100 , 2);
				if (tipoRitenuta != 3) {
					// A zero or blank 044 skips the check. Type 3 is never checked.
					if (campo44 != 0.0)
						if (Util.isDiffMaggioreDi1(campo44, op)) 
							rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "1018", quadroRiga + "044" + modulo,
								campo44, op, "", cfPerc);
				}

				double campo45 = D(quadroRiga + "045" + modulo);

				// comunicazione di tipo C: IGNORA se 045 è compilato
				if (isComunicazC) {
					if (campo45 != 0.0 )
						rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6020", quadroRiga + "045" + modulo, "", "", "", cfPerc);
				}
				
				
				double campo46 = D(quadroRiga + "046" + modulo);
				
				// campo 46 > campo 41 (IGNORA)
				if(campo46 > (campo41 + 0.1) )  {
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6082", quadroRiga + "046" + modulo, 
							campo46, "", "", cfPerc);
				}
				
				

			}
		}

		//
		// **** FINE CONTROLLI SINGOLO PERCIPIENTE ****** ****** ****** ****** *****

		// **** INIZIO CONTROLLI RIGHI 008-009 ****** ****** ****** **

		
		for (int indriga = 8; indriga <= 9; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

				// When row 008 or 009 exists, fields 001-003 are mandatory in it.
				for (int indcol = 1; indcol <= 3; indcol++) {
					colonna = Util.formNum(3, indcol);
					
					rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colonna, modulo, "", d.getInf().BLOCCANTE_NO_BP));
				}
			}

			// se compilato 005 convalida solo se 004 è negativo 
			if (dich.esisteCampo(quadro , riga, "005", modulo)) {
				double campo4  = D(quadroRiga + "004" + modulo);
				// A negative 004 accepts 005 with no message. Zero or positive values raise 6083.
				if (campo4 < 0) {
					
				} else {
					// IGNORA
					rc = d.DIA(rc, d.getInf().CONFERMA, codFiscDichiarante, "6083", quadroRiga + "005" + modulo,
							S(quadroRiga + "005" + modulo), "", "", "");
				}
			}
		}

		// numero dei righi percipienti compilati
		varGlob.addizionaImporto("totRighiSK", contatorePercSK);

		// The row count is added across modules, while the presence flag is overwritten with 1 on
		// each call.
		varGlob.scriviImporto("quadroSK", 1);

		return rc;
	}

}
