package it.zallavo.entrate.sco.liquidatori.v3;

import it.zallavo.entrate.sco.common.v3.Modello;

/* Modello che liquida le dichiarazioni della fornitura */
public abstract class ModelloLiquidazione extends Modello
{
}
