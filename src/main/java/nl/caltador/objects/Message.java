/*
 * Incoming message as Gson reads it from JSON: a numeric id, a title and a body.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Message object for incoming messages
 *
 */
public class Message {
	@SerializedName("id")
	public int id;
	
	@SerializedName("titel")
	public String titel;
	
	@SerializedName("bericht")
	public String bericht;
	
}
