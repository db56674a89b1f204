package esign;

import com.belretra.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

/**
 * Base dialog for wizard-like dialogs.
 * Wizard-like dialogs have a title area at the top where the title 
 * and a message or error message are displayed.
 * To specify when you display a message or an error message, use 
 * {@link #setMessage} or {@link #setErrorMessage}. TitleAreaDialog 
 * maintains only a single text area for both message and errorMessage.
 * When setMessage is called, it stores the message string, but it 
 * does not update the display until an error message has been reset 
 * to null. When setErrorMessage is called, it updates the display to
 * show the error message. If setErrorMessage is called with a null,
 * it redisplays the last message that was specified by setMessage. 
 * At the bottom of the title area, there is a horizontal divider line.
 */
public abstract class TitleAreaDialog extends ButtonDialog 
{
	/** The header icon. */
	private Icon headerIcon = null;
	
	/** The title. */
	private String title;
	
	/** The title label. */
	private JLabel titleLabel;
	
	/** Icon label. */
	private JLabel iconLabel;

	/** 
	 * A text panel containing the error label and the message area.
	 */
	private JPanel textPanel;

	/** The message. */
	private String message = ""; 
	
	/** The error message. */
	private String errorMessage; 

	/** Contained message area.*/
	private JTextArea messageArea;
	
	/** The error label. */
	private JLabel errorLabel;

	/** The message icon. */
	private Icon messageIcon;
	
	/** The error icon. */
	private Icon errorIcon;

	/** The error shown. */
	private boolean errorShown = false;

	/** The icon cache. */
	private Icon[] iconCache = new Icon[4];
	
	/** The description. */
	private String description;
		
	/** The button enabled according to the input status. */
	private Component statusButton;
	
	/**
	 * Creates an unmodal dialog
	 */
	public TitleAreaDialog()
	{
		this((Frame) null);
	}

    	/**
	 * Creates an unmodal dialog with the specified owner.	 
	 * @param owner Frame owner of the dialog
	 */
	public TitleAreaDialog(Frame owner)
	{
		this(owner, false);
	}

    	/**
	 * Creates a dialog with the specified owner and modality.
	 * @param aOwner Frame owner of the dialog
	 * @param modal Modality
	 */
	public TitleAreaDialog(Frame aOwner, boolean modal)
	{
		this(aOwner, null, modal);
	}

	/**
	 * Creates an unmodal dialog with the specified owner and title.
	 * @param aOwner Frame owner of the dialog
	 * @param title Dialog title
	 */
	public TitleAreaDialog(Frame aOwner, String title)
	{
		this (aOwner, title, false);
	}

	/** 
	 * Creates a dialog with the specified owner, title and modality.
	 */
	public TitleAreaDialog(Frame aOwner, String dialogTitle, 
			boolean modal)
	{
		super(aOwner, dialogTitle, modal);
	}

    	/**
	 * Creates an unmodal dialog with the specified owner.
	 * @param owner Dialog owner of the dialog
	 */
	public TitleAreaDialog(Dialog owner)
	{	
		this(owner, false);
	}

    	/**
	 * Creates a dialog with the specified owner and modality.	 
	 * @param owner Dialog owner of the dialog
	 * @param modal Modality
	 */
	public TitleAreaDialog(Dialog owner, boolean modal)
	{
		this(owner, null, modal);
	}

	/**
	 * Creates an unmodal dialog with the specified owner and title.
	 * @param aOwner Dialog owner of the dialog
	 * @param title Dialog title
	 */
	public TitleAreaDialog(Dialog aOwner, String title)
	{
		this (aOwner, title, false);
	}

	/** 
	 * Creates a dialog with the specified owner, title and modality.
	 */
	public TitleAreaDialog(Dialog aOwner, String dialogTitle,
			boolean modal)
	{
		super(aOwner, dialogTitle, modal);
	}
	
