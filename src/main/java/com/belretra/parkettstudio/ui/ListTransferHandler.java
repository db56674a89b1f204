/*
 * Copies the selected JList items as plain text, one line per item holding the definition
 * identifier and the name. Only copying is offered.
 */
package com.belretra.parkettstudio.ui;

import esign.PriceItem;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

final class ListTransferHandler extends TransferHandler
{
	@Override
	protected Transferable createTransferable(JComponent c)
	{
		if (!(c instanceof JList))
			return null;
		
		JList list = (JList)c;
		Object[] items = list.getSelectedValues();
		
		if (items == null || items.length == 0)
			return null;
		
		StringBuffer buff = new StringBuffer();
		StringBuffer buffHTML = new StringBuffer();
		buffHTML.append("<html>\n<body>\n<ul>\n");
		
		for (int i = 0; i < items.length; i++)
		{
			PriceItem item = (PriceItem)items[i];
			// A null element yields an empty line.
			String val = item == null ? "" : item.getDefinition().getIdentifier() + " " + item.getName();
			buff.append(val + "\n");
			buffHTML.append("  <li>" + val + "\n");
		}
		
		// remove the last newline
		buff.deleteCharAt(buff.length() - 1);
		buffHTML.append("</ul>\n</body>\n</html>");
		
		return new StringSelection(buff.toString());
	}
	
	@Override
	public int getSourceActions(JComponent c)
	{
		return COPY;
	}
}
