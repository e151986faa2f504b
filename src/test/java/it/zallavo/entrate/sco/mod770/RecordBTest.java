/*
 * Tests the record B checks (Modello77020.liquidaTRecB) by starting each case from a complete
 * record B for one fixed tax code and changing a few fields. The expected value is the list of
 * diagnostic codes with their fields. Every call to liquida builds a new model and a new
 * diagnostic document, so nothing carries over between cases. The model is set up in a fixed
 * order: record A and record B first, then riempiRecordB, then the declaration and the globals,
 * and only then the checks.
 */
package it.zallavo.entrate.sco.mod770;

import static org.junit.Assert.assertEquals;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;


import org.junit.Test;

/* Controlli del record B (Modello77020.liquidaTRecB) come nell'elaborazione della fornitura */
public class RecordBTest
{
/**
 * Declarant tax code of the record B; some cases also write it as the value of fields 134 and 127.
 */
static final String CF = "RSSMRA80A01H501U";

/* Liquida il record B con le modifiche date (campo, valore, ...); restituisce "codice campo" dei diagnostici */
static String liquida(String... modifiche)
{
    RecordParser b = Record770.bCompleto(CF);
    // Arguments come in pairs of field number and value, so an odd count throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < modifiche.length; i += 2)
        b.impostaValore(modifiche[i + 1], Integer.parseInt(modifiche[i]));
    Modello77020 m = new Modello77020();
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    m.setDiagnostici(d);
    m.setRecordA(new RecordParser(Record770.a()));
    m.setRecordB(b);
    m.riempiRecordB();
    m.setDichiarazione(new Dichiarazione());
    m.setVarGlob(new Globali());
    m.liquidaTRecB();
    // Codes appear in the order the checks emit them, not in the order of the arguments.
    return Record770.codici(d, 0);
}
@Test
public void firmaMancanteECodiceAttivitaErrato()
{
    assertEquals("[6010 XXB23, 1016 XXB94]", liquida("94", "0", "23", "999999"));
    assertEquals("[]", liquida());
}
@Test
public void codiceFiscaleDichiarante()
{
    assertEquals("[6009 XXB02]", liquida("14", "LUCA"));
    assertEquals("[1013 XXB02, 1016 XXB15]", liquida("2", "RSSMRA80A01H501X"));
}
@Test
public void controlloContabileSoggetto2SenzaSoggetto3()
{
    assertEquals("[1476 XXB95]", liquida("95", "DLCFNC85C55F205Q", "96", "2", "97", "1"));
}
@Test
public void vistoConformita()
{
    assertEquals("[1016 XXB133, 1016 XXB135, 1016 XXB127]", liquida("132", "DLCFNC85C55F205Q"));
    assertEquals("[1012 XXB134]", liquida("132", "DLCFNC85C55F205Q", "133", "12345678903", "134", CF, "135", "1",
            "127", CF, "129", "1", "130", "15012020", "131", "1"));
    assertEquals("[1016 XXB132]", liquida("135", "1"));
}
@Test
public void impegnoTrasmettere()
{
    assertEquals("[1050 XXB130]", liquida("127", CF, "129", "1", "130", "31122017", "131", "1"));
    // Without field 127, both 129 and 131 get 1016.
    assertEquals("[1016 XXB129, 1016 XXB131]", liquida("129", "1", "131", "1"));
}
}
