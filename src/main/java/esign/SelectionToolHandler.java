/*
 * Selection tool that runs a state machine over numbered states and hands most input to a sub
 * tool. That DragTracker is chosen on a press, either from an item resolved under the pointer or
 * from the selected part. setSubTool is the single place the sub tool changes, and it keeps
 * activation and deactivation paired. The '.' and '>' keys move the pointer through the selected
 * pattern's handle points, and the part and index are remembered between presses. Mouse and key
 * events reach the sub tool before or after the superclass, depending on the event.
 */
package esign;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.SwingUtilities;

/** 
 * Tool that selects edit parts and hands further input over to a sub tool.
 *
 * @see AbstractTool
 */
public class SelectionToolHandler extends AbstractTool {
	
	/**
	 * Held weakly so it doesn't keep a part alive; a cleared or enqueued reference counts as no
	 * last part.
	 */
	private WeakReference lastHitRef;
	
	/**
	 * Index into the last cycled part's handle points; it goes back to 0 when the part changes.
	 */
	private int cycleIndex;
	private DragTracker subTool;
	/**
	 * Created on first use and then reused; prepareCommand moves its origin together with the
	 * command's origin.
	 */
	private OriginHolder hoverFeedback;

	/**
	 * Creates a new request.
	 *
	 * @return the request
	 * @see esign.AbstractTool#createRequest()
	 */
	@Override
	protected EditRequest createRequest() {
		ModifiableBase b = new ModifiableBase();
		b.setType( getCommandName() );
		return b;
	}
	
	/** 
	 * Removes the subtool and calls the super class to deactivate this tool.
	 * 
	 * @see esign.AbstractTool#deactivate()
	 */
	@Override
	public void deactivate() {
		// The sub tool is deactivated before this tool.
		setSubTool( null );
		super.deactivate();
	}

	/**
	 * Returns the command name of this tool.
	 *
	 * @return name
	 * @see esign.AbstractTool#getCommandName()
	 */
	@Override
	protected String getCommandName() {
		return "selection";
	}

	/**
	 * This returns the subtool.
	 *
	 * @return the sub tool
	 */
	protected final DragTracker getSubTool() {
		return subTool;
	}
	
	/** 
	 * Creates an event handler.
	 *
	 * @return the handler
	 * @see esign.AbstractTool#createHandler()
	 */
	@Override
	protected ItemFilter createFilter() {
		return new AcceptAllFilter(this);
	}
	
	/** 
	 * Returns the hover feedback, creating it on first use.
	 * 
	 * @return the hover feedback
	 */
	private EditRequest getHoverFeedback() {
		if ( hoverFeedback == null ) {
			hoverFeedback = new OriginHolder();
			hoverFeedback.setType( "selection hover" );
		}
		return hoverFeedback;
	} 

	/**
	 * Handles the pressing of a mouse button.
	 * 
	 * @see esign.AbstractTool#onPress(int)
	 */
	@Override
	protected boolean onButtonDown(int button) {
		// If state 1 can't move to 2, the press is still consumed.
		if ( !transitionState( 1, 2 ) ) {
			endDrag();
			return true;
		}
		endDrag();
		PatternView comppanel = getView();
		IntPoint ptStart = getCurrentPoint();
		if ( subTool != null )
			setSubTool( null );
		BaseTreeComponent vc2;
		
		// An item resolved under the press point takes precedence over selection, and its cache
		// becomes the sub tool.
		if ( comppanel instanceof ItemResolver && (vc2 = ((ItemResolver) comppanel).resolve( ptStart )) != null ) {
			setSubTool( vc2.getCache() );
			return true;
		}

		// Otherwise the selection is refreshed and the selected part's drag tracker becomes the
		// sub tool; a ComponentNode returns null there, so it gets none.
		prepareCommand();
		getCommand();
		updateSelection();
		EditPart sel = getSelectedPart();
		if ( sel != null ) {
			getCommand();
			setSubTool( sel.getDragTracker() );
			selectPart( sel );
			return true;
		}
		return false;
	}
	
