/*
 * Renders a pattern list entry as one panel. A first label, spanning all rows on the left, shows
 * the pattern's image or, failing that, its resolved name. Beside it is a column of labels, one
 * per installed item, each showing a texture name with a preview thumbnail or a dash with the item
 * key. Labels are created on demand and never removed, so the panel holds as many as the largest
 * pattern rendered so far and hides the surplus. The grid constraints are kept in a field so that
 * added labels continue down the column. Colors, font, orientation and focus border follow the
 * list.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.Texture;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;

import esign.PatternManager;
import esign.PriceItem;
import esign.TextureItem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Zeigt ein Muster mit seinem Bild oder Namen und darunter die Namen seiner
 * Elemente mit Vorschaubildern an. Die {@link JLabel}s werden zwischen den
 * Aufrufen wiederverwendet.
 */
public final class InstalledItemCellRenderer extends JPanel implements ListCellRenderer {
	private PatternManager iconResolver;
	
	private ImageIconCache textureIcons;
	private boolean showKey;
	
	public InstalledItemCellRenderer(PatternManager iconResolver) {
		this(iconResolver, ImageIconCache.getInstance());
	}
	
	public InstalledItemCellRenderer(PatternManager iconResolver, ImageIconCache cache) {
		this.iconResolver = iconResolver;
		this.textureIcons = cache;
		this.showKey = false;
		setLayout(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;
		// Component 0 is a glue filler in column 2 that spans all rows and takes the spare width,
		// which keeps the labels packed to the left.
		constraints.gridx = 2;
		constraints.weightx = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		add(Box.createHorizontalGlue(), constraints);
		JLabel mainLabel = new JLabel();
		mainLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
		constraints.gridx = 0;
		constraints.weightx = 0;
		// Component 1, the main label, spans all rows in column 0; every label added later is a
		// one-row cell in column 1.
		add(mainLabel, constraints);
		constraints.gridx = 1;
		constraints.gridheight = 1;
		// The no-focus border is static and shared by all instances, and the first constructor
		// call creates it.
		if (noFocusBorder == null) {
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		}
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	/**
	 * The setting takes effect on the next render, when texture names get their definition in
	 * brackets as a prefix.
	 */
	public final void setShowKey(boolean showKey) {
		this.showKey = showKey;
	}

	public final Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The value must be an ItemSlots, and any other value fails the cast.
		ItemSlots pattern = (ItemSlots) value;
		InstallableItem[] components = pattern.getItems();
		// There is one label for the pattern itself plus one per item, so 3 items need 4 labels.
		int labelCount = components.length + 1;
		
		// Fehlende Labels ergänzen; vorhandene werden wiederverwendet
		int currentLabels = getComponentCount() - 1;
		// The count excludes the glue. On a fresh renderer with 3 items, 1 label exists, so 3 are
		// added, each one row further down.
		if (currentLabels < labelCount) {
			for (int i = labelCount - currentLabels; i > 0; --i) {
				JLabel label = new JLabel();
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
				++(constraints.gridy);
				add(label, constraints);
			}
		}

		// Components 1 to labelCount are shown and any labels left from a larger earlier pattern
		// are hidden; with 3 items that shows components 1 to 4.
		int i = 1;
		for (int n = 1 + labelCount; i < n; ++i) {
			getComponent(i).setVisible(true);
		}
		for (int n = getComponentCount(); i < n; ++i) {
			getComponent(i).setVisible(false);
		}

		// Das erste Label zeigt das Bild des Musters oder, falls keines
		// vorhanden ist, seinen Namen
		String imageName = null;
		String name = null;
		ImageIcon imageIcon = null;
		PatternDefinition layout = pattern.getLayout();
		// Without a layout the main label stays empty. With one, the image is tried first and the
		// name is used only when no icon loads, so the label never carries both.
		if (layout != null) {
			imageName = layout.getImage();
			if (imageName != null) {
				imageIcon = textureIcons.loadIcon(imageName);
			}
			if (imageIcon == null) {
				name = iconResolver.resolvePatternName(layout);
				imageIcon = null;
			}
		}
		setLabel(list, name, imageIcon, 1, isSelected);
		{
			String subItemName = null;
			ThumbnailIcon subItemImage;
			// subItemIndex starts at the last label in use and subItemLabel at the first item
			// label; for 3 items these are 4 and 2.
			int subItemIndex = 2 + components.length - 1;
			int subItemLabel = 2;
			InstallableItem component = null;
			for (int p = 0; p < components.length; ++p, ++subItemLabel) {
				// Each hidden layout element hides the last label and does not advance
				// subItemLabel, so visible items stay on consecutive rows. With 3 items and
				// element 1 hidden, items 0 and 2 land on labels 2 and 3, and label 4 is hidden.
				// The layout needs an element for every item index.
				if (layout != null && !layout.getElement(p).isVisible()) {
					// Für jedes unsichtbare Layout-Element wird ein Label am Ende ausgeblendet
					getComponent(subItemIndex).setVisible(false);
					--subItemIndex;
					--subItemLabel;
					continue;
				}
				component = pattern.itemAt(p);
				// A TextureItem shows its price item name and a texture preview. Missing
				// properties give empty text, and a missing texture or preview gives no icon.
				if (component != null && component instanceof TextureItem) {
					subItemName = null;
					subItemImage = null;
					TextureItem texture = (TextureItem) component;
					PriceItem texturePricing = texture.getProperties();
					if (texturePricing != null) {
						subItemName = texturePricing.getName();
						if (showKey) {
							subItemName = "[" + texturePricing.getDefinition() + "] " + subItemName;
						}
					}
					Texture twinTexture = texture.getTexture();
					if (twinTexture != null) {
						BufferedImage thumbnail = twinTexture.getPreview();
						subItemImage = (thumbnail == null) ? null : new ThumbnailIcon(thumbnail, -1, 12);
					}
				} else {
					// Any other item, or an empty slot, shows a dash, with the item key in
					// brackets when an item is present.
					subItemName = "-";
					if (component != null) {
						subItemName += " [" + component.getKey() + "]";
					}
					subItemImage = null;
				}
				setLabel(list, subItemName, subItemImage, subItemLabel,
										isSelected);
			}
		}

		setComponentOrientation(list.getComponentOrientation());
		// The panel colors follow the list selection state in the same way setLabel colors each
		// label.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont());

		// A focused cell takes the look-and-feel focus border and every other cell the shared
		// empty border.
		setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

		return this;
	}

	/**
	 * Indexes count the glue as 0, so index 1 is the main label and 2 onward are the item labels;
	 * null text is shown as empty.
	 */
	private void setLabel(JList list, String text, Icon icon, int index, boolean isSelected) {
		JLabel label = (JLabel) getComponent(index);
		label.setComponentOrientation(list.getComponentOrientation());
		if (isSelected) {
			label.setBackground(list.getSelectionBackground());
			label.setForeground(list.getSelectionForeground());
		} else {
			label.setBackground(list.getBackground());
			label.setForeground(list.getForeground());
		}
		label.setText((text != null) ? text : "");
		label.setIcon(icon);
		label.setEnabled(list.isEnabled());
		label.setFont(list.getFont());
	}

	private static Border noFocusBorder;

	private GridBagConstraints constraints;
}
