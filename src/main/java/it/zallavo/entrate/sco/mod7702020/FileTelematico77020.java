package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Globali;
import it.zallavo.entrate.sco.common.v3.Util;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.DiagnosticaDocumento;
import it.zallavo.entrate.sfe.compilazione.v3.FileTelematico;
import it.zallavo.entrate.sfe.documento.v3.Dichiarazione;

public class FileTelematico77020  extends FileTelematico{
	
	public FileTelematico77020 (Dichiarazione dich, RecordParser recordB,
			String TIPO_MODELLO, String ANNO, char[] TIPI_RECORD, String tipoFornitore, String cfFornitore, String vers_data){
		super(dich,recordB,TIPO_MODELLO,ANNO,TIPI_RECORD,tipoFornitore,cfFornitore, vers_data);
	}
	
	/********************************************************************
	 *    isInternetFile()
	 ********************************************************************
	 * Controllo effettivo della spedizione tramite internet.
	 * @return - se abilitato invio del file per Internet
	*********************************************************************/
	@Override
	protected  boolean  isInternetFile()
	{
		Modello77020   tempMod770 = new Modello77020();
		Globali   varGlob    = new Globali();
	    // Chiamata principale del calcolo per il File
		tempMod770.setVarGlob(varGlob);
		// quadri and maxRighe are parallel arrays. Rows counted: SF 4-8, SG 2-10, SK 5-7, SL 4-12,
		// SO 3-6, SP only 21.
		String [] quadri= {"SF","SG","SK","SL","SO","SP"};
		int [] maxRighe={8,10,7,12,6,21};
		for (int q=0;q<quadri.length;q++)
		{
			int conta=0;
			int numMaxMod=dich.maxModuliDaQuadro(quadri[q]);
			int da=4;
			if (quadri[q].equals("SG"))                  da=2;
			else if (quadri[q].equals("SK"))             da=5;
			else if (quadri[q].equals("SO"))             da=3;
			else if (quadri[q].equals("SP"))             da=21;
			
			for (int indmod=1;indmod<=numMaxMod;indmod++)
				for (int r=da;r<=maxRighe[q];r++)
					if (dich.esisteQuadroRigaModello(quadri[q]+Util.formNum(3,r)+Util.formNum(8,indmod)))
						conta++;
			// A total is written even when it is 0, so every totRighi key exists before
			// isInternetFile(true) runs.
			varGlob.scriviImporto("totRighi"+quadri[q], conta);
		}	
		return tempMod770.isInternetFile(true);
	}
	
	/**
	 * Al cittadino va estratto il campo B2 oppure il B36, a seconda al valore di campo 37
	 */	
	@Override
	protected String getValoreAPersonale()
	{
		// Estrazione <CodicePersonale>
		String codCarica=valoreB.prendiValore(37);
		int codice=0;
		// An empty or non-numeric field 37 throws NumberFormatException.
		codice=Integer.parseInt(codCarica);
		boolean  codCarica27 = (codice==2 || codice==7);
		if (codCarica27)
			return valoreB.prendiValore(36);
		else
			return valoreB.prendiValore(2);
	}
	
	@Override
	protected void createSpecifiche(String tipoModello, String anno, char[] tipiRecord) {
		specifiche = new Specifiche77020(tipoModello,anno,tipiRecord);
	}
	
	@Override
	protected DiagnosticaDocumento getDiagnosticaDocumento() {
		String className = getClass().getName();
		// The code depends on the package name. For it.zallavo.entrate.sco.mod7702020 it takes
		// characters 29-32, "2020". Moving or renaming the package, or subclassing from another
		// package, changes that value or makes parseInt throw.
		return new DiagnosticaDocumento( Integer.parseInt( className.substring(29,33) ) );
	}
	

}
