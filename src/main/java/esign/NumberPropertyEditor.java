/*
 * Edits numeric properties through a formatted text field. Input is parsed with the converter
 * library's default number format and then converted to the configured Number subclass through the
 * converter registry. setValue shows a non-number as zero. getValue keeps the last good value when
 * the text can't be committed or converted.
 */
package esign;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.util.converter.ConverterRegistry;
import com.l2fprod.common.util.converter.NumberConverters;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public final class NumberPropertyEditor extends AbstractPropertyEditor {
    private final Class type;
    private Object value;

    /**
     * type must be a Number subclass that also has a public String constructor, because
     * getDefaultValue calls it during construction.
     */
    public NumberPropertyEditor(final ClassProperty descriptor, Class type) {
        super();

        if (!Number.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("type must be a subclass of Number");
        }

        // editor is the superclass's component field; every later cast to JFormattedTextField
        // relies on this assignment.
        editor = new JFormattedTextField();
        this.type = type;

        // set the default value
        ((JFormattedTextField)editor).setValue(getDefaultValue());

        ((JFormattedTextField)editor).setBorder(LookAndFeelTweaks.EMPTY_BORDER);

        // use a NumberFormatter with the default number format
        NumberFormat format = NumberConverters.getDefaultFormat();
        ((JFormattedTextField)editor).setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
    }


    @Override
    public Object getValue() {
        try {
            ((JFormattedTextField)editor).commitEdit();
            // The committed value is converted through its string form, so for an Integer type a
            // field holding 12 becomes Integer 12 via the registry.
            Object candidate = ((JFormattedTextField)editor).getValue();
            value = ConverterRegistry.instance().convert(
                type,
                candidate.toString());
        } catch (Exception e) {
            // not the correct type
            // do not update value
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
        }
        // On failure the look and feel gives error feedback, often a beep, and the previous value
        // is returned unchanged.
        return value;
    }

    @Override
    public void setValue(Object newValue) {
        if (newValue instanceof Number) {
            ((JFormattedTextField)editor).setValue(newValue);
        } else {
            // not the correct type
            // set a default value
            ((JFormattedTextField)editor).setValue(getDefaultValue());
        }
        // value keeps newValue as given, even a non-number shown as zero, until the next getValue
        // replaces it with the converted field content.
        value = newValue;
    }

    private Object getDefaultValue() {
        try {
            // Builds zero through the String constructor, for example new Integer("0"); any
            // reflection failure is rethrown unchecked.
            return type.getConstructor(String.class).newInstance("0");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
