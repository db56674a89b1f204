/*
 * TileProvider that forwards each call to an optional delegate. When no delegate is set, getters
 * return null and other calls do nothing.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

final class DelegatingTileProvider implements TileProvider {
	public Object getData(ViewComponent c) {
		if (delegate != null)
			return delegate.getData(c);
		return null;
	}
	
	public void setData(ViewComponent c, Object state) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i);
		}
		if (delegate != null)
			delegate.setData(c, state);
	}
			
	public IntDimension getTile(ViewComponent c, int x, int y) {
		if (delegate != null)
			return delegate.getTile(c, x, y);
		return null;
	}
		
	public IntDimension getPreview(ViewComponent c, int x, int y) {
		if (delegate != null)
			return delegate.getPreview(c, x, y);
		return null;
	}
	
	/**
	 * Attach is forwarded only if no listener reports itself active. An empty list counts as none
	 * active. Listeners must be Activatable, or the cast throws.
	 */
	public void onAttach(ViewComponent c) {
		boolean hasActive = false;
		for (int i = 0; i < listeners.size(); i++) {
			hasActive |= ((Activatable) listeners.get(i)).isActive();
		}
		if (delegate != null && !hasActive)
			delegate.onAttach(c);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i);
		}
	}
	
	public void onDetach(ViewComponent c) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i);
		}
		if (delegate != null)
			delegate.onDetach(c);
	}
	
	public void invalidate() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i);
		}
		if (delegate != null)
			delegate.invalidate();
	}
	
	private List listeners = new ArrayList();
	/**
	 * Package-visible so other code in the package can set it directly. Null is allowed and turns
	 * every call into a no-op.
	 */
	TileProvider delegate;
}
