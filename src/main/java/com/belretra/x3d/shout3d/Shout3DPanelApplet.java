package com.belretra.x3d.shout3d;

import java.awt.Dimension;

import shout3d.Shout3DApplet;

/**
 * Shout3DApplet subclass that creates an ImagePanel to display the Shout3D 
 * surface as an applet.
 */
final class Shout3DPanelApplet extends Shout3DApplet {

    private ImagePanel panelView;

    private boolean initialized = false;

    /** Initializes this applet from within its <code>init</code> method. */
    public final void initShout3DPanel() {
	panelView = new ImagePanel( this );
	panel = panelView;
    }

    /**
     * Returns the preferred size of the viewport for this applet.
     */
    public final Dimension size() {
		if ( panelView != null ) {
			synchronized ( panelView ) {
				if (panelView.imageSize!=null) {
					panelView.renderRequested = true;
				}
				try {
					while( panelView.frameDone )
						panelView.wait();
				} catch ( InterruptedException e ) {} 
				if (panelView.imageSize!=null) {
					return panelView.imageSize;
				}
			}
		}
		return super.size(); // initial size is returned otherwise
    }

    /** Marks this applet as initialized and wakes up a waiting thread. */
    final synchronized void markInitialized( boolean flag ) {
    	initialized = true;
    	notify();
    }
    
    /** Blocks until this applet has been marked as initialized. */
    public final synchronized void waitForInitialized() {
    	while ( initialized == false ) {
    		try {
	    		System.out.println( "waiting for INITIALIZED ..." );
    			wait();
    		} catch (InterruptedException e ) {
    		}
    	}
    }
}
