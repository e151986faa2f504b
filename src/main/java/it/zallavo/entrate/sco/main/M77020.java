/*
 * Checks a supply file of fixed 1900-byte records for the 770 2020 model and, when a third
 * argument is given, builds a .dcm file ready for dispatch. elaboraFile runs a verification pass,
 * reads the first A record, then loops over the remaining records by their first character: B
 * opens a declaration, D/E/I/J carry quadri, Z closes the supply. Filling, controls and
 * liquidation go through the shared modello (a Modello77020), with diagnostics written alongside.
 * Records read while fl_scrivi is set go straight to the dcm when there is one declaration; with
 * several they are buffered in temp.dat and copied over only if their declaration ends with rc
 * below 14.
 */
package it.zallavo.entrate.sco.main;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Information;
import it.zallavo.entrate.sco.common.v3.MainException;
import it.zallavo.entrate.sco.common.v3.TelemInputStream;
import it.zallavo.entrate.sco.common.v3.TraceOld;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.liquidatori.v3.Dcm;
import it.zallavo.entrate.sco.liquidatori.v3.MainGen;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;
import it.zallavo.entrate.sfe.logging.v3.LiquidazioneLogger;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

/*
 * +-------------------------------------------------------------------+
 * | Elaborazione della fornitura Modello 770 2020.                     |
 * +-------------------------------------------------------------------+
 */
public class M77020 extends MainGen
{
    /**
     * Padded with spaces and cut or filled to 35 characters by descrizione().
     */
    public final static String descrizione = "Dichiarazione Modello 770 2020"+"   ";
    public final static String data = "14/07/2020";
    public final static String versione = "1.0.1";
    /**
     * Lazily opened on temp.dat by getFileInputTemp, and reset to null after each copy so the next
     * read starts from the beginning.
     */
    private FileInputStream fileInputTemp = null;
    /**
     * Lazily opened on temp.dat by getFileOutputTemp. Each new opening truncates the file, so
     * setting this to null starts a fresh buffer for the next declaration.
     */
    private FileOutputStream fileOutputTemp = null;
    /**
     * Count of B records taken from the verification pass. A value above 1 sends records through
     * temp.dat, turns on percentage updates per B record and disables the per-module progress
     * messages.
     */
    int ctrDich;
/* ----------------------------------------------------------------------- *
   determina se è l'ultimo modulo di una dichiarazione */
        public static boolean lastModulo = false;
       
/******************************************************************************/
   public M77020()
   {
      // The model object is used for every record of the run and is dropped at the end of
      // elaboraFile.
      modello = new Modello77020();
      multiDisk = new Boolean(true); 
      TIPO_REC_VAR = 'E';
    // flag per indicare che il modulo ufficio partecipa 
    // alla spedizione.
      setAncheUfficioSpedisce(true);
   }

