package com.belretra.parkettstudio.ui;

import com.belretra.util.AppFolders;

import esign.Invoice;

import java.io.File;

/**
 * Saves the quotes of a {@link QuoteCreator}.
 */
public final class StoreQuoteAction extends QuoteSubmitAction {
	private QuoteCreator owner;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param manager the owner of this class
	 */
	protected StoreQuoteAction(QuoteCreator manager) {
		super(manager);
		this.owner = manager;
	}

	// Overwritten methods from QuoteSubmitAction

	/**
	 * {@inheritDoc}
	 *
	 * This implementation saves the quote. A quote with an id but without
	 * PDF or XML path gets default paths and is saved again. The XML file is
	 * then written, creating its directory if needed.
	 */
	@Override
	protected final boolean isValid(Invoice quote) {
		boolean success;
		// success first holds the insert result, and the quote id is refreshed only when the
		// insert succeeded.
		if (success = owner.client.getQuoteDatabase().getQuoteManager().save(quote)) {
			owner.updateQuoteId();
		}
		if (quote.getId() != null) {
			// Missing paths are derived from the id; id 42 gives "pdf/42.pdf" and
			// "database/xml/42.xml". The update result then replaces success.
			boolean needsUpdate = false;
			if (quote.getDescription() == null) {
				quote.setDescription("pdf/" + quote.getId() + ".pdf");
				needsUpdate = true;
			}
			if (quote.getTitle() == null) {
				quote.setTitle("database/xml/" + quote.getId() + ".xml");
				needsUpdate = true;
			}
			if (needsUpdate) {
				success = owner.client.getQuoteDatabase().getQuoteManager().save(quote, false);
			}
		}
		if (quote.getTitle() != null) {
			// The XML is written whenever a title is set, even after a failed insert. Missing
			// parent directories are created first.
			File file = new File(AppFolders.resolvePath(35, quote.getTitle()));
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			owner.client.saveListFile(file);
		}

		return success;
	}

	/**
	 * {@inheritDoc}
	 *
	 * This implementation sets up the current destination where to save the formatted
	 * quote description
	 */
	@Override
	protected final boolean isConfirmed(Invoice quote) {
		// The output path is set before the superclass confirms the quote.
		owner.formatter.setPdfPath(AppFolders.resolvePath(35, quote.getDescription()));
		return super.isConfirmed(quote);
	}
}
