package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.TelemInputStream;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/* Il file delle dichiarazioni accettate da inviare (.dcm) */
public class Dcm
{
private String nomeDcm;
private FileOutputStream fileDcm;
private String codiceErrore = "";
private byte[] memoRecA;

public void setNomeDcm(String nomeDcm)
{
    this.nomeDcm = nomeDcm;
}
public String getNomeDcm()
{
    return nomeDcm;
}
public void setFileDcm(FileOutputStream fileDcm)
{
    this.fileDcm = fileDcm;
}
public FileOutputStream getFileDcm()
{
    return fileDcm;
}
/* Tiene il record A della fornitura e lo scrive in testa al dcm */
public void riempiMemoRec(byte[] record) throws IOException
{
    memoRecA = (byte[]) record.clone();
    if (fileDcm != null)
        fileDcm.write(memoRecA);
}
public void setCodiceErrore(String codiceErrore)
{
    this.codiceErrore = codiceErrore;
}
public String getCodiceErrore()
{
    return codiceErrore;
}
/**
 * Rilegge il dcm scritto: record di 1900 byte (1003), in testa il record A ricevuto (1001),
 * il record Z in coda (1002) con i conteggi dei record B, D, E, I, J che il file
 * contiene (1018). Il primo difetto trovato va in codiceErrore.
 */
public void verificaDcm() throws IOException
{
    int[] conteggi = new int[5];
    String tipi = "BDEIJ";
    byte[] riga = new byte[1900];
    String primo = null;
    String ultimo = null;
    TelemInputStream in = new TelemInputStream(new FileInputStream(nomeDcm));
    try
        {
        while (in.read(riga) == 1900)
            {
            ultimo = new String(riga, "ISO-8859-1");
            if (primo == null)
                primo = ultimo;
            if (tipi.indexOf(ultimo.charAt(0)) >= 0)
                conteggi[tipi.indexOf(ultimo.charAt(0))]++;
            }
        }
    finally
        {
        in.close();
        }
    if (new File(nomeDcm).length() % 1900 != 0)
        codiceErrore = "1003";
    else if (primo == null || primo.charAt(0) != 'A' || (memoRecA != null && !primo.equals(new String(memoRecA, "ISO-8859-1"))))
        codiceErrore = "1001";
    else if (ultimo.charAt(0) != 'Z')
        codiceErrore = "1002";
    else
        {
        RecordParser z = new RecordParser(ultimo);
        for (int k = 0; k < 5; k++)
            if (!z.prendiValore(k + 3).equals(Util.formNum(9, conteggi[k])))
                codiceErrore = "1018";
        }
}
}
