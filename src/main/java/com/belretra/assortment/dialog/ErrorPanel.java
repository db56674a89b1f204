package com.belretra.assortment.dialog;

import com.belretra.assortment.Utilities;

import esign.AWTUtilities;
import esign.MessageLog;
import esign.MessageTablePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Non-modal window listing messages in a table. Building it also packs, centres and shows it, so
 * creating an instance is enough to display it.
 */
public class ErrorPanel extends JDialog implements ActionListener { 

	private int maxErrors = 250;
	
	/**
	 * Use this constructor to show errors occurred during an action on
	 * the given dialog in a non-modal window.
	 * 
	 * @param dialog
	 *            dialog on which the errors occurred
	 * @param errors
	 *            errors occurred during an action
	 * @param description
	 *            description text on the table
	 */
	public ErrorPanel(JDialog dialog, Vector errors, String description) {
		super(dialog, false);
		// No MessageLog is passed here, so buildPanel builds one from errors; errors must not be
		// null.
		buildPanel(null, errors, description);
	}

	/**
	 * Use this constructor to show errors occurred during an action on
	 * the given frame in a non-modal window.
	 * 
	 * @param frame
	 *            frame on which the errors occurred
	 * @param errors
	 *            errors occurred during an action
	 * @param description
	 *            description text on the table
	 */
	public ErrorPanel(Frame frame, Vector errors, String description) {
		super(frame, false);
		buildPanel(null, errors, description);
	}

	/**
	 * Use this constructor to show errors occurred during an action on
	 * the given frame in a non-modal window.
	 * 
	 * @param frame
	 *            frame on which the errors occurred
	 * @param messageLog
	 *            MessageLog with the errors and other messages
	 * @param description
	 *            description text on the table
	 */
	public ErrorPanel(Frame frame, MessageLog messageLog, String description) {
		super(frame, false);
		buildPanel(messageLog, null, description);
	}


	private void buildPanel(MessageLog messageLog, Vector errors, String description) {
		setTitle(Utilities.getString("WARNING"));
		if (messageLog == null) {
			ArrayList messages = new ArrayList(errors.size());
			messageLog = new MessageLog(messages);
			// Each element must be a String. At most maxErrors rows are added: 300 errors give 250
			// rows plus one summary row carrying the remaining count, 50.
			for (int i = 0; i < errors.size() && i < maxErrors; i++)
				messageLog.showError((String) errors.get(i));
			if (errors.size() > maxErrors)
				messageLog.showError(MessageFormat.format(
						Utilities.getString("ErrorPanel.moreErrorsOccurs"),
						String.valueOf(errors.size() - maxErrors)));
		}
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets.top = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		if (description != null && description.length() > 0) {
			JLabel label = new JLabel(description);
			contentPanel.add(label, gridBagConstraints);
		}
		Vector messages = new Vector(messageLog.getMessages());
		MessageTablePanel mtablePanel = new MessageTablePanel(messages);
		mtablePanel.autoSizeColumns();
		JTable table = mtablePanel.getTable();
		JScrollPane scrollPane = new JScrollPane(table);
		Dimension preferredSize = table.getPreferredSize();
		// The viewport asks for the table's full size plus 20 px of width and room for the header
		// and a horizontal scroll bar, so short lists show without scrolling.
		preferredSize.width += 20;
		preferredSize.height += scrollPane.getHorizontalScrollBar().getPreferredSize().getHeight();
		preferredSize.height += table.getTableHeader().getPreferredSize().getHeight();
		table.setPreferredScrollableViewportSize(preferredSize);
		// A matching viewport background keeps the space below a short table the same colour as
		// the rows.
		scrollPane.getViewport().setBackground(table.getBackground());
		preferredSize = scrollPane.getPreferredSize();
		// The result is then clamped: width is always 500 and height at most 500, so long lists
		// scroll instead of growing the window.
		preferredSize.width = 500;
		if (preferredSize.height > 500)
			preferredSize.height = 500;
		scrollPane.setPreferredSize(preferredSize);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		contentPanel.add(scrollPane, gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		JButton closeButton = new JButton(Utilities.getString("CLOSE"));
		closeButton.addActionListener(this);
		contentPanel.add(closeButton, gridBagConstraints);
		Container contentPane = getContentPane();
		contentPane.add(contentPanel);
		pack();
		AWTUtilities.center(this);
		setVisible(true);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent event) {
		dispose();
	}

}
