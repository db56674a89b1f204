/*
 * Lets the user pick an image file and shows it in an "original image" tab of the gallery, scaled
 * to the size of the gallery's current image. The chooser starts in a remembered folder, which
 * falls back to the code base when the application folders are not resolved, and the chosen file's
 * folder is stored back. Reading tries ImageIO first and then ImageUtilities. The preview panel
 * and its tab are created on the first successful pick and reused after that.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.EditInteriorItemDialog;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ImageUtilities;
import com.belretra.util.Log;

import esign.FilePreview;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class BrowseImageAction extends BaseAction
{

	public BrowseImageAction()
	{
		super( "Gallery.BrowseImageAction" );
	}

	/* (non-Javadoc)
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	public final void performAction()
	{
		ParkettstudioClient client = ( ParkettstudioClient ) B3DClient.instance;
		Gallery g = client.getGallery();
		// Nothing happens without a gallery or without a current image, because the current image
		// supplies the target size for scaling.
		if ( g == null || g.imagePanel.image == null )
		{
			return;
		}

		String lastPath = ApplicationConfig.getProperty( "LastVisitedMRU.Gallery" );
		// A remembered folder that no longer exists is dropped so the chooser does not try to open
		// there.
		if ( lastPath != null && ! ( new File(lastPath) ).exists())
		{
			lastPath = null;
		}
		if ( lastPath == null )
		{
			// When the folders are resolved, lastPath stays null and JFileChooser opens in the
			// user's default directory.
			if ( ! AppFolders.isPathResolved() )
			{
				lastPath = ApplicationConfig.instance.getCodeBase().getFile();
			}
		}
		final JFileChooser fc = new JFileChooser( lastPath );
		fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fc.addChoosableFileFilter( EditInteriorItemDialog.createImageFilter() );
		fc.setAccessory( new FilePreview( fc ) );
		int result = fc.showOpenDialog( client.getMainFrame() );
		if ( result == JFileChooser.APPROVE_OPTION )
		{
			File file = fc.getSelectedFile();
			if ( file != null && file.exists() && file.canRead() )
			{
				ApplicationConfig.setProperty( "LastVisitedMRU.Gallery", file.getParent() );
				//if not readable with ImageIO, try ImageUtilities
				BufferedImage image = null;
				try
				{
					image = ImageIO.read( file );
					// ImageIO.read returns null instead of throwing when no reader accepts the
					// file; throwing an IIOException here sends that case to the ImageUtilities
					// fallback.
					if ( image == null )
					{
						throw new IIOException( "No registered reader for " + file );
					}
				}
				catch ( IIOException e )
				{
					try
					{
						image = ImageUtilities.readImage( file );
					}
					catch ( Exception ex )
					{
						Log.log( "Can't read " + file + ": " + ex );
					}
				}
				catch ( IOException e )
				{
					// IIOException is caught first because it is a subclass of IOException; any
					// other I/O error is only logged, image stays null and nothing is shown.
					Log.log( "Can't read " + file + ": " + e );
				}

				//scale image to current dimensions
				JTabbedPane tabs = g.tabs;
				if ( image != null )
				{
					// For example, a 2000x1000 picture over an 800x600 current image gives sx 0.4
					// and sy 0.6, so the aspect ratio is not kept.
					double sx = ( double ) g.imagePanel.image.getWidth() / image.getWidth();
					double sy = ( double ) g.imagePanel.image.getHeight() / image.getHeight();
					AffineTransform affineTransform = AffineTransform.getScaleInstance( sx, sy );
					AffineTransformOp scaleOp = new AffineTransformOp( affineTransform,
							AffineTransformOp.TYPE_BILINEAR );
					image = scaleOp.filter( image, null );

					// The panel, its mouse listener and its tab are built only once and stored on
					// the gallery for later picks.
					if ( g.originalPanel == null )
					{
						g.originalPanel = new ImagePreviewPanel();
						g.originalPanel.addMouseListener( g.getMouseListener() );
						final JScrollPane jScrollPane = new JScrollPane( g.originalPanel );
						jScrollPane.setBorder( BorderFactory.createEmptyBorder() );
						tabs.addTab( Gallery.getString( "Gallery.originalImage" ), jScrollPane );
					}
				}
				if ( image != null && g.originalPanel != null )
				{
					g.originalPanel.setImage( image );
					g.originalPanel.repaint();
					g.originalPanel.getParent().invalidate();
					g.originalPanel.getParent().validate();
					// The tab content is the scroll pane, which is the panel's grandparent (panel,
					// viewport, scroll pane), so that is the component that gets selected.
					tabs.setSelectedComponent( g.originalPanel.getParent().getParent() );
				}
			}
		}
	}

}
