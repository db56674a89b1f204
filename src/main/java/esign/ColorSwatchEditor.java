package esign;

import com.belretra.util.Utilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/**
 * This editor displays a dialog for editing a color value using JColorChooser.
 */
public class ColorSwatchEditor extends PropertyBinding {

	/**
	 * The text of the label to display
	 */
	private String labelText;

	/**
	 * The label itself
	 */
	private JLabel label;

	/**
	 * The button showing the color swatch
	 */
	private JButton colorButton;

	/**
	 * The color value
	 */
	private Color color;

	/**
	 * The texture paint used for transparent colors
	 */
	private TexturePaint transparentPaint;

	/**
	 * Constructor
	 * 
	 * @param labelText
	 */
	public ColorSwatchEditor(Object id, String labelText) {
		super(id);
		this.labelText = labelText;
	}
	
	@Override
	public final void attach(final Container parent, final SelectionListPart provider) {
		super.attach(parent, provider);
		
		// Set up the label
		GridBagConstraints constraints = provider.getConstraints();
		LabelFactory labelFactory = getLabelFactory();
		label = labelFactory.createLabel(parent, labelText);
		// The shared constraints are changed in place, and anchor WEST and fill NONE stay in
		// effect for later components.
		constraints.anchor = GridBagConstraints.WEST;
		parent.add(label, constraints);

		// Set up the color button
		colorButton = new JButton();
		colorButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// The disabled swatch uses the parent's background as it is at attach time.
		colorButton.setDisabledIcon(new SwatchIcon(parent.getBackground(), false, 20, 20));
		colorButton.addActionListener(new ColorActionListener(this));
		constraints.gridx++;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets.left = 5;
		parent.add(colorButton, constraints);
	}

	@Override
	public void refresh() {
		// Retrieve the color value from the property
		color = (Color) firstModel.lookup(getId());
		
		// Update the swatch
		updateIcon();
	}

	public final void setEnabled(final boolean enabled) {
		if (label.isEnabled() != enabled) {
			label.setEnabled(enabled);
			colorButton.setEnabled(enabled);
		}
	}
	
	/**
	 * Updates the button icon to match the value of the color field.
	 */
	private void updateIcon() {
		// Construct a swatch icon using the current color
		SwatchIcon icon;
		if (color == null) {
			// The texture is built once and then reused. Its gray is taken from the parent's
			// background at first use.
			if (transparentPaint == null) {
				final Color white = Color.WHITE;
				final Color gray = colorButton.getParent().getBackground();
				// Create a new texture with a checkerboard pattern
				BufferedImage bufImage = new BufferedImage (10,10,BufferedImage.TYPE_INT_ARGB);
				Graphics2D imageG2D = bufImage.createGraphics();
				imageG2D.setPaint(white);
				imageG2D.fillRect(0, 0, 10, 10);
				imageG2D.setPaint(gray);
				// A 10x10 white tile with 4x4 squares at (0,0) and (5,5), which repeats as a
				// checkerboard with 1-pixel white gaps.
				imageG2D.fillRect(0, 0, 4, 4);
				imageG2D.fillRect(5, 5, 4, 4);
				imageG2D.dispose();

				transparentPaint = new TexturePaint(bufImage, new Rectangle(0, 0, bufImage.getWidth(), bufImage.getHeight()));
			} 

			icon = new SwatchIcon(transparentPaint, true, 20, 20);
		} else {
			icon = new SwatchIcon(color, false, 20, 20);
		}

		colorButton.setIcon(icon);
	}

	/**
	 * Brings up and a color selection dialog.
	 */
	protected final void selectColor() {
		Color newColor;
		// A cancelled dialog returns null, and then nothing changes.
		if ((newColor = JColorChooser.showDialog(colorButton.getParent().getParent(), "", color)) != null) {
			this.color = newColor;
			updateIcon();
			 
			Color changedValue =  this.color;
			ColorSwatchEditor editor = this;
			
			// Publish changes to the model elements
			Object[] oldValues = editor.collectValues(editor.getId());
			boolean anyChanged = false;
			// Only elements whose value differs are replaced, and applyValues runs only if at
			// least one changed.
			for (int i = 0; i < oldValues.length; i++) {
				if (!Utilities.equals(oldValues[i], changedValue)) {
					oldValues[i] = changedValue;
					anyChanged = true;
				}
			}
			if (anyChanged) {
				editor.applyValues(editor.getId(), oldValues, true);
			}
		}
	}
}
