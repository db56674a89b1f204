package esign;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Text field that accepts only signed decimal numbers written with the configured decimal
 * separator. getValue() holds the last text that parsed and lay within [minValue, maxValue].
 * Events go to this class's own listener list, with the command "New Value" or "Invalid Value".
 */
public final class NumberField extends JTextField implements FocusListener, KeyListener {

	// formating / validating constraints
	private char decimalSeparator;
	private int decimalDigits;
	private double minValue;
	private double maxValue;
	private double value;
	private Vector actionListeners;
	private double step;
	private boolean validateOnEdit;
	private boolean validateOnFocusLost;

	public NumberField(final int numberOfColumns) {
		super(numberOfColumns);
		decimalSeparator = ApplicationConfig.getDecimalFormatSymbols()
				.getDecimalSeparator();
		// -1 means there is no limit on the number of decimal places.
		decimalDigits = -1;
		minValue = -9999999999999d;
		maxValue = 9999999999999d;
		step = 0.0d;
		validateOnEdit = true;
		validateOnFocusLost = false;

		// This goes through the overriding setText, so the field starts white with value 0. No
		// listener is registered yet, so no event reaches anyone.
		setText("0");

		addKeyListener(this);
		addFocusListener(this);
	}

	/**
	 * Turns off the validation of every edit. ActionEvents are then only
	 * generated for Enter and arrow key presses and for setText(). The
	 * parameter is not evaluated.
	 */
	public final void setActionEventPolicy(final boolean policy) {
		validateOnEdit = false;
	}

	/**
	 * Turns on the validation when the field loses the focus. The parameter
	 * is not evaluated.
	 */
	public final void setFocusLostPolicy(final boolean policy) {
		validateOnFocusLost = true;
	}

	/**
	 * gets the value from the NumberField
	 */
	public final double getValue() {
		return this.value;
	}

	/**
	 * Sets a new value for this numberfield. If newValue is equal to the
	 * previous value nothing happens at all, to prevent an endless
	 * edit->ActionEvent->edit loop.
	 * <p>
	 * NB. setValue() doesn't alter the validateOnEdit policy, i.e the
	 * ActionEvents are still generated if the text field contents are changed
	 * afterwards.
	 * </p>
	 */
	public final void setValue(final double newValue) {
		// The exact double comparison means setting the current value again leaves the text
		// untouched, even when the text holds an invalid edit. super.setText skips validation, so
		// setValue never fires an ActionEvent.
		if (value != newValue) {
			this.value = newValue;
			super.setText(Utilities.formatDecimal(newValue,
					decimalSeparator, decimalDigits));
		}
	}

	/**
	 * dec must not be null. The text keeps the BigDecimal's own scale and is not cut to
	 * decimalDigits, so 1.50 shows as "1,50" when the separator is a comma.
	 */
	public final void setDecimal(BigDecimal dec) {
		double newValue = dec.doubleValue();
		if (value != newValue) {
			this.value = newValue;
			super.setText(dec.toString().replace('.', decimalSeparator));
		}
	}

	@Override
	public final void addActionListener(final ActionListener listener) {
		if (actionListeners == null) {
			actionListeners = new Vector();
		}
		actionListeners.addElement(listener);
	}

	@Override
	public final void removeActionListener(final ActionListener listener) {
		if (actionListeners == null) {
			return;
		}
		actionListeners.remove(listener);
	}

	private void fireActionEvent(final ActionEvent actionEvent) {
		if (actionListeners != null) {
			ActionListener actionListener;
			for (int i = 0; i < actionListeners.size(); i++) {
				actionListener = (ActionListener) actionListeners.elementAt(i);
				actionListener.actionPerformed(actionEvent);
			}
		}
	}

	/**
	 * Rejected text, including the empty string, leaves the field unchanged with no event.
	 * Accepted text always fires an event, even when the value is unchanged or out of range.
	 */
	@Override
	public final void setText(String newText) {
		// Alle Aenderungen nur auf eventuelle Nachkommastellen begrenzen
		if (decimalDigits >= 0 && newText.indexOf(decimalSeparator) > 0) {
			newText = Utilities.truncateAfterLastChar(newText,
					decimalSeparator, decimalDigits);
		}
		if (isValidText(newText)) {
			super.setText(newText);
			validateText(true);
		}
	}

