package it.zallavo.entrate.sco.common.v3;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Trace dell'elaborazione della fornitura: ogni diagnostico e' una riga del
 * file dei diagnostici (.dgn).
 */
public class TraceOld extends Trace
{
private String nomeFile;

public TraceOld(String nomeFile, boolean aggiungi) throws IOException
{
    this.nomeFile = nomeFile;
    fileDiagnostici = new BufferedWriter(new FileWriter(nomeFile, aggiungi));
}
public String getNomeFile()
{
    return nomeFile;
}
/* Scrive la riga indicata cosi' com'e' */
public void scriviDiagnostici(String riga)
{
    registra(riga);
}
}
