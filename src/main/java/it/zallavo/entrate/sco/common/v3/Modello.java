package it.zallavo.entrate.sco.common.v3;

import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.io.IOException;
import java.util.Vector;

/**
 * Modello di dichiarazione: i record A, B e Z della fornitura, i campi della
 * dichiarazione in corso, i diagnostici e i controlli dei campi fissi.
 */
public abstract class Modello
{
protected Dichiarazione dich = new Dichiarazione();
protected Trace d;
protected Globali varGlob = new Globali();
protected Globali maxQuadri = new Globali();
protected RecordParser recordA;
protected RecordParser recordB;
protected RecordParser recordZ;
protected String codFiscDichiarante = "";
protected int tipoFornitore = 0;
protected boolean flagConferma = false;
protected int CODWARNING = 4;
private Vector<String[]> tracciatoA;
private Vector<String[]> tracciatoB;
private Vector<String[]> tracciatoZ;

/* Liquidazione della dichiarazione in corso; restituisce la gravita' piu' alta */
public abstract int liquida();

/* Controllo dei totali del record Z */
public int liquidaTRecZ(int[] contatori)
{
    return 0;
}
/* Versione minima richiesta dal liquidatore */
public String getVersione()
{
    return "";
}
/* Impostazione della sezione dell'intermediario del record B */
public void resetSezioneIntermediario(RecordParser recB, String[] datiIntermediario)
{
}
/* L'anno di presentazione dalle ultime due cifre del nome del modello (Modello77020: 2020) */
public int getAnnoPresentazione()
{
    String nome = getClass().getSimpleName();
    return 2000 + Integer.parseInt(nome.substring(nome.length() - 2));
}
public Trace getDiagnostici()
{
    return d;
}
public void setDiagnostici(Trace d)
{
    this.d = d;
}
/* Apre il file dei diagnostici (.dgn) */
public void setNomeDGN(String nome) throws IOException
{
    d = new TraceOld(nome, false);
}
public Globali getVarGlob()
{
    return varGlob;
}
public void setVarGlob(Globali varGlob)
{
    this.varGlob = varGlob;
}
public void setMaxQuadri(Globali maxQuadri)
{
    this.maxQuadri = maxQuadri;
}
public void setDichiarazione(Dichiarazione dich)
{
    this.dich = dich;
}
public void setRecordA(RecordParser recordA)
{
    this.recordA = recordA;
}
public void setRecordB(RecordParser recordB)
{
    this.recordB = recordB;
}
public void setRecordZ(RecordParser recordZ)
{
    this.recordZ = recordZ;
}
public RecordParser getRecordB()
{
    return recordB;
}
public void setTipoFornitore(int tipoFornitore)
{
    this.tipoFornitore = tipoFornitore;
}
public void setFlagConferma(boolean flagConferma)
{
    this.flagConferma = flagConferma;
}
public void riempiRecordA()
{
}
/* Il dichiarante e' quello del record B */
public void riempiRecordB()
{
    codFiscDichiarante = BS(2).trim();
}
public void riempiRecordZ()
{
}
/* Carica i tracciati dei record A, B e Z, con il tipo di ogni campo fisso */
public void riempiControlli()
{
    tracciatoA = RecordParser.tracciato('A');
    tracciatoB = RecordParser.tracciato('B');
    tracciatoZ = RecordParser.tracciato('Z');
}
/* Il dichiarante del record B, che puo' essere stato sostituito dal progressivo del record */
public int preliquidaFissaB()
{
    codFiscDichiarante = BS(2).trim();
    return 0;
}
public int controllaFissaA()
{
    if (tracciatoA == null)
        riempiControlli();
    return controllaFissi(recordA, tracciatoA, "XXA");
}
public int controllaFissaB()
{
    if (tracciatoB == null)
        riempiControlli();
    return controllaFissi(recordB, tracciatoB, "XXB");
}
public int controllaFissaZ()
{
    if (tracciatoZ == null)
        riempiControlli();
    return controllaFissi(recordZ, tracciatoZ, "XXZ");
}
/* Ogni campo fisso valorizzato secondo il suo tipo: numerico 1011, codice fiscale 1013,
   data 1050, casella 1012 */
private int controllaFissi(RecordParser record, Vector<String[]> tracciato, String prefisso)
{
    int rc = 0;
    String cf = prefisso.equals("XXZ") ? "ZZZZZZZZZZZZZZZZ" : prefisso.equals("XXA") ? "0000000000000000" : codFiscDichiarante;
    for (String[] campo : tracciato)
        {
        int numero = Integer.parseInt(campo[0]);
        String valore = record.prendiValore(numero);
        String codice = null;
        if (campo[1].equals("1") || valore.trim().length() == 0)
            continue;
        if (campo[3].equals("N") && !Util.isNumericoAssoluto(valore))
            codice = "1011";
        if (campo[3].equals("CF") && !valore.trim().matches("0+") && !Util.controlloCFlegacy(valore))
            codice = "1013";
        if (campo[3].equals("DT") && !valore.equals("00000000") && !Util.controlloData(valore))
            codice = "1050";
        if (campo[3].equals("CB") && !valore.equals("0") && !valore.equals("1"))
            codice = "1012";
        if (codice != null)
            rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, cf, codice, prefisso + Util.formNum(2, numero), valore, "");
        }
    return rc;
}
/**
 * Carica nella dichiarazione le coppie codice (8) - valore (16) del record a partire
 * dalla posizione data, con il modulo dei byte 18-25. Un valore alfanumerico che
 * prosegue nella coppia seguente ha lo stesso codice e il '+' iniziale. Un codice
 * non nella forma quadro-riga-colonna o un campo ripetuto e' segnalato (1012).
 */
