package it.zallavo.entrate.sco.common.v3;

/**
 * Dati dell'elaborazione in corso: anno di presentazione, sistema chiamante
 * (1 elaborazione della fornitura, 0 controllo della singola dichiarazione,
 * 6 costruzione del file telematico) e gravita' dei diagnostici.
 */
public class Information
{
public int currentSystem = 1;
public int currentContext = 0;
public int BLOCCANTE_NO_BP = 16;
public int CONFERMA = 14;
public int WARNING_CONTROLLI = 4;
private int annoPresentazione;

public Information(int annoPresentazione)
{
    this.annoPresentazione = annoPresentazione;
}
public int getAnnoPresentazione()
{
    return annoPresentazione;
}
/* L'anno d'imposta e' quello precedente la presentazione */
public int getAnnoRiferimento()
{
    return annoPresentazione - 1;
}
}
