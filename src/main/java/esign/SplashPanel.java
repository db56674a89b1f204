/*
 * Splash panel that, when shown, places an optional version label, a status text label and the
 * image at fixed positions, then puts itself in a new undecorated frame centered on screen. The
 * frame takes the image's size when there is an image and packs otherwise. setVersion and
 * setTextLocation take effect only if called before setVisible(true), and setText needs the label
 * created there. Hiding disposes the frame.
 */
package esign;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SplashPanel extends javax.swing.JPanel 
{	
	private Image image;
	private String title;
	private Image icon;	
	private Frame frame;
	
	private JLabel versionLabel;
	private JLabel textLabel;
	private JLabel imageLabel;	
	
	// text data
	private String version;
	private int versionX;
	private int versionY;	
	
	// layout data
	private int textX;
	private int textY;	
	
	public SplashPanel( Image image, String title, Image icon )
	{
		super();
		this.image = image;
		this.title = title;
		this.icon = icon;
	}	
	
	public final void setVersion( String text, int x, int y )
	{
		this.version = text;
		this.versionX = x;
		this.versionY = y;
	}
	
	public final void setTextLocation( int x, int y )
	{
		textX = x;
		textY = y;
	}
	
	public final void setText( String text )
	{
		// textLabel is null until setVisible(true), so an earlier call throws
		// NullPointerException.
		textLabel.setText( text );
	}
	
	@Override
	public final void setVisible( boolean flag )
	{
		super.setVisible( flag );
		
		if ( flag )
		{
			// With a null layout, each label keeps the size and location set on it here.
			setLayout( null );
			
			if ( version != null )
			{
				versionLabel = new JLabel( version );
				versionLabel.setFont( getFont() );				
				add( versionLabel );			
				// Sized to its preferred size, because a null layout assigns no size.
				versionLabel.setSize( versionLabel.getPreferredSize() );
				versionLabel.setLocation( versionX, versionY );
			}			
			
			// Created with placeholder text so its preferred height is one line of text, then
			// emptied below.
			textLabel = new JLabel( "Dummy Text" );
			textLabel.setFont( getFont() );
			add( textLabel );
			textLabel.setLocation( textX, textY );					
			// Spans the image width when there is one; for example, a 400-pixel-wide image gives a
			// 400-pixel-wide label.
			textLabel.setSize( image != null ? image.getWidth( null ) : textLabel.getPreferredSize().width, textLabel.getPreferredSize().height );			
			
			textLabel.setText( null );
			
			if ( image != null )
			{
				// Added after the text labels, so Swing paints it beneath them.
				imageLabel = new JLabel( new ImageIcon( image ) );
				add( imageLabel );
				imageLabel.setLocation( 0, 0 );								
				imageLabel.setSize( image.getWidth( null ), image.getHeight( null ) );
			}
			
			frame = new Frame( title );							
			
			if ( icon != null ) frame.setIconImage( icon );			
			frame.setUndecorated( true );
			frame.add( this );

			if ( image != null )
			{
				frame.setSize( image.getWidth( this ), image.getHeight( this ) );
			}
			else
			{
				frame.pack();
			}
			
		
			// A null reference centers the frame on the screen.
			frame.setLocationRelativeTo( null );
			frame.setVisible( true );								
		}
		else
		{
			// Requires an earlier show, since frame is null otherwise.
			frame.dispose();
			frame = null;
		}
	}
	
	public final void toFront()
	{
		// Like hiding, this needs the frame created by setVisible(true).
		frame.toFront();
	}
	
	public final Frame getFrame()
	{
		return frame;
	}
}
