/*
 * Abstract tool that takes key, mouse and wheel events for a PatternView and turns them into
 * overridable hooks such as button down, drag start, dragging, move and leave. Most event handlers
 * first check accepts. They then call finishEdit to bind to the event's canvas, record the event
 * in the shared InputState and dispatch the hook. An int state bit set, replaced through setState
 * or transitionState, gates escape and arrow keys, wheel handling, dragging and the cursor.
 * setSelection must run before activate, because activate, deactivate and executeCommand use the
 * dispatcher's command stack to add or remove this tool's listener.
 */
package esign;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * An abstract encapsulation of a pattern editing interaction.
 */
public abstract class InteractionTool extends FlagSet implements ToolHandler {
	/**
	 * setProperty handles this key directly by setting FLAG_ATOMIC, and does not look it up
	 * through bean reflection.
	 */
	private static Object UNLOAD_KEY = "unloadWhenFinished";

	/**
	 * Latched once the pointer moves more than 5 pixels from the anchor. It stays set until
	 * clearFlags runs, which activate does.
	 */
	private static final int FLAG_MOVE = 0x1;
	private static final int FLAG_LEFT = 0x2;

	// set from the "unloadWhenFinished" property
	private static final int FLAG_ATOMIC = 0x4;

	/**
	 * Set between activate and deactivate. updateCursor does nothing while it is clear.
	 */
	private static final int FLAG_ACTIVE = 0x8;

	final static int MAX_SIZE = 512;

	private Cursor cursorOverride; // set if client wants to override
	private Cursor defaultCursor;
	/**
	 * While this command can execute, the default cursor wins over cursorOverride. releaseCommand
	 * runs it.
	 */
	private EditCommand command;
	/**
	 * Lazily built snapshot of the canvas items, dropped on deactivate.
	 */
	private List childrenCopy;
	// position recorded when a mouse button goes down
	private int anchorX, anchorY;
	/**
	 * Bit set tested with hasState, where any matching bit counts. activate sets 1 and deactivate
	 * sets 0x40000000.
	 */
	private int state;
	/**
	 * Changed only through finishEdit, which treats null as unbound.
	 */
	private PatternView elementCanvas;
	private InputState bindingState;
	private InputRouter eventDispatcher;

	/**
	 * Listener kept on the dispatcher's command stack while the tool is active.
	 */
	private CommandStackEventListener inputState;

	/**
	 * -1 means no press is being timed, so the next updateDragSpeed starts timing.
	 */
	private long pressTime;
	private int dragSpeed;

	public InteractionTool() {
		// Atomic by default, so complete resets the dispatcher instead of restarting the tool.
		setFlag(FLAG_ATOMIC, true);
		inputState = new ValidateOnChangeListener(this);
	}

	/**
	 * Returns <code>true</code> if the keystroke is an escape keystroke.
	 */
	static boolean isEscapeKey(KeyEvent event) {
		return event.getKeyChar() == KeyEvent.VK_ESCAPE;
	};

	protected final boolean isArrowKey(KeyEvent e) {
		int key = e.getKeyCode();
		// 49 is 1|16|32, so arrow keys count only while one of those state bits is set.
		return !hasState(49) ? false
				: (key == KeyEvent.VK_UP || key == KeyEvent.VK_RIGHT
						|| key == KeyEvent.VK_DOWN || key == KeyEvent.VK_LEFT);
	};

	final boolean isEnterKey(KeyEvent event) {
		return hasState(32)
				&& event.getKeyChar() == KeyEvent.VK_ENTER;
	}

	final int getDragSpeed() {
		return dragSpeed;
	}

	/**
	 * The first call after resetPressTime starts timing at speed 1. Later calls give 4 until more
	 * than a second has passed, then elapsed/150 capped at 16: 1800 ms gives 12 and 3000 ms gives
	 * 16.
	 */
	final void updateDragSpeed() {
		if (pressTime == -1) {
			pressTime = new Date().getTime();
			dragSpeed = 1;
		} else {
			dragSpeed = 4;
			long delta = new Date().getTime() - pressTime;
			if (delta > 1000L) {
				int speed = (int) (delta / 150L);
				dragSpeed = Math.min(16, speed);
			}
		}
	}

