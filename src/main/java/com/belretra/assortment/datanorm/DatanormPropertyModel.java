/*
 * Holds one field definition (column, display text, position index and a changeable flag) and
 * moves it to and from XML. It is filled either by a parser calling parseAttributes with an
 * attribute table or by fromElement from an already parsed Element. writeXML emits the same four
 * attributes that both read paths expect. Neither read path takes child elements or character
 * data, so the model stays flat.
 */
package com.belretra.assortment.datanorm;

import com.belretra.xml.Element;
import com.belretra.xml.XMLParseable;
import com.belretra.xml.XMLWriteable;
import com.belretra.xml.XMLWriter;

import java.io.IOException;
import java.util.Hashtable;

public class DatanormPropertyModel
	implements XMLParseable, XMLWriteable
{
	private String column;
	private String text;
	/**
	 * -1 marks an index that has not been read; only the two parse paths set it, as there is no
	 * setter.
	 */
	private int index = -1;
	private boolean changeable;

	public final String getColumn()
	{
		return column;
	}

	public final String getText()
	{
		return text;
	}

	public final int getIndex()
	{
		return index;
	}

	public final boolean isChangeable()
	{
		return changeable;
	}

	public final void setColumn(String column)
	{
		this.column = column;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	@Override
	public boolean handleCharacterData(String characters)
	{
		// Text content is ignored; the model keeps attributes only.
		return false;
	}

	@Override
	public boolean parseAttributes(Hashtable attributes)
	{
		// Integer.parseInt throws NumberFormatException when "index" is missing or not numeric, so
		// it is required. A missing "changeable" reads as false because Boolean.valueOf(null) is
		// false, and a missing column or text stays null.
		index = Integer.parseInt((String) attributes.get("index"));
		changeable = Boolean.valueOf((String) attributes.get("changeable")).booleanValue();
		column = (String) attributes.get("column");
		text = (String) attributes.get("text");

		return true;
	}

	@Override
	public boolean parseChildren(Object context, String id)
	{
		return false;
	}

	public static DatanormPropertyModel fromElement(Element element)
	{
		DatanormPropertyModel datanormPropertyModel = new DatanormPropertyModel();

		datanormPropertyModel.changeable = Boolean.valueOf(element.getAttribute("changeable")).booleanValue();
		datanormPropertyModel.text = element.getAttribute("text");
		datanormPropertyModel.column = element.getAttribute("column");
		// Same rules as parseAttributes: the index must parse and a missing or non-"true"
		// changeable value gives false.
		datanormPropertyModel.index = Integer.parseInt(element.getAttribute("index"));

		return datanormPropertyModel;
	}

	/**
	 * Writes the model as a "Field" element, the form readModels reads.
	 */
	@Override
	public void writeXML(XMLWriter writer) throws IOException
	{
		writer.startElement("Field");
		writeAttributes(writer);
		writeChildren(writer);
		writer.endElement("Field");
	}

	@Override
	public void writeAttributes(XMLWriter writer) throws IOException
	{
		// index and changeable are always written; column and text only when set, so a null value
		// is written as an absent attribute and parseAttributes reads it back as null.
		writer.writeAttribute("index", Integer.toString(index));
		writer.writeAttribute("changeable", Boolean.toString(changeable));
		if (column != null)
			writer.writeAttribute("column", column);
		if (text != null)
			writer.writeAttribute("text", text);
	}

	/**
	 * There are no child elements to write.
	 */
	@Override
	public void writeChildren(XMLWriter writer) throws IOException
	{
	}
}
