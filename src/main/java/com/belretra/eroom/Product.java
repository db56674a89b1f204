package com.belretra.eroom;

/**
 * A product placed in a room, shown in 2D by <code>Product2D</code>.
 */
public class Product extends RoomObject {
	/**
	 * Returns "Product"
	 */
	public String getXMLTagName() {
		return "Product";
	}
}
