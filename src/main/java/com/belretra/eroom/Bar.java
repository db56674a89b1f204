package com.belretra.eroom;

import com.belretra.xml.XMLWriter;

import esign.DoubleRectangle;

import java.io.IOException;

/**
 * One element of a floor region's parquet layout whose material was exchanged by the user. It is
 * matched to the layout element by index; type and bounds tell whether it still fits after the
 * layout was rebuilt.
 */
public class Bar extends RoomObject {
	private int index;
	private String itemnumber;
	private int type;
	private DoubleRectangle barBounds;

	public Bar() {
		this(-1, null, 0, null);
	}

	/**
	 * Creates a copy of the given bar.
	 */
	public Bar(Bar bar) {
		this(bar.index, bar.itemnumber, bar.type, bar.barBounds != null
				? new DoubleRectangle(bar.barBounds.x, bar.barBounds.y, bar.barBounds.width, bar.barBounds.height) : null);
		setName(bar.getName());
	}

	public Bar(int index, String itemnumber, int type, DoubleRectangle barBounds) {
		this.index = index;
		this.itemnumber = itemnumber;
		this.type = type;
		this.barBounds = barBounds;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getItemnumber() {
		return itemnumber;
	}

	public void setItemnumber(String itemnumber) {
		this.itemnumber = itemnumber;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public DoubleRectangle getBarBounds() {
		return barBounds;
	}

	public void setBarBounds(DoubleRectangle barBounds) {
		this.barBounds = barBounds;
	}

	/**
	 * Returns "Bar"
	 */
	@Override
	public String getXMLTagName() {
		return "Bar";
	}

	@Override
	public void writeAttributes(XMLWriter writer) throws IOException {
		super.writeAttributes(writer);
		writer.writeAttribute("index", Integer.toString(index));
		if (itemnumber != null)
			writer.writeAttribute("material", itemnumber);
		writer.writeAttribute("type", Integer.toString(type));
		if (barBounds != null) {
			writer.writeAttribute("x", Double.toString(barBounds.x));
			writer.writeAttribute("y", Double.toString(barBounds.y));
			writer.writeAttribute("width", Double.toString(barBounds.width));
			writer.writeAttribute("height", Double.toString(barBounds.height));
		}
	}
}
