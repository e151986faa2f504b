package it.zallavo.entrate.sco.common.v3;

/* Errore che interrompe l'elaborazione della fornitura */
public class MainException extends Exception
{
private static final long serialVersionUID = 1L;

public MainException(String messaggio)
{
    super(messaggio);
}
}
