/*
 * A plain holder for an item's id, title, description, help text and tooltip; only the id can
 * change after construction, and the no-argument constructor leaves id 0 and every text null.
 */
package esign;

public class ItemInfo {

	private int id;
	private String title;
	private String description;
	private String help;
	private String tooltip;

	public ItemInfo() {
	}
	
	public ItemInfo(int id, String title, String description, String help, String tooltip) {

		this.id = id;
		this.title = title;
		this.description = description;
		this.help = help;
		this.tooltip = tooltip;
		
	}

	public final String getDescription() {
		return description;
	}


	public final String getHelp() {
		return help;
	}

	
	public final int getId() {
		return id;
	}
	
	
	public final void setId(int id) {
		this.id = id;
	}
	
	
	public final String getTitle() {
		return title;
	}

	
	public final String getTooltip() {
		return tooltip;
	}
	
}
