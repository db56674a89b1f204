/*
 * Pushes the check box's selected state into every value the owning field collects under its id,
 * and applies the values back only when at least one of them differed.
 */
package esign;

import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener.
 */
final class CheckBoxActionListener
    implements ActionListener
{

    private CheckBoxPropertyField owner;

    CheckBoxActionListener(CheckBoxPropertyField v)
    {
        owner = v;
    }

    /**
     * Called when settings changed
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Boolean value = new Boolean(owner.checkBox.isSelected());
        Object values[] = owner.collectValues(owner.getId());
        boolean changed = false;
        for(int i = 0; i < values.length; i ++)
        {
            if(!Utilities.equals(values[i], value))
            {
                changed = true;
                values[i] = value;
            }
        }
        // When every collected value already equals the box state, nothing is applied.
        if(changed)
            owner.applyValues(owner.getId(), values, true);
    }

}
