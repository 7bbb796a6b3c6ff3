/*
 * Plain data holder for one material record that Gson maps to and from JSON. Each field is bound
 * by @SerializedName to a fixed key, partly in Dutch. All six values are kept as strings,
 * including the unit price and VAT percentage, so any arithmetic needs parsing first.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for Material Post
 *
 */
public class Material {
	@SerializedName("id")
	private String id;

	@SerializedName("Artikelcode")
	private String artikelcode;

	@SerializedName("Omschrijving")
	private String omschrijving;

	@SerializedName("Stukprijs")
	private String stukprijs;

	@SerializedName("Unit")
	private String unit;

	/**
	 * The capitalised field name differs from the setter's parameter name, which is why the setter
	 * assigns without this.
	 */
	@SerializedName("VATPercentage")
	private String VATPercentage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArtikelcode() {
		return artikelcode;
	}

	public void setArtikelcode(String artikelcode) {
		this.artikelcode = artikelcode;
	}

	public String getOmschrijving() {
		return omschrijving;
	}

	public void setOmschrijving(String omschrijving) {
		this.omschrijving = omschrijving;
	}

	public String getStukprijs() {
		return stukprijs;
	}

	public void setStukprijs(String stukprijs) {
		this.stukprijs = stukprijs;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getVATPercentage() {
		return VATPercentage;
	}

	public void setVATPercentage(String vATPercentage) {
		VATPercentage = vATPercentage;
	}

}
