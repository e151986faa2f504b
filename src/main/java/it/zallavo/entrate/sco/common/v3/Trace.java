package it.zallavo.entrate.sco.common.v3;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.Vector;

/**
 * Raccolta dei diagnostici di una dichiarazione. Ogni diagnostico e' una riga a
 * lunghezza fissa (vedi DIA); la Trace tiene le righe in memoria,
 * TraceOld le scrive sul file dei diagnostici.
 */
public class Trace
{
private Information inf;
private int rcMassimo = 0;
private int startRec = 0;
protected Writer fileDiagnostici = null;
protected Vector<String> diagnostici = new Vector<String>();

public Information getInf()
{
    return inf;
}
public void setInf(Information inf)
{
    this.inf = inf;
}
/* La gravita' piu' alta registrata dall'ultimo azzeraRC */
public int restituisciRC()
{
    return rcMassimo;
}
public void azzeraRC()
{
    rcMassimo = 0;
}
/* Numero del record in cui inizia la dichiarazione corrente */
public void setStartRec(int startRec)
{
    this.startRec = startRec;
}
public Writer getFileDiagnostici()
{
    return fileDiagnostici;
}
public void setFileDiagnostici(Writer fileDiagnostici)
{
    this.fileDiagnostici = fileDiagnostici;
}
/* Registra un diagnostico e restituisce il piu' alto tra rc e la sua gravita' */
public int DIA(int rc, int gravita, String cf, String codice, String campo, Object valore1, Object valore2)
{
    return DIA(rc, gravita, cf, codice, campo, valore1, valore2, "", "");
}
public int DIA(int rc, int gravita, String cf, String codice, String campo, Object valore1, Object valore2,
        Object valore3, String cfPerc)
{
    rcMassimo = Util.aggRc(rcMassimo, gravita);
    registra("1" + Util.formStr(16, cf, 'L') + " " + Util.formStr(4, codice, 'L') + " " + Util.formNum(2, gravita)
            + " " + Util.formNum(7, startRec) + " " + Util.formStr(16, campo, 'L') + " " + valore(valore1) + " "
            + valore(valore2) + " " + valore(valore3) + " " + Util.formStr(16, cfPerc, 'L'));
    return Util.aggRc(rc, gravita);
}
/* I numeri decimali con due decimali, allineati a destra come gli interi */
private String valore(Object valore)
{
    if (valore instanceof Double)
        return Util.formStr(16, String.format(Locale.ROOT, "%.2f", valore), 'R');
    if (valore instanceof Number)
        return Util.formStr(16, valore.toString(), 'R');
    return Util.formStr(16, valore == null ? "" : valore.toString(), 'L');
}
/* Tiene la riga in memoria, o la scrive sul file dei diagnostici se aperto */
protected void registra(String riga)
{
    if (fileDiagnostici == null)
        {
        diagnostici.addElement(riga);
        return;
        }
    try
        {
        fileDiagnostici.write(riga + System.lineSeparator());
        }
    catch (IOException e)
        {
        throw new RuntimeException(e);
        }
}
}
