/*
 * Copies a user's spinner edit into every value collected for the editor's id, and writes the
 * values back only if at least one of them differed.
 */
package esign;

import com.belretra.util.Utilities;

import java.util.EventObject;

/**
 * Listener for user changes of the spinner.
 */
final class SpinnerEditListener extends UserChangeListener {
	private SpinnerEditor owner;

	SpinnerEditListener(SpinnerEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onUserChange(EventObject event) {
		Object newValue = this.owner.fromSpinnerValue(this.owner.spinner.getValue());
		Object[] value = this.owner.collectValues(this.owner.getId());
		boolean changed = false;

		for (int i = 0; i < value.length; i++) {
			if (!Utilities.equals(value[i], newValue)) {
				value[i] = newValue;
				changed = true;
			}
		}

		// An empty value array or an edit matching every value skips applyValues entirely.
		if (changed) {
			this.owner.applyValues(this.owner.getId(), value, true);
		}
	}
}
