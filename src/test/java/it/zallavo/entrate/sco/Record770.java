package it.zallavo.entrate.sco;

import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;

import java.util.Vector;

/** Costruzione dei record di una fornitura per i test e lettura dei diagnostici. */
public class Record770
{
/* Record A della fornitura 77020 */
public static String a()
{
    RecordParser a = new RecordParser("A");
    a.impostaValore("77020", 3);
    a.impostaValore("01", 4);
    return a.toString();
}
/* Record B vuoto del dichiarante */
public static RecordParser b(String cf)
{
    RecordParser b = new RecordParser("B");
    b.impostaValore(cf, 2);
    b.impostaValore("1", 3);
    return b;
}
/* Record B completo di un dichiarante persona fisica, senza diagnostici in liquidaTRecB;
   le caselle dei quadri (57-72) restano a 0 */
public static RecordParser bCompleto(String cf)
{
    RecordParser b = b(cf);
    String[] campi = {"13", "ROSSI", "14", "MARIO", "16", "ROMA", "17", "RM", "18", "01011980", "19", "M",
            "23", "620100", "56", "1", "73", "1", "94", "1"};
    for (int i = 0; i < campi.length; i += 2)
        b.impostaValore(campi[i + 1], Integer.parseInt(campi[i]));
    return b;
}
/* Record di dati con le coppie codice, valore date; un valore oltre 16 caratteri prosegue col '+' */
public static String dati(char tipo, String cf, int modulo, String... coppie)
{
    StringBuffer r = new StringBuffer(String.format("%c%-16s%08d", tipo, cf, modulo));
    while (r.length() < 89)
        r.append(' ');
    for (int i = 0; i < coppie.length; i += 2)
        {
        String valore = coppie[i + 1];
        r.append(coppie[i]).append(String.format("%-16s", valore.length() > 16 ? valore.substring(0, 16) : valore));
        for (valore = valore.length() > 16 ? valore.substring(16) : ""; valore.length() > 0; valore = valore.length() > 15 ? valore.substring(15) : "")
            r.append(coppie[i]).append(String.format("+%-15s", valore.length() > 15 ? valore.substring(0, 15) : valore));
        }
    while (r.length() < 1897)
        r.append(' ');
    return r.append("A\r\n").toString();
}
/* "codice campo" di ogni diagnostico a partire dal numero dato */
public static String codici(DiagnosticaDocumento d, int da)
{
    Vector<String> codici = new Vector<String>();
    for (int i = da; i < d.getDiagnostici().size(); i++)
        {
        String riga = d.getDiagnostici().elementAt(i);
        codici.addElement(riga.substring(18, 22) + " " + riga.substring(34, 50).trim());
        }
    return codici.toString();
}
/* Record Z con i conteggi dei record B, D, E, I, J */
public static String z(int b, int d, int e, int i, int j)
{
    RecordParser z = new RecordParser("Z");
    int[] n = {b, d, e, i, j};
    for (int k = 0; k < 5; k++)
        z.impostaValore(String.valueOf(n[k]), k + 3);
    return z.toString();
}
}
