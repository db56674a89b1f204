/*
 * Renders Texture values in both table cells and list cells using this same label component. Table
 * cells show the texture's preview image, or the id in red when there is no preview. List cells
 * wrap the preview in a shared MultiIcon, which also draws two status squares derived from the
 * property count and version. Colors, font, enabled state and border are set again on every call
 * because the one instance is reused for each cell.
 */
package com.belretra.assortment.renderer;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.Texture;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class TextureCellRenderer extends DefaultListCellRenderer implements AssortmentConstants, TableCellRenderer {

	/**
	 * This icon is shared and changed on every list render, and painting reads whatever fields the
	 * last render set.
	 */
	private MultiIcon icon;


	public TextureCellRenderer() {
		super();
		this.icon = new MultiIcon(this);
	}
	

	// RENDER TABLE CELL

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		this.setComponentOrientation(table.getComponentOrientation());

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		if (value != null) {
			Texture texture = (Texture) value;

			// Set preview image.
			BufferedImage preview = null;
			if (texture != null && texture.getPreviewFileName() != null && !texture.getPreviewFileName().isEmpty()) {
				preview = texture.getPreview();
			}
			if (preview != null) {
				this.setText(null);
				this.setIcon(new ImageIcon(preview));				
			}
			else {
				if (texture.getId() != null) {
					this.setText(texture.getId());
					// Red marks a texture that has no preview; it replaces the foreground set
					// above, though the focus colors below can still override it.
					this.setForeground(Color.RED);
				}
				else {
					this.setText(null);
				}

				this.setIcon(null);				
			}
		}
		else {
			this.setText(null);
			this.setIcon(null);
		}

		setEnabled(table.isEnabled());
		setFont(table.getFont());

		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column)) {
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		}
		else {
			setBorder(noFocusBorder);
		}

		return this;
	}


	// RENDER LIST CELL

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (index == 0) {
			this.setText(null);
		}

		if (value == null) {
			this.setText(null);
			this.setIcon(null);
		}
		else {
			Texture texture = (Texture) value;
			// Set icon.
			this.icon.count = texture.getProperties().size();
			this.icon.level = texture.getVersion();
			BufferedImage preview = texture.getPreview();
			if (preview != null) {
				Icon previewIcon = new ImageIcon(preview);
				this.icon.icon = previewIcon;
				this.icon.width = previewIcon.getIconWidth();
				this.icon.height = previewIcon.getIconHeight();
				// Places the squares just above the vertical middle of the preview; for example, a
				// preview 32 pixels high gives yOffset 14.
				this.icon.yOffset = this.icon.height / 2 - 2;
				this.setIcon(icon);
			}
			else {
				// Without a preview the MultiIcon is not set, so no status squares are drawn.
				this.setIcon(null);
			}
		}

		setEnabled(list.isEnabled());
		this.setFont(list.getFont());

		this.setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

		return this;
	}

	/**
	 * Icon that paints a wrapped icon and then two 5x5 squares over it; the list renderer fills in
	 * its fields before each use.
	 */
	public static class MultiIcon implements Icon {
		Icon icon; int count, level; int width, height, yOffset;

		public MultiIcon(TextureCellRenderer renderer) {
			
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draw texture icon.
			icon.paintIcon(c, g, x, y);
			// Draw status icons.
			int status = level / 10;
			// The tens digit of level is compared with count: equal gives green, one less gives
			// yellow, and anything else red. For example, level 23 with count 2 gives green.
			if (status == count) {
				g.setColor(Color.green);
			}
			else if (status == count - 1) {
				g.setColor(Color.yellow);
			}
			else {
				g.setColor(Color.red);
			}
			g.fillRect(x, y + yOffset, 5, 5);
			status = level % 10;
			// The units digit gives red below 4, green at exactly 9 and yellow from 4 to 8, so
			// level 23 gives red.
			if (status < 4) {
				g.setColor(Color.red);
			}
			else if (status == 9) {
				g.setColor(Color.green);
			}
			else {
				g.setColor(Color.yellow);
			}
			g.fillRect(x + 5 + 2, y + yOffset, 5, 5);
		}

		@Override
		public int getIconWidth() {
			return width;
		}

		@Override
		public int getIconHeight() {
			return height;
		}
	}

}
