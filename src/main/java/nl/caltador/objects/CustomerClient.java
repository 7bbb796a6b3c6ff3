/*
 * Plain holder of a customer's name, address and contact data, with JSON keys fixed by
 * @SerializedName. WerkbonView copies a chosen customer by turning it into JSON and back. Every
 * field here survives that copy because each one goes out and comes back under its own key.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A customer of the company (klant or opdrachtgever of a worksheet), as the server's clist and
 * work orders send it and as the KLANTEN table holds it.
 */
public class CustomerClient {

	/**
	 * The key is the lower-case id, while the other keys start with a capital. Gson matches keys
	 * case-sensitively, so the JSON must use exactly this spelling.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("Name")
	private String name;

	@SerializedName("Debtorno")
	private String debtorno;

	@SerializedName("Street")
	private String street;

	@SerializedName("Streetno")
	private String streetno;

	/**
	 * The key StreetnoAddition sets the JSON name. The getter getStreetNoAddition and the setter
	 * setStreetnoaddition differ in case from each other and from the field; this matters only to
	 * callers, not to Gson.
	 */
	@SerializedName("StreetnoAddition")
	private String streetnoaddition;

	@SerializedName("Zip")
	private String zip;

	@SerializedName("City")
	private String city;

	@SerializedName("Phone")
	private String phone;

	@SerializedName("Email")
	private String email;

	@SerializedName("Werkbonmailto")
	private String werkbonmailto;

	@SerializedName("Extra")
	private String extra;

	@SerializedName("Contact")
	private String contact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDebtorno() {
		return debtorno;
	}

	public void setDebtorno(String debtorno) {
		this.debtorno = debtorno;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetno() {
		return streetno;
	}

	public void setStreetno(String streetno) {
		this.streetno = streetno;
	}

	public String getStreetNoAddition() {
		return streetnoaddition;
	}

	public void setStreetnoaddition(String streetnoaddition) {
		this.streetnoaddition = streetnoaddition;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWerkbonmailto() {
		return werkbonmailto;
	}

	public void setWerkbonmailto(String werkbonmailto) {
		this.werkbonmailto = werkbonmailto;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
