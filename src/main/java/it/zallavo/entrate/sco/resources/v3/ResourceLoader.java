package it.zallavo.entrate.sco.resources.v3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Carica nella tabella data una risorsa di righe "chiave valore"; le righe vuote
 * e quelle che iniziano con # sono ignorate. Una risorsa inesistente da'
 * NullPointerException.
 */
public class ResourceLoader
{
private Map<Object, Object> tabella;

@SuppressWarnings("unchecked")
public ResourceLoader(Object tabella)
{
    this.tabella = (Map<Object, Object>) tabella;
}
public void load(String risorsa) throws IOException
{
    try (BufferedReader r = new BufferedReader(
            new InputStreamReader(ResourceLoader.class.getClassLoader().getResourceAsStream(risorsa), "UTF-8")))
        {
        String riga;
        while ((riga = r.readLine()) != null)
            {
            riga = riga.trim();
            if (riga.length() == 0 || riga.startsWith("#"))
                continue;
            int spazio = riga.indexOf(' ');
            if (spazio < 0)
                tabella.put(riga, createValue(""));
            else
                tabella.put(riga.substring(0, spazio), createValue(riga.substring(spazio + 1).trim()));
            }
        }
}
/* Il valore da mettere in tabella per il testo letto */
protected Object createValue(String valore)
{
    return valore;
}
}
