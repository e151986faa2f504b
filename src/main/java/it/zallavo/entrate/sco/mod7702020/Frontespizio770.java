/*
 * Checks the B-record fields of a Dichiarazione one rule at a time and reports each failed rule
 * through d.DIA, with a message code and an XX-prefixed field label. It then attaches the
 * FirmaDichiarante, ControlloContabile77020, VistoConformita and ImpegnoTrasmettere sections to a
 * Frontespizio and runs it. liquidaComponente is the entry point. It builds one ContenutoDocumento
 * from recordB and dich, passes a return code rc through every diagnostic call, and merges rc with
 * d.restituisciRC() at the end. Three private helpers work on field names or the B9 value: one
 * counts the present fields, one tells whether any is present, and one validates the
 * seventeen-character protocol.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.CodiceFiscaleLegacy;
import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Frontespizio;
import it.zallavo.entrate.sco.liquidatori.v3.Sezione;
import it.zallavo.entrate.sco.liquidatori2020.FirmaDichiarante;
import it.zallavo.entrate.sco.liquidatori2020.ImpegnoTrasmettere;
import it.zallavo.entrate.sco.liquidatori2020.VistoConformita;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/**
 * Adds no fields of its own. It relies on the inherited codFiscDichiarante, dich, recordB and d,
 * and on the inherited BS and BI accessors keyed by field number.
 */
