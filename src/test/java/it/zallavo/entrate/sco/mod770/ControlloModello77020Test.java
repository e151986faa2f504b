package it.zallavo.entrate.sco.mod770;

import static org.junit.Assert.assertEquals;

import it.zallavo.entrate.sco.Record770;
import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.mod7702020.QuadroSO;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.documento.v3.ContenutoDocumento;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

import org.junit.Test;

/** Il controllo della singola dichiarazione e le chiamate di Modello77020 per l'assistenza. */
public class ControlloModello77020Test
{
private static final String CF = "RSSMRA80A01H501U";
private static final String MOD = "00000001";

/* Un rigo SF004 con 017 errato (atteso 160), piu' i campi dati */
private static Dichiarazione dichiarazione(String... altri)
{
    String[] sf = {"SF004001", "12345678903", "SF004002", "ALFA SRL", "SF004008", "1", "SF004009", "RM",
            "SF004010", "ROMA", "SF004013", "A", "SF004014", "1000", "SF004015", "200", "SF004016", "20",
            "SF004017", "100"};
    Dichiarazione dich = new Dichiarazione();
    for (int i = 0; i < sf.length; i += 2)
        dich.put(sf[i] + MOD, sf[i + 1]);
    for (int i = 0; i < altri.length; i += 2)
        dich.put(altri[i] + MOD, altri[i + 1]);
    return dich;
}
/* Record B del dichiarante con la casella 75, senza la quale SF da' anche 6045 sul sistema 0 */
private static RecordParser recordB()
{
    RecordParser b = Record770.b(CF);
    b.impostaValore("1", 75);
    return b;
}
/* Il modello dell'assistenza sul sistema dato, con il record B, i campi e le globali dati */
private static Modello77020 modello(DiagnosticaDocumento d, int sistema, RecordParser b, Dichiarazione dich,
        Globali varGlob)
{
    d.getInf().currentSystem = sistema;
    Modello77020 modello = new Modello77020();
    modello.setDiagnostici(d);
    modello.setRecordA(new RecordParser(Record770.a()));
    modello.setRecordB(b);
    modello.setDichiarazione(dich);
    modello.setVarGlob(varGlob);
    return modello;
}
@Test
public void ilControlloRiportaIlRigoErratoNellaDiagnostica()
{
    DiagnosticaDocumento d = new ControlloModello77020("77020", "2020").controlla(
            new ContenutoDocumento(recordB(), dichiarazione()));
    assertEquals("[1018 SF00401700000001]", Record770.codici(d, 0));
    assertEquals(0, d.getInf().currentSystem);
}
@Test
public void assistenzaDelQuadroSoloSulSuoModulo()
{
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    // il rigo SG004 incompleto darebbe 6348 se SG fosse controllato
    Modello77020 modello = modello(d, 0, recordB(), dichiarazione("SG004001", "1"), new Globali());
    modello.liquidaAssistenza("SF", MOD);
    assertEquals("[1018 SF00401700000001]", Record770.codici(d, 0));
    modello.liquidaAssistenza("SF", "00000002");
    modello.liquidaAssistenza("SH", MOD);
    assertEquals("[]", Record770.codici(d, 1));
}
/* Il quadro TT del sistema 1 legge i righi del quadro ST dalle globali del modello e verifica i
   tributi delle sezioni III (righi 26-37) e IV (righi 38-49) dal primo rigo; il quadro SS
   ricostruito per l'assistenza da' 1018 */
@Test
public void assistenzaDelQuadroTTSulSistema1()
{
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    RecordParser b = recordB();
    b.impostaValore("1", 67);
    b.impostaValore("1", 73);
    Globali varGlob = new Globali();
    varGlob.scriviImporto("sezIST", 1.0);
    Modello77020 modello = modello(d, 1, b, dichiarazione("ST026002", "100", "ST026011", "1040", "ST038002",
            "100", "ST038011", "1040"), varGlob);
    modello.liquidaAssistenza("TT", MOD);
    assertEquals("[1018 SS00200100000001, 6113 TT, 6115 TT]", Record770.codici(d, 0));
}
/* Il 1018 del rigo fiduciario del quadro SO entra nel codice restituito */
@Test
public void quadroSORestituisceIl1018DelRigoFiduciario()
{
    DiagnosticaDocumento d = new DiagnosticaDocumento(2020);
    d.getInf().currentSystem = 0;
    // 100000 x 0,76% x 50% x 6/12 = 190,00 dovuti, dichiarati 100
    Dichiarazione dich = dichiarazione("SO007001", "12345678903", "SO007002", "100000", "SO007003", "50",
            "SO007004", "6", "SO007005", "100", "SO007008", "100", "SO007010", "100");
    int rc = new QuadroSO(CF, dich, new RecordParser(Record770.a()), recordB(), d).liquidaComponente(MOD,
            new Globali());
    assertEquals("[1018 SO00700500000001]", Record770.codici(d, 0));
    assertEquals(14, rc);
}
/* Campi 126, 127, 130 e 131 dopo resetSezioneIntermediario su un record B gia' compilato */
private static String sezione(String tipo, String codice)
{
    RecordParser b = Record770.b(CF);
    b.impostaValore("1", 126);
    b.impostaValore("VECCHIO", 127);
    b.impostaValore("01012019", 130);
    b.impostaValore("1", 131);
    new Modello77020().resetSezioneIntermediario(b, new String[] {tipo, codice});
    return b.prendiValore(126) + "|" + b.prendiValore(127).trim() + "|" + b.prendiValore(130) + "|"
            + b.prendiValore(131);
}
@Test
public void sezioneIntermediarioSecondoTipoECodice()
{
    assertEquals("0|12345678903|00000000|1", sezione("10", "12345678903"));
    assertEquals("0||00000000|0", sezione("06", CF));
    assertEquals("0|12345678903|" + Util.getDataCorrente() + "|1", sezione("06", "12345678903"));
}
@Test
public void congruenzaCodiceFiscaleConIDatiDelRecordB()
{
    // giorno e mese diversi (15 marzo): la data ddmmyyyy letta a rovescio non concorderebbe
    assertEquals(0, Modello77020.verificaCongruenzaCFCognNome("RSSMRA80C15H501M", "ROSSI   ", "MARIO   ",
            "15031980", "M", "ROMA  ", "RM"));
    assertEquals(6, Modello77020.verificaCongruenzaCFCognNome("RSSMRA80C15H501M", "ROSSI", "LUIGI",
            "15031980", "M", "ROMA", "RM"));
}
}