	/** 
	* Sets the title and description.
	* 
	* @param title a String specifying the title 
	* @param description a String specifying the description
	* @param headerIcon the icon
	* @param version not used
	*/
	public void setHeader(String title, String description, Icon headerIcon, 
		int version)
	{
		this.title = title;
		this.description = description;
		// The description doubles as the initial message, so it shows until a status replaces it.
		// The version parameter is ignored.
		this.message = description; 
		this.headerIcon = headerIcon;
	}
	
	/* 
	 * Implementation of <code>ButtonDialog.createHeader()</code>.
	 */
	@Override
	protected final JComponent createHeader()
	{
		String aTitle = title;
		String aMessage = message;

		Icon image = headerIcon;

		JPanel panel = new JPanel(new GridBagLayout());

		if(image != null)
		{
			if((image instanceof ImageIcon))
			{
				Image im = ((ImageIcon)image).getImage();

				int iWidth = im.getWidth(panel);
				int iHeight = im.getHeight(panel);

				// small icons are shown at double size
				if((iWidth <= 20))
				{
					Image scaledImage = im.getScaledInstance(iWidth * 2, 
							iHeight * 2, Image.SCALE_DEFAULT);
					image = new ImageIcon(scaledImage);
				}
			}

			iconLabel = new JLabel(image);
		}
		else
		{
			iconLabel = new JLabel("");
		}
		
		titleLabel = new JLabel(aTitle);
		titleLabel.setForeground(Color.black);
		Font tF = titleLabel.getFont();
		
		// Bold is derived only when the style is not exactly BOLD. Wrapping the font in
		// FontUIResource lets a look-and-feel update replace it.
		if(tF.getStyle() != java.awt.Font.BOLD)
		{
			titleLabel.setFont(new FontUIResource(tF.deriveFont(Font.BOLD)));		
		}

		Insets insets = new Insets(5, 5, 3, 0);

		GridBagConstraints gbc 
				= new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx=1;
		gbc.weighty=0;
		gbc.insets = insets;
		
		panel.add(titleLabel,gbc);

		errorLabel = new JLabel();
		//Add some insets at the top so that when error label is displayed
		//it doesn't touch the bottom of the titleLabel.
		errorLabel.setBorder(new EmptyBorder(2, 0, 0, 0));
		messageArea = new JTextArea(aMessage);
		// wrapHtml needs non-null text here.
		messageArea.setToolTipText(wrapHtml(message));
		messageArea.setEditable(false); //make read-only

		messageArea.setFocusable(false);

		messageArea.setWrapStyleWord(true);

		//Get the label properties from the UI defaults so that
		//the text area looks like a label.
		messageArea.setBackground((Color) UIManager.get("Label.background"));
		messageArea.setForeground((Color) UIManager.get("Label.foreground"));
		messageArea.setFont((Font) UIManager.get("Label.font"));

        // This panel is later switched between opaque and transparent by updateHeaderOpacity when
        // an error appears or clears.
        textPanel = new JPanel(new BorderLayout(3, 0));

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(errorLabel, BorderLayout.NORTH);
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(7));
		box.add(panel1);
        textPanel.add(box, BorderLayout.WEST);
		textPanel.add(messageArea, BorderLayout.CENTER);

		// The constraints are reused with gridwidth REMAINDER, so the text panel gets its own row
		// below the title. weighty=1 gives it the spare height.
		gbc.weighty=1;
		gbc.insets = new Insets(0,0,0,0);
		
		panel.add(textPanel, gbc);

		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.add(iconLabel, BorderLayout.NORTH);
		mainPanel.add(iconPanel, BorderLayout.EAST);

		mainPanel.add(panel, BorderLayout.CENTER);

		// The preferred size is fixed from the unwrapped layout, and line wrapping is turned on
		// only afterwards. This keeps later wrapped text from resizing the header.
		mainPanel.setPreferredSize(mainPanel.getPreferredSize());

		messageArea.setLineWrap(true);
		// Everything in the header is made transparent, so the white background of the outer panel
		// shows through.
		setPanelOpaque(mainPanel, false);
		JPanel topPanel = mainPanel;