	/**
	 * Handles cancel.
	 * 
	 * @param button
	 * @see esign.AbstractTool#onCancel(int)
	 */
	@Override
	protected boolean onButtonUp(int button) {
		// While primary modifiers are held, the release is left unhandled.
		if ( getInputState().hasPrimaryModifiers() )
			return false;
		getCommand();
		setSubTool( null );
		setState( 1 );
		resetPart();
		return true;
	}
	
	/**
	 * Handles the suppressed request.
	 * 
	 * @see esign.AbstractTool#onSuppressed()
	 * @return boolean
	 */
	@Override
	protected final boolean tryCancel() {
		// Cancel is only possible when no sub tool is active.
		if ( subTool == null )
			return super.tryCancel();
		else
			return false;
	}
	
	/**
	 * @return boolean
	 */
	@Override
	protected boolean onFinish() {
		if ( hasState( 54 ) ) {
			if ( subTool != null )
				setSubTool( null );
			setState( 1 );
			return true;
		}
		return false;
	}

	/**
	 * @see esign.AbstractTool#onEnableHover()
	 */
	@Override
	protected final boolean onHover() {
		setLeftSide( true );
		// The same feedback request is shown here and erased in onDragCancel.
		if ( getSelectedPart() != null && getHoverFeedback() != null )
			getSelectedPart().showTargetFeedback( getHoverFeedback() );
		return true;
	}
	
	/**
	 * @see esign.AbstractTool#onRelease()
	 */
	@Override
	protected final boolean onDragCancel() {
		if ( getSelectedPart() != null && getHoverFeedback() != null )
			getSelectedPart().eraseTargetFeedback( getHoverFeedback() );
		return true;
	}

	/**
	 * @param event
	 * @see esign.AbstractTool#handleKeyPress(java.awt.event.KeyEvent)
	 */
	@Override
	protected boolean onEscape(KeyEvent event) {
		// Every key press ends a drag first.
		endDrag();
		
		if ( isArrowKey( event ) && transitionState( 16, 32 ) )
			return true;
		// Escape drops the sub tool, nudges the pointer 6,6 off the anchor in state 112 and
		// forgets the last part, so the next cycle starts over.
		if ( isEscapeKey( event ) ) {
			if ( subTool != null )
				setSubTool( null );
			if ( hasState( 112 ) )
				warpPointer( getAnchorPoint().translated( 6, 6 ) );
			setState( 1 );
			setLastHit( null );
			return true;
		}
		// '.' steps forward and '>' steps backward through the focused part's handle points, and
		// only when Alt and Ctrl are not held.
		if ( (event.getKeyChar() == '.' || event.getKeyChar() == '>') &&
			hasState( 49 ) &&
			(event.getModifiersEx() & (KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK)) == 0
			) {
			if ( hasState( 32 ) && subTool != null )
				subTool.refresh();
			if ( hasState( 48 ) ) {
				setSubTool( null );
				getView().flush();
			}
			// cycle the pointer through the points offered by the focused part
			boolean cycled = false;
			EditPart sel = getView().getSelectedPattern();
			if ( sel.getSelectionState() != 0 ) {
				// The part is removed from the view before its handle locations are looked up.
				getView().removeItem( sel );
				HandleLocationProvider candidate = 
					(HandleLocationProvider)sel.lookup(HandleLocationProvider.class);
				if ( candidate != null && !candidate.items().isEmpty() ) {
					setState( 64 );
					List s = candidate.items();
					// Example with 3 points: '.' from 2 gives 0, and '>' from 0 gives (-1 + 3) % 3
					// = 2.
					if ( event.getKeyChar() == '.' )
						cycleIndex = ++cycleIndex % s.size();
					else 
						cycleIndex = (--cycleIndex + s.size()) % s.size();
					EditPart lastHit;
					if ( lastHitRef == null ) {
						lastHit = null;
					} else {
						EditPart ref = (EditPart) lastHitRef.get();
						lastHit = lastHitRef.isEnqueued() ? null : ref;
					}
					// A different part restarts at index 0, whichever key was pressed.
					if ( lastHit != sel ) {
						cycleIndex = 0;
						setLastHit( sel );
					}
					IntPoint m2 = (IntPoint)s.get(cycleIndex);
					Point p = MouseInfo.getPointerInfo().getLocation();
					SwingUtilities.convertPointFromScreen( p, 
						getView().getViewComponent() );
					// If the pointer already sits on the target, the index moves one step further
					// so the pointer still moves. With a single point the pointer is nudged 6,6
					// off instead and cycled stays false, which returns the tool to state 1.
					if ( new IntPoint( p ).equals( m2 ) ) {
						if ( s.size() <= 1 ) {
							warpPointer( m2.translated( 6, 6 ) );
						} else {
							if ( event.getKeyChar() == '.' )
								cycleIndex = ++cycleIndex % s.size();
							else 
								cycleIndex = (--cycleIndex + s.size()) % s.size();
							warpPointer( (IntPoint)s.get(cycleIndex) );
							cycled = true;
						}
					} else {
						warpPointer( (IntPoint)s.get(cycleIndex) );
						cycled = true;
					}
				}
			}
			if ( !cycled )
				setState( 1 );
			return true;
		}
		// Enter ends the cycle and lowers the index by one, so a later '.' on the same part
		// returns to the same point, for example 2, then 1, then 2.
		if ( isEnterKey( event ) ) {
			if ( subTool != null )
				subTool.refresh();
			setSubTool( null );
			setState( 1 );
			cycleIndex--;
			warpPointer( getCurrentPoint().translated( 6, 6 ) );
			return true;
		}
		// In state 1 the key goes to the layout's key matching when a layout exists.
		if ( hasState( 1 ) && getView().getLayout() != null )
			return getView().getLayout().matchesKey( event );
		return false;
	}
	
