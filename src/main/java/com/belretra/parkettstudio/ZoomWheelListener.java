package com.belretra.parkettstudio;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Listener to track mouse wheel spin actions to be used for zooming.
 *
 */
final class ZoomWheelListener 
    implements MouseWheelListener
{
    private ParkettstudioClient client;
     
    /**
    * Main constructor for zoom wheel listener, initializes variable.
    * 
    * @param owner client that holds the zoom slider.
    */
    ZoomWheelListener( ParkettstudioClient owner )
    {
        super();
        client = owner;
    }
    
    /**
     * Spin wheel action to zoom canvas. 
     * 
     * @param event event parameters.
     */
    @Override
    public final void mouseWheelMoved(MouseWheelEvent event)
    {
        int  j , k;
        
        j = client.zoomSlider.getValue();
        // Each wheel notch moves the slider by 20, and rotation away from the user zooms in. For
        // example, value 100 with rotation 2 gives 60.
        k=j - ( event.getWheelRotation() * 20 );
        client.zoomSlider.setValue(k);
    }
}
