package com.belretra.eroom.editor;

import com.belretra.util.ApplicationConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a modal color chooser in its constructor. selectedColor stays null unless OK is pressed.
 */
public class ColorEditor$ColorDialog  implements ActionListener, ChangeListener {
	
	private JColorChooser chooser;
	private JPanel swatch;
	private Color selectedColor = null;

	public ColorEditor$ColorDialog(ColorEditor editor, Color c) {
		JPanel panel = new JPanel();
		swatch = new JPanel();
		panel.add(swatch);
		swatch.setPreferredSize(new Dimension(100, 50));
	    swatch.setBorder(new LineBorder(Color.black, 2));
	    swatch.setBackground(c);
	    
		chooser = new JColorChooser(c);
		// A custom preview: a 100x50 swatch that follows the chooser's selection.
		chooser.setPreviewPanel(panel);
		chooser.getSelectionModel().addChangeListener(this);
		// This object is the OK listener; there is no cancel listener, so cancel leaves the color
		// null.
		JDialog dialog = JColorChooser.createDialog(null, ApplicationConfig.getLocalizedString("ColorEditor.colorChooser.title"), true,
				chooser, this, null);
		dialog.show();
	}
	
	public Color getColor() { return selectedColor; }
	
	public void actionPerformed(ActionEvent e) {
		// Called only on OK.
		selectedColor = chooser.getColor();
	}
	
	public void stateChanged(ChangeEvent e) {
		swatch.setBackground(chooser.getColor());
	}
}
