package it.zallavo.entrate.sco.common.v3;

/* Controllo di un quadro di un modulo durante la compilazione della dichiarazione */
public interface Assistenza
{
public void liquidaAssistenza(String quadro, String modulo);
}
