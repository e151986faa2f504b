package it.zallavo.entrate.sco.mod7702020;

import static org.junit.Assert.assertEquals;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/* Righe dei versamenti del quadro ST liquidate dal modello come nell'elaborazione della fornitura */
public class RigaVersamentiTest
{
static final String CF = "RSSMRA80A01H501U";

@Test
public void periodoErratoETributoFuoriElenco()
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
    // rigo 2: mese 13 e tributo 1040 (lavoro autonomo, casella 74 non barrata); rigo 3 corretto
    m.riempiDichiarazione(Record770.dati('E', CF, 1, "ST002001", "132019", "ST002002", "100", "ST002007", "100",
            "ST002011", "1040", "ST002014", "16012020", "ST003001", "122019", "ST003002", "50", "ST003007", "50",
            "ST003011", "1001", "ST003014", "16012020"), 89);
    m.liquidaTRecB();
    m.liquida();
    Vector<String> codici = new Vector<String>();
    for (String riga : d.getDiagnostici())
        codici.addElement(riga.substring(18, 22) + " " + riga.substring(34, 50).trim());
    assertEquals("[1050 ST00200100000001, 6112 ST00201100000001]", codici.toString());
}
}