		JSeparator js = new JSeparator();

		// The outer panel stays opaque and carries the white background plus the separator at the
		// bottom.
		JPanel returnpanel = new JPanel(new BorderLayout());
		returnpanel.add(topPanel, BorderLayout.CENTER);
		returnpanel.add(js, BorderLayout.SOUTH);
		topPanel = returnpanel;

		topPanel.setBackground(Color.white);
		
		return topPanel;
	}

	/**
	 * Apply opacity attribute for specified container and its
	 * child components which are instance of JComponent.
	 *
	 * @param container The component.
	 * @param value The opaque state.
	 */
	private void setPanelOpaque(JComponent container, boolean value)
	{
		container.setOpaque(value);
		
		// The recursion stops at non-JComponent children; their subtrees keep their own opacity.
		int numberOfChildren = container.getComponentCount();

		for(int i = 0; i < numberOfChildren; i++)
		{
			Component comp = container.getComponent(i);

			if(comp instanceof JComponent)
			{
				setPanelOpaque(((JComponent)comp), value);
			}
		}
	}

    /**
	* Creates the button panel and registers the OK button as the
	* button enabled according to the input status.
	*
	* @return the button panel
	*/
	@Override
	protected JComponent createButtonPanel()
	{
		// This runs after the superclass builds the panel, so setStatuses enables and disables the
		// OK button.
		JComponent panel = super.createButtonPanel();
		setOKButton(okButton);
		return panel;
	}

    /**
	 * Sets the error message. The error message will be shown with an error 
	 * icon. Calling setErrorMessage(null) will remove the error message
	 * and show the last message set by setMessage.
	 *
	 * @param m The error message string.
	 */
	public void setErrorMessage(String m)
	{
		// The call returns early when nothing changes, including null followed by null.
		if(errorMessage == null)
		{
			if(m == null)
				return;
		}
		else if(errorMessage.equals(m))
			return;

		errorMessage = m;

		if(errorMessage == null)
		{ 
			// Opacity is toggled only on the shown/hidden transition, not on every call.
			if(errorShown)
			{ 
				errorShown = false;
				updateHeaderOpacity(false);
			}

			if(message == null)
				message = "";

			// While the error was shown, the stored message was kept but not displayed; it is
			// restored here with its icon.
			setMessageText(message);
			errorLabel.setIcon(messageIcon);
			errorLabel.setVisible(messageIcon != null);

			messageArea.setToolTipText(wrapHtml(message));
		}
		else
		{
			//Include an extra space in error message to keep the
			//icon placement correct.
			errorMessage = " " + errorMessage;

			setMessageText(errorMessage);
			// Unlike normal messages, the error tooltip is not passed through wrapHtml.
			messageArea.setToolTipText(errorMessage);

			if(!errorShown)
			{
				errorShown = true;
				// The error icon is loaded lazily from the type 0 cache entry.
				if(errorIcon == null) 
					errorIcon = getTypeIcon(0);
                
				updateHeaderOpacity(true);
				errorLabel.setIcon(errorIcon);
				errorLabel.setVisible(true);
			}
		}
	}

	/**
	 * Sets the message.
	 * The message will appear right below the title. Clients may 
	 * call this method with a <code>null</code> argument if they 
	 * do not desire a message.
	 *
	 * @param m The message string
	 */
	public void setMessage(String m)
	{	
		setMessage(m, -1);
	}

    	/**
	 * Sets the message with an icon for the given message type.
	 *
	 * @param m Message
	 * @param messageType One of error (0), information (1), warning (2),
	 * question (3) or plain (-1)
	 */
	public void setMessage(String m, int messageType)
	{
		Icon icon = null;   

		if(m != null)
		{
			// The type is checked only for non-null text. A null message always clears the icon.
			switch(messageType)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case -1:
					break;
				default:
					throw new RuntimeException("TitleAreaDialog: type must be " 
						+ "one of TitleAreaDialog.ERROR_MESSAGE, " 
					+ "TitleAreaDialog.INFORMATION_MESSAGE, " 
					+ "TitleAreaDialog.WARNING_MESSAGE, " 
					+ "EDialog.QUESTION_MESSAGE or " 
					+ "TitleAreaDialog.PLAIN_MESSAGE");
			}

			icon = getTypeIcon(messageType);
		}

		if(message.equals(m) && (messageIcon == icon))
			return;
		
		// A null message is stored as "", so message is never null after this method.
		message = m;

		if(message == null)
			message = "";

		if(icon != null)
		{ // add a space before text to keep the icon aligned
			message = " " + message;
		}
		messageIcon = icon;

		// While an error is shown, the new message is only stored. It appears once
		// setErrorMessage(null) is called.
		if(!errorShown)
		{
			setMessageText(message);
			errorLabel.setIcon(messageIcon);

			//If message icon is null, then visible is set to false
			//thus always reflect the correct value.
			errorLabel.setVisible(messageIcon != null);

			messageArea.setToolTipText(wrapHtml(message));
		}
		
	}

	/**
	 * Gets the icon for the given message type.
	 *
	 * @param messageType Message type
	 */
	private Icon getTypeIcon(int messageType)
	{
		Icon image = null;
		// Only types 0 to 3 have icons; plain (-1) and anything else get none.
		if((messageType < 0) || (messageType > 3))
			return null;
		else
		{
			image = iconCache[messageType];

			if(image == null)
			{
				switch(messageType)
				{
					case 0:
						image = UIManager.getIcon(
							"OptionPane.errorIcon");
						break;
					case 1:
						image = UIManager.getIcon(
							"OptionPane.informationIcon");
						break;
					case 2:
						image = UIManager.getIcon(
							"OptionPane.warningIcon");
						break;
					case 3:
						image = UIManager.getIcon(
							"OptionPane.questionIcon");
						break;
					default:
						break;
				}

				// Each type is scaled to 16x16 once and then served from iconCache.
				image = getScaledIcon(image, 16, 16);
				iconCache[messageType] = image;
			}
		}
		return image;
	}

	/**
	 * Creates an image from an icon, with green used as the
	 * transparent background.
	 *
	 * @param ic Icon
	 * @return The image
	 */
	public Image createImageFromIcon(Icon ic)
	{
		int width = ic.getIconWidth();
		int height = ic.getIconHeight();

		// This requires a non-null owner window.
		Image image = getOwner().createImage(width, height);
		Graphics g = image.getGraphics();

		//draw icon onto image
		g.setColor(Color.green);
		g.fillRect(0, 0, width, height);
		ic.paintIcon(this, g, 0, 0);
		g.dispose(); //release graphics

		//Create a new transparent image.
		ColorKeyFilter rcFilter = new ColorKeyFilter(this, Color.green);
		ImageProducer prod = image.getSource();
		ImageProducer newProd = new FilteredImageSource(prod, rcFilter);
		image = getOwner().createImage(newProd);

		return image;
	}

	/** 
	* Returns the icon, scaled for specified width and height.
	* @param original The Icon to scale
	* @param width the width to scale to
	* @param height the height to scale to
	*
	* @return an ImageIcon
	*/
	public ImageIcon getScaledIcon(Icon original, int width, int height)
	{
		ImageIcon newIcon;
		Image scaledImage;
		
		Image im = createImageFromIcon(original);
	
		//create scaled image
		scaledImage = im.getScaledInstance(width, height,
			Image.SCALE_SMOOTH);

		im.flush();

		newIcon = new ImageIcon(scaledImage);
		return newIcon;
	}

	/**
	 * Turns multi-line text into HTML, unless it already starts with
	 * an HTML tag.
	 *
	 * @param text The text to tag
	 * @return The string with the HTML tag added.
	 */
	private static String wrapHtml(String text)
	{
		String beginTag = "<html>";
		boolean htmlTagPresent = false;

		// The tag is recognised case-insensitively, and only when the text is longer than the six
		// characters of "<html>".
		if((text.length() > beginTag.length()) && (text.substring(0, 
				beginTag.length()).equalsIgnoreCase(beginTag)))
			htmlTagPresent = true;

		// Single-line text is returned unchanged. "a\nb" becomes "<html>a<p>b".
		if(!htmlTagPresent && text.indexOf("\n") != -1)
		{
			text = beginTag + Utilities.replace(text, "\n", "<p>");
		}
		return text;
	}

	/**
	 * Sets the text on the message text area.
	 *
	 * @param text The text
	 */
	private void setMessageText(String text)
	{
		//Ensure that there are always two lines so that
		//the JTextArea's height doesn't change.
		if(text != null)
		{
			// "Ready" becomes "Ready\n ", so the area always has two lines and a stable height.
			// Multi-line text is left as is.
			if(text.indexOf('\n') == -1)
			{
				text = text + "\n ";
			}
		}

		messageArea.setText(text);
	}

    	/**
	 * Sets the title text.
	 *
	 * @param newTitle New title
	 */
	public void setTitleText(String newTitle)
	{
		//Update only if titleLabel has been created. Otherwise it is
		//null.
		if(titleLabel == null)
			return;

		if(newTitle == null)
			newTitle = "";

		titleLabel.setText(newTitle);
	}

    	/**
	 * Does nothing.
	 *
	 * @param newColor New color
	 */
	public void setTitleAreaColor(Color newColor)
	{
	}

    	/**
	 * Sets the title icon.
	 *
	 * @param image New image
	 */
	public void setTitleIcon(Icon image)
	{
		if(image != null)
		{
			// This requires createHeader to have run first; before that, iconLabel is null.
			iconLabel.setIcon(image);
			iconLabel.setVisible(true);
		}
		else	
			iconLabel.setVisible(false);
	}

    	/**
	 * Sets opaque property of the text panel and its children.
	 *
	 * @param opaque True for opaque
	 */
	private void updateHeaderOpacity(boolean opaque)
	{
		setPanelOpaque(textPanel, opaque);
		textPanel.repaint();
	}
	
	/** 
	 * Sets title description.
	 *
	 * @param text The text
	 */
	public void setDescription(String text)
	{
		this.description = text;
	}
	
	/** 
	 * Apply a status to this dialog.
	 * @param status a Status
	 */
	public void applyToStatusLine(Status status)
	{
		String text = status.getMessage();
		
		// Severity 0 restores the description as a plain message; 1 and 2 show the text with an
		// information or warning icon. Every other value is shown as an error.
		switch(status.getSeverity())
		{
			case 0:
				// setMessage runs before setErrorMessage(null), so clearing the error displays the
				// message just stored.
				setMessage(description, -1);
				setErrorMessage(null);
				break;
			case 1:
				setMessage(text, 1);
				setErrorMessage(null);
				break;
			case 2:
				setMessage(text, 2);
				setErrorMessage(null);
			break;
			default:
			{
				// Empty text clears the error instead of showing a blank one. The text must be
				// non-null here.
				if(text.length() == 0)
				{
					text = null;
				}	
				setErrorMessage(text);
				break;
			}
		}
	}
	
	/** 
	 * Gets the OK button.
	 */
	protected final Component getOKButton()
	{
		return statusButton;
	}
	
	/** 
	 * Sets OK button.
	 */
	public void setOKButton(Component newValue)
	{
		statusButton = newValue;
	}
	
	/** 
	 * Called when input statuses are changed.
	 * 
	 * @param statuses An array of Status-es to modify the dialog by
	 */
	protected void setStatuses(Status[] statuses)
	{
		Status status = SegmentStatusSelector.selectMostSevere(statuses);

		applyToStatusLine(status);
		if(statusButton != null)
		{
			// Only severity 4 disables the button; all other severities, including 3, leave it
			// enabled.
			statusButton.setEnabled(status.getSeverity() != 4);
		}
	}
}
