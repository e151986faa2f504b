/*
 * Checks the diagnostic collectors. Trace keeps the highest gravity passed to DIA, TraceOld writes
 * one formatted line per diagnostic to a file, and liquidating a model set with setNomeDGN writes
 * its single diagnostic to that .dgn file.
 */
package it.zallavo.entrate.sco.common.v3;

import static org.junit.Assert.*;

import it.zallavo.entrate.sco.mod770.Modello77020;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class TraceTest
{
@Test
public void gravitaRestituitaETenuta()
{
    Trace t = new Trace();
    // DIA returns the larger of its first argument and the gravity: (0, 16) gives 16 and (8, 4)
    // gives 8. restituisciRC keeps the maximum 16 until azzeraRC sets it back to 0.
    assertEquals(16, t.DIA(0, 16, "CF", "1013", "XXB02", "", ""));
    assertEquals(8, t.DIA(8, 4, "CF", "6009", "XXB02", "", ""));
    assertEquals(16, t.restituisciRC());
    t.azzeraRC();
    assertEquals(0, t.restituisciRC());
    t.DIA(0, 4, "CF", "6009", "XXB02", "", "");
    assertEquals(4, t.restituisciRC());
}
@Test
public void rigaScrittaConISuoiValori() throws Exception
{
    File f = File.createTempFile("trace", ".dgn");
    TraceOld t = new TraceOld(f.getPath(), false);
    // The start record 57 shows as 0000057; 150.0 is printed with two decimals right-aligned in 16
    // characters, and 200 as an integer.
    t.setStartRec(57);
    t.DIA(0, 14, "RSSMRA80A01H501U", "1018", "SF00401700000001", 150.0, 200, "A", "VRDGPP70R10F205E");
    t.getFileDiagnostici().close();
    assertEquals("1RSSMRA80A01H501U 1018 14 0000057 SF00401700000001 "
            + "          150.00              200 A                VRDGPP70R10F205E",
            Files.readAllLines(f.toPath()).get(0));
}
/* Il diagnostico del quadro finisce nel file .dgn, una riga sola */
@Test
public void quadroSulFileDiagnostici() throws Exception
{
    File f = File.createTempFile("quadro", ".dgn");
    Modello77020 m = ModelloTest.modello(new Trace(), ModelloTest.rigaSF("150"));
    m.setNomeDGN(f.getPath());
    m.getDiagnostici().setInf(new Information(2020));
    m.liquida();
    m.getDiagnostici().getFileDiagnostici().close();
    List<String> righe = Files.readAllLines(f.toPath());
    assertEquals(1, righe.size());
    assertTrue(righe.get(0).contains(" 1018 14 0000000 SF00401700000001 "));
}
}
