package esign;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * A panel for displaying an image with associated text.
 */ 
public final class TextImagePanel extends JPanel
{
	/** The label. */
	JLabel label;
	
	/** 
	 * The Image displayed by component, or <code>null</code>.
	 */
	private Image image = null;

	/** The text */
	private String text = null;
	
	/** The image content panel */
	public TextImagePanel(LabelFactory f)
	{
		label = new JLabel();
		add(label);
	}
	
	/** 
	 * Sets content for this panel.
	 * @param aText a text.
	 * @param img an image, or Null.
	 */
	public final void setContent(String aText, Image img)
	{
		text = aText;
		image = img;
		
		if(text != null)
		{
			label.setText(text);
		}
		else
		{
			label.setText("");
		}
		
		// A new ImageIcon wraps the image on every call; null clears the icon.
		label.setIcon(img != null ? new ImageIcon(img) : null);
		repaint();
	}

	/** 
	 * Paints this panel.
	 * Hides the label when there is neither image nor text.
	 */
	@Override
	protected final void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	
	// Visibility is decided at paint time. The repaint in setContent triggers it, and empty text
	// counts as no text.
	if(image == null && (text == null || text.equals("")))
	{
	    label.setVisible(false);
	}
	else
	{
	    label.setVisible(true);
	}
    }
}
