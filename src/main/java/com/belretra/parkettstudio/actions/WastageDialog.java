/*
 * Dialog that shows a supplied table inside a scroll pane, titled from the localized
 * WastageDialog.title string, with a localized CLOSE button.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.util.ApplicationConfig;

import esign.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class WastageDialog extends ButtonDialog {
	private JTable table;

	public WastageDialog(Frame parentFrame, JTable table) {
		super(parentFrame, true);
		this.table = table;
		setTitle(ApplicationConfig.getLocalizedString("WastageDialog.title"));
	}
	
	@Override
	protected Dimension computePreferredSize() {
		Dimension d = super.computePreferredSize();
		// The height is fixed at 200 pixels whatever the row count, and the width stays as the
		// superclass computes it; the scroll pane takes up any extra rows.
		d.height = 200;
		return d;
	}

	@Override
	protected JComponent createContent() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(new JScrollPane(table));
		return contentPanel;
	}

    @Override
    protected JButton createOkButton() {
        return new JButton(ApplicationConfig.getLocalizedString("CLOSE"));
    }

	@Override
    protected JButton createCancelButton() {
        // Returns null in place of a cancel button, so the CLOSE button from createOkButton is the
        // one offered.
        return null;
    }
}
