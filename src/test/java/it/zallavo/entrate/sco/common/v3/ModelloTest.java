/*
 * Tests Modello77020 and Dichiarazione through the paths the fornitura processing uses. The helper
 * modello prepares a model and loads one data record into its dichiarazione. The tests then run
 * liquidation or the fixed-record checks, and compare the diagnostics collected in a
 * DiagnosticaDocumento. Each diagnostic line is read by the four characters at offset 18, the same
 * slice Record770.codici uses. Dichiarazione keys are quadro, riga and colonna followed by an
 * eight-digit modulo, and blank or numerically zero values count as absent.
 */
package it.zallavo.entrate.sco.common.v3;

import static org.junit.Assert.*;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.util.Vector;

import org.junit.Test;

public class ModelloTest
{
static final String CF = "RSSMRA80A01H501U";

/* Una riga SF completa del percipiente VERDI GIUSEPPE con la ritenuta (017) indicata */
static String rigaSF(String ritenuta)
{
    // The 32-character address is longer than 16, so dati splits it into a first pair and a '+'
    // continuation pair; the first test expects the whole address back under key SF00401000000001.
    return Record770.dati('E', CF, 1, "SF004001", "VRDGPP70R10F205E", "SF004002", "VERDI", "SF004003", "GIUSEPPE",
            "SF004004", "M", "SF004005", "10101970", "SF004006", "MILANO", "SF004007", "MI", "SF004008", "1",
            "SF004009", "MI", "SF004010", "VIA GIUSEPPE GARIBALDI NUMERO 12", "SF004013", "A", "SF004014", "1000",
            "SF004016", "20", "SF004017", ritenuta);
}
/* Il modello come lo prepara l'elaborazione della fornitura, con la dichiarazione del record dato */
static Modello77020 modello(Trace d, String record)
{
    // riempiDichiarazione starts at 89 because Record770.dati writes the type, the 16-character
    // code and the 8-digit modulo, then pads with spaces up to 89 before the code/value pairs; a
    // result of 0 means loading raised nothing.
    Modello77020 m = new Modello77020();
    d.setInf(new Information(m.getAnnoPresentazione()));
    m.setDiagnostici(d);
    m.setRecordA(new RecordParser(Record770.a()));
    m.setRecordB(Record770.b(CF));
    m.riempiRecordB();
    m.setRiassuntivi(new TabellaRiassuntivi20());
    assertEquals(0, m.riempiDichiarazione(record, 89));
    return m;
}
static Vector<String> righe(DiagnosticaDocumento d, String codice)
{
    Vector<String> righe = new Vector<String>();
    // substring(18, 22) is the four-character diagnostic code in each line, so the filter matches
    // by code only.
    for (String riga : d.getDiagnostici())
        if (riga.substring(18, 22).equals(codice))
            righe.addElement(riga);
    return righe;
}
@Test
public void rigaDelQuadroDalRecordAlControllo()
{
    // With ritenuta 200 liquidation returns 0 and records nothing; the same line with 150 returns
    // 14 and exactly one diagnostic, code 1018 with gravity 14 on key SF00401700000001.
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    Modello77020 m = modello(d, rigaSF("200"));
    assertEquals("VIA GIUSEPPE GARIBALDI NUMERO 12", m.S("SF00401000000001"));
    assertEquals(0, m.liquida());
    assertEquals(0, d.getDiagnostici().size());

    d = new DiagnosticaDocumento(2020);
    assertEquals(14, modello(d, rigaSF("150")).liquida());
    assertEquals(1, d.getDiagnostici().size());
    assertTrue(d.getDiagnostici().get(0).contains("1018 14 0000000 SF00401700000001"));
}
@Test
public void recordFissoScrittoERiletto()
{
    // Round trip of a fixed record: numeric fields are zero-padded on the left ("1" in field 3
    // reads "00000001", "3" in field 37 reads "03"), and text is space-padded (ROSSI plus 19
    // spaces in field 13). Overlong text is cut (field 14 keeps 20 characters), an unset date
    // field reads as eight zeros, and reparsing gives back the same 1900 characters.
    RecordParser b = Record770.b(CF);
    b.impostaValore("3", 37);
    b.impostaValore("ROSSI", 13);
    b.impostaValore("NOME TROPPO LUNGO PER IL CAMPO", 14);
    String testo = b.toString();
    assertEquals(1900, testo.length());
    assertTrue(testo.endsWith("A\r\n"));
    RecordParser riletto = new RecordParser(testo);
    assertEquals(CF, riletto.prendiValore(2));
    assertEquals("00000001", riletto.prendiValore(3));
    assertEquals("03", riletto.prendiValore(37));
    assertEquals("ROSSI" + Util.formStr(19, "", 'L'), riletto.prendiValore(13));
    assertEquals("NOME TROPPO LUNGO PE", riletto.prendiValore(14));
    assertEquals("00000000", riletto.prendiValore(18));
    assertEquals(testo, riletto.toString());
}
@Test
public void esistenzaDeiCampi()
{
    // A blank and "0,00" do not exist, while "-5" and "A" do, so a negative value still counts;
    // prendiValoreCampo returns "0" both for the zero field and for a key never stored.
    Dichiarazione dich = new Dichiarazione();
    dich.put("SF00401400000001", "   ");
    dich.put("SF00401500000001", "0,00");
    dich.put("SF00401600000001", "-5");
    dich.put("SF00401300000001", "A");
    assertFalse(dich.esisteCampo("SF00401400000001"));
    assertFalse(dich.esisteCampo("SF", "004", "015", "00000001"));
    assertEquals("0", dich.prendiValoreCampo("SF00401500000001"));
    assertEquals("0", dich.prendiValoreCampo("SF00409900000001"));
    assertEquals("-5", dich.prendiValoreCampo("SF00401600000001"));
    assertTrue(dich.esisteAlmenoUnCampo("SF", "004", new String[] {"014", "016"}, "00000001"));
    assertFalse(dich.esisteAlmenoUnCampo("SF", "004", new String[] {"014", "015"}, "00000001"));
    // With true every column must exist, and with false every column must be absent, so a mix of
    // 014 (absent) and 016 (present) fails both ways.
    assertTrue(dich.esistenzaTuttiCampi("SF", "004", new String[] {"013", "016"}, "00000001", true));
    assertFalse(dich.esistenzaTuttiCampi("SF", "004", new String[] {"013", "014"}, "00000001", true));
    assertTrue(dich.esistenzaTuttiCampi("SF", "004", new String[] {"014", "015"}, "00000001", false));
    assertFalse(dich.esistenzaTuttiCampi("SF", "004", new String[] {"014", "016"}, "00000001", false));
}
@Test
public void moduli()
{
    // The modulo is the last eight digits of a 16-character key; the SG key for modulo 5 holds
    // "0", so it is skipped, giving first 2 and max 3 rather than 5.
    Dichiarazione dich = new Dichiarazione();
    assertEquals(0, dich.firstModulo());
    assertEquals(0, dich.maxModuli());
    dich.put("SF00401400000002", "10");
    dich.put("SG00201500000003", "10");
    dich.put("SG00201500000005", "0");
    assertEquals(2, dich.firstModulo());
    assertEquals(3, dich.maxModuli());
    assertEquals(3, dich.maxModuliDaQuadro("SG"));
    assertEquals(0, dich.maxModuliDaQuadro("ST"));
    assertTrue(dich.esisteQuadroModulo("SF", "00000002"));
    // "SF00000003" splits into SF and 00000003, and no SF key ends with that modulo;
    // "SG00200000003" splits into SG, 002 and 00000003.
    assertFalse(dich.esisteQuadroModulo("SF00000003"));
    assertTrue(dich.esisteQuadroRigaModello("SG00200000003"));
    assertFalse(dich.esisteQuadroRigaModello("SG", "002", "00000005"));
    assertTrue(dich.esisteQuadro("SG"));
    assertFalse(dich.esisteQuadro("SH"));
}
@Test
public void campiFissiPerTipo()
{
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    Modello77020 m = modello(d, Record770.dati('E', CF, 1));
    RecordParser b = m.getRecordB();
    // Invalid values go into record B fields 7, 10, 18 and 94 after loading; the result is 16, and
    // the diagnostics name each field as XXB plus its two-digit number, in ascending field order.
    b.impostaValore("12A456", 10);
    b.impostaValore("RSSMRA80A01H501X", 7);
    b.impostaValore("31022019", 18);
    b.impostaValore("2", 94);
    assertEquals(16, m.controllaFissaB());
    assertEquals("[1013 XXB07, 1011 XXB10, 1050 XXB18, 1012 XXB94]", Record770.codici(d, 0));

    d = new DiagnosticaDocumento(2020);
    m = modello(d, Record770.dati('E', CF, 1));
    // z(1, 0, 2, 0, 0) puts the E count 2 in field 5 (k + 3 for the third count), so replacing its
    // digits with X makes field 5 non-numeric and yields XXZ05.
    m.setRecordZ(new RecordParser(Record770.z(1, 0, 2, 0, 0).replace("000000002", "00000000X")));
    assertEquals(16, m.controllaFissaZ());
    assertEquals("[1011 XXZ05]", Record770.codici(d, 0));
}
@Test
public void coppieMalformate()
{
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    Modello77020 m = modello(d, Record770.dati('E', CF, 1));
    // The pair SF04A015 is reported under its raw code and the repeated SF004014 under its full
    // key, yet the first value 1000 stays and the later SF004016 is still loaded; the call returns
    // 16.
    assertEquals(16, m.riempiDichiarazione(Record770.dati('E', CF, 1, "SF004014", "1000", "SF04A015", "5",
            "SF004014", "2000", "SF004016", "20"), 89));
    assertEquals("[1012 SF04A015, 1012 SF00401400000001]", Record770.codici(d, 0));
    assertEquals("1000", m.S("SF00401400000001"));
    assertEquals("20", m.S("SF00401600000001"));
}
}
