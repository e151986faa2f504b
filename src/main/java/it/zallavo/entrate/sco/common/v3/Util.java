package it.zallavo.entrate.sco.common.v3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Funzioni di utilita' comuni ai controlli: codici di ritorno, numeri, date
 * (nella forma ggmmaaaa), stringhe a lunghezza fissa, codici fiscali.
 */
public class Util
{
/* Restituisce il piu' alto dei due codici di ritorno */
public static int aggRc(int rc1, int rc2)
{
    return rc1 > rc2 ? rc1 : rc2;
}
/* Arrotonda il valore al numero di decimali indicato (mezzo in su) */
public static double arrotondaDecimali(double valore, int decimali)
{
    return BigDecimal.valueOf(valore).setScale(decimali, RoundingMode.HALF_UP).doubleValue();
}
/* Sostituisce l'estensione del nome del file, o la aggiunge se manca */
public static String cambiaEstensione(String nomeFile, String estensione)
{
    int punto = nomeFile.lastIndexOf('.');
    int sep = Math.max(nomeFile.lastIndexOf('/'), nomeFile.lastIndexOf('\\'));
    if (punto > sep)
        nomeFile = nomeFile.substring(0, punto);
    return nomeFile + "." + estensione;
}
/* Codice fiscale formalmente corretto: 16 caratteri con il carattere di controllo
   esatto, oppure 11 cifre con la cifra di controllo esatta */
public static boolean controlloCFlegacy(String cf)
{
    if (cf == null)
        return false;
    cf = cf.trim();
    if (cf.length() == 16)
        return CodiceFiscaleLegacy.isCodiceFiscalePF(cf);
    if (cf.length() != 11 || !isNumericoAssoluto(cf) || cf.equals("00000000000"))
        return false;
    int somma = 0;
    for (int i = 0; i < 10; i++)
        {
        int c = cf.charAt(i) - '0';
        if (i % 2 == 1)
            {
            c = c * 2;
            if (c > 9)
                c = c - 9;
            }
        somma += c;
        }
    return (10 - somma % 10) % 10 == cf.charAt(10) - '0';
}
/* Data nella forma ggmmaaaa esistente in calendario */
public static boolean controlloData(String data)
{
    if (data == null || data.length() != 8 || !isNumericoAssoluto(data))
        return false;
    int giorno = Integer.parseInt(data.substring(0, 2));
    int mese = Integer.parseInt(data.substring(2, 4));
    int anno = Integer.parseInt(data.substring(4, 8));
    if (anno == 0 || mese < 1 || mese > 12 || giorno < 1)
        return false;
    int[] giorni = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    if ((anno % 4 == 0 && anno % 100 != 0) || anno % 400 == 0)
        giorni[1] = 29;
    return giorno <= giorni[mese - 1];
}
public static String dateWithoutSlash(String data)
{
    return data.replace("/", "");
}
/* Il codice attivita' esiste nella tabella dei codici attivita' */
public static boolean esisteCodAtt(String codice)
{
    return new UtilizzaRisorsa("codiciAttivita").esisteCodice(codice);
}
/* Numero su lunghezza fissa riempito a sinistra di zeri */
public static String formNum(int lunghezza, int valore)
{
    return formStr(lunghezza, String.valueOf(valore), 'R').replace(' ', '0');
}
/* Stringa su lunghezza fissa: 'L' allineata a sinistra, 'R' allineata a destra;
   se piu' lunga viene troncata */
public static String formStr(int lunghezza, String valore, char allineamento)
{
    if (valore == null)
        valore = "";
    if (valore.length() >= lunghezza)
        return valore.substring(0, lunghezza);
    StringBuffer spazi = new StringBuffer();
    for (int i = valore.length(); i < lunghezza; i++)
        spazi.append(' ');
    return allineamento == 'R' ? spazi + valore : valore + spazi;
}
/* Data odierna nella forma ggmmaaaa */
public static String getDataCorrente()
{
    return new SimpleDateFormat("ddMMyyyy").format(new Date());
}
/* Vero se data1 e' compresa tra data2 e data3 (estremi inclusi) */
public static boolean isData1compresatraData2eData3(String data1, String data2, String data3)
{
    return isData1minoreUgualeData2(data2, data1) && isData1minoreUgualeData2(data1, data3);
}
/* Vero se data1 non e' successiva a data2 */
public static boolean isData1minoreUgualeData2(String data1, String data2)
{
    return aaaammgg(data1).compareTo(aaaammgg(data2)) <= 0;
}
private static String aaaammgg(String data)
{
    data = formStr(8, data.trim(), 'R').replace(' ', '0');
    return data.substring(4, 8) + data.substring(2, 4) + data.substring(0, 2);
}
public static boolean isDiffMaggioreDi1(double valore1, double valore2)
{
    return Math.abs(valore1 - valore2) > 1;
}
/* Solo cifre, almeno una */
public static boolean isNumericoAssoluto(String valore)
{
    return valore != null && valore.matches("[0-9]+");
}
/* Numero decimale con segno, con la virgola o il punto */
public static boolean numerico(String valore)
{
    return valore != null && valore.trim().matches("[+-]?[0-9]+([.,][0-9]+)?");
}
/* Valore numerico del campo: vuoto o non numerico vale 0 */
public static double valoreDouble(String valore)
{
    if (!numerico(valore))
        return 0.0;
    return Double.parseDouble(valore.trim().replace(',', '.'));
}
public static float valoreFloat(String valore)
{
    return (float) valoreDouble(valore);
}
public static int valoreInt(String valore)
{
    return (int) valoreDouble(valore);
}
public static String versionWithoutPoint(String versione)
{
    return versione.replace(".", "");
}
}
