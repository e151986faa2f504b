package it.zallavo.entrate.sfe.compilazione.v3;

import it.zallavo.entrate.sco.common.v3.Modello;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Campo;

import java.io.FileNotFoundException;
import java.io.IOException;

/* Specifiche del file telematico di un modello: record B e tipo di record di ogni campo */
public abstract class Specifiche
{
protected String tipoModello;
protected String anno;
protected char[] tipiRecord;

public Specifiche(String tipoModello, String anno, char[] tipiRecord)
{
    this.tipoModello = tipoModello;
    this.anno = anno;
    this.tipiRecord = tipiRecord;
}
/* I 1900 byte del record B nel buffer */
public void fissaB(StringBuffer bufferFissaB, RecordParser valoreB) throws FileNotFoundException, IOException
{
    bufferFissaB.setLength(0);
    bufferFissaB.append(valoreB.toString());
}
public abstract Modello getModello();

protected abstract char tipoRecordDaCampo(Campo campo);
}
