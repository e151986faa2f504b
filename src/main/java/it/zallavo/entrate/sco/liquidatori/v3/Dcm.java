package it.zallavo.entrate.sco.liquidatori.v3;

import java.io.FileOutputStream;

/* Il file delle dichiarazioni accettate da inviare (.dcm) */
public class Dcm
{
private String nomeDcm;
private FileOutputStream fileDcm;
private String codiceErrore = "";

public void setNomeDcm(String nomeDcm) { this.nomeDcm = nomeDcm; }
public String getNomeDcm() { return nomeDcm; }
public void setFileDcm(FileOutputStream fileDcm) { this.fileDcm = fileDcm; }
public FileOutputStream getFileDcm() { return fileDcm; }
public void riempiMemoRec(byte[] record) { }
public void setCodiceErrore(String codiceErrore) { this.codiceErrore = codiceErrore; }
public String getCodiceErrore() { return codiceErrore; }
public void verificaDcm() { }
}
