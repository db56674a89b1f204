package esign;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** 
 * Forwards key pressed events to a viewer.
 */
final class KeyForwarder extends KeyAdapter
	{
	//~ Members .................................................................  
	/**
	 * The Viewer that is currently hooked to this listener.
	 */
	private Viewer target;
	
	//~ Constructors ............................................................  
	KeyForwarder(Viewer target)
		{
		// Fixed at construction; only keyPressed is forwarded, typed and released events are
		// ignored.
		this.target = target;
		}
	
	//~ Functions ...............................................................  
	/**
	 * Forward KeyEvents to the Viewer that is currently hooked to this 
	 * listener.
	 */
	@Override
	public final void keyPressed(KeyEvent keyEvent)
		{
		this.target.onKeyEvent(keyEvent);
		}
	}
