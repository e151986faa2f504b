/*
 * Writes 770 telematic files with FileTelematico77020 from declarations built in each test. The
 * files are read back as fixed 1900-character records, and their record types, layout and counts
 * are checked. The data records are parsed again with Modello77020.riempiDichiarazione and
 * compared with a clone of the declaration taken before writing. The first test also runs
 * M77020.main on the written file and requires every line of its output to start with "0". Files
 * go to the working directory under h7- names and are overwritten on each run.
 */
package it.zallavo.entrate.sco.mod7702020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.main.M77020;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class FileTelematico77020Test
{
private static final String CF = "RSSMRA80A01H501U";
private static final char[] TIPI = {'D', 'E', 'I', 'J'};

private static Dichiarazione dichiarazione(String... coppie)
{
    Dichiarazione dich = new Dichiarazione();
    for (int i = 0; i < coppie.length; i += 2)
        dich.put(coppie[i], coppie[i + 1]);
    return dich;
}
private static FileTelematico77020 file(Dichiarazione dich, RecordParser b)
{
    return new FileTelematico77020(dich, b, "770", "2020", TIPI, "01", CF, M77020.restituisciVerData());
}
/* I record del file, letti come fa M77020 */
private static Vector<String> records(File f) throws Exception
{
    // ISO-8859-1 maps each byte to one char, so character offsets equal byte offsets and the split
    // into 1900-character records lines up.
    String testo = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    assertEquals(0, testo.length() % 1900);
    Vector<String> records = new Vector<String>();
    for (int i = 0; i < testo.length(); i += 1900)
        records.addElement(testo.substring(i, i + 1900));
    return records;
}
/* I campi dei record di dati, riletti con Modello.riempiDichiarazione */
private static Dichiarazione rilettura(Vector<String> records)
{
    Modello77020 modello = new Modello77020();
    modello.setDiagnostici(new DiagnosticaDocumento(2020));
    Dichiarazione letta = new Dichiarazione();
    modello.setDichiarazione(letta);
    for (String r : records)
        if ("DEIJ".indexOf(r.charAt(0)) >= 0)
            assertEquals(0, modello.riempiDichiarazione(r, 89));
    return letta;
}

@Test
public void ilFileDiUnaDichiarazionePassaIControlliDiM77020ERestituisceICampi() throws Exception
{
    RecordParser b = Record770.bCompleto(CF);
    b.impostaValore("1", 60);
    b.impostaValore("1", 72);
    b.impostaValore("1", 75);
    b.impostaValore("1", 93);
    Dichiarazione dich = dichiarazione("SI00200200000001", "ID0012345", "SI00200400000001",
            "INTERMEDIARIO ESTERO DI PROVA SPA", "SI00200500000001", "DE", "SI00400100000001", "1000",
            "SI00400200000001", "20", "SI00400400000001", "200", "SS00500100000001", "200",
            "DI00100200000001", "1001", "DI00100300000001", "2019", "DI00100500000001", "150",
            "DI00100200000002", "1001", "DI00100300000002", "2018", "DI00100500000002", "90");
    // Taken before scriviFile, so the comparison uses the fields as the test supplied them.
    Dichiarazione attesa = (Dichiarazione) dich.clone();
    File f = new File("h7-dichiarazione.dat");
    DiagnosticaDocumento diagnostica = file(dich, b).scriviFile(f.getPath());
    assertEquals(new Vector<String>(), diagnostica.getDiagnostici());
    assertEquals(attesa, rilettura(records(f)));

    M77020.main(new String[] {f.getPath(), "h7-dichiarazione.dgn"});
    for (String riga : Files.readAllLines(new File("h7-dichiarazione.dgn").toPath(), StandardCharsets.ISO_8859_1))
        assertTrue(riga, riga.startsWith("0"));
}

@Test
public void ogniCampoNelSuoRecordPerModuloConIConteggiDelRecordZ() throws Exception
{
    Dichiarazione dich = dichiarazione("SS00200100000001", "1", "ST00200100000001", "1", "SV00200100000001", "1",
            "SX00100100000001", "1", "DI00100100000001", "1", "SY00100100000001", "1", "SF00400100000001",
            "1", "SQ00100100000001", "0");
    // nel modulo 2 un valore lungo (che prosegue col '+') e 80 campi E: due record
    dich.put("SK00100100000002", "DENOMINAZIONE DEL SOSTITUTO OLTRE I SEDICI CARATTERI");
    // The key for c is "SG", then 100+c/10, then 100+c%10; c=1 gives SG100101 and c=79 gives
    // SG107109. These 79 fields plus the SK field make 80 fields in module 2.
    for (int c = 1; c <= 79; c++)
        dich.put("SG" + (100 + c / 10) + (100 + c % 10) + "00000002", String.valueOf(c));
    Dichiarazione attesa = (Dichiarazione) dich.clone();
    attesa.remove("SQ00100100000001");
    File f = new File("h7-tipi.dat");
    file(dich, Record770.bCompleto(CF)).scriviFile(f.getPath());
    Vector<String> records = records(f);

    StringBuffer tipi = new StringBuffer();
    for (String r : records)
        {
        tipi.append(r.charAt(0));
        if ("DEIJ".indexOf(r.charAt(0)) < 0)
            continue;
        assertEquals(CF, r.substring(1, 17));
        // Data occupies 75 slots of 24 chars from 89 to 1889; everything from there to 1897 must
        // be blank.
        assertTrue(r.substring(89 + 75 * 24, 1897).trim().length() == 0);
        // Walks the slots until one starts with a blank; each slot's first two chars name its
        // quadro.
        for (int i = 89; i < 89 + 75 * 24 && r.charAt(i) != ' '; i += 24)
            {
            String quadro = r.substring(i, i + 2);
            // Uses String.contains on "ST SV SX DI", so the match is on the two-letter substring.
            char tipo = quadro.equals("SS") ? 'J' : quadro.equals("SY") ? 'I'
                    : "ST SV SX DI".contains(quadro) ? 'D' : 'E';
            assertEquals(r.substring(i, i + 8), tipo, r.charAt(0));
            }
        }
    // modulo 1: D E I J; modulo 2: due record E
    assertEquals("ABDEIJEEZ", tipi.toString());
    // Record 6 is the first E of module 2, and characters 17–25 hold the module number.
    assertEquals("00000002", records.elementAt(6).substring(17, 25));
    RecordParser z = new RecordParser(records.lastElement());
    // Fields 3 to 7 of Z are nine digits each; the 3 matches the three E records.
    assertEquals("000000001000000001000000003000000001000000001",
            z.prendiValore(3) + z.prendiValore(4) + z.prendiValore(5) + z.prendiValore(6) + z.prendiValore(7));
    RecordParser a = new RecordParser(records.firstElement());
    assertEquals("7702001" + CF, a.prendiValore(3) + a.prendiValore(4) + a.prendiValore(5).trim());
    assertEquals(M77020.restituisciVerData(), records.firstElement().substring(1697, 1708));
    assertEquals(attesa, rilettura(records));
}

@Test
public void codicePersonaleFlagInternetEDiagnosticiDelModello() throws Exception
{
    // Each pair is the value of field 37 and the expected personal code: field 36's code for "02"
    // and "07", the declarant's CF for "01".
    String[][] casi = {{"02", "BNCLGU70A01H501Q"}, {"07", "BNCLGU70A01H501Q"}, {"01", CF}};
    for (String[] caso : casi)
        {
        RecordParser b = Record770.bCompleto(CF);
        b.impostaValore("BNCLGU70A01H501Q", 36);
        b.impostaValore(caso[0], 37);
        FileTelematico77020 f = file(new Dichiarazione(), b);
        f.scriviFile("h7-personale.dat");
        assertEquals(caso[0], caso[1], f.getCodicePersonale().trim());
        assertTrue(f.isInternet());
        }
    // SI senza la sua casella nel record B (1322, dalla chiusura della dichiarazione);
    // 27 righi SG in tre moduli: oltre 20, niente internet
    Dichiarazione dich = dichiarazione("SI00400100000001", "1000", "SI00400200000001", "20",
            "SI00400400000001", "200");
    for (int m = 1; m <= 3; m++)
        for (int r = 2; r <= 10; r++)
            dich.put("SG" + (1000 + r + "").substring(1) + "0010000000" + m, "1");
    FileTelematico77020 f = file(dich, Record770.bCompleto(CF));
    List<String> diagnostici = f.scriviFile("h7-internet.dat").getDiagnostici();
    assertFalse(f.isInternet());
    assertTrue(diagnostici.toString(), diagnostici.toString().contains(" 1322 16 0000000 XXB60 "));
    // A static flag that the last write leaves false.
    assertFalse(M77020.lastModulo);
}
}
