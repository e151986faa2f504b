package it.zallavo.entrate.sco.resources.v3;

import it.zallavo.entrate.sco.common.v3.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Record a lunghezza fissa (1900 byte) letto per numero di campo secondo il
 * tracciato del suo tipo (risorsa tracciato<tipo>.txt: una riga per campo con
 * numero, inizio, lunghezza e tipo: N numerico, AN alfanumerico, CF codice
 * fiscale, DT data ggmmaaaa, CB casella 0/1). Ogni record termina con 'A' e CR LF.
 */
public class RecordParser
{
public static final int LUNGHEZZA = 1900;
private static Hashtable<Character, Vector<String[]>> tracciati = new Hashtable<Character, Vector<String[]>>();
private StringBuffer record;
private Hashtable<Integer, String[]> campi = new Hashtable<Integer, String[]>();

/* Un record piu' corto di 1900 byte e' completato: i campi numerici vuoti a zero,
   gli altri a spazi, e la chiusura 'A' CR LF */
public RecordParser(String record)
{
    boolean nuovo = record.length() < LUNGHEZZA;
    this.record = new StringBuffer(Util.formStr(LUNGHEZZA - 3, record, 'L'));
    this.record.append(nuovo ? "A\r\n" : record.substring(LUNGHEZZA - 3, LUNGHEZZA));
    for (String[] campo : tracciato(this.record.charAt(0)))
        {
        campi.put(Integer.valueOf(campo[0]), campo);
        if (nuovo && !campo[3].equals("AN") && !campo[3].equals("CF") && prendiValore(Integer.parseInt(campo[0])).trim().length() == 0)
            impostaValore("0", Integer.parseInt(campo[0]));
        }
}
/* Tracciato del tipo di record: per ogni campo {numero, inizio, lunghezza, tipo};
   vuoto per i tipi senza campi fissi */
public static Vector<String[]> tracciato(char tipo)
{
    synchronized (tracciati)
        {
        Vector<String[]> campi = tracciati.get(Character.valueOf(tipo));
        if (campi != null)
            return campi;
        campi = new Vector<String[]>();
        InputStream in = RecordParser.class.getResourceAsStream("tracciato" + tipo + ".txt");
        if (in != null)
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "US-ASCII")))
                {
                String riga;
                while ((riga = r.readLine()) != null)
                    if (riga.trim().length() > 0)
                        campi.addElement(riga.trim().split("\\s+"));
                }
            catch (IOException e)
                {
                throw new IllegalStateException("tracciato del record " + tipo + " non leggibile", e);
                }
        tracciati.put(Character.valueOf(tipo), campi);
        return campi;
        }
}
/* Testo del campo cosi' com'e' nel record */
public String prendiValore(int numero)
{
    String[] campo = campi.get(Integer.valueOf(numero));
    int inizio = Integer.parseInt(campo[1]) - 1;
    return record.substring(inizio, inizio + Integer.parseInt(campo[2]));
}
/* I campi numerici (N, DT, CB) allineati a destra con zeri, gli altri a sinistra con spazi */
public void impostaValore(String valore, int numero)
{
    String[] campo = campi.get(Integer.valueOf(numero));
    int inizio = Integer.parseInt(campo[1]) - 1;
    int lunghezza = Integer.parseInt(campo[2]);
    if (campo[3].equals("AN") || campo[3].equals("CF"))
        valore = Util.formStr(lunghezza, valore, 'L');
    else
        valore = Util.formStr(lunghezza, valore.trim(), 'R').replace(' ', '0');
    record.replace(inizio, inizio + lunghezza, valore);
}
/* Il record intero, 1900 byte */
@Override
public String toString()
{
    return record.toString();
}
}
