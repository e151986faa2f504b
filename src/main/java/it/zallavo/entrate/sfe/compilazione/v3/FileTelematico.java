package it.zallavo.entrate.sfe.compilazione.v3;

import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

/* Il file telematico di una dichiarazione */
public abstract class FileTelematico
{
protected Dichiarazione dich;
protected RecordParser valoreB;
protected Specifiche specifiche;

public FileTelematico(Dichiarazione dich, RecordParser recordB, String tipoModello, String anno, char[] tipiRecord,
        String tipoFornitore, String cfFornitore, String versData)
{
    this.dich = dich;
    this.valoreB = recordB;
    createSpecifiche(tipoModello, anno, tipiRecord);
}
protected abstract boolean isInternetFile();

protected abstract String getValoreAPersonale();

protected abstract void createSpecifiche(String tipoModello, String anno, char[] tipiRecord);

protected abstract DiagnosticaDocumento getDiagnosticaDocumento();
}
