package it.zallavo.entrate.sco.liquidatori.v3;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/* Elaborazione di una fornitura: base del programma di controllo di un modello */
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

public abstract int caricaDichiarazione() throws IOException;
public abstract String getVersione();
public abstract String getData();

public void initializeStaticFields() { ctrDichiarazioni = 0; }
public int verificaFornitura(String nomeFile) throws IOException { return 0; }
public void testataDiagnostici() { }
public int elaboraRecordA() { return 0; }
public boolean controllaOrdDich(int ctrRecB, Vector<?> dichNoOrd) { return true; }
public int inserisciInterruzione(String cf, int progDich) { return progDich; }
public int liquidaDichiarazione(int rc) { return rc; }
public void aggiornaCtrDich(int rc) { }
public int accettaRecord(int rc) throws IOException { return caricaDichiarazione(); }
public int aggiornaPercentuale(Integer perc, int memPerc) { return memPerc; }
public byte[] modRecZ(int[] ctrRecZ) { return new byte[1900]; }
public void scriviRecordChiusuraDiagnostica() { }
public int creaNuovoDgn(String codice) throws IOException { return 0; }
public int getEsito() { return 0; }
public boolean getInternetValue() { return isInternetFile(); }
protected boolean isInternetFile() { return true; }
public boolean getAnnulla() { return true; }
public void setAncheUfficioSpedisce(boolean flag) { }
public void setMainException(String messaggio) { }
}
