/*
 * Polyline creation tool with space-bar panning. Space moves the tool from state 1 to 128,
 * pressing button 1 over viewport content enters 256, and dragging scrolls the viewport. Releasing
 * the button or space steps back. While space is still held, an AnimationTimer built from the last
 * drag offset may keep scrolling after the button is released.
 */
package esign;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class SpacePanTool extends PolylineCreationTool {
    private boolean spaceHeld = false;
    private AnimationTimer panTimer;
    
    private static boolean isSpaceKey(KeyEvent e) {
    	if(e.getKeyChar() == ' ') {
			// Space counts only when Shift, Ctrl, Meta and Alt are all up.
			if((e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK 
					| InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK)) == 0)
				return true;
    	}
		return false;
    }
    @Override
    protected final Cursor getDefaultCursor() {
    	// 384 combines bits 128 and 256, the two panning states, so the hand cursor shows both
    	// while ready to pan and while panning.
    	if(hasState(384))
    		return DragCursors.HAND_CURSOR;
    	return super.getDefaultCursor();
    }
    @Override
    protected final boolean onButtonDown(int keyCode_) {
        if ((keyCode_ == 1)&& getView().getViewComponent() instanceof ViewportContent 
        		&& transitionState(128, 256))
            return true;
		return super.onButtonDown(keyCode_);
    }
    @Override
    protected final boolean onButtonUp(int keyCode_) {
    	// With space still held, the tool returns to 128 so another drag can pan, and the timer is
    	// started if it is armed.
    	if (keyCode_ == 1 && spaceHeld && transitionState(256, 128)){
	    	if (panTimer != null && panTimer.isArmed())
                panTimer.start();
	    	return true;
    	}
        if (keyCode_ == 1 && transitionState(256, 1)){
	    	updateCursor();
            return true;
    	}
    	return super.onButtonUp(keyCode_);
    }
    @Override
    protected final boolean onDrag() {
    	if(hasState(256)&&getView().getViewComponent() instanceof ViewportContent){
    		ViewportContent viewport;
    		(viewport = (ViewportContent)getView().getViewComponent())
					.scrollTo(-getDragSize().width, -getDragSize().height);
    		if(panTimer != null) panTimer.stop();
    		// Drag offsets are negated so the content follows the pointer; each drag replaces the
    		// timer with one built from the latest offset.
    		panTimer = new AnimationTimer(viewport, -getDragSize().width, -getDragSize().height);
			return true;
    	}
    	return super.onDrag();
    }
    
    @Override
    protected final boolean onFinish() {
    	if(hasState(384)){
	    	setState(1);
	    	updateCursor();
	    	return true;
    	}
    	return super.onFinish();
    }
    @Override
    protected final boolean onEscape(KeyEvent keyEvent_) {
    	if(isSpaceKey(keyEvent_)){
	    	spaceHeld = true;
	    	if(transitionState(1, 128))
	    		updateCursor();
	    	return true;
    	}
    	// Any other key while ready to pan cancels back to state 1.
    	if(transitionState(128, 1)){
	    	updateCursor();
    		spaceHeld = false;
	    	return true;
    	}
    	if(hasState(256))
    		spaceHeld = false;
		return super.onEscape(keyEvent_);
    }
    @Override
    protected final boolean onKeyReleased(KeyEvent keyEvent_) {
    	if(isSpaceKey(keyEvent_)){
    		spaceHeld = false;
	    	if(transitionState(128, 1))
	    		updateCursor();
	    	if(panTimer != null){
	    		panTimer.stop();
	    		panTimer = null;
	    	}
	    	return true;
    	}
    	return super.onKeyReleased(keyEvent_);
    }
}
