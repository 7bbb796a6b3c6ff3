/*
 * Plain holder of the company's details, read and written by Gson. The @SerializedName keys, not
 * the Java field names, must match the JSON. A field can be renamed freely, but changing a key
 * breaks reading stored or received data.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The company this device works for, as stored in the settings and as the server's getinfo
 * returns it.
 */
public class Customer {

	@SerializedName("Company")
	private String company;

	@SerializedName("Address")
	private String address;

	@SerializedName("Zipcode")
	private String zipcode;

	@SerializedName("City")
	private String city;

	@SerializedName("Phone")
	private String phone;

	@SerializedName("Email")
	private String email;

	@SerializedName("Website")
	private String website;

	@SerializedName("Werkbonmailto")
	private String werkbonmailto;

	/**
	 * Has a getter but no setter, so in this code logosrc gets a value only when Gson fills it
	 * from JSON; a Customer built in code keeps it null.
	 */
	@SerializedName("Logosrc")
	private String logosrc;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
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

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWerkbonmailto() {
		return werkbonmailto;
	}

	public void setWerkbonmailto(String werkbonmailto) {
		this.werkbonmailto = werkbonmailto;
	}

	public String getLogosrc() {
		return logosrc;
	}
}
