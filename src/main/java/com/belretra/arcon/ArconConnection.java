package com.belretra.arcon;

/**
 * This class wraps the native functionality for a connection with AR-Con.
 * To connect two separate applications you have to provide two connection instances
 * on each side. (see ArconConnectionTest.java)
 */
public class ArconConnection {
    /**
     * True only after initConnection succeeded; closeConnection always resets it to false.
     */
    boolean m_connectionOpen = false;

    private ArconObserver observer;

    /**
     * Constructor
     * 
     * @param observer a callback instance which receives the incoming events
     */
    public ArconConnection(ArconObserver observer) {
        this.observer = observer;
    }

    /**
     * Creates a named connection with AR-Con.
     * 
     * @return true if connecting was successful false otherwise
     */
    public boolean openConnection() {
        boolean result = true;
        
        // A second call while open returns false without calling initConnection again, and the
        // connection stays open.
        if (m_connectionOpen)
            result = false; // but we can proceed
            
        try {
            System.loadLibrary("ArConnection");
        }
        catch (UnsatisfiedLinkError e) {
            System.out.println("couldn't load ArConnection.dll: "+e.getMessage());
            result = false;
        }
        // The result reports only whether the library loaded, so this method can return true while
        // isConnectionOpen is still false if initConnection failed.
        if (result)
            m_connectionOpen = initConnection();
        
        return result;
    }

    /**
     * Closes the connection.
     */
    public void closeConnection() {
        // The native release is skipped unless initConnection succeeded, so it is never called
        // without the library loaded.
        if (m_connectionOpen)
            applicationClosing();
        m_connectionOpen = false;
    }

    public boolean isConnectionOpen() {
        return m_connectionOpen;
    }

    /**
     * Native method for establishing a connection to AR-Con.
     * The native library ArConnection has to be loaded.
     */
    private native boolean initConnection();

    /**
     * Native method for freeing the resources which have been
     * occupied by this connection.
     */
    private native void applicationClosing();

    /**
     * Native "callback"-wrapper. Forwards the request to show the
     * application to the observer.
     * 
     * @param iconized passed to the observer as a flag (non-zero means true)
     */
    public boolean showApplication(int iconized) {
        // These callback wrappers dereference the observer, so it must be non-null before any
        // native event arrives.
        return observer.showApplication(iconized != 0);
    }
    
    /**
     * Native "callback"-wrapper. Called to notify that client has to exit. 
     * @return the result of the observer
     */
    public boolean notifyArConExit() {
        return observer.processArConExit();
    }

    /**
     * Native "callback"-wrapper. Called when a portion of data is received 
     * from AR-Con.
     */
    public boolean processArea(ArconData data, boolean begin) {
        return observer.processArConArea(data, begin);
    }
}