	final void resetPressTime() {
		pressTime = -1;
	}

	@Override
	public void activate() {
		clearFlags();
		resetPressTime();
		getInputState().modifiersPending = true;
		// State 1 is the state in which mouseWheelMoved forwards wheel events and isArrowKey can
		// accept keys.
		setState(1);
		setFlag(FLAG_ACTIVE, true);
		// Throws NullPointerException if setSelection has not supplied a dispatcher yet.
		eventDispatcher.getCommandStack().addHandler(inputState);
	}

	protected final void addToFeedbackLayer(ViewComponent element) {
		ElementFactory layer = (ElementFactory) elementCanvas.getProperties()
				.get(ElementFactory.SENTINEL);
		// Without a layer factory stored under SENTINEL, the element is not added.
		if (layer == null) {
			return;
		}
		layer.resolve("Feedback Layer").add(element);
	}

	protected void setProperty(Object key, Object value) {
		if (UNLOAD_KEY.equals(key)) {
			if (value instanceof Boolean) {
				setFlag(FLAG_ATOMIC, ((Boolean) value).booleanValue());
			}
			return;
		}
		if (!(key instanceof String)) {
			return;
		}
		// Any other String key is matched against the JavaBean property names of the runtime
		// class, and the setter is invoked reflectively. The four listed exception types are
		// swallowed, so setProperties goes on with the next entry.
		try {
			BeanInfo info = Introspector.getBeanInfo(getClass(),
					Introspector.IGNORE_ALL_BEANINFO);
			PropertyDescriptor[] props = info.getPropertyDescriptors();
			PropertyDescriptor prop = null;
			for (int i = 0; i < props.length; i++) {
				if (props[i].getName().equals(key)) {
					prop = props[i];
					break;
				}
			}
			if (prop != null) {
				Method method = prop.getWriteMethod();
				method.invoke(this, new Object[] { value });
			}
		} catch (IntrospectionException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (SecurityException e) {
		}
	}

	protected Cursor getCursorOverride() {
		// Precedence: a deactivated state gives no cursor, an executable command gives the
		// default, otherwise the override if one is set, else the default.
		if (hasState(0x40000000)) {
			return null;
		}
		if (command != null && command.canExecute()) {
			return getDefaultCursor();
		}
		return cursorOverride != null ? cursorOverride : getDefaultCursor();
	}

	public void onUpdate() {
	}

	protected List createChildrenCopy() {
		// Copying into a new ArrayList keeps the snapshot fixed when the canvas items change
		// later.
		return new ArrayList(elementCanvas.getItems());
	}

	@Override
	public void deactivate() {
		// FLAG_ACTIVE is cleared first, so the updateCursor calls inside finishEdit and setCommand
		// leave the cursor alone. finishEdit(null) has already cleared the old canvas cursor.
		setFlag(FLAG_ACTIVE, false);
		finishEdit(null);
		setCommand(null);
		setState(0x40000000);
		childrenCopy = null;
		bindingState = null;
		eventDispatcher.getCommandStack().removeHandler(inputState);
	}

	protected final void executeCommand(EditCommand command) {
		// The listener is detached while this tool's own command runs so it does not react to it.
		// The finally block reattaches it even if execute throws.
		eventDispatcher.getCommandStack().removeHandler(inputState);
		try {
			eventDispatcher.getCommandStack().execute(command);
		} finally {
			eventDispatcher.getCommandStack().addHandler(inputState);
		}
	}

	protected final void releaseCommand() {
		EditCommand command = this.command;
		// The command is executed only if it can execute, but it is cleared in both cases.
		if (command != null && command.canExecute()) {
			executeCommand(command);
		}
		setCommand(null);
	}

	@Override
	public final void onEnter(PatternView canvas) {
		finishEdit(canvas);
	}

	@Override
	public final void onExit(PatternView canvas) {
		finishEdit(canvas);
		// onExit binds the canvas before calling onFinish, so the hook sees it.
		onFinish();
	}

	protected EditCommand getDefaultCommand() {
		return NoOpCommand.NOOP;
	}

	protected abstract String getCommandName();

	protected final InputState getInputState() {
		if (bindingState == null) {
			bindingState = new InputState();
		}
		return bindingState;
	}

	protected final PatternView getView() {
		return elementCanvas;
	}

	protected Cursor getDefaultCursor() {
		return defaultCursor;
	}

	protected final InputRouter getEventDispatcher() {
		return eventDispatcher;
	}

	protected final IntDimension getDragSize() {
		return getCurrentPoint().minus(getAnchorPoint());
	}

	protected final IntPoint getCurrentPoint() {
		return new IntPoint(getInputState().position);
	}

	protected final List getChildrenCopy() {
		if (childrenCopy == null) {
			childrenCopy = createChildrenCopy();
		}
		return childrenCopy;
	}

	protected final IntPoint getAnchorPoint() {
		return new IntPoint(anchorX, anchorY);
	}

	protected boolean onButtonDown(int button) {
		return false;
	}

	protected boolean onButtonUp(int button) {
		return false;
	}

	protected boolean tryCancel() {
		// 9 is 1|8, so cancelling works only outside states 1 and 8. For example, state 32 moves
		// to 8, runs onCancel and returns true.
		if (!hasState(9)) {
			setState(8);
			onCancel();
			return true;
		} else {
			return false;
		}
	}

	protected boolean onDoubleClick(int button) {
		return false;
	}

	protected boolean onDrag() {
		return false;
	}

	protected boolean onDragging() {
		return false;
	}

	protected boolean onDragStart() {
		return false;
	}

	protected void complete() {
		if (hasFlag(FLAG_ATOMIC)) {
			eventDispatcher.reset();
			return;
		}
		// restart the interaction and re-enter the view if it still has focus
		PatternView canvas = elementCanvas;
		// The canvas was saved above because deactivate unbinds it through finishEdit(null). Only
		// a focused view gets rebound after activate.
		deactivate();
		activate();
		Component component;
		if (canvas != null && (component = canvas.getViewComponent()) != null
				&& component.isFocusOwner()) {
			finishEdit(canvas);
		}
	}

	protected boolean onFinish() {
		return false;
	}

	protected boolean onHover() {
		return false;
	}

	protected boolean onCancel() {
		return false;
	}

	protected boolean onEscape(KeyEvent event) {
		// Escape resets the dispatcher and reports the key as handled. Any other key returns
		// false.
		if (isEscapeKey(event)) {
			eventDispatcher.reset();
			return true;
		}
		return false;
	}

	protected boolean onKeyReleased(KeyEvent event) {
		return false;
	}

	protected boolean onMove() {
		return false;
	}

	protected boolean onLeave() {
		return false;
	}

	protected final boolean isActive() {
		return hasFlag(FLAG_ACTIVE);
	}

	final boolean isRightToLeft() {
		// Needs a bound canvas: with none, elementCanvas is null and this throws.
		return !elementCanvas.getViewComponent().getComponentOrientation()
				.isLeftToRight();
	}

	protected final boolean isLeftSide() {
		return hasFlag(FLAG_LEFT);
	}

	final boolean isSpaceHeld() {
		// 36 is 4|32, so either bit counts as space held.
		return hasState(36);
	}

	protected final boolean hasState(int flags) {
		return (state & flags) != 0;
	}

	protected boolean accepts(PatternView canvas) {
		return true;
	}

	@Override
	public void keyPressed(KeyEvent event, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		// The canvas is bound before the event is recorded, so the seeded pointer position belongs
		// to this canvas.
		finishEdit(canvas);
		InputState state = getInputState();
		state.event = event;
		onEscape(event);
	}

	@Override
	public void keyReleased(KeyEvent event, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		getInputState().event = event;
		onKeyReleased(event);
	}

	@Override
	public void mouseDoubleClicked(MouseEvent event, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		getInputState().updateFromMouse(event);
		onDoubleClick(event.getButton());
	}

	@Override
	public void mousePressed(MouseEvent e, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		getInputState().updateFromMouse(e);
		getInputState().setModifierBit(e.getButton(), true);
		// The press position becomes the anchor for the drag threshold and for getDragSize.
		anchorX = e.getX();
		anchorY = e.getY();
		onButtonDown(e.getButton());
	}

	@Override
	public void mouseDragged(MouseEvent e, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		// The threshold is tested before and after the position update, so onDragStart fires only
		// on the event that crosses it. onDragging fires on that event and on every later one.
		boolean difference = hasMovedBeyondThreshold();
		getInputState().updateFromMouse(e);
		onDrag();
		if (hasMovedBeyondThreshold()) {
			if (!difference) {
				onDragStart();
			}
			onDragging();
		}
	}

	@Override
	public void mouseHovered(MouseEvent event, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		getInputState().updateFromMouse(event);
		onHover();
	}

	@Override
	public void mouseMoved(MouseEvent e, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		MouseEvent event = e;
		InputState state = getInputState();
		// The buttons 1 to 3 recorded in InputState are compared with the event's down masks. If
		// all match, only the position is updated.
		if (state.hasModifierBit(1) == ((event
				.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0)
				&& state.hasModifierBit(2) == ((event
						.getModifiersEx() & InputEvent.BUTTON2_DOWN_MASK) != 0)
				&& state.hasModifierBit(3) == ((event
						.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0)) {
			getInputState().updateFromMouse(e);
		} else {
			// the stored button state is stale: report every held button as released
			boolean button1down = getInputState().hasModifierBit(1);
			boolean button2down = getInputState().hasModifierBit(2);
			boolean button3down = getInputState().hasModifierBit(3);
			boolean button4down = getInputState().hasModifierBit(4);
			boolean button5down = getInputState().hasModifierBit(5);
			// The held buttons are read before this update so each can still get an onButtonUp
			// afterwards.
			getInputState().modifiersPending = true;
			getInputState().updateFromMouse(e);
			if (button1down) {
				onButtonUp(1);
			}
			if (button2down) {
				onButtonUp(2);
			}
			if (button3down) {
				onButtonUp(3);
			}
			if (button4down) {
				onButtonUp(4);
			}
			if (button5down) {
				onButtonUp(5);
			}
			// An onButtonUp hook may have switched the dispatcher to another handler, in which
			// case this tool stops here. Otherwise it rebinds to the canvas.
			if (eventDispatcher.getActiveHandler() != this) {
				return;
			}
			finishEdit(canvas);
		}
		// In state 32 a plain move is treated as dragging.
		if (hasState(32)) {
			onDragging();
		} else {
			onMove();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		finishEdit(canvas);
		getInputState().updateFromMouse(e);
		getInputState().setModifierBit(e.getButton(), false);
		onButtonUp(e.getButton());
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent event, PatternView canvas) {
		// No accepts check here. Wheel events go, only in state 1, to a handler stored in the
		// canvas properties under a key built from the modifiers.
		if (hasState(1)) {
			int modifiers = event.getModifiersEx();
			MouseWheelHandler handler = (MouseWheelHandler) canvas
					.getProperty(MouseWheelKeys.getKey(modifiers));
			if (handler != null) {
				handler.handleMouseWheel(event, canvas);
			}
		}
	}

	private boolean hasMovedBeyondThreshold() {
		if (hasFlag(FLAG_MOVE)) {
			return true;
		}
		IntPoint anchor = getAnchorPoint();
		IntPoint pos = getCurrentPoint();
		// Movement must exceed 5 pixels on either axis: an anchor of (100,100) and a pointer at
		// (104,106) give dy 6, which counts as a drag.
		if (Math.abs(anchor.x - pos.x) > 5
				|| Math.abs(anchor.y - pos.y) > 5) {
			setFlag(FLAG_MOVE, true);
			return true;
		} else {
			return false;
		}
	}

	protected final void warpPointer(IntPoint pos) {
		if (elementCanvas == null) {
			return;
		}
		Component parent = elementCanvas.getViewComponent();
		Point pt = new Point(pos.x, pos.y);
		// Robot moves in screen coordinates, so the view-relative point is converted first. An
		// AWTException leaves the pointer where it is.
		SwingUtilities.convertPointToScreen(pt, parent);
		try {
			Robot robot = new Robot();
			robot.mouseMove(pt.x, pt.y);
		} catch (AWTException e) {
		}
	}

	protected void updateCursor() {
		if (hasFlag(FLAG_ACTIVE)) {
			setCursor(getCursorOverride());
		}
	}

	protected final void removeFromFeedbackLayer(ViewComponent element) {
		ElementFactory layer = (ElementFactory) elementCanvas.getProperties()
				.get(ElementFactory.SENTINEL);
		if (layer == null) {
			return;
		}
		layer.resolve("Feedback Layer").removeChild(element);
	}

	protected void clearFlags() {
		setFlag(FLAG_MOVE, false);
		setFlag(FLAG_LEFT, false);
	}

	protected final void setCommand(EditCommand command) {
		this.command = command;
		updateCursor();
	}

	private void setCursor(Cursor cursor) {
		if (elementCanvas != null) {
			elementCanvas.setCursor(cursor);
		}
	}

	public final void setDefaultCursor(Cursor cursor) {
		// The identity check skips an unneeded cursor refresh.
		if (defaultCursor == cursor) {
			return;
		}
		defaultCursor = cursor;
		updateCursor();
	}

	public final void setCursorOverride(Cursor cursor) {
		if (cursorOverride == cursor) {
			return;
		}
		cursorOverride = cursor;
		updateCursor();
	}

	@Override
	public final void setSelection(InputRouter selection) {
		this.eventDispatcher = selection;
	}

	protected final void setLeftSide(boolean left) {
		setFlag(FLAG_LEFT, left);
	}

	@Override
	public final void setProperties(Map map) {
		if (map == null) {
			return;
		}
		// Entries are applied in the map's iteration order.
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			setProperty(e.getKey(), e.getValue());
		}
	}

	protected final void setAnchor(IntPoint pos) {
		anchorX = pos.x;
		anchorY = pos.y;
	}

	protected void setState(int flags) {
		// The whole bit set is replaced, not merged with the old bits.
		state = flags;
	}

	public final void setUnloadWhenFinished(boolean atomic) {
		setFlag(FLAG_ATOMIC, atomic);
	}

	@Override
	public void finishEdit(PatternView canvas) {
		// Calling this again with the bound canvas does nothing, so every handler can call it on
		// each event. Switching canvases clears the old cursor and seeds the position from the
		// screen pointer converted to view coordinates.
		if (canvas == elementCanvas) {
			return;
		}
		setCursor(null);
		elementCanvas = canvas;
		if (elementCanvas != null) {
			Point pos = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(pos,
					elementCanvas.getViewComponent());
			getInputState().setPosition(pos.x, pos.y);
		}
		updateCursor();
	}

	protected final boolean transitionState(int transaction, int newFlag) {
		// If any bit of transaction is set, state becomes newFlag: state 1 with
		// transitionState(33, 32) becomes 32 and returns true.
		if ((state & transaction) != 0) {
			setState(newFlag);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event, PatternView canvas) {
		if (!accepts(canvas)) {
			return;
		}
		getInputState().updateFromMouse(event);
		// When the pointer enters a different canvas, the previous canvas gets onLeave before the
		// tool rebinds.
		if (elementCanvas != null && elementCanvas != canvas) {
			onLeave();
		}
		finishEdit(canvas);
	}

	@Override
	public final void mouseExited(MouseEvent event, PatternView canvas) {
		// Exits from a canvas other than the bound one are ignored. There is no accepts check.
		if (canvas == elementCanvas) {
			getInputState().updateFromMouse(event);
			onLeave();
			finishEdit(null);
		}
	}
}
