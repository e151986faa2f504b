package it.zallavo.entrate.sco.common.v3;

import java.text.Normalizer;

/**
 * Congruenza del codice fiscale di persona fisica con i dati anagrafici.
 * Codice di ritorno: 0 congruente; 1 codice assente, 2 lunghezza diversa da 16,
 * 3 caratteri non ammessi, 4 carattere di controllo errato; 5 cognome, 6 nome,
 * 7 data di nascita o sesso non congruenti. Le lettere di omocodia valgono come cifre.
 */
public class CF
{
private static final String MESI = "ABCDEHLMPRST";
private int cfCodiceRitorno = 0;

public CF(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso)
{
    cfCodiceRitorno = controlla(cf == null ? "" : cf.trim().toUpperCase(), cognome, nome, anno, mese, giorno, sesso);
}
/* Il comune e la provincia non sono controllati: servirebbe la tabella dei codici dei comuni */
public CF(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso, String comune,
        String provincia)
{
    this(cf, cognome, nome, anno, mese, giorno, sesso);
}
public int getCfCodiceRitorno()
{
    return cfCodiceRitorno;
}
private static int controlla(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso)
{
    if (cf.length() == 0)
        return 1;
    if (cf.length() != 16)
        return 2;
    if (!cf.matches(CodiceFiscaleLegacy.FORMA))
        return 3;
    if (cf.charAt(15) != CodiceFiscaleLegacy.carattereControllo(cf))
        return 4;
    if (!cf.substring(0, 3).equals(codiceCognome(cognome)))
        return 5;
    if (!cf.substring(3, 6).equals(codiceNome(nome)))
        return 6;
    // anno, mese e giorno (+40 per il sesso femminile) con le cifre di omocodia riportate a cifre
    anno = anno == null ? "" : anno.trim();
    sesso = sesso == null ? "" : sesso.trim().toUpperCase();
    if (anno.length() < 2 || !Util.isNumericoAssoluto(anno) || mese < 1 || mese > 12
            || !(sesso.equals("M") || sesso.equals("F")))
        return 7;
    String giornoNascita = Util.formNum(2, sesso.equals("F") ? giorno + 40 : giorno);
    if (!cifre(cf.substring(6, 8)).equals(anno.substring(anno.length() - 2)) || cf.charAt(8) != MESI.charAt(mese - 1)
            || !cifre(cf.substring(9, 11)).equals(giornoNascita))
        return 7;
    return 0;
}
/* Consonanti, poi vocali, poi X fino a tre lettere */
private static String codiceCognome(String cognome)
{
    String[] lettere = lettere(cognome);
    return (lettere[0] + lettere[1] + "XXX").substring(0, 3);
}
/* Con quattro o piu' consonanti la prima, la terza e la quarta; altrimenti come il cognome */
private static String codiceNome(String nome)
{
    String[] lettere = lettere(nome);
    if (lettere[0].length() >= 4)
        return "" + lettere[0].charAt(0) + lettere[0].charAt(2) + lettere[0].charAt(3);
    return (lettere[0] + lettere[1] + "XXX").substring(0, 3);
}
/* Consonanti e vocali del testo, senza accenti, spazi e apostrofi */
private static String[] lettere(String testo)
{
    String pulito = Normalizer.normalize(testo == null ? "" : testo.toUpperCase(), Normalizer.Form.NFD)
            .replaceAll("[^A-Z]", "");
    StringBuffer consonanti = new StringBuffer();
    StringBuffer vocali = new StringBuffer();
    for (int i = 0; i < pulito.length(); i++)
        {
        char c = pulito.charAt(i);
        if ("AEIOU".indexOf(c) >= 0)
            vocali.append(c);
        else
            consonanti.append(c);
        }
    return new String[] {consonanti.toString(), vocali.toString()};
}
/* Le lettere di omocodia tornano cifre (L=0 ... V=9) */
private static String cifre(String testo)
{
    StringBuffer risultato = new StringBuffer();
    for (int i = 0; i < testo.length(); i++)
        {
        int cifra = CodiceFiscaleLegacy.OMOCODIA.indexOf(testo.charAt(i));
        risultato.append(cifra >= 0 ? (char) ('0' + cifra) : testo.charAt(i));
        }
    return risultato.toString();
}
}
