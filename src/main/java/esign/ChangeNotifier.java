/*
 * Observable subclass that lets package code flag a pending change through markChanged, before
 * observers are notified.
 */
package esign;

import java.util.Observable;

public final class ChangeNotifier extends Observable {
	public ChangeNotifier(ChangeOwner changeowner) {
	}

	protected final synchronized void markChanged() {
		setChanged();
	}
}
