package it.zallavo.entrate.sco.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.common.v3.MainException;
import it.zallavo.entrate.sco.resources.v3.RecordParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class M77020Test
{
@Rule
public TemporaryFolder cartella = new TemporaryFolder();

private File file(String nome)
{
    return new File(cartella.getRoot(), nome);
}
/* Esegue il controllo della fornitura data (con il dcm se richiesto) e restituisce il .dgn */
private String esegui(M77020 m, String fornitura, boolean conDcm) throws Exception
{
    Files.write(file("f.txt").toPath(), fornitura.getBytes("ISO-8859-1"));
    String[] args = {file("f.txt").getPath(), file("f.dgn").getPath(), file("f.dcm").getPath()};
    m.elaboraFile(conDcm ? args : Arrays.copyOf(args, 2));
    return new String(Files.readAllBytes(file("f.dgn").toPath()), "ISO-8859-1");
}
private static String riga(String cf, String codice, int gravita)
{
    return String.format("1%-16s %s %02d", cf, codice, gravita);
}
private static String dichiarazione(String cf, boolean completa)
{
    RecordParser b = completa ? Record770.bCompleto(cf) : Record770.b(cf);
    for (int k : new int[] {57, 70, 71, 75, 93})
        b.impostaValore("1", k);
    return b + Record770.dati('E', cf, 1, "SF004001", "01234567897", "SF004002", "ALFA SRL", "SF004008", "1",
            "SF004009", "RM", "SF004010", "VIA ROMA 1", "SF004013", "A", "SF004014", "1000")
            + Record770.dati('I', cf, 1, "SY012002", "100") + Record770.dati('J', cf, 1, "SS001001", "01234567897");
}
@Test
public void testEsempio() throws Exception
{
    File esempio = new File(System.getProperty("basedir"), "examples/fornitura77020.txt");
    new M77020().elaboraFile(new String[] {esempio.getPath(), file("e.dgn").getPath(), file("e.dcm").getPath()});
    String dgn = new String(Files.readAllBytes(file("e.dgn").toPath()), "ISO-8859-1");
    assertTrue(dgn.contains(riga("VRDGPP75C15F205S", "6105", 16)));
    assertFalse(dgn.contains("1RSSMRA80A01H501U"));
    assertTrue(dgn.contains("0Dichiarazioni lette     0000002"));
    assertTrue(dgn.contains("0Dichiarazioni accettate 0000001"));
    assertTrue(dgn.contains("0Dichiarazioni scartate  0000001"));
    // il dcm: record A e la prima dichiarazione come in input, poi il record Z con i conteggi
    byte[] in = Files.readAllBytes(esempio.toPath());
    byte[] dcm = Files.readAllBytes(file("e.dcm").toPath());
    assertEquals(7 * 1900, dcm.length);
    assertArrayEquals(Arrays.copyOf(in, 6 * 1900), Arrays.copyOf(dcm, 6 * 1900));
    assertEquals(Record770.z(1, 2, 2, 0, 0), new String(dcm, 6 * 1900, 1900, "ISO-8859-1"));
    assertTrue(file("e.dcm.hash").exists());
}
/* Il record Z del dcm conta i record E, I, J delle sole dichiarazioni accettate */
@Test
public void testContatoriZ() throws Exception
{
    String dgn = esegui(new M77020(), Record770.a() + dichiarazione("RSSMRA80A01H501U", true)
            + dichiarazione("VRDGPP75C15F205S", false) + dichiarazione("RSSMRA80A01H501U", true)
            + Record770.z(3, 0, 3, 3, 3), true);
    byte[] dcm = Files.readAllBytes(file("f.dcm").toPath());
    assertEquals(Record770.z(2, 0, 2, 2, 2), new String(dcm, dcm.length - 1900, 1900, "ISO-8859-1"));
    assertFalse(dgn.contains(" 1008 "));
    assertTrue(file("f.dcm.hash").exists());
}
@Test
public void testDichiarazioniScartate() throws Exception
{
    String dgn = esegui(new M77020(), Record770.a() + Record770.dati('E', "ORFANO", 1)
            // moduli che scendono nello stesso tipo di record
            + Record770.b("CFA").toString() + Record770.dati('E', "CFA", 2) + Record770.dati('E', "CFA", 1)
            // codice diverso da quello del record B
            + Record770.b("CFB").toString() + Record770.dati('E', "CFC", 1)
            // ordine per modulo e poi per tipo ammesso; tipo di record sconosciuto
            + Record770.b("CFD").toString() + Record770.dati('D', "CFD", 1) + Record770.dati('E', "CFD", 1)
            + Record770.dati('D', "CFD", 2) + Record770.dati('E', "CFD", 2) + Record770.dati('K', "CFD", 2)
            + Record770.z(3, 2, 6, 0, 0), true);
    assertTrue(dgn.contains(riga("ORFANO", "1006", 20)));
    assertTrue(dgn.contains(riga("CFA", "1079", 20)));
    assertTrue(dgn.contains(riga("CFB", "1079", 20)));
    assertFalse(dgn.contains(riga("CFD", "1079", 20)));
    assertTrue(dgn.contains(riga("CFD", "1005", 16)));
    assertTrue(dgn.contains("0Dichiarazioni scartate  0000004"));
}
@Test
public void testFornitura() throws Exception
{
    // un byte oltre i record e conteggi del record Z diversi dai record letti: avvertimenti
    String dgn = esegui(new M77020(), Record770.a() + Record770.b("CFA") + Record770.z(5, 0, 0, 0, 0) + "\u001a", true);
    assertTrue(dgn.contains(riga("0000000000000000", "1059", 4)));
    assertTrue(dgn.contains(riga("ZZZZZZZZZZZZZZZZ", "1018", 4)));
    // senza record Z la fornitura e' scartata e il .dgn lo dice
    file("f.dcm").delete();
    dgn = esegui(new M77020(), Record770.a() + Record770.b("CFA"), true);
    assertTrue(dgn.contains(riga("0000000000000000", "1002", 24)));
    assertFalse(file("f.dcm").exists());
    // fornitura assente con il dcm richiesto: esce l'errore originale
    try
        {
        new M77020().elaboraFile(new String[] {file("manca.txt").getPath(), file("f.dgn").getPath(),
                file("f.dcm").getPath()});
        fail();
        }
    catch (MainException e)
        {
        assertTrue(e.getMessage().contains("FileNotFoundException"));
        }
}
/* Il file di input e' autenticato solo con esito 0: versione e data al byte 1697 e impronta */
@Test
public void testAutentica() throws Exception
{
    M77020 m = new M77020();
    m.setAutentica(true);
    esegui(m, Record770.a() + Record770.bCompleto("RSSMRA80A01H501U") + Record770.z(1, 0, 0, 0, 0), false);
    byte[] in = Files.readAllBytes(file("f.txt").toPath());
    assertEquals(M77020.restituisciVerData(), new String(in, 1697, 11, "ISO-8859-1"));
    assertTrue(file("f.txt.hash").exists());
    file("f.txt.hash").delete();
    m = new M77020();
    m.setAutentica(true);
    esegui(m, Record770.a() + Record770.b("RSSMRA80A01H501U") + Record770.z(1, 0, 0, 0, 0), false);
    in = Files.readAllBytes(file("f.txt").toPath());
    assertEquals("           ", new String(in, 1697, 11, "ISO-8859-1"));
    assertFalse(file("f.txt.hash").exists());
}
@Test
public void testDescrizione()
{
    assertEquals(53, M77020.descrizione().length());
}
}
