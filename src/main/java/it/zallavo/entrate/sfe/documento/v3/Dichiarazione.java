package it.zallavo.entrate.sfe.documento.v3;

import it.zallavo.entrate.sco.common.v3.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Campi della dichiarazione: la chiave e' il codice del campo (quadro 2, riga 3,
 * colonna 3) seguito dal modulo su 8 cifre, ad esempio SF00401400000001.
 * Un campo vuoto o numericamente nullo non esiste; un campo che non esiste vale "0".
 */
public class Dichiarazione extends Hashtable<String, String>
{
private static final long serialVersionUID = 1L;

public boolean esisteCampo(String chiave)
{
    return esiste(get(chiave));
}
/* Un valore esiste se non e' vuoto e non e' numericamente nullo */
static boolean esiste(String valore)
{
    return valore != null && valore.trim().length() > 0 && !(Util.numerico(valore) && Util.valoreDouble(valore) == 0);
}
public boolean esisteCampo(String quadro, String riga, String colonna, String modulo)
{
    return esisteCampo(quadro + riga + colonna + modulo);
}
/* Esiste almeno un campo il cui codice inizia con il prefisso e il cui modulo e' quello dato
   (modulo vuoto: qualunque) */
private boolean esisteCampoCon(String prefisso, String modulo)
{
    for (Enumeration<String> e = keys(); e.hasMoreElements();)
        {
        String chiave = e.nextElement();
        if (chiave.startsWith(prefisso) && chiave.endsWith(modulo) && esisteCampo(chiave))
            return true;
        }
    return false;
}
public boolean esisteQuadro(String quadro)
{
    return esisteCampoCon(quadro, "");
}
public boolean esisteQuadroModulo(String quadro, String modulo)
{
    return esisteCampoCon(quadro, modulo);
}
/* quadro (2) + modulo (8) */
public boolean esisteQuadroModulo(String quadroModulo)
{
    return esisteQuadroModulo(quadroModulo.substring(0, 2), quadroModulo.substring(2));
}
public boolean esisteQuadroRigaModello(String quadro, String riga, String modulo)
{
    return esisteCampoCon(quadro + riga, modulo);
}
/* quadro (2) + riga (3) + modulo (8) */
public boolean esisteQuadroRigaModello(String quadroRigaModulo)
{
    return esisteQuadroRigaModello(quadroRigaModulo.substring(0, 2), quadroRigaModulo.substring(2, 5),
            quadroRigaModulo.substring(5));
}
public boolean esisteAlmenoUnCampo(String quadro, String riga, String[] colonne, String modulo)
{
    for (int i = 0; i < colonne.length; i++)
        if (esisteCampo(quadro, riga, colonne[i], modulo))
            return true;
    return false;
}
/* Vero se ogni colonna ha l'esistenza indicata: tutte presenti (true) o tutte assenti (false) */
public boolean esistenzaTuttiCampi(String quadro, String riga, String[] colonne, String modulo, boolean esistenza)
{
    for (int i = 0; i < colonne.length; i++)
        if (esisteCampo(quadro, riga, colonne[i], modulo) != esistenza)
            return false;
    return true;
}
/* Numeri di modulo dei campi esistenti del quadro (tutti i quadri se vuoto) */
private Vector<Integer> moduli(String quadro)
{
    Vector<Integer> moduli = new Vector<Integer>();
    for (Enumeration<String> e = keys(); e.hasMoreElements();)
        {
        String chiave = e.nextElement();
        if (chiave.length() == 16 && chiave.startsWith(quadro) && esisteCampo(chiave)
                && Util.isNumericoAssoluto(chiave.substring(8)))
            moduli.addElement(Integer.valueOf(chiave.substring(8)));
        }
    return moduli;
}
/* Il modulo piu' basso, 0 se non ci sono campi */
public int firstModulo()
{
    Vector<Integer> moduli = moduli("");
    int primo = 0;
    for (Integer m : moduli)
        if (primo == 0 || m.intValue() < primo)
            primo = m.intValue();
    return primo;
}
public int maxModuli()
{
    return maxModuliDaQuadro("");
}
public int maxModuliDaQuadro(String quadro)
{
    int massimo = 0;
    for (Integer m : moduli(quadro))
        massimo = Math.max(massimo, m.intValue());
    return massimo;
}
public String prendiValoreCampo(String chiave)
{
    return esisteCampo(chiave) ? get(chiave) : "0";
}
/* Scrive un numero: senza decimali se intero */
public void scriviValoreCampo(String chiave, double valore)
{
    put(chiave, valore == Math.rint(valore) ? String.valueOf((long) valore) : String.valueOf(valore));
}
/* Un campo per riga, "chiave=valore", in ordine di chiave */
@Override
public synchronized String toString()
{
    Vector<String> chiavi = new Vector<String>(keySet());
    java.util.Collections.sort(chiavi);
    StringBuffer testo = new StringBuffer();
    for (String chiave : chiavi)
        testo.append(chiave).append('=').append(get(chiave)).append(System.lineSeparator());
    return testo.toString();
}
}
