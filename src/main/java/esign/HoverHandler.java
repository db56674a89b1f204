/*
 * Calls onHover after the mouse has rested for 750 ms since its last move. Each move stores the
 * event in lastEvent and restarts a one-shot Swing timer whose action goes to a
 * DelegatingActionListener built on this handler. Exits and presses stop the timer and clear
 * lastEvent.
 */
package esign;

import java.awt.event.MouseEvent;

import javax.swing.Timer;

public abstract class HoverHandler {

    public abstract void onHover(MouseEvent mouseevent);

    public HoverHandler() {
        hoverTimer = new Timer(750, new DelegatingActionListener(this));
        hoverTimer.setRepeats(false);
    }

    public void mouseExited(MouseEvent mouseevent) {
        hoverTimer.stop();
        lastEvent = null;
    }

    public void mousePressed(MouseEvent mouseevent) {
        hoverTimer.stop();
        lastEvent = null;
    }

    public void mouseMoved(MouseEvent mouseevent) {
        lastEvent = mouseevent;
        hoverTimer.restart();
    }

    private Timer hoverTimer;
    protected MouseEvent lastEvent;
}
