package it.zallavo.entrate.sfe.compilazione.v3;

import it.zallavo.entrate.sco.common.v3.Modello;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.main.M77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Campo;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Il file telematico di una dichiarazione: record A, record B, i record dei dati
 * (coppie codice-valore, per modulo e per tipo di record nell'ordine di tipiRecord)
 * e record Z con i conteggi.
 * Il codice della fornitura del record A e' tipoModello seguito dalle ultime due
 * cifre di anno: "770" e "2020" danno "77020".
 */
public abstract class FileTelematico
{
/* Le coppie codice (8) - valore (16) partono dal byte 90; al piu' 75 per record */
private static final int INIZIO_COPPIE = 89;
private static final int MAX_COPPIE = 75;
/* Versione e data nel record A, dove M77020 le scrive nell'autenticazione */
private static final int INIZIO_VERS_DATA = 1697;
/* Tipi dei record di dati contati nel record Z (campi 4..7) */
private static final String TIPI_CONTATI = "DEIJ";

protected Dichiarazione dich;
protected RecordParser valoreB;
protected Specifiche specifiche;
private String tipoModello;
private String anno;
private String tipoFornitore;
private String cfFornitore;
private String versData;
private boolean internet = false;
private String codicePersonale = null;

public FileTelematico(Dichiarazione dich, RecordParser recordB, String tipoModello, String anno, char[] tipiRecord,
        String tipoFornitore, String cfFornitore, String versData)
{
    this.dich = dich;
    this.valoreB = recordB;
    this.tipoModello = tipoModello;
    this.anno = anno;
    this.tipoFornitore = tipoFornitore;
    this.cfFornitore = cfFornitore;
    this.versData = versData;
    createSpecifiche(tipoModello, anno, tipiRecord);
}
protected abstract boolean isInternetFile();

protected abstract String getValoreAPersonale();

protected abstract void createSpecifiche(String tipoModello, String anno, char[] tipiRecord);

protected abstract DiagnosticaDocumento getDiagnosticaDocumento();

/**
 * Controlla la dichiarazione con il modello delle specifiche (currentSystem 6) e
 * scrive il file telematico nel file indicato. Restituisce i diagnostici del
 * controllo; il flag internet e il codice personale si leggono poi con
 * isInternet() e getCodicePersonale().
 */
public DiagnosticaDocumento scriviFile(String nomeFile) throws IOException
{
    RecordParser recordA = new RecordParser("A");
    recordA.impostaValore(tipoModello + anno.substring(anno.length() - 2), 3);
    recordA.impostaValore(tipoFornitore, 4);
    recordA.impostaValore(cfFornitore, 5);
    DiagnosticaDocumento diagnostica = controlla(recordA);
    internet = isInternetFile();
    codicePersonale = getValoreAPersonale();
    StringBuffer a = new StringBuffer(recordA.toString());
    a.replace(INIZIO_VERS_DATA, INIZIO_VERS_DATA + 11, Util.formStr(11, versData, 'L'));
    StringBuffer b = new StringBuffer();
    specifiche.fissaB(b, valoreB);
    int[] conteggi = new int[TIPI_CONTATI.length()];
    OutputStream out = new FileOutputStream(nomeFile);
    try
        {
        scrivi(out, a.toString());
        scrivi(out, b.toString());
        scriviDati(out, conteggi);
        RecordParser z = new RecordParser("Z");
        z.impostaValore("1", 3);
        for (int k = 0; k < conteggi.length; k++)
            z.impostaValore(String.valueOf(conteggi[k]), k + 4);
        scrivi(out, z.toString());
        }
    finally
        {
        out.close();
        }
    return diagnostica;
}
/* Il file puo' essere spedito per internet (dopo scriviFile) */
public boolean isInternet()
{
    return internet;
}
/* Il codice personale di chi riceve il file (dopo scriviFile) */
public String getCodicePersonale()
{
    return codicePersonale;
}
/* Liquidazione dell'intera dichiarazione, chiusura compresa (ultimo modulo) */
private DiagnosticaDocumento controlla(RecordParser recordA)
{
    DiagnosticaDocumento diagnostica = getDiagnosticaDocumento();
    diagnostica.getInf().currentSystem = 6;
    Modello modello = specifiche.getModello();
    modello.setDiagnostici(diagnostica);
    modello.setRecordA(recordA);
    modello.setRecordB(valoreB);
    modello.setDichiarazione(dich);
    boolean ultimo = M77020.lastModulo;
    M77020.lastModulo = true;
    try
        {
        modello.liquida();
        }
    finally
        {
        M77020.lastModulo = ultimo;
        }
    return diagnostica;
}
/* I record dei dati: per ogni modulo, un gruppo di record per ogni tipo di tipiRecord */
private void scriviDati(OutputStream out, int[] conteggi) throws IOException
{
    // chiavi ordinate per modulo e codice: modulo (8) + codice (8)
    Vector<String> chiavi = new Vector<String>();
    for (Enumeration<String> e = dich.keys(); e.hasMoreElements();)
        {
        String chiave = e.nextElement();
        if (chiave.length() == 16 && dich.esisteCampo(chiave))
            chiavi.addElement(chiave.substring(8) + chiave.substring(0, 8));
        }
    Collections.sort(chiavi);
    String cf = valoreB.prendiValore(2);
    int i = 0;
    while (i < chiavi.size())
        {
        String modulo = chiavi.elementAt(i).substring(0, 8);
        Vector<Campo> campi = new Vector<Campo>();
        for (; i < chiavi.size() && chiavi.elementAt(i).startsWith(modulo); i++)
            {
            String codice = chiavi.elementAt(i).substring(8);
            campi.addElement(new Campo(codice, modulo, dich.get(codice + modulo).trim()));
            }
        for (int t = 0; t < specifiche.tipiRecord.length; t++)
            scriviTipo(out, specifiche.tipiRecord[t], cf, modulo, campi, conteggi);
        }
}
/* I campi del modulo di quel tipo di record; le parti di un valore restano nello stesso record */
private void scriviTipo(OutputStream out, char tipo, String cf, String modulo, Vector<Campo> campi, int[] conteggi)
        throws IOException
{
    StringBuffer record = null;
    int coppie = 0;
    for (Campo campo : campi)
        {
        if (specifiche.tipoRecordDaCampo(campo) != tipo)
            continue;
        Vector<String> parti = parti(campo.valore);
        if (record != null && coppie + parti.size() > MAX_COPPIE)
            {
            scrivi(out, record.toString());
            record = null;
            }
        if (record == null)
            {
            record = new StringBuffer(Util.formStr(INIZIO_COPPIE, tipo + Util.formStr(16, cf, 'L') + modulo, 'L'));
            coppie = 0;
            if (TIPI_CONTATI.indexOf(tipo) >= 0)
                conteggi[TIPI_CONTATI.indexOf(tipo)]++;
            }
        for (String parte : parti)
            record.append(campo.codice).append(parte);
        coppie += parti.size();
        }
    if (record != null)
        scrivi(out, record.toString());
}
/* Il valore in parti di 16 caratteri: le seguenti alla prima iniziano con '+' */
private Vector<String> parti(String valore)
{
    Vector<String> parti = new Vector<String>();
    int fine = Math.min(16, valore.length());
    parti.addElement(Util.formStr(16, valore.substring(0, fine), 'L'));
    for (int inizio = fine; inizio < valore.length(); inizio = fine)
        {
        fine = Math.min(inizio + 15, valore.length());
        parti.addElement("+" + Util.formStr(15, valore.substring(inizio, fine), 'L'));
        }
    return parti;
}
/* Un record di 1900 byte: completato dal RecordParser con la chiusura 'A' CR LF */
private void scrivi(OutputStream out, String record) throws IOException
{
    out.write(new RecordParser(record).toString().getBytes("ISO-8859-1"));
}
}
