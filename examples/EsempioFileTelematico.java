import it.zallavo.entrate.sco.main.M77020;
import it.zallavo.entrate.sco.mod7702020.FileTelematico77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/**
 * Esempio: compila una dichiarazione 770/2020 (record B, quadri SI, SM, SS e DI nel modulo 1,
 * DI nel modulo 2), ne scrive il file telematico nel file indicato e stampa i
 * diagnostici, il flag internet e il codice personale.
 * Uso: java -cp target/classes:target/test-classes EsempioFileTelematico <file>
 */
public class EsempioFileTelematico
{
public static void main(String[] args) throws Exception
{
    String cf = "RSSMRA80A01H501U";
    // record B: dichiarante persona fisica, tipo invio 1, ritenute da lavoro dipendente e da
    // capitale (73, 75), casella 93, firma (94), caselle dei quadri SI (60), SM (63) e DI (72);
    // la casella SS (71) resta 0: Modello77020 segna il quadro SS solo se e' nell'ultimo modulo
    String[] campiB = {"2", cf, "3", "1", "13", "ROSSI", "14", "MARIO", "16", "ROMA", "17", "RM",
            "18", "01011980", "19", "M", "23", "620100", "56", "1", "73", "1", "75", "1", "93", "1",
            "94", "1", "60", "1", "63", "1", "72", "1"};
    RecordParser b = new RecordParser("B");
    for (int i = 0; i < campiB.length; i += 2)
        b.impostaValore(campiB[i + 1], Integer.parseInt(campiB[i]));
    // i quadri: codice (quadro, riga, colonna) + modulo
    String[] campi = {"SI00200200000001", "ID0012345", "SI00200400000001", "INTERMEDIARIO ESTERO SPA",
            "SI00200500000001", "DE", "SI00400100000001", "1000", "SI00400200000001", "20",
            "SI00400400000001", "200", "DI00100200000001", "1001", "DI00100300000001", "2019",
            "DI00100500000001", "150", "SM00300200000001", "2000", "SM00300300000001", "26",
            "SM00300400000001", "520", "SS00500100000001", "200", "SS00800100000001", "520",
            "DI00100200000002", "1001", "DI00100300000002", "2018", "DI00100500000002", "90"};
    Dichiarazione dich = new Dichiarazione();
    for (int i = 0; i < campi.length; i += 2)
        dich.put(campi[i], campi[i + 1]);
    // codice della fornitura: "770" e le ultime due cifre di "2020"; fornitore di tipo 01
    FileTelematico77020 file = new FileTelematico77020(dich, b, "770", "2020", new char[] {'D', 'E', 'I', 'J'},
            "01", cf, M77020.restituisciVerData());
    DiagnosticaDocumento diagnostica = file.scriviFile(args[0]);
    System.out.println("diagnostici: " + diagnostica.getDiagnostici().size());
    for (String riga : diagnostica.getDiagnostici())
        System.out.println(riga);
    System.out.println("internet: " + file.isInternet());
    System.out.println("codice personale: " + file.getCodicePersonale());
}
}