public class Frontespizio770 extends Quadri770 {
	/**
	 * Passes every argument straight to Quadri770. Nothing is checked until liquidaComponente
	 * runs.
	 */
	public Frontespizio770(String codFiscDichiarante, Dichiarazione dich, RecordParser recordA, RecordParser recordB, Trace d) {
		super(codFiscDichiarante, dich, recordA, recordB, d);
	}
    /**
     * Returns the merged return code. Every check runs in turn, because none of them returns
     * early, so a single call reports every violation in the record rather than just the first
     * one.
     */
    public int liquidaComponente() {
    	// Every esisteCampo test below queries this one instance, so the field names it accepts
    	// ("B9", "B78", ...) must match the ones recordB carries.
    	ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
         Frontespizio frontespizio = new Frontespizio(d, doc, "AN");
         // First run of the Frontespizio, before any section is attached. A second run near the
         // end follows the aggiungi calls.
         frontespizio.liquida();
         // tipo_fornitore stays 0 and cf_fornitore stays empty in this method. Both are passed
         // unchanged to VistoConformita and ImpegnoTrasmettere.
         int tipo_fornitore = 0;
         String cf_fornitore = "";
         int rc = 0;

         // Overwrites the inherited value with the trimmed B2 field, so every later diagnostic is
         // keyed by the code actually in the record. An empty B2 gives 1016. Otherwise a value
         // rejected by Util.controlloCFlegacy gives 1013.
         codFiscDichiarante = BS(2).trim();
         if (codFiscDichiarante.length() == 0)
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB02", "", "");
         else if (!Util.controlloCFlegacy(codFiscDichiarante))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1013", "XXB02", "", "");

         // Rejects the case where both values are set. For example, 1 and 1 sum to 2 and raise
         // 6005. A single value of 2 also exceeds 1.
         if (BI(11) + BI(12) > 1)
             rc = Util.aggRc(rc, d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6005", "XXB10", "", ""));
         // Exclusive-or on presence: B9 and B10 must be both filled or both empty. Either one
         // alone raises 6001.
         if ((doc.esisteCampo("B9") && !doc.esisteCampo("B10")) || (!doc.esisteCampo("B9") && doc.esisteCampo("B10")))
             rc = Util.aggRc(rc, d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6001", "XXB09", "", ""));

         // With B9 present, at least one of 11 and 12 must be nonzero; the 1016 on XXB09 below checks the reverse case.
         if (doc.esisteCampo("B9") && (BI(11) + BI(12) == 0))
             rc = Util.aggRc(rc, d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6002", "XXB09", "", ""));

         // verifica rigo gestione separata
         String[] gestioneSeparata = {"B78", "B79", "B80", "B81", "B82", "B83", "B84", "B85", "B86", "B87", "B88",
                 "B89", "B90", "B91", "B92"};
         // Computed here but used only below, where sending type 1 rejects any filled field from
         // B78 to B92.
         boolean isGestioneSeparata = esisteRigoGestioneSeparata(doc, gestioneSeparata);

         // With B9 empty, a nonzero value in either 11 or 12 raises 1016 on XXB09.
         if (!doc.esisteCampo("B9") && (BI(11) != 0 || BI(12) != 0))
             rc = Util.aggRc(rc, d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB09", "", ""));

         // The protocol is checked only when both B9 and B10 are present. A lone B9 has already
         // been reported as 6001.
         if (doc.esisteCampo("B9") && (doc.esisteCampo("B10"))) {
             String protocollo = BS(9);
             if (!controllaProtocollo(protocollo))
                 rc = Util.aggRc(rc, d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6008", "XXB09", "", ""));
         }

         if (CodiceFiscaleLegacy.isCodiceFiscalePF(codFiscDichiarante)) {
             if (!doc.esisteCampo("B13"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB13", "", "");

             if (!doc.esisteCampo("B14"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB14", "", "");

             if (!doc.esisteCampo("B16"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB16", "", "");

             if (!doc.esisteCampo("B18"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB18", "", "");

             if (!doc.esisteCampo("B19"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB19", "", "");

             // Only a sixteen-character code gets the congruence check against the fields from B13
             // onward. Result codes 0, 9, 10 and 11 are accepted. Any other result raises 6009
             // with WARNING_CONTROLLI instead of BLOCCANTE_NO_BP.
             if (codFiscDichiarante.length() == 16) {
                 int errore = Modello77020.verificaCongruenzaCFCognNome(BS(2).trim(), BS(13).trim(), BS(14).trim(),
                         BS(18).trim(), BS(19).trim(), BS(16).trim(), BS(17).trim());
                 if (errore != 0 && errore != 9 && errore != 10 && errore != 11)
                     rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6009", "XXB02", "", "");
             }

         } else {
             if (!doc.esisteCampo("B15"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB15", "", "");
         }
         // B15 cannot appear alongside B13 (6006) or B14 (6007). These two checks run for every
         // code, whichever branch above was taken.
         if (doc.esisteCampo("B13") && doc.esisteCampo("B15"))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6006", "XXB13", "", "");

         if (doc.esisteCampo("B14") && doc.esisteCampo("B15"))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6007", "XXB14", "", "");


         // A blank activity code passes. A non-blank one must be known to Util.esisteCodAtt, or
         // 6010 is raised.
         String codAttiv = BS(23).trim();
         if (codAttiv.length() != 0 && !Util.esisteCodAtt(codAttiv))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6010", "XXB23", "", "");

         if (doc.esisteCampo("B24") && !BS(24).trim().matches("\\s*|[a-zA-Z0-9._%\\-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}"))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1019", "XXB24", "", "");

         if (doc.esisteCampo("B25") && !Util.isNumericoAssoluto(BS(25).trim()))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1011", "XXB25", "", "");

         // isPF becomes false only for an all-digit fiscal code together with B15; the B13/B14 block
         // above decides differently, with isCodiceFiscalePF.
         boolean isPF = true;
         if (Util.isNumericoAssoluto(codFiscDichiarante) && doc.esisteCampo("B15")) {
             isPF = false;
         }

         // Read even when B36 is empty. The length tests below treat an empty string as "no
         // representative".
         String cfRappresentante = BS(36).trim();

         // When isPF is false, B29, B30 and B31 are required, and a representative (B36) too.
         if (!isPF) {
             if (!doc.esisteCampo("B29"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB29", "", "");

             if (!doc.esisteCampo("B30"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB30", "", "");

             if (!doc.esisteCampo("B31"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB31", "", "");
         }

         // This check uses the same isPF flag as the block above and reports a missing B36 as
         // 6004.
         if (!isPF && cfRappresentante.length() == 0) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6004", "XXB36", "", "");
         }

         // Filling any of these fields without a B36 value raises 6012 on XXB36.
         if ((doc.esisteCampo("B37") || doc.esisteCampo("B38") || doc.esisteCampo("B41") || doc.esisteCampo("B42")
                 || doc.esisteCampo("B43") || doc.esisteCampo("B44") || doc.esisteCampo("B46") || doc.esisteCampo("B47")
                 || doc.esisteCampo("B48") || doc.esisteCampo("B49") || doc.esisteCampo("B50") || doc.esisteCampo("B51")
                 || doc.esisteCampo("B52") || doc.esisteCampo("B53")) && cfRappresentante.length() == 0) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6012", "XXB36", "", "");
         }
         // A representative code must be PF-shaped (otherwise 1312) and must differ from the B2
         // code (otherwise 6011). It also makes B37 and B41 to B45 mandatory.
         if (cfRappresentante.length() != 0) {
             if (!CodiceFiscaleLegacy.isCodiceFiscalePF(cfRappresentante))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1312", "XXB36", "", "");

             if (codFiscDichiarante.equals(cfRappresentante)) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6011", "XXB36", "", "");
             }

             if (!doc.esisteCampo("B37"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB37", "", "");

             if (!doc.esisteCampo("B41"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB41", "", "");

             if (!doc.esisteCampo("B42"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB42", "", "");

             if (!doc.esisteCampo("B43"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB43", "", "");

             if (!doc.esisteCampo("B44"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB44", "", "");

             if (!doc.esisteCampo("B45"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB45", "", "");

             int errore = Modello77020.verificaCongruenzaCFCognNome(BS(36).trim(), BS(41).trim(), BS(42).trim(),
                     BS(44).trim(), BS(43).trim(), BS(45).trim(), BS(46).trim());
             if (errore != 0 && errore != 9 && errore != 10 && errore != 11)
                 rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6009", "XXB36", "", "");
         }

         // B47 to B50 are all-or-nothing. Each missing field is reported separately when any of
         // the others is present. For example, with only B48 filled, B47, B49 and B50 each get
         // 1016.
         if (!doc.esisteCampo("B47") && (doc.esisteCampo("B48") || doc.esisteCampo("B49") || doc.esisteCampo("B50")))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB47", "", "");

         if (!doc.esisteCampo("B48") && (doc.esisteCampo("B47") || doc.esisteCampo("B49") || doc.esisteCampo("B50")))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB48", "", "");

         if (!doc.esisteCampo("B49") && (doc.esisteCampo("B47") || doc.esisteCampo("B48") || doc.esisteCampo("B50")))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB49", "", "");

         if (!doc.esisteCampo("B50") && (doc.esisteCampo("B47") || doc.esisteCampo("B48") || doc.esisteCampo("B49")))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB50", "", "");

         if (doc.esisteCampo("B51") && !Util.isNumericoAssoluto(BS(51).trim()))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1011", "XXB51", "", "");

         // The comparison is made on the untrimmed B37 value. When it equals "03" or "04", B52
         // becomes mandatory (6013).
         if ((BS(37).equals("03") || BS(37).equals("04")) && !doc.esisteCampo("B52"))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6013", "XXB52", "", "");

         // verifica gestione separata
         int tipologiaInvio = BI(56);
         // A sending type of 0 is reported as missing. Type 1 allows no field from B78 to B92
         // (6286), using the flag computed earlier.
         if (tipologiaInvio == 0) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1016", "XXB56", "", "");
         }
         if (tipologiaInvio == 1 && isGestioneSeparata) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6286", "XXB56", "", "");
         }
         // Sending type 2 requires at least one of B78, B79, B85, B86; the tipologiaInvio != 2 block below forbids
         // all four for any other type.
         if (tipologiaInvio == 2 && !doc.esisteCampo("B78") && !doc.esisteCampo("B79") && !doc.esisteCampo("B85")
                 && !doc.esisteCampo("B86")) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6287", "XXB78", "", "");
         }

         // Controllo riquadro Prima comunicazione integrativa
         if (doc.esisteCampo("B92")) {
             if (tipologiaInvio == 1)
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6299", "XXB92", "", "");
             if (!doc.esisteCampo("B127"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6300", "XXB92", "", "");
             if (doc.esisteCampo("B129") && !BS(129).equals("2"))
                 rc = d.DIA(rc, d.getInf().WARNING_CONTROLLI, codFiscDichiarante, "6301", "XXB129", "", "");
         }

         // Each of B78, B85, B79 and B86 has its own code, from 6302 to 6305, so a record with all
         // four filled under type 1 gets four diagnostics.
         if (tipologiaInvio != 2) {
             if (doc.esisteCampo("B78")) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6302", "XXB78", "", "");
             }
             if (doc.esisteCampo("B85")) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6303", "XXB85", "", "");
             }
             if (doc.esisteCampo("B79")) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6304", "XXB79", "", "");
             }
             if (doc.esisteCampo("B86")) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6305", "XXB86", "", "");
             }
         }

         // Verifica CF del soggetto debitore principale e del coobbligato
         if (doc.esisteCampo("B78") && doc.esisteCampo("B79")) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6306", "XXB78", "", "");
         }
         if (doc.esisteCampo("B85") && doc.esisteCampo("B86")) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6306", "XXB85", "", "");
         }
         // The comparisons use trimmed B2 directly rather than codFiscDichiarante, with the same
         // result. Either B78 or B85 equal to the filer raises 6289. Equal B78 and B85 raise 6290.
         if (doc.esisteCampo("B78") && BS(78).trim().equals(BS(2).trim())) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6289", "XXB78", "", "");
         }
         if (doc.esisteCampo("B85") && BS(85).trim().equals(BS(2).trim())) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6289", "XXB85", "", "");
         }
         if (doc.esisteCampo("B78") && doc.esisteCampo("B85") && BS(85).trim().equals(BS(78).trim())) {
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6290", "XXB78", "", "");
         }

         // Rows B80 to B84 and the codes B78 or B79 require each other; the block below applies
         // the same rule to B87 to B91 with B85 or B86.
         String[] caselleB78 = {"B80", "B81", "B82", "B83", "B84"};
         // Reuses the any-present helper on a five-field row. Codes without the row raise 6288,
         // and the row without either code raises 6307.
         boolean isEsisteRigoB78 = esisteRigoGestioneSeparata(doc, caselleB78);
         if (!isEsisteRigoB78) {
             if ((doc.esisteCampo("B78") || doc.esisteCampo("B79"))) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6288", "XXB80", "", "");
             }
         } else {
             if (!doc.esisteCampo("B78") && !doc.esisteCampo("B79"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6307", "XXB78", "", "");

         }

         // Same rule for the second row, with labels XXB87 and XXB85.
         String[] caselleB85 = {"B87", "B88", "B89", "B90", "B91"};
         boolean isEsisteRigoB85 = esisteRigoGestioneSeparata(doc, caselleB85);

         if (!isEsisteRigoB85) {
             if (doc.esisteCampo("B85") || doc.esisteCampo("B86")) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6288", "XXB87", "", "");
             }
         } else {
             if (!doc.esisteCampo("B85") && !doc.esisteCampo("B86"))
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6307", "XXB85", "", "");

         }

         // Controlli ritenute operate
         String[] caselleRitenuteOperate = {"B73", "B74", "B75", "B76", "B77"};
         // At least one of B73 to B77, or else B93, must be present. The failure is reported on
         // XXB56 with 6291.
         boolean isCaselleRitenuteOperate = esisteRigoGestioneSeparata(doc, caselleRitenuteOperate);
         if (!isCaselleRitenuteOperate && !doc.esisteCampo("B93"))
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6291", "XXB56", "", "");

         // Each group takes the same column from the three rows that start at B73, B80 and B87.
         // More than one marked field in a column raises that column's code: 6292 to 6295 for the
         // four groups.
         String[] ritenuteDipendente = {"B73", "B80", "B87"};
         int caselleDipendente = controlloRitenuteOperate(doc, ritenuteDipendente);
         if (caselleDipendente > 1)
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6292", "XXB73", "", "");


         String[] ritenuteAutonomo = {"B74", "B81", "B88"};
         int caselleAutonomo = controlloRitenuteOperate(doc, ritenuteAutonomo);
         if (caselleAutonomo > 1)
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6293", "XXB74", "", "");

         String[] ritenuteCapitali = {"B75", "B82", "B89"};
         int caselleCapitali = controlloRitenuteOperate(doc, ritenuteCapitali);
         if (caselleCapitali > 1)
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6294", "XXB75", "", "");


         String[] ritenuteLocazioni = {"B76", "B83", "B90"};
         int caselleLocazioni = controlloRitenuteOperate(doc, ritenuteLocazioni);
         if (caselleLocazioni > 1)
             rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6295", "XXB76", "", "");


         // Runs only when exactly one field is marked in each of these two columns, even if the
         // two sit in different rows. Within each row, a value of 1 in the second column paired
         // with 0 in the fourth raises 6296. For example, BI(74)=1 with BI(76)=0 gives 6296 on
         // XXB76.
         if (caselleAutonomo == 1 && caselleLocazioni == 1) {
             if (BI(74) == 1 && BI(76) == 0) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6296", "XXB76", "", "");
             }
             if (BI(81) == 1 && BI(83) == 0)
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6296", "XXB81", "", "");

             if (BI(88) == 1 && BI(90) == 0)
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6296", "XXB88", "", "");

         }

         // The fifth column is only counted here. It is never checked for duplicates.
         String[] ritenuteAltre = {"B77", "B84", "B91"};
         int caselleAltreRitenute = controlloRitenuteOperate(doc, ritenuteAltre);

         // The block applies once some fifth-column field is present and one of the first three
         // columns has exactly one mark. Any row with a nonzero fifth value and zeros in all of
         // its first three columns then raises 6297.
         if ((caselleDipendente == 1 || caselleAutonomo == 1 || caselleCapitali == 1) && (caselleAltreRitenute >= 1)) {
             if (BI(77) != 0 && BI(73) == 0 && BI(74) == 0 && BI(75) == 0) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6297", "XXB77", "", "");
             }
             if (BI(84) != 0 && BI(80) == 0 && BI(81) == 0 && BI(82) == 0) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6297", "XXB84", "", "");

             }
             if (BI(91) != 0 && BI(87) == 0 && BI(88) == 0 && BI(89) == 0) {
                 rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "6297", "XXB91", "", "");

             }
         }

         // The FirmaDichiarante section on B94 is attached only when currentSystem is nonzero.
         if (d.getInf().currentSystem != 0) {
             Sezione sezFirma = new FirmaDichiarante(d, doc, frontespizio.getQuadro(), "B94");
             frontespizio.aggiungi(sezFirma);
         }
         // Controllo contabile
         Sezione sez = new ControlloContabile77020 (d, doc, frontespizio.getQuadro(), 95);
         frontespizio.aggiungi(sez);

         // Visto conformita
         Sezione vistoConf = new VistoConformita(d, doc, frontespizio.getQuadro(), "B132", "B133", "B134", "B135",
                 tipo_fornitore, "B127");
         frontespizio.aggiungi(vistoConf);

         // Impegno a trasmettere
         Sezione sezImp = new ImpegnoTrasmettere(d, doc, frontespizio.getQuadro(), "77020_ImpegnoTrasmettere",
                 tipo_fornitore, cf_fornitore, "01012018");
         frontespizio.aggiungi(sezImp);
         // Second run, after the sections have been attached. The diagnostics raised above are
         // already counted in rc.
         frontespizio.liquida();
         // Both the locally threaded rc and d.restituisciRC() pass through Util.aggRc, so codes
         // collected by the sections also reach the caller.
         return Util.aggRc(rc, d.restituisciRC());
     }

     /**
      * Conta le caselle delle ritenute barrate nella gestione separata
      */
     private int controlloRitenuteOperate(ContenutoDocumento doc, String[] caselleRitenute) {
         // The one-based loop reads index i - 1, so each name is visited once. An empty array
         // returns 0, and a repeated name is counted once per occurrence.
         int numCaselleBarrate = 0;
         for (int i = 1; i <= caselleRitenute.length; i++) {
             if (doc.esisteCampo(caselleRitenute[i - 1]))
                 ++numCaselleBarrate;
         }
         return numCaselleBarrate;
     }

     /**
      * Verifica se esistono caselle valorizzate relativamente alla gestione separata di un quadro specifico
      */
     private boolean esisteRigoGestioneSeparata(ContenutoDocumento doc, String[] caselle) {
         // Every name is counted, with no early exit. The only thing returned is whether the count
         // exceeded zero, so an empty array gives false.
         int contatoreRigo = 0;
         boolean isEsisteRigo = false;
         for (int i = 1; i <= caselle.length; i++) {
             if (doc.esisteCampo(caselle[i - 1])) {
                 ++contatoreRigo;
             }
         }
         if (contatoreRigo > 0)
             isEsisteRigo = true;

         return isEsisteRigo;
     }

     /**
      * Controllo sul protocollo di invio
      */
     private boolean controllaProtocollo(String protocollo) {

         // Lower limit for the sending date. The upper limit is the current date returned by
         // Util.getDataCorrente.
         String dataInizio = "01012020";
         String datafine = null;
         datafine = Util.getDataCorrente();
         boolean protOK = true;
         String data_invio = "";
         String ora_invio = "";
         String min_invio = "";
         String sec_invio = "";
         String num_invio = "";

         // The trimmed length must be 17 and the value cannot be all zeros. The substrings below
         // are taken from the untrimmed string.
         if (protocollo.trim().length() != 17 || protocollo.equals("00000000000000000")) {
             protOK = false;
         } else {
             // The first six characters are read in pairs and rebuilt in reverse order as a
             // day-month-year date with "20" prefixed to the year. For example,
             // "20031510301200001" gives date "15032020", hour "10", minutes "30", seconds "12"
             // and number "00001".
             data_invio = protocollo.substring(4, 6) + protocollo.substring(2, 4) + "20" + protocollo.substring(0, 2);
             ora_invio = protocollo.substring(6, 8);
             min_invio = protocollo.substring(8, 10);
             sec_invio = protocollo.substring(10, 12);
             num_invio = protocollo.substring(12, 17);

             // The checks fail on the first problem, in this order: the date must be numeric,
             // nonzero and valid, the hour at most 47, the minutes and seconds at most 59, and the
             // number nonzero.
             if (!Util.isNumericoAssoluto(data_invio) || data_invio.equals("00000000")
                     || !Util.controlloData(data_invio)) {
                 protOK = false;
             } else if (!Util.isNumericoAssoluto(ora_invio) || Util.valoreDouble(ora_invio) > 47) {
                 protOK = false;
             } else if (!Util.isNumericoAssoluto(min_invio) || Util.valoreDouble(min_invio) > 59) {
                 protOK = false;
             } else if (!Util.isNumericoAssoluto(sec_invio) || Util.valoreDouble(sec_invio) > 59) {
                 protOK = false;
             } else if (!Util.isNumericoAssoluto(num_invio) || Util.valoreDouble(num_invio) == 0) {
                 protOK = false;

             } else if (!Util.isData1compresatraData2eData3(data_invio, dataInizio, datafine)) {
                 protOK = false;
             }
         }
         return protOK;
     }
}
