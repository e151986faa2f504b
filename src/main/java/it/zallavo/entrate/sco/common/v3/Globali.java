package it.zallavo.entrate.sco.common.v3;

import java.util.Hashtable;

/**
 * Importi con nome, condivisi tra i quadri di una dichiarazione
 * (totali, presenze dei quadri, numero massimo di moduli).
 */
public class Globali extends Hashtable<String, Double>
{
private static final long serialVersionUID = 1L;

public void scriviImporto(String nome, double importo)
{
    put(nome, Double.valueOf(importo));
}
public void addizionaImporto(String nome, double importo)
{
    scriviImporto(nome, ricavaImporto(nome) + importo);
}
/* 0 se l'importo non e' stato scritto */
public double ricavaImporto(String nome)
{
    Double importo = get(nome);
    return importo == null ? 0.0 : importo.doubleValue();
}
public int ricavaMaxModuli(String nome)
{
    return (int) ricavaImporto(nome);
}
}
