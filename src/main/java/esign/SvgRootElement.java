/*
 * The root "svg" element paints its subtree into a cached image and then copies that image to the
 * canvas. The buffer is redrawn only when a repaint is forced, when no buffer exists yet, or when
 * the owner document reports itself formatted; otherwise the cached pixels are reused.
 */
package esign;

import com.belretra.xml.Document;
import com.belretra.xml.Node;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SvgRootElement extends ShapeElement {
  
    private Image cachedImage;

    private ShapeElement referenced;

	public SvgRootElement() {
	}

	public SvgRootElement(String namespaceURI, Document owner) {
		super(null, owner);
	}

	@Override
	public final String getLocalName() {
		return "svg";
	}

    public final void setReference(ShapeElement elem) {
        referenced = elem;
    }
    
    @Override
    public final void paint(DrawingCanvas c, boolean formatted) {

        // A missing buffer forces a full redraw, since a fresh buffer has no content.
        if(formatted || (cachedImage == null)) {
            cachedImage = c.createBuffer();
            formatted = true;
        }
        
        // If no buffer was obtained, nothing is drawn, and the next call tries to create one
        // again.
        if(cachedImage == null) {
            return;
        }
        
        // The non-short-circuit or means isFormatted is read even when formatted is already true.
        boolean repaint = formatted | ownerDocument.isFormatted();
        if(repaint) {
            c.setTargetImage(cachedImage);
            c.clear();
            c.drawGrid();
            c.updateClip();
     		// Only ShapeElement children paint, each with repaint set to true, and the referenced
     		// element is then drawn over them.
     		if (children != null) {
    			for (Enumeration e = children.elements(); e.hasMoreElements();) {
    				Node node = (Node) e.nextElement();
    				if (node instanceof ShapeElement) {
    					((ShapeElement) node).paint(c, repaint);
    				}
    			}
    		}
            if(referenced != null) {
                referenced.paint(c, repaint);
            }
            // Clearing the flag lets later calls reuse the buffer until the document is formatted
            // again.
            ownerDocument.setFormatted(false);
        }
        // Detaches the buffer as the target before drawing it, so the image is copied onto the
        // canvas at its origin.
        c.setTargetImage(null);
        c.drawImageAt(cachedImage, 0.0d, 0.0d);
    }
    
    //--------------------------------------------------------------------------
    //  boolean parseAttributes(Hashtable)
    //
    @Override
    public final boolean parseAttributes(Hashtable attrs) {
        String v;
        // the offsets are parsed but not applied
        if((v = (String)attrs.get("x")) != null) {
            // A non-numeric x or y throws NumberFormatException here, before the superclass parses
            // any attribute.
            java.lang.Double.valueOf(v).doubleValue();
        }
        if((v = (String)attrs.get("y")) != null) {
            java.lang.Double.valueOf(v).doubleValue();
        }
        return super.parseAttributes(attrs);
    }

}
