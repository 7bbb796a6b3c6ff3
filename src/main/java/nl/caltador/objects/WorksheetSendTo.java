package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * An address the server mails the sent worksheet to, with the kind of address
 * (Email_zelf, Email_klant or Email_bedrijf).
 */
public class WorksheetSendTo {

	@SerializedName("Type")
	private String type;

	@SerializedName("Address")
	private String address;

	public WorksheetSendTo(String type, String address) {
		this.type = type;
		this.address = address;
	}
}
