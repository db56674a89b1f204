package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;
import com.belretra.util.MessageResources;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Implements a class that validates the model of a Parquet.
 */
public final class ParquetValidator {
	/**
	 * Used only to resolve the pattern name shown in messages.
	 */
	private PatternManager pattern;
	private ValidationContext validationContext;

	public ParquetValidator(PatternManager pattern0) {
		pattern = null;
		validationContext = null;
		pattern = pattern0;
	}

	/**
	 * Checks whether a Parquet is valid or not and reports each problem to
	 * the given sink.
	 * <p>The Parquet is invalid if
	 * <ul><li>no pattern is set</li>
	 *     <li>the pattern cannot be resolved</li>
	 *     <li>an item is missing</li>
	 *     <li>any item does not match the requirements of the pattern</li></ul>
	 * A pattern that does not fit the main field or the frieze is only reported.
	 * @return boolean
	 * @param slots
	 *            the items of the Parquet
	 * @param side
	 *            0 to check the pattern for the main field, another value for
	 *            the frieze, -1 to skip this check
	 * @param sink
	 *            receives the error messages
	 * @param messages
	 *            Message Resources
	 */
	public final boolean validate(ItemSlots slots, int side,
			ErrorReporter sink, MessageResources messages) {
		boolean result = true;
		PatternDefinition pattern0 = slots.getLayout();
		// Without a layout, the error is reported and every other check is skipped.
		if (pattern0 == null) {
			String key = "Parquet.no_pattern_definition";
			Locale locale = null;
			sink.showError(messages.lookupMessage(locale, key));
			result = false;
		} else {
			// Resolve errors are not passed to the sink; only the generic message is shown.
			if (!pattern0.resolve((ErrorReporter) null)) {
				String key = "Parquet.invalid_pattern_definition";
				Locale locale = null;
				String format0 = messages.lookupMessage(locale, key);
				String name = pattern.resolvePatternName(pattern0);
				String message = MessageFormat.format(format0,
						new Object[] { name });
				sink.showError(message);
				result = false;
			} else {
				// 1. If is Main (center pattern) and pattern0 is not used on mainfield or
				//    not is Main (frieze pattern) and pattern0 is not used on borderfield
				if (side != -1 && !pattern0.isSideEnabled(side)) {
					String key = side == 0 ? "Parquet.invalid_pattern_for_main"
							: "Parquet.invalid_pattern_for_frieze";
					Locale locale = null;
					String format0 = messages.lookupMessage(locale, key);
					String name = pattern.resolvePatternName(pattern0);
					String message = MessageFormat.format(format0,
							new Object[] { name });
					sink.showError(message);
				}

				// 2. Every item slot must be filled
				int notEnoughItems = 0;
				// Counts the empty slots. For example, 2 empty of 5 puts "2" in the message after
				// the pattern name.
				for (int i = 0; i < slots.getItemCount(); i++) {
					InstallableItem field = slots.itemAt(i);
					if (field == null) {
						notEnoughItems++;
					}
				}
				if (notEnoughItems > 0) {
					String key = "Parquet.missing_item";
					Locale locale = null;
					String format0 = messages.lookupMessage(locale, key);
					String name = pattern.resolvePatternName(pattern0);
					String message = MessageFormat.format(format0, new Object[] {
							name, Integer.toString(notEnoughItems) });
					sink.showError(message);
					result = false;
				}

				// 3. Check the settings of each field
				if (!validateItems(slots, false, sink, messages, null)) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Checks whether the items of a Parquet are valid using its pattern.
	 * <p>Each item is checked for
	 * <ul><li>its form</li>
	 *     <li>its alignment</li>
	 *     <li>a whole numbered size</li>
	 *     <li>the aspect ratio</li>
	 *     <li>a variable length</li>
	 *     <li>the size condition</li></ul>
	 * Unless checkOnly is set, the element conditions, matching items and a
	 * common alignment of all items are checked as well.
	 * @return boolean
	 * @param slots
	 *            the items of the Parquet
	 * @param checkOnly
	 *            true to check each item only on its own
	 * @param sink
	 *            receives the error messages, may be null
	 * @param messages
	 *            Message Resources
	 * @param isValids
	 *            if not null, set to false for each invalid item
	 */
	private boolean validateItems(ItemSlots slots, boolean checkOnly,
			ErrorReporter sink, MessageResources messages, boolean[] isValids) {
		boolean result = true;
		// The layout must be non-null; both callers check this first.
		PatternDefinition pattern0 = slots.getLayout();

		// The constraints of the pattern must hold for the items
		if (!pattern0.evaluateConstraints(slots.copyItems(), null)) {
			return false;
		}

		// Item i is numbered only when it maps to itself, 1-based in slot order. For example,
		// indices {0,0,2} number item 0 as 1 and item 2 as 2, and item 1 keeps its initial index.
		int[] indices = pattern0.buildIndexMap(false);
		int count = 0;
		ItemSettings[] attributes = new ItemSettings[slots.getItemCount()];

		// Identify every item details and create an attribute array
		for (int i = 0; i < slots.getItemCount(); i++) {
			ItemSettings attribute = new ItemSettings(this);
			attributes[i] = attribute;
			if (indices[i] == i) {
				count++;
				attribute.index = count;
			}

			InstallableItem field = slots.itemAt(i);
			// A null item gets no checks and no mark in isValids, but its attribute keeps its
			// defaults.
			if (field == null) {
				continue;
			}

			// Without a sink the checks of an item stop at its first failure
			ErrorReporter s = attribute.index != -1 ? sink : null;
			boolean isValid = true;
			PatternElement comp = pattern0.getElement(i);
			PatternSettings condition = comp.getConstraints();
			// break checks skips the remaining checks of this item only; isValid is still recorded
			// below.
			checks: {
				// Kind 0 needs secondary flag 0 and kind 1 needs flag 1; other kinds skip this
				// check.
				if (field.getKind() == 0) {
					if (!condition.isSecondaryFlag(0)) {
						isValid = false;
						if (s == null) {
							break checks;
						}
						String key = "Parquet.invalid_item_form";
						Locale locale = null;
						String format0 = messages.lookupMessage(locale, key);
						String name = this.pattern
								.resolvePatternName(pattern0);
						String message = MessageFormat.format(format0,
								new Object[] { name, Integer.toString(count) });
						s.showError(message);
					}
				} else if (field.getKind() == 1) {
					if (!condition.isSecondaryFlag(1)) {
						isValid = false;
						if (s == null) {
							break checks;
						}
						String key = "Parquet.invalid_item_form_mat";
						Locale locale = null;
						String format0 = messages.lookupMessage(locale, key);
						String name = this.pattern
								.resolvePatternName(pattern0);
						String message = MessageFormat.format(format0,
								new Object[] { name, Integer.toString(count) });
						s.showError(message);
					}
				}

				if (field instanceof TextureItem) {
					// The payload of a TextureItem is cast to PriceItem.
					PriceItem kind = (PriceItem) field.getPayload();
					String alignment = (String) kind.getProperty("alignment");
					if (alignment != null) {
						boolean isAlignmentValid = true;
						// Alignment strings are compared exactly. "Ohne" marks the item invisible.
						// "Links" or "Rechts" sets text, swapped when primary flag 2 is set. Other
						// strings neither fail nor set text.
						if (alignment.equals("Ohne")) {
							attribute.visible = false;
							if (!condition.isPrimaryFlag(0))
								isAlignmentValid = false;
						} else if (alignment.equals("LinksRechts")) {
							if (!condition.isPrimaryFlag(3))
								isAlignmentValid = false;
						} else if (alignment.equals("Links")
								|| alignment.equals("Rechts")) {
							if (condition.isPrimaryFlag(1)) {
								// Direction input/output fits pattern
								attribute.text = alignment;
							} else if (condition.isPrimaryFlag(2)) {
								// Direction input/output is mirrored in pattern
								if (alignment.equals("Links"))
									attribute.text = "Rechts";
								else
									attribute.text = "Links";
							} else {
								// No match for pattern
								isAlignmentValid = false;
							}
						}

						if (!isAlignmentValid) {
							isValid = false;
							if (s == null) {
								break checks;
							}
							String key = "Parquet.invalid_item_alignment";
							Locale locale = null;
							String format0 = messages.lookupMessage(locale,
									key);
							String name = this.pattern
									.resolvePatternName(pattern0);
							String message = MessageFormat
									.format(format0, new Object[] { name,
											Integer.toString(count) });
							s.showError(message);
						}
					}
				}

				double width = field.getWidth();
				double length = field.getLength();
				// The length must be a whole multiple of the width within 0.0001. For example,
				// width 0.5 and length 2.0 give n=4 and pass, while length 2.2 is off by 0.2 and
				// fails. Width 0 skips the check.
				if (condition.isWholeNumberedSize() && width != 0) {
					double n = Math.round(length / width);
					if (Math.abs(n * width - length) > 0.0001) {
						isValid = false;
						if (s == null) {
							break checks;
						}
						String key = "Parquet.invalid_item_no_whole_numbered_size";
						Locale locale = null;
						String format0 = messages
								.lookupMessage(locale, key);
						String name = this.pattern
								.resolvePatternName(pattern0);
						String message = MessageFormat.format(format0,
								new Object[] { name,
										Integer.toString(count) });
						s.showError(message);
					}
				}

				// width/length must equal bar width/bar length within 0.0001. For example,
				// bar sizes 1 and 2 accept width 1 with length 2.
				if (condition.isKeepAspect()) {
					double ratio1 = condition.getBarWidth()
							/ condition.getBarLength();
					double ratio2 = width / length;
					if (Math.abs(ratio1 - ratio2) > 0.0001) {
						isValid = false;
						if (s == null) {
							break checks;
						}
						String key = "Parquet.invalid_item_aspect_ratio";
						Locale locale = null;
						String format0 = messages
								.lookupMessage(locale, key);
						String name = this.pattern
								.resolvePatternName(pattern0);
						String message = MessageFormat.format(format0,
								new Object[] { name,
										Integer.toString(count) });
						s.showError(message);
					}
				}

				// Exact comparisons: any difference of minimum or maximum length from the length counts
				// as variable, which is allowed only when the condition allows variable lengths.
				boolean isVariableLength = field.getMinLength() != length
						|| field.getMaxLength() != length;
				if (!condition.isVariableLengthAllowed() && isVariableLength) {
					isValid = false;
					if (s == null) {
						break checks;
					}
					String key = "Parquet.invalid_item_variable_length";
					Locale locale = null;
					String format0 = messages.lookupMessage(locale, key);
					String name = pattern.resolvePatternName(pattern0);
					String message = MessageFormat.format(format0,
							new Object[] { name,
									Integer.toString(count) });
					s.showError(message);
				}

				// This is the last check, so no break is needed.
				if (!comp.isWidthEditable()) {
					isValid = false;
					if (s != null) {
						String key = "Parquet.invalid_item_size_condition";
						Locale locale = null;
						String format0 = messages.lookupMessage(locale, key);
						String name = pattern.resolvePatternName(pattern0);
						String message = MessageFormat.format(format0,
								new Object[] { name,
										Integer.toString(count) });
						s.showError(message);
					}
				}
			}

			// Entries are only ever set to false, never to true.
			if (!isValid) {
				result = false;
				if (isValids != null) {
					isValids[i] = false;
				}
			}
		}

		// checkOnly stops before the cross-item checks below.
		if (checkOnly) {
			return result;
		}

		// Cross-item pass. Without a sink, it returns false at the first failure, so later items
		// are not marked in isValids.
		boolean isVisible = true;
		String alignment = null;

		// Check attributes of each element
		for (int i = 0; i < slots.getItemCount(); i++) {
			ItemSettings attribute = attributes[i];
			PatternElement comp = pattern0.getElement(i);

			InstallableItem field = slots.itemAt(i);
			if (field == null) {
				continue;
			}

			// The message is built with attribute.index but shown only when that index is not -1.
			if (!comp.isHeightEditable()) {
				if (isValids != null) {
					isValids[i] = false;
				}
				if (sink == null)
					return false;
				String key = "Parquet.invalid_condition";
				Locale locale = null;
				String format0 = messages.lookupMessage(locale, key);
				String name = pattern.resolvePatternName(pattern0);
				String message = MessageFormat.format(format0,
						new Object[] { name, Integer.toString(attribute.index) });
				if (attribute.index != -1) {
					sink.showError(message);
				}
				result = false;
			}

			InstallableItem original = slots.rawItemAt(i);
			if (original != null) {
				// The item at the identical index must match this one exactly in length, width,
				// alignment and kind; the same instance always matches.
				int mx = pattern0.findIdenticalIndex(i);
				if (mx != -1) {
					InstallableItem other = slots.itemAt(mx);
					if (other != null) {
						boolean matches = true;
						if (other == field) { // same instances? 
							matches = true;
						} else { // different instances
							if (other.getLength() != field.getLength()
									|| other.getWidth() != field.getWidth()
									|| other.getAlignment() != field.getAlignment()
									|| other.getKind() != field.getKind()) {
								matches = false;
							}
						}
						if (!matches) {
							if (isValids != null) {
								isValids[i] = false;
							}
							if (sink == null)
								return false;
							String key = "Parquet.invalid_matching_items";
							Locale locale = null;
							String format0 = messages.lookupMessage(locale, key);
							String name = pattern.resolvePatternName(pattern0);
							String message = MessageFormat.format(format0,
									new Object[] { name, Integer.toString(attribute.index) });
							if (attribute.index != -1) {
								sink.showError(message);
							}
							result = false;
						}
					}
				}
			}

			// All items must share the same alignment
			boolean isFail = false;
			// Item 0's visibility is the reference; if item 0 is null, the reference stays true.
			// The first non-null text is the reference alignment.
			if (i == 0) {
				isVisible = attribute.visible;
			} else if (attribute.visible != isVisible) {
				isFail = true;
			}

			if (attribute.text != null) {
				if (alignment == null) {
					alignment = attribute.text;
				} else if (!alignment.equals(attribute.text)) {
					isFail = true;
				}
			}

			if (isFail) {
				if (isValids != null) {
					isValids[i] = false;
				}
				if (sink == null)
					return false;
				String key = "Parquet.invalid_alignment";
				Locale locale = null;
				String format0 = messages.lookupMessage(locale, key);
				String name = pattern.resolvePatternName(pattern0);
				String message = MessageFormat.format(format0,
						new Object[] { name, Integer.toString(attribute.index) });
				if (attribute.index != -1) {
					sink.showError(message);
				}
				result = false;
			}
		}
		return result;
	}

	/**
	 * Test if block with current pattern is valid, without reporting any
	 * message.
	 * <p>This method applies {@link #validateItems validateItems}.</p>
	 * @return boolean
	 * @param slots
	 *            the items of the Parquet
	 * @param isMain
	 *            not used
	 * @param isValids
	 *            if not null, set to false for each invalid item
	 */
	public final boolean isValid(ItemSlots slots, boolean isMain,
			boolean[] isValids) {
		// isMain is not used.
		PatternDefinition pattern0 = slots.getLayout();
		// check availability
		if (pattern0 == null) {
			return false;
		}
		// check constraints
		ErrorReporter sink = null;
		if (!pattern0.resolve(sink)) {
			return false;
		}
		// A null messages argument is allowed because, with a null sink, no message lookup is ever
		// reached.
		return validateItems(slots, false, sink, null, isValids);
	}
}
