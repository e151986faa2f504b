/*
 * Specialises the generic specification for this model and year: it marks position 8 of the B
 * record with "1" before the base processing, supplies a Modello77020 with its summary table, and
 * maps each field's table to a record type.
 */
package it.zallavo.entrate.sco.mod7702020;

import it.zallavo.entrate.sco.common.v3.Modello;
import it.zallavo.entrate.sco.mod770.Modello77020;
import it.zallavo.entrate.sco.mod770.TabellaRiassuntivi20;
import it.zallavo.entrate.sco.resources.v3.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v3.Specifiche;
import it.zallavo.entrate.sfe.documento.v3.Campo;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Specifiche77020 extends Specifiche {
	
	public Specifiche77020(String TIPO_MODELLO, String ANNO, char[] TIPI_RECORD) {

		super(TIPO_MODELLO, ANNO, TIPI_RECORD);
	
	}
	
	public void fissaB(StringBuffer bufferFissaB, RecordParser valoreB) throws FileNotFoundException, IOException {
		
		// The value is set before the base method runs so that the base processing sees it.
		valoreB.impostaValore("1", 8);
		super.fissaB(bufferFissaB, valoreB);
	}
	
	


@Override
 public Modello getModello() {
	 
	 Modello77020 m770 = new Modello77020();
	 m770.setRiassuntivi(new TabellaRiassuntivi20());
     
     return m770;
  }

@Override
protected char tipoRecordDaCampo(Campo campo) {
	
	String quadro = campo.getQuadro();
	
	// Any table not named below falls into record type E. SS maps to J, ST, SV, SX and DI map to
	// D, and SY maps to I.
	char tipoRec = 'E';
	
	if (quadro.equals("SS")) {
		tipoRec = 'J';
	} 
	
	if (quadro.equals("ST") || quadro.equals("SV") || quadro.equals("SX") || quadro.equals("DI")) {
		tipoRec = 'D';
	}
	
	if (quadro.equals("SY")) {
		tipoRec = 'I';
	} 

	return tipoRec;
}

}