	/**
	 * The value changes only for text that parses and lies in range. Out-of-range or unparsable
	 * text keeps the previous value and only turns the field red.
	 */
	private void validateText(final boolean forceUpdate) {
		// Double.parseDouble needs '.', so "12,5" becomes "12.5" first.
		final String editString = getText().replace(decimalSeparator, '.');
		final int constraintState = checkRange(editString);
		if (validateOnEdit || forceUpdate) {
			if (constraintState == 0) {
				// Editbuffer hat gueltigen Wert
				value = Double.parseDouble(editString);
			}
			notifyValidity(constraintState == 0);
		} else {
			setFieldColor(constraintState == 0);
		}
	}

	/**
	 * generates the ActionEvent for this NumberField and sets the background
	 * colour of the field, an eye-catching red for invalid values
	 */
	private void notifyValidity(final boolean validState) {
		if (validState) {
			// Editbuffer hat gueltigen Wert
			setFieldColor(true);
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					"New Value"));
		} else {
			setFieldColor(false);
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					"Invalid Value"));
		}
	}

	private void setFieldColor(final boolean validState) {
		if (validState) {
			setBackground(Color.white);
		} else {
			setBackground(new Color(255, 100, 100));
		}
	}

	/**
	 * a value < 0 means that there should be no limit at all
	 * 
	 * @param newDecimalPlaces -
	 *            number of digits
	 */
	public final void setDecimalPlaces(final int newDecimalPlaces) {
		if (newDecimalPlaces >= 0) {
			this.decimalDigits = newDecimalPlaces;
		} else {
			decimalDigits = -1;
		}
	}

	public final void setMaxValue(final double newMaxValue) {
		if (newMaxValue >= minValue) {
			this.maxValue = newMaxValue;
		} else {
			throw new RuntimeException(
					"Max value must be greater then min value!");
		}
	}

	public final void setMinValue(final double newMinValue) {
		if (newMinValue <= maxValue) {
			this.minValue = newMinValue;
		} else {
			throw new RuntimeException(
					"Min value must be smaller then max value!");
		}
	}

	/**
	 * step width by which the up and down arrow keys change the value
	 */
	public final void setStep(final double newStep) {
		this.step = newStep;
	}

	/**
	 * A character that would make the text invalid is consumed. Navigation and deletion keys pass
	 * through, and every other key is consumed, Enter included. keyReleased still sees Enter and
	 * the arrow keys and fires their event.
	 */
	@Override
	public final void keyPressed(final KeyEvent e) {
		final char keyChar = e.getKeyChar();
		final int keyCode = e.getKeyCode();
		final int edPos = getCaretPosition();
		final String currentText = getText();
		if (isAcceptableChar(keyChar)) {
			if (isValidText(currentText.substring(0, edPos)
					+ String.valueOf(keyChar) + currentText.substring(edPos))) {
				return;
			}
		} else if (keyCode == KeyEvent.VK_UP) {
			// With the default step of 0 the arrow keys leave the value as it is. The event for an
			// arrow key is fired later, in keyReleased.
			setValue(Math.min(value + step, maxValue));
		} else if (keyCode == KeyEvent.VK_DOWN) {
			setValue(value - step);
		} else if (keyCode == KeyEvent.VK_DELETE
				|| keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_TAB
				|| keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END
				|| keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
			return;
		}
		e.consume();
	}

	private boolean isAcceptableChar(final char character) {
		if (character == '+' || character == '-'
				|| character == decimalSeparator
				|| Character.isDigit(character)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks syntax only. A sign after the first character, as in "1-2", passes here and is then
	 * rejected by checkRange. The decimal-place limit is skipped while text is selected, because
	 * the candidate text is built by inserting at the caret and ignores the selection that typing
	 * would replace.
	 */
	private boolean isValidText(final String str) {
		if (str == null || str.length() == 0) {
			Log.log(8L, "text zu kurz");
			return false;
		}
		char firstChar;
		if ((firstChar = str.charAt(0)) != '+' && firstChar != '-'
				&& !Character.isDigit(firstChar)) {
			Log.log(8L, "text hat kein +,- oder ziffer am anfang");
			return false;
		}

		int commaCount = 0;
		for (int i = 0; i < str.length(); i++) {
			final char character = str.charAt(i);
			if (!isAcceptableChar(character)) {
				Log.log(8L, "ungültiges zeichen");
				return false;
			}
			if (character == decimalSeparator) {
				commaCount++;
			}
		}

		if (decimalDigits == 0 && commaCount != 0) {
			Log.log(8L, "text hat ein komma");
			return false;
		}
		if (decimalDigits != 0 && commaCount > 1) {
			Log.log(8L, "text hat mehr als ein komma");
			return false;
		}
		if (decimalDigits >= 0) {
			int commaIndex;
			if ((commaIndex = str.indexOf(decimalSeparator)) >= 0) {
				// Example: "12,345" has its separator at index 2 and a length of 6, which gives 3
				// decimal places.
				final int decimalPlacesCount = str.length() - commaIndex
						- 1;
				if (decimalPlacesCount > decimalDigits
						&& getSelectionEnd() - getSelectionStart() == 0) {
					Log.log(8L, "zuviele nachkommastellen");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * checks if the given string represents a double between min and max
	 * value....
	 * 
	 * @return -1 if an error occured (no valid double) 0 if the value is valid
	 *         1 if the value is out of the range
	 */
	private int checkRange(final String text) {
		try {
			final double beVal = Double.parseDouble(text);
			// Both bounds are inclusive.
			if (beVal < minValue || beVal > maxValue) {
				// Bereichsbegrenzung verletzt
				return 1;
			} else {
				// parsing hat geklappt
				return 0;
			}
		} catch (NumberFormatException exception) {
			// parsing hat nicht geklappt
			return -1;
		}
	}

	/**
	 * Runs after every key release, navigation keys included, so with validateOnEdit an event
	 * fires even when the text has not changed.
	 */
	@Override
	public final void keyReleased(final KeyEvent e) {
		boolean forceUserEdit = false;
		final int keyCode;
		if ((keyCode = e.getKeyCode()) == KeyEvent.VK_UP
				|| keyCode == KeyEvent.VK_DOWN
				|| keyCode == KeyEvent.VK_ENTER) {
			forceUserEdit = true;
		}
		validateText(forceUserEdit);
	}

	/**
	 * Characters are inserted on KEY_TYPED, so the filter is repeated here. Consuming the event
	 * drops the character.
	 */
	@Override
	public final void keyTyped(final KeyEvent e) {
		final char keyChar = e.getKeyChar();
		final int edPos = getCaretPosition();
		final String currentText = getText();
		if (isAcceptableChar(keyChar)) {
			if (!isValidText(currentText.substring(0, edPos)
					+ String.valueOf(keyChar) + currentText.substring(edPos))) {
				e.consume();
			}
		} else {
			// The backspace character passes so that deletion still works.
			if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
				e.consume();
			}
		}
	}

	@Override
	public final void focusGained(final FocusEvent e) {
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		if (validateOnFocusLost) {
			validateTextOnFocusLost();
		}
	}

	/**
	 * validates the current field content on focusLost
	 */
	private void validateTextOnFocusLost() {
		final String editString = getText().replace(decimalSeparator, '.');
		final int constraintState = checkRange(editString);
		if (constraintState == 0) {
			final double parsedValue = Double.parseDouble(editString);
			if (value == parsedValue) {
				// No ActionEvent required here; just restore default
				// background color
				setFieldColor(true);
			} else {
				// Update field value and generate an ActionEvent
				// for all listeners
				value = parsedValue;
				notifyValidity(true);
			}
		} else {
			// change the value so that setValue rewrites the text with the
			// last valid value
			double storeValue = value;
			// setValue returns early when the value is unchanged. Shifting the value by 1 first
			// forces the rewrite: 5 becomes 4, then setValue(5) writes "5". No event is fired for
			// the restore.
			value -= 1;
			setValue(storeValue);
			// the last valid value is restored; only reset the background
			setFieldColor(true);
		}
	}
}