	/**
	 * @param event
	 * @see esign.AbstractTool#handleKeyRelease(java.awt.event.KeyEvent)
	 */
	@Override
	protected boolean onKeyReleased(KeyEvent event) {
		if ( hasState( 1 ) && getView().getLayout() != null && getView().getLayout().matchesAltKey( event ) )
			return true;
		return false;
	}
	
	/**
	 * @return boolean
	 */
	@Override
	protected boolean onMove() {
		// Leaving state 16 for 1 drops the sub tool.
		if ( transitionState( 16, 1 ) )
			setSubTool( null );
		// In state 1 each move refreshes the command and selection before attaching the command.
		if ( hasState( 1 ) ) {
			prepareCommand();
			updateSelection();
			attachCommand();
			return true;
		} else if ( hasState( 64 ) ) {
			PatternView view = getView();
			if ( view instanceof ItemResolver ) {
				BaseTreeComponent itemComponent = ((ItemResolver) view).resolve( getCurrentPoint() );
				if ( itemComponent != null ) {
					setState( 16 );
					setAnchor( getCurrentPoint() );
					setSubTool( itemComponent.getCache() );
					return true;
				} else
					setState( 1 );
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @see esign.AbstractTool#onClearAll()
	 * @return boolean
	 */
	@Override
	protected final boolean onLeave() {
		if ( hasState( 118 ) ) {
			if ( subTool != null )
				setSubTool( null );
			setState( 1 );
		}
		return super.onLeave();
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#keyPressed(java.awt.event.KeyEvent, esign.PatternView)
	 */
	@Override
	public final void keyPressed (KeyEvent e, PatternView form) {
		// Key, drag, hover, move and release events reach the sub tool before the superclass;
		// press and double click reach it after.
		if ( subTool != null )
			subTool.keyPressed( e, form );
		super.keyPressed( e, form );
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#keyReleased(java.awt.event.KeyEvent, esign.PatternView)
	 */
	@Override
	public final void keyReleased (KeyEvent e, PatternView form) {
		if ( subTool != null )
			subTool.keyReleased( e, form );
		super.keyReleased( e, form );
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#mousePressed(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mousePressed (MouseEvent e, PatternView form) {
		super.mousePressed( e, form );
		if ( subTool != null )
			subTool.mousePressed( e, form );
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#mouseDoubleClicked(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mouseDoubleClicked (MouseEvent e, PatternView form) {
		super.mouseDoubleClicked( e, form );
		if ( subTool != null )
			subTool.mouseDoubleClicked( e, form );
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#mouseDragged(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mouseDragged (MouseEvent e, PatternView form) {
		if ( subTool != null )
			subTool.mouseDragged( e, form );
		super.mouseDragged( e, form );
	}
	
	/**
	 * @see esign.AbstractTool#mouseHovered(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mouseHovered (MouseEvent e, PatternView form) {
		if ( subTool != null )
			subTool.mouseHovered( e, form );
		super.mouseHovered( e, form );
	}
	
	/**
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#mouseMoved(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mouseMoved (MouseEvent e, PatternView form) {
		if ( subTool != null )
			subTool.mouseMoved( e, form );
		super.mouseMoved( e, form );
	}
	
	/**
	 * @see esign.AbstractTool#mouseReleased(java.awt.event.MouseEvent, esign.PatternView)
	 */
	@Override
	public final void mouseReleased (MouseEvent e, PatternView form) {
		if ( subTool != null )
			subTool.mouseReleased( e, form );
		super.mouseReleased( e, form );
	}
	
	/**
	 * Handles the mouse wheel.
	 * 
	 * @param e
	 * @param form
	 * @see esign.AbstractTool#mouseWheelMoved(java.awt.event.MouseWheelEvent, esign.PatternView)
	 */
	@Override
	public final void mouseWheelMoved(MouseWheelEvent e, PatternView form) {
		// With a sub tool, the wheel event is consumed and the superclass never sees it.
		if ( subTool != null ) {
			subTool.mouseWheelMoved( e, form );
			e.consume();
		} else
			super.mouseWheelMoved( e, form );
	}

	/**
	 * @see esign.AbstractTool#updateCursor()
	 */
	@Override
	protected final void updateCursor() {
		// While a sub tool is set, this tool leaves the cursor unchanged.
		if ( subTool == null )
			super.updateCursor();
	}

	/**
	 * sets the subtool.
	 * 
	 * @param tool
	 */
	public final void setSubTool( DragTracker tool ) {
		// Setting the same tool again does nothing, so it is never activated twice. The old tool
		// is deactivated before the new one gets the dispatcher, activation and finishEdit, in
		// that order.
		if ( tool == subTool )
			return;
		if ( subTool != null )
			subTool.deactivate();
		subTool = tool;
		if ( tool != null ) {
			tool.setSelection( getEventDispatcher() );
			tool.activate();
			tool.finishEdit( getView() );
		}
		updateCursor();
	}
	
	/**
	 * @param lastHit
	 */
	private void setLastHit(EditPart lastHit) {
		if ( lastHit == null ) {
			lastHitRef = null;
		} else
			lastHitRef = new WeakReference( lastHit );
	}
	
	/** 
	 * Prepares the command.
	 * 
	 * @see esign.AbstractTool#prepareCommand()
	 */
	@Override
	protected void prepareCommand() {
		// Assumes the command is the ModifiableBase from createRequest; the command and the hover
		// feedback take the current point as their origin.
		ModifiableBase b = (ModifiableBase) getCommand();
		InputState iState = getInputState();
		b.setModifiers( iState.event.getModifiersEx() );
		b.setType( getCommandName() );
		b.setOrigin( getCurrentPoint() );
		OriginHolder originHolder = (OriginHolder) getHoverFeedback();
		originHolder.setOrigin( getCurrentPoint() );
	}

}
