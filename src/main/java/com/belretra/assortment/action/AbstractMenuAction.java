package com.belretra.assortment.action;

import com.belretra.util.ApplicationConfig;

import esign.AWTUtilities;

import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Base of the menu, tool bar and context menu actions. The id names the action in the
 * configuration; its texts come from the localized keys "<id>.text", "<id>.mnemonic",
 * "<id>.shortcut", "<id>.tooltip" and "<id>.icon", of which only the text is required.
 */
public abstract class AbstractMenuAction extends AbstractAction {

    protected String id;

    /**
     * An action without id; the subclass sets its name itself.
     */
    public AbstractMenuAction() {
    }

    public AbstractMenuAction(String id) {
        this.id = id;
        putValue(NAME, ApplicationConfig.getLocalizedString(id + ".text"));
        String value = ApplicationConfig.getLocalizedString(id + ".mnemonic", true);
        if (value != null && value.length() > 0) {
            putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(value.charAt(0))));
        }
        value = ApplicationConfig.getLocalizedString(id + ".shortcut", true);
        if (value != null) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(value));
        }
        value = ApplicationConfig.getLocalizedString(id + ".tooltip", true);
        if (value != null) {
            putValue(SHORT_DESCRIPTION, value);
        }
        value = ApplicationConfig.getLocalizedString(id + ".icon", true);
        Image icon = AWTUtilities.getImage(value);
        if (icon != null) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }
    }

    public final String getId() {
        return id;
    }

    /**
     * Brings the enabled state up to date; called whenever the focus or the data changed. Does
     * nothing by default.
     */
    public void updateEnabled() {
    }
}
