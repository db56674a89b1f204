package esign;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * Wizard page with an information area at the top (header, description and icon) and the page's
 * own content below it. Subclasses fill the information area in initialize() and build their
 * content in createContent(); both run once, when the page is constructed.
 */
public abstract class InfoPanel extends ModelPanel {

	private JLabel headerLabel = new JLabel();
	private JTextArea descriptionArea = new JTextArea();
	private JLabel iconLabel = new JLabel();
	private JPanel infoArea = new JPanel(new BorderLayout(10, 0));

	public InfoPanel() {
		super();
		setLayout(new BorderLayout());
		headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setOpaque(false);
		descriptionArea.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 0));
		JPanel text = new JPanel(new BorderLayout());
		text.setOpaque(false);
		text.add(headerLabel, BorderLayout.NORTH);
		text.add(descriptionArea, BorderLayout.CENTER);
		infoArea.setBackground(Color.white);
		infoArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		infoArea.add(text, BorderLayout.CENTER);
		infoArea.add(iconLabel, BorderLayout.EAST);
		JPanel top = new JPanel(new BorderLayout());
		top.add(infoArea, BorderLayout.CENTER);
		top.add(new JSeparator(), BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		initialize();
		add(createContent(), BorderLayout.CENTER);
	}

	/**
	 * Fills the information area; height is the area's preferred height in pixels.
	 */
	protected final void setContent(String header, String description, ImageIcon icon, int height) {
		headerLabel.setText(header);
		descriptionArea.setText(description);
		iconLabel.setIcon(icon);
		infoArea.setPreferredSize(new Dimension(infoArea.getPreferredSize().width, height));
	}

	/**
	 * Sets the texts and icon of the information area through setContent.
	 */
	protected abstract void initialize();

	/**
	 * Creates the component shown below the information area.
	 */
	protected abstract JComponent createContent();
}
