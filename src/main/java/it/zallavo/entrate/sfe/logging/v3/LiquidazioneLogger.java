package it.zallavo.entrate.sfe.logging.v3;

/* Messaggi sullo stato dell'elaborazione, una riga sullo standard output */
public class LiquidazioneLogger
{
public static void info(String messaggio)
{
    System.out.println(messaggio);
}
}
