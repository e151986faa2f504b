package it.zallavo.entrate.sco.common.v3;

/* Congruenza del codice fiscale con i dati anagrafici */
public class CF
{
private int cfCodiceRitorno = 0;

public CF(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso)
{
}
public CF(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso, String comune,
        String provincia)
{
    this(cf, cognome, nome, anno, mese, giorno, sesso);
}
public int getCfCodiceRitorno()
{
    return cfCodiceRitorno;
}
}
