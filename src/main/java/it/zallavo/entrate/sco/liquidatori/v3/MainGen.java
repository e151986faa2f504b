package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Trace;
import it.zallavo.entrate.sco.common.v3.TraceOld;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.resources.v3.RecordParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Elaborazione di una fornitura: base del programma di controllo di un modello.
 * Il ciclo sui record e' della sottoclasse; qui la verifica preliminare del file,
 * il record A, le righe di testata e di chiusura del .dgn, i contatori delle
 * dichiarazioni e il record Z del dcm.
 */
public abstract class MainGen
{
public static int ctrDichiarazioni = 0;
protected ModelloLiquidazione modello;
protected Boolean multiDisk;
protected char TIPO_REC_VAR;
protected String rigaString;
protected boolean fl_scrivi = false;
protected String stato = "";
protected Integer percentuale = Integer.valueOf(0);
protected Dcm dcm;
protected FileInputStream fileIn;
protected FiltroFornitura filtro;
protected int ctrScartate = 0;
protected boolean autentica = false;
protected String campoUtente = "";
/* dati tenuti per il chiamante */
protected boolean ancheUfficioSpedisce = false;
protected String mainException = null;
/* dichiarazioni senza errori bloccanti (gravita' sotto 14) */
private int ctrAccettate = 0;
/* gravita' piu' alta dei controlli sulla fornitura (file, record A, dcm) */
private int rcFornitura = 0;
private String nomeDgn;

public abstract int caricaDichiarazione() throws IOException;
public abstract String getVersione();
public abstract String getData();

public void initializeStaticFields()
{
    ctrDichiarazioni = 0;
}
/**
 * Legge una volta la fornitura e lascia in filtro i suoi dati. Record non di 1900 byte
 * (un solo byte in piu' e' ammesso) 1003, primo record non A 1001, ultimo non Z 1002:
 * la fornitura e' scartata (24) e il .dgn chiuso con la sola testata e il diagnostico.
 */
public int verificaFornitura(String nomeFile) throws IOException
{
    filtro = new FiltroFornitura(nomeFile);
    String codice = null;
    if (filtro.getLFile() % 1900L > 1L)
        codice = "1003";
    else if (filtro.primoTipo != 'A')
        codice = "1001";
    else if (filtro.ultimoTipo != 'Z')
        codice = "1002";
    if (codice == null)
        return 0;
    Trace d = modello.getDiagnostici();
    testataDiagnostici();
    rcFornitura = d.DIA(rcFornitura, 24, "0000000000000000", codice, "", "", "");
    d.getFileDiagnostici().close();
    d.setFileDiagnostici(null);
    return rcFornitura;
}
/* Righe di testata del .dgn: programma, versione e data, data dell'elaborazione */
public void testataDiagnostici()
{
    TraceOld d = (TraceOld) modello.getDiagnostici();
    String oggi = Util.getDataCorrente();
    nomeDgn = d.getNomeFile();
    d.scriviDiagnostici("0" + Util.formStr(35, "Controllo fornitura " + getClass().getSimpleName(), 'L') + " Versione "
            + getVersione() + " del " + getData());
    d.scriviDiagnostici("0Data elaborazione " + oggi.substring(0, 2) + "/" + oggi.substring(2, 4) + "/" + oggi.substring(4));
}
/**
 * Campi fissi del record A, controllati dal modello, e codice della fornitura:
 * quello del modello, il nome della classe dopo "Modello" (1004, 24).
 */
public int elaboraRecordA()
{
    Trace d = modello.getDiagnostici();
    int rc = modello.controllaFissaA();
    String codiceModello = modello.getClass().getSimpleName().substring("Modello".length());
    if (!modello.AS(3).trim().equals(codiceModello))
        rc = d.DIA(rc, 24, "0000000000000000", "1004", "XXA03", modello.AS(3), codiceModello);
    rcFornitura = Util.aggRc(rcFornitura, rc);
    return rc;
}
/* La dichiarazione del record B numero ctrRecB e' in ordine se non e' tra quelle segnate */
public boolean controllaOrdDich(int ctrRecB, Vector<?> dichNoOrd)
{
    return !dichNoOrd.contains(Integer.valueOf(ctrRecB));
}
/* Riga di separazione nel .dgn quando il codice del dichiarante del record corrente
   cambia rispetto al precedente; restituisce il progressivo successivo */
public int inserisciInterruzione(String cf, int progDich)
{
    String nuovo = rigaString.substring(1, 17);
    if (cf.length() == 0 || cf.equals(nuovo))
        return progDich;
    ((TraceOld) modello.getDiagnostici()).scriviDiagnostici("0---------------- Dichiarazione " + Util.formNum(7, progDich)
            + " " + nuovo.trim());
    return progDich + 1;
}
public int liquidaDichiarazione(int rc)
{
    return Util.aggRc(rc, modello.liquida());
}
/* Conta le dichiarazioni accettate; senza dichiarazioni lette non c'e' nulla da contare */
public void aggiornaCtrDich(int rc)
{
    if (ctrDichiarazioni > 0 && rc < 14)
        ctrAccettate++;
}
public int accettaRecord(int rc) throws IOException
{
    return caricaDichiarazione();
}
public int aggiornaPercentuale(Integer perc, int memPerc)
{
    if (perc.intValue() <= memPerc)
        return memPerc;
    percentuale = perc;
    return perc.intValue();
}
/* Record Z con i conteggi dei record B, D, E, I, J */
public byte[] modRecZ(int[] ctrRecZ)
{
    RecordParser z = new RecordParser("Z");
    for (int k = 0; k < 5; k++)
        z.impostaValore(String.valueOf(ctrRecZ[k]), k + 3);
    return z.toString().getBytes();
}
/* Righe di chiusura del .dgn */
public void scriviRecordChiusuraDiagnostica()
{
    TraceOld d = (TraceOld) modello.getDiagnostici();
    d.scriviDiagnostici("0Dichiarazioni lette     " + Util.formNum(7, ctrDichiarazioni));
    d.scriviDiagnostici("0Dichiarazioni accettate " + Util.formNum(7, ctrAccettate));
    d.scriviDiagnostici("0Dichiarazioni scartate  " + Util.formNum(7, ctrDichiarazioni - ctrAccettate));
}
/* Il dcm non ha superato la verifica: il .dgn, gia' chiuso, riceve l'errore bloccante */
public int creaNuovoDgn(String codice) throws IOException
{
    TraceOld d = new TraceOld(nomeDgn, true);
    int rc = d.DIA(0, 16, "0000000000000000", codice, "", "", "");
    d.getFileDiagnostici().close();
    rcFornitura = Util.aggRc(rcFornitura, rc);
    return rc;
}
/* 0 se ogni dichiarazione e' stata accettata senza errori bloccanti e la fornitura e' integra */
public int getEsito()
{
    return rcFornitura < 16 && ctrAccettate == ctrDichiarazioni ? 0 : 1;
}
public boolean getInternetValue()
{
    return isInternetFile();
}
protected boolean isInternetFile()
{
    return true;
}
/* Vero finche' l'elaborazione deve proseguire; un chiamante che la interrompe la ridefinisce */
public boolean getAnnulla()
{
    return true;
}
/* Il file di input va autenticato alla fine dell'elaborazione (da chiamare prima di elaboraFile) */
public void setAutentica(boolean autentica)
{
    this.autentica = autentica;
}
public void setAncheUfficioSpedisce(boolean flag)
{
    ancheUfficioSpedisce = flag;
}
public void setMainException(String messaggio)
{
    mainException = messaggio;
}
}