public int riempiDichiarazione(String record, int posizione)
{
    int rc = 0;
    String modulo = record.substring(17, 25);
    String precedente = "";
    String grezzo = "";
    for (int i = posizione; i + 24 <= RecordParser.LUNGHEZZA - 11 && i + 24 <= record.length(); i += 24)
        {
        String codice = record.substring(i, i + 8);
        String valore = record.substring(i + 8, i + 24);
        if (codice.trim().length() == 0)
            break;
        String chiave = codice + modulo;
        if (valore.startsWith("+") && dich.get(chiave) != null)
            {
            grezzo = (codice.equals(precedente) ? grezzo : dich.get(chiave)) + valore.substring(1);
            dich.put(chiave, grezzo.trim());
            }
        else if (!codice.matches("[A-Z]{2}[0-9]{6}"))
            rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1012", codice, valore.trim(), "");
        else if (dich.get(chiave) != null)
            rc = d.DIA(rc, d.getInf().BLOCCANTE_NO_BP, codFiscDichiarante, "1012", chiave, valore.trim(), "");
        else
            {
            grezzo = valore;
            dich.put(chiave, valore.trim());
            }
        precedente = codice;
        }
    return rc;
}
/* Lettura dei record: AI/BI/BL danno 0 su un campo vuoto o non numerico, o senza il record
   (il controllo della singola dichiarazione non ha il record A) */
public int AI(int campo)
{
    return (int) intero(recordA, campo);
}
public String AS(int campo)
{
    return recordA.prendiValore(campo);
}
public String BS(int campo)
{
    return recordB.prendiValore(campo);
}
public int BI(int campo)
{
    return (int) BL(campo);
}
public long BL(int campo)
{
    return intero(recordB, campo);
}
private static long intero(RecordParser record, int campo)
{
    try
        {
        return Long.parseLong(record.prendiValore(campo).trim());
        }
    catch (Exception e)
        {
        return 0L;
        }
}
public double ZD(int campo)
{
    return Util.valoreDouble(recordZ.prendiValore(campo));
}
public String S(String chiave)
{
    return dich.prendiValoreCampo(chiave);
}
public double D(String chiave)
{
    return Util.valoreDouble(dich.prendiValoreCampo(chiave));
}
}
