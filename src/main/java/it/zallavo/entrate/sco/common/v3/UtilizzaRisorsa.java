/*
 * Loads a code table from the classpath resource /tabelle/<nome>.txt and keeps it in a static
 * cache shared by every instance, keyed by table name. Each instance holds the table for its name
 * and answers whether a trimmed code is in it.
 */
package it.zallavo.entrate.sco.common.v3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Tabella di codici distribuita come risorsa (tabelle/<nome>.txt, un codice per
 * riga), letta una sola volta.
 */
public class UtilizzaRisorsa
{
private static Hashtable<String, Hashtable<String, String>> tabelle = new Hashtable<String, Hashtable<String, String>>();
private Hashtable<String, String> codici;

public UtilizzaRisorsa(String nomeTabella)
{
    // The lock on the shared cache makes the check and the load one step, so two threads asking
    // for the same name read the resource once.
    synchronized (tabelle)
        {
        codici = tabelle.get(nomeTabella);
        if (codici == null)
            {
            // A missing or unreadable resource throws IllegalStateException here, before put, so
            // nothing is cached and a later construction tries again.
            codici = leggi(nomeTabella);
            tabelle.put(nomeTabella, codici);
            }
        }
}
private static Hashtable<String, String> leggi(String nomeTabella)
{
    Hashtable<String, String> codici = new Hashtable<String, String>();
    InputStream in = UtilizzaRisorsa.class.getResourceAsStream("/tabelle/" + nomeTabella + ".txt");
    if (in == null)
        throw new IllegalStateException("tabella " + nomeTabella + " non trovata tra le risorse");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8")))
        {
        String riga;
        // Blank lines are skipped; each line is stored trimmed as both key and value, so duplicate
        // lines collapse into one entry.
        while ((riga = r.readLine()) != null)
            if (riga.trim().length() > 0)
                codici.put(riga.trim(), riga.trim());
        }
    catch (IOException e)
        {
        throw new IllegalStateException("errore nella lettura della tabella " + nomeTabella, e);
        }
    return codici;
}
public boolean esisteCodice(String codice)
{
    // The argument is trimmed too, so " X1 " matches a line "X1"; null gives false.
    return codice != null && codici.containsKey(codice.trim());
}
}
