package com.belretra.parkettstudio.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Registers any changes made in the search field of the
 * {@link ItemListPanel}.
 */
final class SearchFieldListener implements DocumentListener {
	private ItemListPanel owner;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param owner the owning class whose fields are updated
	 */
	SearchFieldListener(ItemListPanel owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 *
	 * This implementation ignores all changed update events.
	 */
	@Override
	public final void changedUpdate(DocumentEvent event) {
		// ignored
	}

	/**
	 * {@inheritDoc}
	 *
	 * This implementation enables or disables the button for clearing
	 * the search text
	 */
	@Override
	public final void insertUpdate(DocumentEvent event) {
		updateClearButton();
	}

	/**
	 * {@inheritDoc}
	 *
	 * This implementation enables or disables the button for clearing
	 * the search text
	 */
	@Override
	public final void removeUpdate(DocumentEvent event) {
		updateClearButton();
	}

	/**
	 * This runs on every insertion and removal, so the button follows the text after each edit.
	 */
	private void updateClearButton() {
		String text = owner.searchField.getText();
		// The button is enabled exactly when the field holds text.
		boolean shouldBeEnabled = (text != null && text.length() > 0);
		if (owner.clearButton.isEnabled() != shouldBeEnabled) {
			owner.clearButton.setEnabled(shouldBeEnabled);
		}
	}
}
