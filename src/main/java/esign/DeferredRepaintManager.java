/*
 * Collects repaint requests and flushes them in one pass on the AWT event thread. drawRect keeps
 * one dirty rectangle per component, merged with later requests, and paint queues components for
 * validation. Both post a single EventQueue callback through RunnableDelegate, and no further one
 * is posted until reset clears the flag. reset validates the queue, clips each dirty rectangle up
 * through the component's ancestors, unions them into one area, and repaints the root into
 * graphics that the listener supplies for that area. The updating and validating flags stop a
 * flush or a validation from running again inside itself.
 */
package esign;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeferredRepaintManager extends AbstractRepaintManager {
	/**
	 * A request with zero width or height, or for a hidden component, is dropped. The first
	 * request for a component is stored and later ones are merged into it.
	 */
	public synchronized void drawRect(ViewComponent comp, int x, int y, int w, int h) {
		if (w == 0 || h == 0 || !comp.isShowing())
			return;
		
		IntRectangle bounds = (IntRectangle) regions.get(comp);
		
		if (bounds == null) {
			bounds = new IntRectangle(x, y, w, h);
			regions.put(comp, bounds);
		} else
			bounds.unionWith(x, y, w, h);
		scheduleRepaint();
	}
	
	public synchronized void paint(ViewComponent comp) {
		// A component is queued only once until validatePending empties the list. Repeat calls
		// schedule nothing more.
		if (!pendingValidation.contains(comp)) {
			scheduleRepaint();
			pendingValidation.add(comp);
		}
	}
	
	final void paintClip(Graphics2D graphics) {
		// When called during validation, the root is drawn straight over the clip bounds so
		// validation does not start again.
		if (!validating) {
			Graphics2DRenderer renderer = new Graphics2DRenderer(graphics);
			if (!updating) {
				IntRectangle bounds = renderer.intersectBounds(new IntRectangle());
				HashMap clipRegions = new HashMap();
				IntRectangle value = bounds;
				clipRegions.put(root, value);
			}
			validatePending();
			root.paint(renderer);
			renderer.dispose();
		} else
			draw(root, new IntRectangle(graphics.getClipBounds()));
	}
	
	public synchronized void reset() {
		// A call made during an update returns at once. The finally block clears the flag even if
		// painting throws.
		if (updating)
			return;
		updating = true;
		try {
			validatePending();
			// Cleared before the regions are read, so requests made from here on post a new
			// callback.
			invalidationScheduled = false;
			Iterator i = regions.keySet().iterator();
			for (; i.hasNext(); ) {
				ViewComponent comp = (ViewComponent) i.next();
				ViewComponent parent = comp.getParent();
				IntRectangle bounds = (IntRectangle) regions.get(comp);
				// The rectangle is clipped to its component, then carried into each ancestor's
				// coordinates and clipped again. The walk stops at the top or as soon as nothing
				// is left.
				bounds.intersection( comp.getBounds() );
				for (; !bounds.isEmpty() && parent != null; parent = parent.getParent()) {
					parent.translateToParent(bounds);
					bounds.intersection( parent.getBounds() );
				}
				if (pendingBounds == null)
					pendingBounds = new IntRectangle(bounds);
				else
					pendingBounds.union(bounds);
			}
			if (!regions.isEmpty()) {
				regions = new HashMap();
			}
			if (pendingBounds != null && !pendingBounds.isEmpty()) {
				IntRectangle dr = pendingBounds;
				// With no listener or no graphics, nothing is painted, but the area is still
				// discarded below.
				AbstractGraphics g = (listener == null) ? null : listener.layoutFor(dr);
				if (g != null) {
					root.paint(g);
					g.dispose();
					listener.reset();
				}
			}
			pendingBounds = null;
		} finally {
			updating = false;
		}
	}
	
	private void validatePending() {
		if (!pendingValidation.isEmpty() && !validating) {
			try {
				validating = true;
				// An indexed loop picks up components queued by validate() itself. Nulling the
				// slot first lets such a component queue itself again.
				for (int i = 0; i < pendingValidation.size(); i++) {
					ViewComponent comp = (ViewComponent) pendingValidation.get(i);
					pendingValidation.set(i, null);
					comp.validate();
				}
			} finally {
				// The queue and the flag are reset even if a validate() throws.
				pendingValidation.clear();
				validating = false;
			}
		}
	}
		
	public synchronized void setBounds(IntRectangle bounds) {
		draw(root, bounds);
		reset();
	}
	
	private void scheduleRepaint() {
		// At most one callback is pending at a time.
		if (!invalidationScheduled) {
			EventQueue.invokeLater( new RunnableDelegate(this) );
			invalidationScheduled = true;
		}
	}
	
	public final void setListener(LayoutSource listener) { this.listener = listener; }
	public final void setViewport(ViewComponent root) { this.root = root; }

	private IntRectangle pendingBounds;
	private Map regions = new HashMap();
	private boolean invalidationScheduled, updating, validating;
	private ViewComponent root;
	private List pendingValidation = new ArrayList();
	private LayoutSource listener;
}
