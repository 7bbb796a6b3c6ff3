package nl.caltador.adapters;

/**
 * One entry of the side menu: its title and icon.
 */
public class CustomMenuItem {
	private String title;
	private int icon;

	public CustomMenuItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
