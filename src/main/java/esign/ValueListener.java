package esign;

import java.util.EventListener;

/**
 * Listener for change notifications.
 */
public interface ValueListener extends EventListener {
	/**
	 * Called when a change is notified.
	 */
	void notifyChanged();
}
