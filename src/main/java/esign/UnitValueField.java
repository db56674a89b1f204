/*
 * Implements a text field for a number followed by a unit symbol, keeping a UnitValue in step with
 * what the user types. keyPressed filters keys by checking the text each key would produce with
 * validateInput. validateInput splits the leading number from the trailing unit, checks the unit
 * against the value's symbols and the min/max range, and writes accepted numbers into the shared
 * value. Registered listeners receive "New Value" or "Invalid Value" events, and the background
 * turns reddish for invalid input. The needsReformat flag is set during parsing or arrow-key steps
 * and is consumed in keyReleased, which rewrites the text from format. setValue must be called
 * before typing, since parsing and formatting read the value's unit and symbols.
 */
package esign;

import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;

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

public class UnitValueField extends JTextField 
    implements FocusListener, KeyListener
{
    private char decimalSeparator;
    /**
     * Allowed number of decimal places for the current unit; it stays -1 until setValue looks it
     * up.
     */
    private int scale = -1;
    /**
     * Created lazily on the first addActionListener, so a field with no listeners fires nothing.
     */
    private Vector actionListeners;

    /**
     * When false, typed characters no longer fire validity events, but the Enter and arrow keys
     * still do.
     */
    private boolean actionEventPolicy = true;
    /**
     * When true, losing focus runs endEditing to commit or restore the text.
     */
    private boolean focusLostPolicy = false;

    private UnitValue value = null;
    private UnitValue minValue = null;
    private UnitValue maxValue = null;
    private UnitValue diffValue = null;
    private String unit;

    /**
     * Set when the visible text may differ from the canonical form of value; keyReleased clears it
     * after rewriting the text.
     */
    private boolean needsReformat = false;

    public UnitValueField(int size) {
        super(size);
        decimalSeparator =
            ApplicationConfig.getDecimalFormatSymbols().getDecimalSeparator();
        setText("0");
        addKeyListener(this);
        addFocusListener(this);
    }

    public boolean getActionEventPolicy() {
        return actionEventPolicy;
    }

    public void setActionEventPolicy(boolean actionEventPolicy) {
        this.actionEventPolicy = actionEventPolicy;
    }

    public boolean getFocusLostPolicy() {
        return focusLostPolicy;
    }

    public void setFocusLostPolicy(boolean focusLostPolicy) {
        this.focusLostPolicy = focusLostPolicy;
    }

    public UnitValue getValue() {
        return this.value;
    }

    /**
     * Copies the unit and looks up its decimal scale, then calls setText only if the formatted
     * text differs from what is shown.
     */
    public void setValue(UnitValue value) {
        this.value = value;
        this.unit = new String(value.getUnit());
        this.scale = value.getSymbols().getScale(unit);
        String text = format(this.value);
        if (!text.equals(getText()))
            setText(text);
    }

    public void addActionListener(ActionListener listener) {
        if (actionListeners == null) {
            actionListeners = new Vector();
        }
        actionListeners.addElement(listener);
    }

    public void removeActionListener(ActionListener listener) {
        if (actionListeners == null)
            return;
        actionListeners.removeElement(listener);
    }

    /**
     * Listeners are called in registration order on the calling thread.
     */
    private void fireActionEvent(ActionEvent evt) {
        if (actionListeners != null) {
            for (int n = 0; n < actionListeners.size(); n++) {
                ActionListener listener = (ActionListener)actionListeners.elementAt(n);
                listener.actionPerformed(evt);
            }
        }
    }

    /**
     * Sets the colour and fires one of two command strings, so listeners can tell accepted input
     * from rejected input by the event's action command.
     */
    private void notifyValidity(boolean valid) {
        setFieldColor(valid);
        if (valid)
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                "New Value"));
        else
            fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                "Invalid Value"));
    }

    public void setFieldColor(boolean value) {
        if (value)
            setBackground(Color.white);
        else
            setBackground(new Color(255, 100, 100));
    }

    public UnitValue getMinValue() {
        return minValue;
    }

    /**
     * The check runs only when a maximum exists, and equal bounds are allowed because compareExact
     * must be below zero to throw.
     */
    public void setMinValue(UnitValue minValue) {
        if (maxValue != null && maxValue.compareExact(minValue) < 0)
            throw new RuntimeException("Min value must be smaller then max value!");
        this.minValue = minValue;
    }

    public UnitValue getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(UnitValue maxValue) {
        if (minValue != null && minValue.compareExact(maxValue) > 0)
            throw new RuntimeException("Max value must be greater then min value!");
        this.maxValue = maxValue;
    }

    public UnitValue getDiffValue() {
        return diffValue;
    }

    public void setDiffValue(UnitValue diffValue) {
        this.diffValue = diffValue;
    }

    /**
     * A valid text is normalised and reported as a new value. Any other result restores the text
     * from value at the same caret position, with the normal background and without firing an
     * event.
     */
    public void endEditing() {
        int valueType;

        valueType = validateInput(getText());

        if (valueType == 0) {
            String text = format(value);
            if (!text.equals(getText()))
                setText(text);
            notifyValidity(true);
        }
        else {
            String text = format(value);
            if (!text.equals(getText())) {
                int pos = getCaretPosition();
                setText(text);
                setCaretPosition(pos);
            }
            needsReformat = false;
            this.setFieldColor(true);
        }
    }

    /**
     * A key is accepted if it is numeric or appears in any unit symbol name. It is then tested
     * against the text it would produce, with the typed character replacing any selection.
     */
    public void keyPressed(KeyEvent evt) {
        char ch = evt.getKeyChar();
        int keyCode = evt.getKeyCode();
        String text = getText();
        boolean isValidInputChar = isNumericChar(ch);

        if (!isValidInputChar) {
            String[] s = value.getSymbols().getSymbolNames();
            for (int i = 0; i < s.length && !isValidInputChar; i++) {
                if (s[i].indexOf(ch) != -1)
                    isValidInputChar = true;
            }
        }

        if (isValidInputChar) {
            // For the text "12" with "2" selected and '5' typed, the candidate text is "15".
            int type = validateInput(
                text.substring(0, getSelectionStart())
                + String.valueOf(evt.getKeyChar())
                + text.substring(getSelectionEnd()));
            // Results 0 to 3 let the character through even when the value is out of range or the
            // unit is unknown, so the user can keep typing; only -1 blocks the key.
            if (type >= 0) {
                if (actionEventPolicy)
                    notifyValidity(type == 0);
            } else 
                evt.consume();
        }
        else {
            if (keyCode == KeyEvent.VK_UP) {
                if (diffValue != null) {
                    // Up and down change value in place by diffValue, and the text is rewritten
                    // later in keyReleased through needsReformat.
                    value.add(diffValue);
                    notifyValidity(true);
                    needsReformat = true;
                }
                evt.consume();
            }
            else if (keyCode == KeyEvent.VK_DOWN) {
                if (diffValue != null) {
                    value.subtract(diffValue);
                    notifyValidity(true);
                    needsReformat = true;
                }
                evt.consume();
            }
            else if(keyCode == KeyEvent.VK_ENTER) {
                // Enter rechecks the whole text, and an accepted result calls the enterKeyAction
                // hook, which subclasses can override.
                int type = validateInput(text);
                if (type >= 0) {
                    notifyValidity(type == 0);
                    enterKeyAction();
                }
                else
                    evt.consume();
            }
            else if (keyCode == KeyEvent.VK_TAB ||
                     keyCode == KeyEvent.VK_BACK_SPACE ||
                     keyCode == KeyEvent.VK_DELETE ||
                     keyCode == KeyEvent.VK_HOME ||
                     keyCode == KeyEvent.VK_END ||
                     keyCode == KeyEvent.VK_LEFT ||
                     keyCode == KeyEvent.VK_RIGHT) {
                ; // allow 
            }
            else {
                // Every other key is blocked, including letters that appear in no unit name.
                evt.consume(); // consume all other
            }
        }
    }

    private boolean isNumericChar(char ch) {
        if (ch == '+' || ch == '-' || Character.isDigit(ch) || ch == decimalSeparator)
            return true;
        return false;
    }

    /**
     * Returns -1 when the text is rejected (no number, unparseable, or too many decimals for the
     * unit), 0 when valid and in range, 1 when out of range, 2 for an unknown unit and 3 for a
     * bare sign.
     */
    private int validateInput(String text) {
        String numberEncoding, unitEncoding;
        BigDecimal number;
        int i = -1;

        // Scans the leading run of sign, digit and separator characters, leaving i at the first
        // other character. For "12.5u" with '.' as the separator, the number is "12.5" and the
        // unit is "u".
        for (int size = text.length(); ++i < size && isNumericChar(text.charAt(i)); );
        numberEncoding = text.substring(0,i);
        if (numberEncoding.length() == 0) // no number entered at all
            return -1;
        else if (numberEncoding.equals("+") || numberEncoding.equals("-"))
            return 3; // only a sign was entered

        number = null;
        try {
            numberEncoding = numberEncoding.replace(decimalSeparator, '.');
            number = new BigDecimal(numberEncoding);
        } catch (NumberFormatException e) {
            return -1; // Can't convert to BigDecimal: this is not a number
        }
        unitEncoding = text.substring(i);
        // When no unit is typed, the current unit is used and a reformat is requested so the unit
        // gets appended.
        if (unitEncoding == null || unitEncoding.length() == 0) {
            unitEncoding = unit;
            needsReformat = true;
        }
        if (value.getSymbols().indexOf(unitEncoding) == -1)
            return 2; // the entered unit is not admitted
        // A new unit adopts its own scale and rounds extra decimals half-up instead of rejecting
        // them. Within the same unit, extra decimals reject the keystroke.
        if (!unit.equals(unitEncoding)) {
            unit = new String(unitEncoding);
            scale = value.getSymbols().getScale(unitEncoding);
            value.setUnit(unitEncoding);
            if (number.scale() > scale) {
                needsReformat = true;
                number = number.setScale(scale, BigDecimal.ROUND_HALF_UP);
            }
        } else {
            if (number.scale() > scale)
                return -1; // too many decimal places for this unit
        }
  
        // The previous rounded value is kept so an out-of-range entry can be undone; a unit change
        // made above is not undone.
        BigDecimal originalRoundedValue = value.getRoundedValue();
        value.setValue(number);
        value.setUnit(unit);
        if ((maxValue != null && maxValue.compareExact(value) < 0) ||
            (minValue != null && minValue.compareExact(value) > 0)) {
            value.setValue(originalRoundedValue);
            return 1;
        }
        else
            return 0;
    }

    /**
     * Formats the field's own value, not the argument, and trims trailing zeros only after a
     * decimal point. For example, "12.500" gives "12.5", "12.000" gives "12" and "100" stays
     * "100"; the unit is then appended.
     */
    public String format(UnitValue v) {
        StringBuffer str =
            new StringBuffer(value.getRoundedValue().toString());
        int size = str.length();
        int p = str.length() - 1;
        while (p >= 0 && str.charAt(p) == '0')
        {
            p = p -1;
            size--;
        }
        while (p >= 0)
        {
            if (str.charAt(p) == '.')
            {
                str.setCharAt(p, decimalSeparator);
                if (p + 1 == size)
                    size--;
                if (size != str.length())
                    str.setLength(size);
                break;
            }
            p = p - 1;
        }
        str.append(unit);
        return str.toString();
    }

    public void enterKeyAction() {;}

    public void keyReleased(KeyEvent evt)
    {
        if (needsReformat)
        {
            String text = format(value);
            if (!text.equals(getText()))
            {
                int pos = getCaretPosition();
                setText(text);
                // The caret is clamped to the new text length minus one, and to zero when the text
                // is empty.
                if (pos >= text.length()) pos = text.length() - 1;
                if (pos < 0) pos = 0;
                setCaretPosition(pos);
            }
            needsReformat = false;
        }
    }

    public void keyTyped(KeyEvent evt)
    {
    }

    public void focusGained(FocusEvent evt)
    {
        // Selects the whole text so typing replaces it, but only once the field has been laid out
        // with a size.
        if(getWidth() > 0 && getHeight() > 0)
            selectAll();
    }

    public void focusLost(FocusEvent evt)
    {
        // Clears any selection before the optional commit.
        select(0,0);
        if (focusLostPolicy)
            endEditing();
    }
}
