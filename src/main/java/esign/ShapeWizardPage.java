/*
 * Wizard page showing four shape choices as radio buttons in a 2x2 grid, each with an up and a
 * down icon. A click stores the button's up icon under "Image" and its action command under
 * "Shape" in the model's properties, where later steps can read them. activate sets "Shape" to
 * "Rectangle" if it is missing and disables Back and Finish, and deactivate enables them again. So
 * activate and deactivate have to run in pairs.
 */
package esign;

import com.belretra.generic_client.B3DClient;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public final class ShapeWizardPage extends InfoPanel implements ActionListener {

	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// The cast holds because only buttons built by createShapeButton register this listener.
		JRadioButton button = (JRadioButton)e.getSource();
		model.properties.put("Image", button.getIcon());
		model.properties.put("Shape", command);
	}

	public final void activate() {
		super.activate();
		if (model.properties.get("Shape") == null) {
			// The preselected Rectangle button fires no action event, so "Image" stays unset until
			// the user clicks a button.
			model.properties.put("Shape", "Rectangle");
		}
		// Back and Finish stay disabled while this page is active (the sizes of the next page are
		// not set yet); deactivate enables them again.
		model.getBackButton().setEnabled(false);
		model.getFinishButton().setEnabled(false);
	}

	public final void deactivate() {
		model.getBackButton().setEnabled(true);
		model.getFinishButton().setEnabled(true);
	}

	protected final void initialize() {
		setContent(
			B3DClient.getString("Wizard.shape.header"),
			B3DClient.getString("Wizard.shape.description"),
			(ImageIcon)B3DClient.instance.getIcon(B3DClient.getString("Wizard.shape.icon")), 80);
	}

	protected final JComponent createContent() {
		JPanel panel = new JPanel(new GridLayout(2,2, 20, 20));
		ButtonGroup group = new ButtonGroup();
		JRadioButton button;
		button = createShapeButton(group, "media/wizard/rectangle", "Rectangle");
		button.setSelected(true);
		panel.add(button);
		panel.add(createShapeButton(group, "media/wizard/L", "L"));
		panel.add(createShapeButton(group, "media/wizard/U", "U"));
		panel.add(createShapeButton(group, "media/wizard/T", "T"));
		// The plain wrapper panel keeps the grid at its preferred size instead of stretching it to
		// fill the page.
		JPanel top = new JPanel();
		top.add(panel);
		return top;
	}

	/**
	 * The prefix gives both image names (prefix_up.gif as the normal icon, prefix_dn.gif as the
	 * selected one), and the action command becomes the stored "Shape" value; the group allows one
	 * selection at a time.
	 */
	private JRadioButton createShapeButton(ButtonGroup group, String prefix, String actionCommand) {
		JRadioButton button = new JRadioButton();
		button.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		button.setBorderPainted(true);
		Image image = B3DClient.getImage(prefix + "_up.gif");
		button.setIcon(new ImageIcon(image));
		image = B3DClient.getImage(prefix + "_dn.gif");
		ImageIcon down = new ImageIcon(image);
		button.setSelectedIcon(down);
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		group.add(button);
		return button;
	}

}
