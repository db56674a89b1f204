/*
 * Holds an index, text and visibility, defaulting to -1, null and visible; the constructor
 * argument is not stored.
 */
package esign;

public final class ItemSettings {

	int index = -1;
	String text = null;
	boolean visible = true;

	public ItemSettings(ParquetValidator parquetgridpolicy) {
		super();
	}
}
