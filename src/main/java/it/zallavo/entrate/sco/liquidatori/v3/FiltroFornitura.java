package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.TelemInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Dati della fornitura raccolti da MainGen.verificaFornitura con una lettura del
 * file prima dell'elaborazione: lunghezza, primo e ultimo record, record B,
 * dichiarazioni non ordinate (numero del loro record B) e modulo piu' alto ("MaxMod").
 */
public class FiltroFornitura
{
/* Ordine dei record di dati dentro una dichiarazione */
private static final String ORDINE = "DEIJ";
private long lFile;
private int ctrRecB = 0;
private Vector<Integer> memNoOrd = new Vector<Integer>();
private Globali maxQuadri = new Globali();
char primoTipo = ' ';
char ultimoTipo = ' ';

FiltroFornitura(String nomeFile) throws IOException
{
    lFile = new File(nomeFile).length();
    byte[] riga = new byte[1900];
    String cfB = null;
    int tipoPrec = -1;
    int modPrec = 0;
    int[] modTipo = new int[ORDINE.length()];
    int maxMod = 0;
    TelemInputStream in = new TelemInputStream(new FileInputStream(nomeFile));
    try
        {
        while (in.read(riga) == 1900)
            {
            char tipo = (char) riga[0];
            if (primoTipo == ' ')
                primoTipo = tipo;
            ultimoTipo = tipo;
            if (tipo == 'B')
                {
                ctrRecB++;
                cfB = new String(riga, 1, 16, "ISO-8859-1");
                tipoPrec = -1;
                modTipo = new int[ORDINE.length()];
                continue;
                }
            // i record di dati senza record B li segnala l'elaborazione (1006)
            if (ORDINE.indexOf(tipo) < 0 || cfB == null)
                continue;
            String modulo = new String(riga, 17, 8, "ISO-8859-1");
            int mod = modulo.matches("[0-9]{8}") ? Integer.parseInt(modulo) : 0;
            if (mod > maxMod)
                maxMod = mod;
            // codice diverso da quello del record B, modulo che scende dentro lo stesso tipo,
            // tipo che torna indietro senza passare a un modulo successivo (ammessi sia i
            // record ordinati per tipo e poi per modulo sia quelli per modulo e poi per tipo)
            int t = ORDINE.indexOf(tipo);
            boolean fuoriOrdine = !new String(riga, 1, 16, "ISO-8859-1").equals(cfB) || mod < modTipo[t]
                    || (t < tipoPrec && mod <= modPrec);
            if (fuoriOrdine && !memNoOrd.contains(Integer.valueOf(ctrRecB)))
                memNoOrd.addElement(Integer.valueOf(ctrRecB));
            tipoPrec = t;
            modPrec = mod;
            modTipo[t] = mod;
            }
        }
    finally
        {
        in.close();
        }
    maxQuadri.scriviImporto("MaxMod", maxMod);
}
public long getLFile()
{
    return lFile;
}
public int getCtrRecB()
{
    return ctrRecB;
}
public Vector<Integer> getMemNoOrd()
{
    return memNoOrd;
}
public Globali getMaxQuadri()
{
    return maxQuadri;
}
}
