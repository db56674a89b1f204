package com.belretra.parkettstudio;

import com.belretra.util.PSDReader;
import com.belretra.util.Utilities;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.nio.charset.Charset;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Converts a PSD file into a PNG. Only layer 0 and layers named "boden" are read; the boden shape
 * becomes transparent in the result.
 */
public class PSDConverter
{

/**
 Creates a new instance of PSDConverter
 */
public PSDConverter ()
    {
    }


/**
 wandelt die PSD-Datei in ein PNG-Bild um
 */
private void convert ( String filename, String newFile )
    {
    // Open file
    PSDReader psd = new PSDReader ();
    psd.enableImages ( true );
    psd.disableColorChannels ( false );
    psd.disableAlphaChannel ( false );

    // wir filtern die Hauptebene aus UND die Ebene "boden"
    psd.setReadPolicy ( new LayerFilter ( this ) );

    // lade Datei
    psd.load ( filename );

    PSDReader.LayerInfo li;
    BufferedImage bi = null;
    for ( int i = 0; i < psd.getLayerCount (); i++ )
      {
      li = psd.getLayer ( i );
      BufferedImage image = psd.getImage ( i );
      if ( image == null )
          continue;
          
      // The first layer that has an image becomes the base. If it is smaller than the document, it
      // is copied onto a canvas of full document size.
      if ( bi == null ) //
          {
          Dimension d = psd.getSize ();
          if ( image.getWidth () < d.width || image.getHeight () < d.height )
              {
              // The canvas is filled first and the layer is then drawn at its own offset, so areas
              // outside the layer are not left empty.
              bi = new BufferedImage ( d.width, d.height, BufferedImage.TYPE_INT_ARGB );
              Graphics2D g = bi.createGraphics ();
              g.fillRect ( 0, 0, d.width, d.height );
              g.drawImage ( image, li.getBounds ().x, li.getBounds ().y, null );
              }
          else
              {
              bi = image;
              }
          }
      else
        {
        // Ebene "boden" an ihrer Position einzeichnen und ihre Form
        // in den Alphakanal des Bildes uebernehmen
        if ( "boden".equalsIgnoreCase ( li.getName () ) )
          {
          Graphics2D g = bi.createGraphics ();
          g.drawImage ( image, li.getBounds ().x, li.getBounds ().y, null );
          // The layer is drawn before compositing, so the colour that compositeLayer keeps under
          // the boden shape is the boden layer's own colour.
          compositeLayer( bi, image, li.getBounds () );
          }
        }
      }
      
    try
        {
        if ( bi != null )
            {
            // Writes the PNG with the JAI "filestore" operation. Nothing is written if no accepted
            // layer had an image. Errors are printed and passed on to the caller.
            RenderedOp pi = JAI.create ( "filestore", bi, newFile, "png" );
            pi.dispose ();
            }
        } 
    catch ( Exception e )
        {
        e.printStackTrace ();
        throw new RuntimeException ( e );
        }
    }

    
/**
 * Sets main-image alpha to 255 minus the layer's alpha over the layer's shape. Example: layer
 * alpha 255 gives 0 (fully transparent), and 64 gives 191. Both rasters must hold one packed ARGB
 * int per pixel. The layer rectangle must lie inside the main image, because the raster calls do
 * not clip.
 */
private static void compositeLayer( BufferedImage bufferedImage, 
                                    BufferedImage layerImage,
                                    Rectangle b )
    {
    // punch the layer's shape into the alpha channel of the main image:
    
    
    WritableRaster rasterA  = bufferedImage.getRaster ();
    WritableRaster rasterB  = layerImage.getRaster ();
    
    int w = layerImage.getWidth ();
    int h = layerImage.getHeight ();

    int[] layerPixels = new int[ rasterB.getNumDataElements() ];
    int[] mainPixels  = new int[ rasterA.getNumDataElements() ];

    int layerAlpha;
    for( int i = 0, y = b.y; i < h; i++, y++ )
        {
        for( int j = 0, x = b.x; j < w; j++, x++ )
            {
            // read pixel from the layer:
            rasterB.getDataElements( j, i, layerPixels );
            
            // The top 8 bits hold the alpha. The unsigned shift keeps it in the range 0..255.
            layerAlpha = layerPixels[0] >>> 24;
            
            // Fully transparent layer pixels leave the main image unchanged.
            if( layerAlpha <= 0 ) continue; // nothing to do...
            
            // read pixel from the main image:
            rasterA.getDataElements( x, y, mainPixels );

            // inverted layer alpha with the colour of the main image:
            layerPixels[0] = ( ( ( 0x00FF - layerAlpha ) << 24 ) | ( mainPixels[0] & 0x00FFFFFF ) );
            
            // write to the main image:
            rasterA.setDataElements( x, y, layerPixels );
            }
        }
    }


public static void main ( String[] args )
    {
    boolean fromPropertySheet = false;
    String filename = args[ 0 ];
    // With "-ps" the file name is the second argument and errors are shown in dialogs. With no
    // arguments, args[0] throws.
    if ( args[ 0 ].equals ( "-ps" ) )
        {
        fromPropertySheet = true;
        filename = args[ 1 ];
        }

    String newFile = Utilities.withSuffix ( filename, ".png", false );

    PSDConverter self = new PSDConverter ();
    if ( fromPropertySheet )
      {
        try
          {
          javax.swing.UIManager.setLookAndFeel ( javax.swing.UIManager.getSystemLookAndFeelClassName () );
			}
		catch ( Exception e )
          {
          e.printStackTrace ();
          }

          File f = new File ( filename );
          if ( ! f.exists () )
            {
            // versuch einen Ibm String zu machen...
            String nf = new String( filename.getBytes ( Charset.forName ( "Cp850" ) ), Charset.defaultCharset () );
            f = new File ( nf );
            if ( f.exists () )
              {
              filename = nf;
              // The output name follows the re-encoded input name.
              newFile = Utilities.withSuffix ( filename, ".png", false );
              }
            else
              {
              JOptionPane.showMessageDialog ( null, "Die Datei \"" + filename +
                      "\" wurde nicht gefunden.\n" +
                      "Möglicherweise enthält sie Umlaute oder Sonderzeichen, diese sind nicht erlaubt!" );
              return;
              }
            }

        try
          {
          // Throwable is caught here, so in "-ps" mode every failure ends in a dialog. Without
          // "-ps", exceptions propagate out of main.
          self.convert ( filename, newFile );
			}
		catch ( Throwable e )
          {
          e.printStackTrace ();
          JOptionPane.showMessageDialog ( null, "Beim Export ist ein Fehler aufgetreten.\n" + e );
          }
      }
  else
      {
      self.convert ( filename, newFile );
      }

    }


}
