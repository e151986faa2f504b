package it.zallavo.entrate.sco.mod7702020;

import static org.junit.Assert.assertEquals;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.util.Hashtable;

import org.junit.Test;

/* Righe dei versamenti del quadro ST liquidate dal modello come nell'elaborazione della fornitura */
public class RigaVersamentiTest
{
static final String CF = "RSSMRA80A01H501U";

/* Liquida con il modello una dichiarazione con i campi dati e restituisce codice e campo dei diagnostici */
private static String liquida(String... campi)
{
    Modello77020 m = new Modello77020();
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    m.setDiagnostici(d);
    m.setRecordA(new RecordParser(Record770.a()));
    RecordParser b = Record770.bCompleto(CF);
    b.impostaValore("1", 67);
    m.setRecordB(b);
    m.riempiRecordB();
    m.setDichiarazione(new Dichiarazione());
    m.setVarGlob(new Globali());
    m.setMaxQuadri(new Globali());
    m.setVersamentiSV(new Hashtable<String, String>());
    m.setVersamentiSTsezI(new Hashtable<String, String>());
    m.setVersamentiSTsezII(new Hashtable<String, String>());
    m.riempiDichiarazione(Record770.dati('E', CF, 1, campi), 89);
    m.liquidaTRecB();
    m.liquida();
    return Record770.codici(d, 0);
}
@Test
public void periodoErratoETributoFuoriElenco()
{
    // rigo 2: mese 13 e tributo 1040 (lavoro autonomo, casella 74 non barrata); rigo 3 corretto
    assertEquals("[1050 ST00200100000001, 6112 ST00201100000001]", liquida("ST002001", "132019", "ST002002",
            "100", "ST002007", "100", "ST002011", "1040", "ST002014", "16012020", "ST003001", "122019",
            "ST003002", "50", "ST003007", "50", "ST003011", "1001", "ST003014", "16012020"));
}
/* Un periodo del quadro SQ con lettere al posto dell'anno e' fuori dagli anni ammessi (6055);
   senza la casella 75 il tributo da' 6053 e 6052 */
@Test
public void periodoSQNonNumerico()
{
    assertEquals("[6055 SQ00300100000001, 6053 SQ00300500000001, 6052 SQ00300500000001]",
            liquida("SQ003001", "01AB19", "SQ003002", "100", "SQ003005", "1001", "SQ003007",
            "16012020"));
}
}
