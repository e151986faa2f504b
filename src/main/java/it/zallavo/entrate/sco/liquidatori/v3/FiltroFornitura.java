package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Globali;

import java.util.Vector;

/* Dati della fornitura raccolti da MainGen.verificaFornitura prima dell'elaborazione */
public class FiltroFornitura
{
public long getLFile() { return 0; }
public int getCtrRecB() { return 0; }
public Vector<Integer> getMemNoOrd() { return new Vector<Integer>(); }
public Globali getMaxQuadri() { return new Globali(); }
}
