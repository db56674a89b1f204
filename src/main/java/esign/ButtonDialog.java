/*
 * Base for dialogs that show a content area above a separator and a row of OK and Cancel buttons.
 * open runs the hooks in a fixed order: onOpen, then buildLayout (header, content, footer), then
 * afterLayout. It then sizes the dialog from computePreferredSize, centres it on its owner and
 * shows it. Subclasses must supply createContent and may override the other factory and hook
 * methods. confirm and cancel record the outcome in canceled before disposing, so a caller reads
 * hasBeenCanceled after a modal dialog returns.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public abstract class ButtonDialog extends JDialog {

	public JButton okButton;
	protected JButton cancelButton;
	/**
	 * Set by cancel and cleared by open and confirm.
	 */
	private boolean canceled;

	public ButtonDialog() {
		this((Frame) null, false);
	}
	public ButtonDialog(final Frame owner) {
		this(owner, false);
	}
	public ButtonDialog(final Frame owner, final boolean modal) {
		this(owner, null, modal);
	}
	public ButtonDialog(final Frame owner, final String title) {
		this(owner, title, false);
	}
	public ButtonDialog(final Frame owner, final String title, final boolean modal) {
		super(owner, title, modal);
	}
	public ButtonDialog(final Dialog owner) {
		this(owner, false);
	}
	public ButtonDialog(final Dialog owner, final boolean modal) {
		this(owner, null, modal);
	}
	public ButtonDialog(final Dialog owner, final String title) {
		this(owner, title, false);
	}
	public ButtonDialog(final Dialog owner, final String title, final boolean modal) {
		super(owner, title, modal);
	}
	public void open() {
		ButtonDialog frame = this;
		frame.onOpen();
				
		frame.buildLayout();
		frame.afterLayout();
				
		frame.setSize(frame.computePreferredSize());
		frame.setLocationRelativeTo(frame.getOwner());
		
		// Replaces the DISPOSE_ON_CLOSE set in buildLayout, so the window's close box does nothing
		// by itself and closing is left to the listener from createWindowListener.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(frame.createWindowListener());
		
		// This must come before setVisible. For a modal dialog, setVisible blocks until the dialog
		// closes, and the flag set by confirm or cancel in the meantime must not be overwritten
		// afterwards.
		canceled = false;
		setVisible(true);
	}
	public void close() {
		dispose();
	}
	public boolean hasBeenCanceled() {
		return canceled;
	}
	protected WindowListener createWindowListener() {
		return new WindowCloseListener(this);
	}
	protected void onOpen() {
	}

	protected final void buildLayout() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		JComponent header = createHeader();
		JComponent content = createContent();
		styleContent(content);
		JComponent footer = createFooter();
		
		// Only the header may be null, in which case it is left out. Content and footer are added
		// unconditionally.
		if (header != null)
			getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(footer, BorderLayout.SOUTH);
	}
	protected JComponent createHeader() {
		return null;
	}
	protected abstract JComponent createContent();

	protected void styleContent(final JComponent component) {
		component.setBorder(new EmptyBorder(10, 30, 10, 30));
	}
	protected JComponent createFooter() {
		final JPanel footer = new JPanel(new BorderLayout());
		final JComponent buttonPanel = createButtonPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		footer.add(new JSeparator(), BorderLayout.NORTH);
		footer.add (buttonPanel, BorderLayout.EAST);
		
		return footer;
	}
	protected JComponent createButtonPanel() {
		final JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		
		// okButton stays null until open builds the layout, unless a subclass has created it
		// earlier.
		okButton = getDefaultButton();
		okButton.addActionListener(new ParentActionListener(this));
		buttonPanel.add(okButton);
		
		cancelButton = createCancelButton();
		// If createCancelButton returns null, the row holds only the OK button.
		if (cancelButton != null) {
			cancelButton.addActionListener(new CloseActionListener(this));
			buttonPanel.add(cancelButton);
		}
		// Pressing Enter anywhere in the dialog then activates okButton.
		getRootPane().setDefaultButton(okButton);
		return buttonPanel;
	}
	/**
	 * The OK button of the button panel; subclasses that need it earlier make it here and keep it.
	 */
	protected JButton getDefaultButton() {
		return createOkButton();
	}
	protected JButton createOkButton() {
		return new JButton(ApplicationConfig.getLocalizedString("OK"));
	}
	protected JButton createCancelButton() {
		return new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
	}
	protected void afterLayout() {
	}
	protected Dimension computePreferredSize() {
		// pack lays the children out at their preferred sizes, so the returned size fits the built
		// content. open passes it straight to setSize.
		pack();
		return getSize();
	}
	public void confirm() {
		canceled = false;
		close();
	}
	public void cancel() {
		canceled = true;
		close();
	}
	
	protected static ImageIcon loadIcon(final String name) {
		return new ImageIcon(ApplicationConfig.instance.getResource(name));
	}
}
