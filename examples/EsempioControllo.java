import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.mod770.ControlloModello77020;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * La parte dell'ospite: legge una dichiarazione di una fornitura (record B e record di
 * dati; la prima, o quella del dichiarante indicato), la fa controllare da
 * ControlloModello77020 e ne stampa i diagnostici; poi la liquida quadro per quadro
 * come un programma di compilazione.
 *
 * Uso: java -cp target/classes:target/test-classes EsempioControllo <file della fornitura>
 *      [<codice fiscale del dichiarante>]
 */
public class EsempioControllo
{
private static final String[] QUADRI = {"SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "SS", "DI",
        "ST", "SV", "SX", "SY"};

public static void main(String[] args) throws IOException
{
    if (args.length < 1 || args.length > 2)
        {
        System.err.println("uso: java -cp target/classes:target/test-classes EsempioControllo"
                + " <file della fornitura> [<codice fiscale del dichiarante>]");
        System.exit(2);
        }
    RecordParser recordA = null;
    RecordParser recordB = null;
    Dichiarazione dich = new Dichiarazione();
    Modello77020 modello = new Modello77020();
    DiagnosticaDocumento lettura = new DiagnosticaDocumento(2020);
    modello.setDiagnostici(lettura);
    modello.setDichiarazione(dich);

    // lettura dei record da 1900 byte fino alla fine della dichiarazione scelta
    DataInputStream in = new DataInputStream(new FileInputStream(args[0]));
    byte[] buffer = new byte[RecordParser.LUNGHEZZA];
    try
        {
        while (true)
            {
            in.readFully(buffer);
            String riga = new String(buffer, "ISO-8859-1");
            char tipo = riga.charAt(0);
            if (tipo == 'A' && recordA == null)
                recordA = new RecordParser(riga);
            else if (tipo == 'B' || tipo == 'Z')
                {
                if (recordB != null)
                    break;
                if (tipo == 'B' && (args.length == 1 || riga.substring(1, 17).trim().equals(args[1])))
                    {
                    recordB = new RecordParser(riga);
                    modello.setRecordB(recordB);
                    modello.riempiRecordB();
                    }
                }
            else if (recordB != null && "DEIJ".indexOf(tipo) >= 0)
                modello.riempiDichiarazione(riga, 89);
            }
        }
    catch (EOFException e)
        {
        // fine del file
        }
    finally
        {
        in.close();
        }
    if (recordA == null || recordB == null)
        {
        System.err.println("dichiarazione non trovata in " + args[0]);
        System.exit(1);
        }
    System.out.println("Dichiarazione di " + recordB.prendiValore(2).trim() + ": " + dich.size() + " campi");
    stampa("lettura dei record", lettura, 0);

    // il controllo dell'intera dichiarazione, come lo chiede l'ospite
    ContenutoDocumento contenuto = new ContenutoDocumento(recordB, dich);
    DiagnosticaDocumento controllo = new ControlloModello77020("77020", "2020").controlla(contenuto);
    stampa("ControlloModello77020", controllo, 0);

    // l'assistenza alla compilazione: un quadro alla volta, sul sistema 0
    DiagnosticaDocumento assistenza = new DiagnosticaDocumento(2020);
    assistenza.getInf().currentSystem = 0;
    modello.setDiagnostici(assistenza);
    modello.setRecordA(recordA);
    modello.setRecordB(recordB);
    modello.setDichiarazione(dich);
    modello.setVarGlob(new Globali());
    int da = 0;
    modello.liquidaAssistenza("AN", "");
    da = stampa("liquidaAssistenza AN", assistenza, da);
    for (int i = 0; i < QUADRI.length; i++)
        for (int m = 1; m <= dich.maxModuli(); m++)
            {
            String modulo = String.format("%08d", m);
            if (!dich.esisteQuadroModulo(QUADRI[i], modulo))
                continue;
            modello.liquidaAssistenza(QUADRI[i], modulo);
            da = stampa("liquidaAssistenza " + QUADRI[i] + " " + modulo, assistenza, da);
            // SS si liquida per tutti i moduli in una volta
            if (QUADRI[i].equals("SS"))
                break;
            }
    modello.liquidaAssistenza("TT", "");
    stampa("liquidaAssistenza TT", assistenza, da);

    // la sezione dell'intermediario con il fornitore del record A, su una copia del record B
    RecordParser copiaB = new RecordParser(recordB.toString());
    String[] intermediario = {recordA.prendiValore(4), recordA.prendiValore(5).trim()};
    modello.resetSezioneIntermediario(copiaB, intermediario);
    System.out.println("== resetSezioneIntermediario tipo " + intermediario[0] + " codice " + intermediario[1]
            + ": campo 127 '" + copiaB.prendiValore(127).trim() + "', 130 " + copiaB.prendiValore(130) + ", 131 "
            + copiaB.prendiValore(131));

    // il codice fiscale del dichiarante persona fisica contro i suoi dati anagrafici
    if (recordB.prendiValore(13).trim().length() == 0)
        System.out.println("== verificaCongruenzaCFCognNome: dichiarante non persona fisica");
    else
        System.out.println("== verificaCongruenzaCFCognNome: codice di ritorno "
                + Modello77020.verificaCongruenzaCFCognNome(recordB.prendiValore(2), recordB.prendiValore(13),
                        recordB.prendiValore(14), recordB.prendiValore(18), recordB.prendiValore(19),
                        recordB.prendiValore(16), recordB.prendiValore(17))
                + " (0 concorde, 1-4 codice errato, 5 cognome, 6 nome, 7 data di nascita o sesso)");
}
/* Stampa i diagnostici dal numero dato e la gravita' piu' alta; restituisce il numero raggiunto */
private static int stampa(String titolo, DiagnosticaDocumento d, int da)
{
    int n = d.getDiagnostici().size();
    System.out.println("== " + titolo + ": " + (n - da) + " diagnostici, gravita' " + d.restituisciRC());
    for (int i = da; i < n; i++)
        System.out.println(d.getDiagnostici().elementAt(i));
    return n;
}
}
