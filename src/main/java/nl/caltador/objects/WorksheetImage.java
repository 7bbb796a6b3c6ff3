/*
 * Holds one image and its thumbnail as text, with an int position, under fixed JSON keys.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A Base64 image of a worksheet with its thumbnail and its position.
 */
public class WorksheetImage {

	@SerializedName("Image")
	private String image;

	@SerializedName("Thumb")
	private String thumb;

	/**
	 * An int: when the JSON lacks Position, the field stays 0.
	 */
	@SerializedName("Position")
	private int positie;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getPositie() {
		return positie;
	}

	public void setPositie(int positie) {
		this.positie = positie;
	}
}
