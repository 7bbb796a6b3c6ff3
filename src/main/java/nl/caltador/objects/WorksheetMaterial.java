/*
 * Carries one material line of a posted worksheet, copying code, name, unit, quantity, price,
 * total and VAT from a MaterialListItem. The fields are private with no accessors, so their values
 * reach JSON through Gson field reflection under the annotated keys.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

import nl.caltador.adapters.MaterialListItem;

public class WorksheetMaterial {
	
	@SerializedName("MaterialCode")
	private String MaterialCode;
		
	@SerializedName("MaterialName")
	private String MaterialName;
	
	@SerializedName("MaterialUnit")
	private String MaterialUnit;
	
	@SerializedName("MaterialNr")
	private String MaterialNr;
	
	@SerializedName("MaterialPrice")
	private String MaterialPrice;

	@SerializedName("MaterialTotalPrice")
	private String MaterialTotalPrice;
	
	@SerializedName("VATPercentage")
	private String VATPercentage;

	/**
	 * Quantity, price and total arrive as already formatted text; the VAT value is turned into
	 * text by string concatenation.
	 */
	public WorksheetMaterial(MaterialListItem m) {
		this.MaterialCode = m.getCode();
		this.MaterialName = m.getOmschrijving();
		this.MaterialNr = m.getFormatted_aantal();
		this.MaterialPrice = m.getFormatted_prijs();
		this.MaterialTotalPrice = m.getFormatted_totaal();
		this.MaterialUnit = m.getUnit();
		this.VATPercentage = "" + m.getVATPercentage();
	}
	
}
