/*
 * On each user change, compares the bound editor's field text with each selected model's value for
 * the editor's id, overwrites those that differ, and applies the values as one change only when at
 * least one differed.
 */
package esign;

import com.belretra.util.Utilities;

import java.util.EventObject;

final class TextFieldUpdater extends UserChangeListener {
    private TextFieldEditor binding;

    TextFieldUpdater(TextFieldEditor binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final void onUserChange(EventObject e) {
        TextFieldEditor tfm = (TextFieldEditor) binding;
        String text = tfm.textField.getText();

        boolean hasChange = false;

        Object[] values = tfm.collectValues(tfm.getId());

        for (int i = 0; i < values.length; i++) {
            if (!Utilities.equals(values[i], text)) {
                values[i] = text;
                hasChange = true;
            }
        }

        if (hasChange) {
            tfm.applyValues(tfm.getId(), values, true);
        }
    }
}
