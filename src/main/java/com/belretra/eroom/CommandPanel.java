package com.belretra.eroom;

import com.belretra.eroom.command.Command;
import com.belretra.util.ApplicationConfig;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Holds one toggle button per <code>Command</code> of a room. Pressing a button starts its
 * command and stops the one running before; a command that stops resets the buttons.
 */
public class CommandPanel extends JPanel implements ActionListener {
	/** The room the commands work on, set by <code>EroomViewer.addCommandPanel</code>. */
	EroomViewer viewer;
	private ButtonGroup group = new ButtonGroup();
	private Vector commands = new Vector();
	private Command activeCommand;

	/**
	 * Creates a panel for the commands of the given room.
	 */
	public CommandPanel(EroomViewer viewer) {
		viewer.addCommandPanel(this);
	}

	/**
	 * Adds a button for the command. Its icon is <code>media/&lt;description&gt;.gif</code>, e.g.
	 * media/add_wall.gif for "Add Wall".
	 */
	public AbstractButton addCommand(Command command) {
		String name = command.getDescription().replace(' ', '_').toLowerCase();
		AbstractButton button = new JToggleButton(new ImageIcon("media/" + name + ".gif"));
		button.setToolTipText(getLocalizedDescription(command));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener(this);
		group.add(button);
		add(button);
		commands.addElement(command);
		// the component must be known before the panel, as commands enable it in setCommandPanel
		command.setComponent(button);
		command.setCommandPanel(this);
		return button;
	}

	/**
	 * Returns the room the commands work on.
	 */
	public EroomViewer getRoom() {
		return viewer;
	}

	/**
	 * Called by a command when it stops: no button stays pressed.
	 */
	public void stop() {
		activeCommand = null;
		group.clearSelection();
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getComponent() == e.getSource()) {
				Command previous = activeCommand;
				if (previous != null) {
					previous.stop();
				}
				if (previous != command) {
					activeCommand = command;
					((AbstractButton) command.getComponent()).setSelected(true);
					// commands that finish at once stop within start
					command.start();
				}
				return;
			}
		}
	}

	/**
	 * Returns the localized description of the command, the string
	 * <code>CommandPanel.&lt;description&gt;</code> with blanks as underscores.
	 */
	public static String getLocalizedDescription(Command command) {
		return ApplicationConfig.getLocalizedString("CommandPanel." + command.getDescription().replace(' ', '_'));
	}
}
