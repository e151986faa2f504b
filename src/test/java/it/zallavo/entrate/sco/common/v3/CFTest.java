package it.zallavo.entrate.sco.common.v3;

import static org.junit.Assert.assertEquals;

import it.zallavo.entrate.sco.mod770.Modello77020;

import org.junit.Test;

/* Congruenza del codice fiscale con i dati anagrafici, come la chiede il record B */
public class CFTest
{
static int esito(String cf, String cognome, String nome, String data, String sesso)
{
    return Modello77020.verificaCongruenzaCFCognNome(cf, cognome, nome, data, sesso, "ROMA", "RM");
}
@Test
public void codiciCongruenti()
{
    assertEquals(0, esito("RSSMRA80A01H501U", "ROSSI", "MARIO", "01011980", "M"));
    // nome con quattro consonanti, sesso femminile, cognome con spazio
    assertEquals(0, esito("DLCFNC85C55F205Q", "De Luca", "Francesca", "15031985", "F"));
    // omocodia: la cifra 0 dell'anno sostituita da L
    assertEquals(0, esito("RSSMRA8LA01H501F", "ROSSI", "MARIO", "01011980", "M"));
}
@Test
public void codiciNonCongruenti()
{
    assertEquals(4, esito("RSSMRA80A01H501X", "ROSSI", "MARIO", "01011980", "M"));
    assertEquals(5, esito("RSSMRA80A01H501U", "ROSI", "MARIO", "01011980", "M"));
    assertEquals(6, esito("RSSMRA80A01H501U", "ROSSI", "LUCA", "01011980", "M"));
    assertEquals(7, esito("RSSMRA80A01H501U", "ROSSI", "MARIO", "01011980", "F"));
    assertEquals(7, esito("RSSMRA80A01H501U", "ROSSI", "MARIO", "01021980", "M"));
}
}
