/*
 * Connects the client to an X3D browser and waits until the browser reports that it is ready. It
 * then looks up the root group, background and viewpoint nodes by name. The constructor registers
 * itself with the browser and blocks in awaitInitialization until signalInitialized sets the
 * shared flag under the same lock. After that, setBackgroundColor can recolor the background node
 * and bind it.
 */
package com.belretra.generic_client;

import com.belretra.x3d.BackgroundNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.ViewpointNode;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.util.logging.Logger;

public class X3DControl
{

    private static Logger log = Logger.getLogger("com.belretra.generic_client.X3DControl");

    private X3DBrowser browser;

    private boolean initialized;

    private GroupNode root;
    private BackgroundNode background;
    private ViewpointNode view;
    
    public X3DControl(X3DBrowser browser, AbstractB3DClient app)
    {            

        if( app == null )
        {
            throw new IllegalArgumentException("AbstractB3DClient must be specified!");
        }
        
        this.browser = browser;
        // signalInitialized must be called after this registration, either during addControl or
        // updateView or from another thread; otherwise the constructor never returns.
        this.browser.addControl(this);
        this.browser.updateView();

        awaitInitialization();

        root = (GroupNode)this.browser.getNodeByName("X3DRoot");
        background = (BackgroundNode)this.browser.getNodeByName("X3DBackground");
        view = (ViewpointNode)this.browser.getNodeByName("X3DView");
        // If any node is missing, the constructor returns with that field null; setBackgroundColor
        // then does nothing because it checks background.
        if(root == null || background == null || view == null)
        {
            log.severe("X3DControl: at least one of the nodes 'X3DRoot', 'X3DBackground' or 'X3DView' was not found in startfile! 3D View is not initialized.");
            return;
        }

        background.setBound(true);

    }

    public final X3DBrowser getBrowser(){ return browser; }
    
    public final void setBackgroundColor(Color color)
    {
        // A null color is ignored, and so is every call when the background node was not found.
        if(color != null && background != null)
        {
            background.setColor(color);
            background.setBound(true);
        }
    }

    //------------------------------------------------------------------------
    // marks the browser as initialized and wakes up the waiting constructor
    //------------------------------------------------------------------------
    public final void signalInitialized()
    {
        // Uses the same monitor as the synchronized awaitInitialization, so setting the flag and
        // notifying cannot slip in between the waiter's check and its wait.
        synchronized (this)
        {
            initialized = true;
            notify();
        }
    }
    
    private synchronized void awaitInitialization()
    {
        // The loop checks the flag again after every wakeup, so a spurious wakeup or an interrupt,
        // which is swallowed, just leads to another wait.
        while( !initialized )
        {
            try
            {
                log.info("["+ Thread.currentThread().getName()+"] X3DControl: waiting for browser initialization...");
                wait();
            }
            catch( InterruptedException ie ){}
        }
    }
}