    /**
     * Fills the declaration from the current rigaString and, when a dcm is being written, also
     * copies that record out through scriviRecord.
     */
    public int caricaDichiarazione() throws IOException
    {
/*
    l'errore di base caricato viene propagato verso il main.
*/
        int rc = modello.riempiDichiarazione(rigaString,89);
        if( fl_scrivi )
            scriviRecord();
        return rc;
    }
/*******************************************************************************/

/*
+-------------------*
  Descrizione       *
+-------------------+
 Stringa a lunghezza fissa costruita come segue:
   DESCRIZIONE  35 caratteri
   VERSIONE      8 caratteri
   DATA         10 caratteri
 */
   public static String descrizione()
      {
        // Fixed 53-character string (35+8+10), with each part formatted by Util.formStr using 'R'.
        // For example, versione "1.0.1" fills an 8-character slot.
        return Util.formStr(35, (descrizione), 'R') +
            Util.formStr(8,versione,'R')+Util.formStr(10,data,'R');   
      }
/******************************************************************************/
 public void elaboraFile(String[] args) throws MainException
 {
   try
       {
      // Per-file totals (ctrRecB..ctrRecJ) cover every record read. The ctrDic* counters cover
      // only the current declaration and are added into ctrRecZ when that declaration is kept.
      int
      i = 0,
      rc = 0,
      contatoreRecord = 0,
      ctrRecB = 0,
      ctrRecD = 0,
      ctrRecE = 0,
      ctrRecJ = 0,
      ctrRecI = 0,
      ctrDicRecVar = 0,
      ctrDicRecE = 0,
      ctrDicRecJ = 0,
      ctrDicRecI = 0,
      ctrRecZ[] = new int[5], // 0 dichiarazioni (rec. Z) - 1 Quadri D - 2 Quadri E - 3 Quadri I - 4 Quadri J
      memPerc = 0,
      progDich = 2;
        // Buffer size equals the record length. The read loop continues only while a full 1900
        // bytes were read.
        byte[] rigaByte = new byte[1900];
        String
      memCF = "",
      modMem = "";
        boolean
      fl_liq = false,
      fl_primaLiq = false,
      fl_ord = true;
/*
    Set del flag di scrittura dcm a seconda del numero di
    parametri passati. Il terzo indica il nominativo del file .DCM da
    restituire
*/
        fl_scrivi = (args.length == 3);
   // azzero l'archivio di appoggio alla liquidazione
        File ftemp = new File("temp.dat");
        // temp.dat is removed so that records buffered by an earlier run cannot be copied into
        // this run's dcm.
        if( ftemp != null )
            ftemp.delete();
      stato = "Esecuzione...";
            LiquidazioneLogger.info(stato);
      // The diagnostics file takes the name of the second argument with the extension changed to
      // dgn.
      modello.setNomeDGN(Util.cambiaEstensione(args[1],"dgn"));
   //Information che calcola l'anno di scadenza dell'utilizzo della procedura
      Information info = new Information(modello.getAnnoPresentazione());
      modello.getDiagnostici().setInf(info);
      initializeStaticFields();
      stato = "Verifica fornitura in corso...";
            LiquidazioneLogger.info(stato);
      // verificaFornitura fills filtro with counts and the list of unordered declarations. If it
      // returns 24, processing stops at once with the progress set to 100.
      rc = Util.aggRc(rc,verificaFornitura(args[0]));
      if (rc == 24)
      	{
         percentuale = new Integer(100);
      	return;
      	}
      // These values are copied out of filtro before it is released, because the loop below uses
      // them after filtro is set to null.
      long lFile = filtro.getLFile();
      ctrDich = filtro.getCtrRecB();
      Vector dichNoOrd = filtro.getMemNoOrd();
      int maxMod = filtro.getMaxQuadri().ricavaMaxModuli("MaxMod");
      filtro = null;
      // The dcm exists only with three arguments, and every later dcm access is guarded by
      // fl_scrivi.
      if(fl_scrivi)
         {
         stato = "Apertura archivio dichiarazioni da inviare...";
         dcm = new Dcm();
         dcm.setNomeDcm(Util.cambiaEstensione(args[2],"dcm"));
         dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
         }
      modello.riempiControlli();
            String nomeIn = args[0];
            fileIn = new FileInputStream(nomeIn);
            TelemInputStream in = new TelemInputStream(fileIn);
            // i receives the number of bytes read. A short first read skips the loop entirely.
            i = in.read(rigaByte);
            rigaString = new String(rigaByte);
            contatoreRecord++;
      // Progress is records read out of the total records. With lFile=19000 (10 records), after
      // the first record it is 1*100/10=10. Files shorter than one record report 100, which also
      // avoids dividing by zero.
      percentuale = lFile >= 1900L ? new Integer((int) (contatoreRecord * 100 / (lFile / 1900L )))
                            : new Integer( 100 );
            // The first A record is also kept by the dcm object.
            if (fl_scrivi)
            	dcm.riempiMemoRec(rigaByte);
            modello.setRecordA(new RecordParser(rigaString)); // 1° Record A
            modello.riempiRecordA();
            modello.setTipoFornitore(modello.AI(4));  // DATI A - 04
            final int MAX_DIM = 45000000;
            testataDiagnostici();
            ((TraceOld)modello.getDiagnostici()).scriviDiagnostici(
            "0****************"+Util.formStr(88,args[0],'L'));
      // Only when writing: a length that leaves a remainder of 1 over 1900 gives 1059 at level 4.
      // A length over MAX_DIM bytes gives 1009 and stops all further writes to the dcm.
      if(fl_scrivi)
            	{
              if(lFile%1900L==1L) //1059
            	    rc = modello.getDiagnostici().DIA (rc,4,"0000000000000000","1059","        ","","");
            if(lFile>MAX_DIM) //1009
            	{
            	    rc = modello.getDiagnostici().DIA (rc,4,"0000000000000000","1009","        ","","");
            	    fl_scrivi = false;
            	}
            	}
            rc = Util.aggRc(rc,elaboraRecordA());
            stato = "Elaborazione in corso...";
            LiquidazioneLogger.info(stato);
      // The loop ends on a short read, when rc reaches 24, or when getAnnulla() turns false.
      while (i == 1900 && rc < 24 && getAnnulla())
/****************************** INIZIO CICLO ELABORAZIONE DATI ****************
*                                                                            *
*****************************************************************************/
        	{
            // Dispatches on the record type in the first column.
            switch (rigaString.charAt(0))
                {
            case 'A':   // 2° Record A
               // non si fa niente...
               break;
/******************************************************************************/
            case 'B':   // nuova Dichiarazione
               // A new B record closes the previous declaration if it was open and ordered. The
               // pending B liquidation is done if no module change has done it yet, then
               // liquidaDichiarazione runs with lastModulo set.
               ctrRecB++;
         ctrDichiarazioni++;
         if (fl_liq && fl_ord)
            {
               if( ! fl_primaLiq)
            	rc = Util.aggRc(rc,((Modello77020)modello).liquidaTRecB());
               lastModulo = true;
               rc = liquidaDichiarazione(rc);
               lastModulo = false;
               if( rc < 20 )
            	aggiornaCtrDich(rc);
               // Only declarations ending below 14 have their buffered records moved into the dcm
               // and their quadri counts added to the Z totals.
               if (rc < 14 && fl_scrivi)
            {
/*____________________________________________________________________________
 | Inserimento chiusura del modulo precedente                              |
 |____________________________________________________________________________|*/
            	scriviFileTemp();
            	// ctrRecZ holds: [0] declarations, [1] D, [2] E, [3] I, [4] J.
            	ctrRecZ[0]++;
            	ctrRecZ[1] += ctrDicRecVar;
            	ctrRecZ[2] += ctrDicRecE; ctrRecZ[3] += ctrDicRecI; ctrRecZ[4] += ctrDicRecJ;
            	 }
               // The per-declaration counters are reset whatever the outcome, so a rejected
               // declaration adds nothing to the Z totals.
               ctrDicRecVar = 0;
               ctrDicRecJ = 0;
               ctrDicRecE = 0; ctrDicRecI = 0;
              // libero la memoria della precedente dichiarazione
              if( fileOutputTemp  != null )
            {
            	// Closing here and nulling the field makes the next getFileOutputTemp truncate
            	// temp.dat. A rejected declaration's records are therefore discarded.
            	getFileOutputTemp().close();
            	fileOutputTemp = null;
            	}
               // Fresh containers keep values from the previous declaration out of the next one.
               modello.setDichiarazione(new Dichiarazione());
               modello.setVarGlob(new Globali());
               modello.setMaxQuadri(new Globali());
            }
         // The declaration just closed was unordered, so it is counted as discarded.
         if (!fl_ord)
            ctrScartate++;
         modello.getDiagnostici().setStartRec(contatoreRecord);
                    // Ordering is judged against the dichNoOrd list gathered by the verification
                    // pass.
                    fl_ord=controllaOrdDich(ctrRecB, dichNoOrd);
                    // An unordered B raises 1079 at level 20 and is not accepted. Because fl_ord
                    // stays false, its following D/E/I/J records are skipped.
                    if (!fl_ord)
                        {
            // Problema 1079
            progDich = inserisciInterruzione(memCF, progDich);
            memCF = rigaString.substring(1,17);
            rc = modello.getDiagnostici().DIA (rc,20,rigaString.substring(1,17),"1079","","","");
/* ---------------------------------------------------------------------------------------
   Non accettare questa "Record B", ma salta al ciclo successivo:*/
            break;
                        }
         // Reset so that the B-level liquidation runs once: at the first module change, or at the
         // next B or Z record.
         fl_primaLiq = false;
            rc = 0;
            // The B record is copied out before it is parsed, keeping the dcm in input order.
            if(fl_scrivi)
                     scriviRecord();
                    modello.setRecordB(new RecordParser(rigaString));
                    modello.riempiRecordB();
                    ((Modello77020)modello).setVersamentiSV(new Hashtable<>());
                    ((Modello77020)modello).setVersamentiSTsezI(new Hashtable<>());
                    ((Modello77020)modello).setVersamentiSTsezII(new Hashtable<>());
                    // The confirmation flag is on only when field 8 equals "1".
                    modello.setFlagConferma(modello.BS(8).equals("1"));
                    fl_liq = true;
                    // The percentage is updated per B record only when there are several
                    // declarations. A single declaration reports progress by module number
                    // instead.
                    if(ctrDich > 1)
                	memPerc = aggiornaPercentuale(new Integer((int) 
                		(contatoreRecord * 100 / (lFile / 1900L))),
                		memPerc);
                    // A blank or all-zero key in field 2 is replaced with the record position, for
                    // example "PROG REC N 5", so diagnostics still have an identifier.
                    if (modello.BS(2).trim().length() == 0  || modello.BS(2).trim().equals("00000000000"))
                       modello.getRecordB().impostaValore("PROG REC N " + contatoreRecord,2);
                    // The previous key is passed before memCF is overwritten with this
                    // declaration's key.
                    progDich = inserisciInterruzione(memCF, progDich);
                    memCF = modello.BS(2);
                    rc = Util.aggRc(rc,modello.controllaFissaB());
                    rc = Util.aggRc(rc,modello.preliquidaFissaB());
          break;
/* ****************************************************************************/
            case 'D':   // Quadro D variazione
            // The totals below count every quadro, even those of rejected declarations. They feed
            // liquidaTRecZ.
            case 'E':   // Quadro E
            case 'I':   // Quadro I
            case 'J':   // Quadro J
          if(rigaString.charAt(0)=='D')
          	ctrRecD++;
          if(rigaString.charAt(0)=='E')
          	ctrRecE++;
          if(rigaString.charAt(0)=='I')
          	ctrRecI++;
          if(rigaString.charAt(0)=='J')
          	ctrRecJ++;
          
              // se la dichiarazione non è ordinata non
            // ci pensiamo proprio
            if (!fl_ord)
               break;
                    // A quadro with no accepted B raises 1006 at level 20. A new 16-character key
                    // (columns 1–16) counts as one more discarded declaration, and repeats of the
                    // same key do not.
                    if (!fl_liq)
                        {
            modello.getDiagnostici().setStartRec(contatoreRecord);
                        rc = modello.getDiagnostici().DIA (rc, 20, rigaString.substring(1,17), "1006","        ","","");
            if (!rigaString.substring(1,17).equals(memCF))
                   {
                     ctrDichiarazioni++;
                     ctrScartate++;
                   }
                        memCF = rigaString.substring(1,17);
                        break;
                        }
               if (rigaString.charAt(0)=='D')
            ctrDicRecVar++;
           if (rigaString.charAt(0)=='E')
            ctrDicRecE++;
           if (rigaString.charAt(0)=='I')
            ctrDicRecI++;
           if (rigaString.charAt(0)=='J')
            ctrDicRecJ++;
           /* Visualizzo a quadro corrente 
           * (primo quadro della dichiarazione) */
              if ((ctrDicRecVar == 1 && ctrDicRecE == 0 && ctrDicRecJ == 0 && ctrDicRecI == 0)
                      || (ctrDicRecVar == 0 && ctrDicRecE == 1 && ctrDicRecJ == 0 && ctrDicRecI == 0)
                      || (ctrDicRecVar == 0 && ctrDicRecE == 0 && ctrDicRecJ == 1 && ctrDicRecI == 0)
                      || (ctrDicRecVar == 0 && ctrDicRecE == 0 && ctrDicRecJ == 0 && ctrDicRecI == 1)) {
                  modMem = rigaString.substring(17, 25);
                  if (ctrDich == 1 && Util.isNumericoAssoluto(rigaString.substring(17, 25))) {
                     stato = "Controllo in corso del Modulo "
                           + Integer.parseInt(rigaString.substring(17, 25)) + "  di " + maxMod;
                     LiquidazioneLogger.info(stato);
                  }
               }
          // On a module change, a single-declaration run sets progress to module*100/maxMod, for
          // example module 3 of 12 gives 25. The B liquidation runs once, and any non-D record
          // liquidates the finished module and starts a new Dichiarazione.
          if (!rigaString.substring(17,25).equals(modMem))
            {
                 if(ctrDich == 1 && Util.isNumericoAssoluto(rigaString.substring(17,25)))
                 {
                 percentuale = new Integer(Integer.parseInt(rigaString.substring(17, 25)) * 100 / maxMod);
                 stato = "Controllo in corso del Modulo "
                       + Integer.parseInt(rigaString.substring(17, 25)) + "  di " + maxMod;
            LiquidazioneLogger.info(stato);
                 }
              // liquido eventuale record B prima del cambio di modulo
               if (!fl_primaLiq)
               {   rc = Util.aggRc(rc,((Modello77020)modello).liquidaTRecB());
             fl_primaLiq = true;
               }
               if (rigaString.charAt(0) != 'D')
             {
               rc = liquidaDichiarazione(rc);
                   modello.setDichiarazione(new Dichiarazione());
             }
             modMem = rigaString.substring(17,25);
                 }
               // Every quadro of an ordered, open declaration reaches accettaRecord, whether or
               // not the module changed.
               rc = Util.aggRc(rc,accettaRecord(rc));
          break;
/******************************************************************************/
            case 'Z':  // record Z - fine fornitura
            // liquido eventuale record B prima del cambio di modulo
                if (fl_liq && fl_ord && !fl_primaLiq)
                      rc = Util.aggRc(rc,((Modello77020)modello).liquidaTRecB());
                lastModulo = true;
              rc = liquidaDichiarazione(rc);
                lastModulo = false;
                if( rc < 20 )
            		aggiornaCtrDich(rc);
                        if (!fl_ord)
                    ctrScartate++;
                        modello.setDichiarazione(new Dichiarazione());
                  if (rc < 14 && fl_scrivi)
               {
/*____________________________________________________________________________
 | Inserimento chiusura del modulo precedente                               |
 |____________________________________________________________________________|*/
                  	    if(ctrDich > 1)
                  	     scriviFileTemp();
                     ctrRecZ[0]++;
                     ctrRecZ[1] += ctrDicRecVar;
                     ctrRecZ[2] += ctrDicRecE;
                     ctrRecZ[3] += ctrDicRecI;
                     ctrRecZ[4] += ctrDicRecJ;
                  }
/*____________________________________________________________________________
 | Libero l'archivio temporaneo                                               |
 |____________________________________________________________________________|*/
                    	if(fileOutputTemp != null)
                	{
                    	 getFileOutputTemp().close();
                    	 fileOutputTemp = null;
                	}
             // The Z bytes written to the dcm are rebuilt by modRecZ from the ctrRecZ totals
             // rather than taken from the input record.
             rigaByte = modRecZ(ctrRecZ);
                    modello.setRecordZ(new RecordParser(rigaString));
                    modello.riempiRecordZ();
                    modello.controllaFissaZ();
                    // The counts passed here cover all B/D/E/I/J records read, accepted or not.
                    modello.liquidaTRecZ(new int[] {ctrRecB, ctrRecD, ctrRecE, ctrRecI, ctrRecJ});
                    if (fl_scrivi)
                    	dcm.getFileDcm().write(rigaByte);
            break;
/******************************************************************************/
            default:
            // An unknown record type raises 1005 at level 16, but only in ordered context. Inside
            // a declaration it is keyed on field 2 of B; otherwise on the record's own key, which
            // counts a new key as a discarded declaration.
            if ( fl_ord )
                {
            if (fl_liq)
               rc = modello.getDiagnostici().DIA (rc, 16,modello.BS(2),"1005","        ",
               Util.formStr(16,rigaString.substring(0,1),'R'),"");
                else
                  {
                  modello.getDiagnostici().setStartRec(contatoreRecord);
                  rc = modello.getDiagnostici().DIA (rc, 16, rigaString.substring(1,17).trim(),"1005","        ",
                  Util.formStr(16,rigaString.substring(0,1),'R'),"");
                  if (!rigaString.substring(1,17).equals(memCF))
                   {
                  ctrDichiarazioni++;
                  ctrScartate++;
                   }
                    memCF = rigaString.substring(1,17);
                  }
                }
            break;
                }
/*____________________________________________________________________________
 | Lettura del record dal file in input                                       |
 |____________________________________________________________________________|*/
            rigaByte = new byte[1900];
                    // A read shorter than 1900 bytes ends the loop at the next test.
                    i = in.read(rigaByte);
                    rigaString = new String(rigaByte);
                    contatoreRecord++;
/******************************************************************************/
        }

/*****************************************************************************
 *                                                                           *
 *********************** FINE CICLO ELABORAZIONE DATI ************************/
            scriviRecordChiusuraDiagnostica();
            // Both the raw stream and its wrapper are closed, and the field is cleared so the
            // error handler does not close it again.
            fileIn.close();
            in.close();
            fileIn = null;
/* ---------------------------------------------------------------------------------------*
   Se richiesto e finito il file dcm lo prepariamo per la spedizione: */
         modello.getDiagnostici().getFileDiagnostici().close();
         // The diagnostics file is closed before the dcm checks, because creaNuovoDgn may produce
         // a new diagnostics file.
         modello.getDiagnostici().setFileDiagnostici(null);
         modello.setDiagnostici(null);
            if (fl_scrivi)
             {
           dcm.getFileDcm().close();
           dcm.setFileDcm(null);
           File x = new File(dcm.getNomeDcm());
          // controllo esito e dimensione del file
               if (rc < 24 && !((rc >= 14) && (ctrDich == 1)) && x.length() > 3800)
                 {
                   x = null;
                   dcm.setCodiceErrore("");
                   // An empty error code after verification lets HashCodeManagerAltri2 build the
                   // dispatch file. Any code leads to diagnostic 1008.
                   dcm.verificaDcm();
                   if (dcm.getCodiceErrore().equals(""))    // creo il file della spedizione
                     new HashCodeManagerAltri2(dcm.getNomeDcm(),getInternetValue(),1);
                   else     // segnalo l'errore 1008
                rc = creaNuovoDgn("1008");
                 }
               else        // cancello il file e mi fermo qui
                 {
                   x.delete();
                   x = null;
                 }
               dcm = null;
             }
       // autentica il file di input (se richiesto)
            if (autentica)
             if (getEsito() == 0)
               {
              // With esito 0, the input file gets the string from restituisciVerData written at
              // offset 1697 and is then hashed. Otherwise only its internet flag is set.
              RandomAccessFile rndFile = new RandomAccessFile(nomeIn,"rw");
              rndFile.seek(1697);
              rndFile.write((Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
              rndFile.close();
              rndFile = null;
              new HashCodeManagerAltri2(nomeIn,getInternetValue(),1);
              }
             else
              {
            new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
           }
            stato = "Elaborazione conclusa";
            LiquidazioneLogger.info("\n"+stato);
            percentuale = new Integer(100);
             modello  = null;
       }
  // intercetto qualsiasi eccezione e aggiorno il diagnostico prima di tirare su un'eccezione
     catch(Throwable t)
     {
    // Cleanup closes the input, deletes any partial dcm and closes diagnostics. IOExceptions here
    // are ignored so the original Throwable is the one reported.
    try
      {
      if(fileIn!=null)
         {fileIn.close(); fileIn = null;}
      if(fl_scrivi && dcm!=null)
         if(dcm.getFileDcm()!=null)
            {
            dcm.getFileDcm().close();
            dcm.setFileDcm(null);
            File fdcm = new File(dcm.getNomeDcm());
            if(fdcm!=null)
               fdcm.delete();
            }
      if(modello.getDiagnostici().getFileDiagnostici() != null)
         {
         modello.getDiagnostici().getFileDiagnostici().close();
         modello.getDiagnostici().setFileDiagnostici(null);
         modello.setDiagnostici(null);
         }
      }
    catch(IOException e){}
    // The full stack trace becomes the MainException text, which is stored, logged and thrown.
    CharArrayWriter cw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(cw);
            t.printStackTrace(pw);
    MainException me = new MainException(cw.toString());
          setMainException(me.toString());
          LiquidazioneLogger.info(me.toString());
          throw me;
  }
 }
 /* -------------------------------------------------------------*
        * Restituisce la data
        * -------------------------------------------------------------*/
       public String getData()
       {
           // Returns the same constant used by descrizione() and restituisciVerData().
           return data;
       }
    /* ---------------------------------------------------------------------------------------*
     * Inizializza e restituisce il file temp.dat.                                            *
     -----------------------------------------------------------------------------------------*/
   private FileInputStream getFileInputTemp()
      {
      // Opened on first use. If opening fails, a message is printed and null is returned.
      if(fileInputTemp == null)
         {
         try
            {
            fileInputTemp = new FileInputStream("temp.dat");
            }
         catch (java.lang.Throwable exception)
            {
         System.err.println("Exception creating fileInputTemp property.");
            }
         }
         return fileInputTemp;
      }
    private FileOutputStream getFileOutputTemp()
      {
      // Opened on first use, which truncates temp.dat. If opening fails, a message is printed and
      // null is returned.
      if(fileOutputTemp == null)
         {
         try
            {
            fileOutputTemp = new FileOutputStream("temp.dat");
            }
         catch (java.lang.Throwable exception)
            {
            System.err.println("Exception creating fileOutputTemp property.");
            }
         }
         return fileOutputTemp;
      }
/**
 * Restituisce la versione corrente del programma
 */
   public String getVersione()
   {
         return versione;
   }
 /**
   * Determina se il file lavorato può essere usato per la spedizione via
 Internet
   */
 protected boolean isInternetFile()
 {
   // Both the base check and the model check, called with false, must hold.
   if (super.isInternetFile() && ((Modello77020)modello).isInternetFile(false))
     return true;
   else
     return false;
 }
 /*============================================================================*
 * Programma main.*
 *============================================================================*
 *  Parametri:                                                             *
 * --------------------------------------------------------------------------- *
 * - input: il file in input sul quale effettuare i controlli.               *
 * - Il secondo parametro: il file dei diagnostici.           *
 * - Opportuno il terzo parametro: il file .dcm da inviare.              *
 *============================================================================*/
 public static void main(String[] args) throws MainException
     {
       (new M77020()).elaboraFile(args);
    }
/*
Determina la stringa complessiva versione+data:
versione priva di punti seguita dalla data priva di /
*/
public static String restituisciVerData()
{
   // Same string that elaboraFile writes into the input file when authenticating.
   return Util.versionWithoutPoint(versione)+
      Util.dateWithoutSlash(data);
}
/* ---------------------------------------------------------------------------------------*
 * Copia sul file dcm i record accumulati nel file intermedio temp.dat                     *
 -----------------------------------------------------------------------------------------*/
private void scriviFileTemp() throws IOException
{
    // Closing the output first flushes every buffered record. Reopening temp.dat for reading then
    // copies whole 1900-byte records to the dcm, and a trailing partial chunk is not copied.
    byte[] rigabyteIn = new byte[1900];
    int i = 0;
/*
    Chiudiamo il File di output
*/
    getFileOutputTemp().close();
    fileOutputTemp = null;
/*
    La riapertura in input serve per recuperare tutte le registrazioni
    così come sono state inserite sull'archivio.
    Queste registrazioni vengono riscritte sul file del DCM.
*/
    i = getFileInputTemp().read(rigabyteIn);
    while(i==1900)
    {
        dcm.getFileDcm().write(rigabyteIn);
        i = getFileInputTemp().read(rigabyteIn);
    }
/*
    Chiudi il file di input.
*/
    getFileInputTemp().close();
    // Clearing the field makes the next copy reopen temp.dat from the start.
    fileInputTemp = null;
}
/* ---------------------------------------------------------------------------------------*
 * Scrive sul file dcm le stringhe in input                                                 *
 -----------------------------------------------------------------------------------------*/
   private void scriviRecord() throws IOException
         {
         // The bytes come from rigaString in the platform default charset. With several
         // declarations they go to temp.dat so that a declaration can still be dropped if it ends
         // at 14 or above.
         byte[] rigaByte = rigaString.getBytes();
    /* con più dichiarazioni il record viene scritto sul file di transito
     **/
         if(ctrDich > 1)
            getFileOutputTemp().write(rigaByte);
         else
            dcm.getFileDcm().write(rigaByte);
         }
/*******************************************************************************/

/* ---------------------------------------------------------------------------------------*
 * Imposta il campo utente.
 -----------------------------------------------------------------------------------------*/
   public void setCampoUtente()
      {
      // The user field is taken from field 9 of record A.
      campoUtente = modello.AS(9);
      }
}
