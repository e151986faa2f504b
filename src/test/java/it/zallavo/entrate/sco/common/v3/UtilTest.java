/*
 * Pins the Util helpers the checks rely on: rounding, the tolerance of 1 on differences, ddmmyyyy
 * dates, numeric parsing with sign and comma, fixed-width formatting and the formal fiscal code
 * check. A final test checks that TabellaRiassuntivi20 returns keys in insertion order.
 */
package it.zallavo.entrate.sco.common.v3;

import static org.junit.Assert.*;

import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;

import java.util.Collections;
import java.util.Enumeration;

import org.junit.Test;

public class UtilTest
{
@Test
public void arrotondamentoEDifferenza()
{
    // Halves round away from zero: 160.005 gives 160.01, and 1.5 and -1.5 give 2 and -2. A
    // difference of exactly 1 is not greater than 1, but 1.01 is, in either order.
    assertEquals(160.01, Util.arrotondaDecimali(160.005, 2), 0);
    assertEquals(2.0, Util.arrotondaDecimali(1.5, 0), 0);
    assertEquals(-2.0, Util.arrotondaDecimali(-1.5, 0), 0);
    assertFalse(Util.isDiffMaggioreDi1(100, 101));
    assertTrue(Util.isDiffMaggioreDi1(100, 101.01));
    assertTrue(Util.isDiffMaggioreDi1(101.01, 100));
}
@Test
public void date()
{
    // Dates are eight digits, ddmmyyyy: 29 February passes only in a leap year, and 31 April, day
    // 00 and a seven-digit string fail. "31122018" is lower as a date though higher as a string,
    // so the comparison is by date, and the range is inclusive at its upper end.
    assertTrue(Util.controlloData("29022020"));
    assertFalse(Util.controlloData("29022019"));
    assertFalse(Util.controlloData("31042019"));
    assertFalse(Util.controlloData("00012019"));
    assertFalse(Util.controlloData("1012019"));
    assertTrue(Util.isData1minoreUgualeData2("31122018", "01012019"));
    assertTrue(Util.isData1minoreUgualeData2("01012019", "01012019"));
    assertFalse(Util.isData1minoreUgualeData2("02012019", "31122018"));
    assertTrue(Util.isData1compresatraData2eData3("15032020", "01012020", "15032020"));
    assertFalse(Util.isData1compresatraData2eData3("31122019", "01012020", "15032020"));
    assertTrue(Util.controlloData(Util.getDataCorrente()));
}
@Test
public void numeri()
{
    // isNumericoAssoluto accepts digits only, with no sign, space or empty string; valoreDouble
    // skips leading spaces, reads the comma as the decimal point and gives 0 for blanks; valoreInt
    // drops the fraction of 7.9.
    assertTrue(Util.isNumericoAssoluto("0012"));
    assertFalse(Util.isNumericoAssoluto(""));
    assertFalse(Util.isNumericoAssoluto("-12"));
    assertFalse(Util.isNumericoAssoluto(" 12"));
    assertTrue(Util.numerico("-12,50"));
    assertTrue(Util.numerico("+3.1"));
    assertFalse(Util.numerico("12A"));
    assertEquals(-12.5, Util.valoreDouble("  -12,50"), 0);
    assertEquals(0.0, Util.valoreDouble("   "), 0);
    assertEquals(7, Util.valoreInt("7.9"));
}
@Test
public void stringheFisse()
{
    // formStr 'L' pads on the right and 'R' on the left, cutting longer text to width.
    // cambiaEstensione changes only the part after the file name's last dot, leaving "dir.x"
    // alone, and adds one when none exists.
    assertEquals("00000012", Util.formNum(8, 12));
    assertEquals("ab  ", Util.formStr(4, "ab", 'L'));
    assertEquals("  ab", Util.formStr(4, "ab", 'R'));
    assertEquals("abc", Util.formStr(3, "abcdef", 'L'));
    assertEquals("dir.x/f.dgn", Util.cambiaEstensione("dir.x/f.txt", "dgn"));
    assertEquals("dir.x/f.dgn", Util.cambiaEstensione("dir.x/f", "dgn"));
    assertEquals("10114072020", Util.versionWithoutPoint("1.0.1") + Util.dateWithoutSlash("14/07/2020"));
}
@Test
public void codiciFiscaliFormali()
{
    // The valid and invalid codes differ only in their last character, for both the 16-character
    // and the 11-digit form.
    assertTrue(Util.controlloCFlegacy("RSSMRA80A01H501U"));
    assertFalse(Util.controlloCFlegacy("RSSMRA80A01H501V"));
    assertTrue(Util.controlloCFlegacy("12345678903"));
    assertFalse(Util.controlloCFlegacy("12345678901"));
}
/* I riassuntivi dei sostituti e dei loro campi si leggono nell'ordine in cui sono stati scritti */
@Test
public void riassuntiviInOrdineDiInserimento()
{
    // Keys and subkeys come back as inserted (Z, A, M), not sorted, and a second update of
    // A/SS002001 adds to the first one: 1 + 2 = 3 at IMPORTO.
    TabellaRiassuntivi20 t = new TabellaRiassuntivi20();
    String[] cf = {"Z", "A", "M"};
    for (String c : cf)
        for (String campo : new String[] {"SS003001", "SS002001"})
            t.aggiornaValori(c, campo, new double[] {1, 1, 0, 0});
    t.aggiornaValori("A", "SS002001", new double[] {2, 1, 0, 0});
    assertArrayEquals(cf, Collections.list(t.keys()).toArray());
    Enumeration<?> campi = t.getSubKeys("A");
    assertEquals("SS003001", campi.nextElement());
    assertEquals("SS002001", campi.nextElement());
    assertEquals(3.0, t.leggiValori("A", "SS002001")[TabellaRiassuntivi20.IMPORTO], 0);
    assertSame(t.get("Z"), t.elements().nextElement());
}
}
