package it.zallavo.entrate.sco.common.v3;

/**
 * Controllo formale del codice fiscale di persona fisica (16 caratteri),
 * con le sostituzioni di omocodia ammesse.
 */
public class CodiceFiscaleLegacy
{
/* valori dei caratteri in posizione dispari (1a, 3a, ...): la cifra n vale come la lettera n-esima */
private static final int[] DISPARI = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10,
        22, 25, 24, 23};
static final String OMOCODIA = "LMNPQRSTUV";
/* forma del codice: cognome, nome, anno, mese, giorno, comune, controllo; le cifre anche per omocodia */
static final String FORMA = "[A-Z]{6}[0-9" + OMOCODIA + "]{2}[ABCDEHLMPRST][0-9" + OMOCODIA + "]{2}[A-Z][0-9"
        + OMOCODIA + "]{3}[A-Z]";

public static boolean isCodiceFiscalePF(String cf)
{
    if (cf == null)
        return false;
    cf = cf.trim().toUpperCase();
    if (!cf.matches(FORMA))
        return false;
    return cf.charAt(15) == carattereControllo(cf);
}
/* Carattere di controllo calcolato sui primi 15 caratteri */
static char carattereControllo(String cf)
{
    int somma = 0;
    for (int i = 0; i < 15; i++)
        {
        char c = cf.charAt(i);
        int indice = Character.isDigit(c) ? c - '0' : c - 'A';
        somma += (i % 2 == 0) ? DISPARI[indice] : indice;
        }
    return (char) ('A' + somma % 26);
}
}
