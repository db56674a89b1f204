/*
 * Opens the configuration dialog through ShowConfigurationAction while a whenShown listener edits
 * its tabs and clicks OK, then checks ApplicationConfig and the objects that read it. The first
 * test changes the retailer company, the height of new walls and the segment count of round walls,
 * then reopens the dialog to see the stored company and reruns onInitialize to see the segment
 * count read back. The second test adds a tax through the nested tax dialog of the price tab and
 * checks the tax calculator and the stored property.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.Wall;
import com.belretra.eroom.command.AddRoundWallGroupCmd;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ShowConfigurationAction;
import esign.NumberField;
import esign.UnitValueField;
import com.belretra.util.ApplicationConfig;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The settings dialog of the client: values edited on its tabs are stored in the settings, used
 * by the program and shown again when it opens next.
 */
@ExtendWith(ClientDriver.class)
class SettingsTest {

    /**
     * Finds the field by comparing its text to the current Retailer.company value, so that value
     * must be set before the dialog opens; after OK it is the new text, which is how the second
     * dialog finds the same field.
     */
    private static JTextField retailerCompany(ConfigurationDialog d) {
        return UiRobot.find(d, JTextField.class).stream()
            .filter(f -> f.getText().equals(ApplicationConfig.getProperty("Retailer.company"))).findFirst().orElseThrow();
    }

    @Test
    void retailerAndConstructionDefaultsAreStoredAndShownAgain() throws Exception {
        // A known value so that retailerCompany can find the field.
        ApplicationConfig.setProperty("Retailer.company", "Parkett Muster");
        Thread edit = UiRobot.whenShown(null, d -> {
            retailerCompany((ConfigurationDialog) d).setText("Holz & Boden GmbH");
            // the construction tab: the first field is the height of new walls
            JTabbedPane tabs = UiRobot.find(d, JTabbedPane.class).get(0);
            // The tab is chosen by its localized title, and its fields are then searched only
            // inside the selected component.
            tabs.setSelectedIndex(tabs.indexOfTab(client.getString("ConfigurationDialog.ConstructionTab")));
            // The listeners are called directly in the order a user would cause: focus gained,
            // text typed, focus lost.
            List<UnitValueField> sizes = UiRobot.find((java.awt.Container) tabs.getSelectedComponent(), UnitValueField.class);
            // the user enters the field, types and leaves it
            for (FocusListener l : sizes.get(0).getFocusListeners())
                l.focusGained(new FocusEvent(sizes.get(0), FocusEvent.FOCUS_GAINED));
            sizes.get(0).setText("2.5");
            for (FocusListener l : sizes.get(0).getFocusListeners())
                l.focusLost(new FocusEvent(sizes.get(0), FocusEvent.FOCUS_LOST));
            // the general tab: 12 segments of round walls, 13 points
            tabs.setSelectedIndex(tabs.indexOfTab(client.getString("ConfigurationDialog.GeneralTab")));
            // The first number field of the general tab gets 12.
            UiRobot.find((java.awt.Container) tabs.getSelectedComponent(), NumberField.class).get(0).setText("12");
            UiRobot.button(d, client.getString("OK")).doClick();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowConfigurationAction.class)).performAction());
        edit.join();
        assertEquals("Holz & Boden GmbH", ApplicationConfig.getProperty("Retailer.company"));
        // The height is stored as text, so it is parsed and compared with a 1e-9 tolerance.
        assertEquals(2.5, Double.parseDouble(ApplicationConfig.getProperty("Wall.height")), 1e-9);
        // A wall created afterwards takes the new height.
        assertEquals(2.5, new Wall().getHeightInternal(), 1e-9);

        AtomicReference<String> shown = new AtomicReference<>();
        Thread look = UiRobot.whenShown(null, d -> {
            shown.set(retailerCompany((ConfigurationDialog) d).getText());
            // CANCEL closes the dialog so this second opening stores nothing.
            UiRobot.button(d, client.getString("CANCEL")).doClick();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowConfigurationAction.class)).performAction());
        look.join();
        assertEquals("Holz & Boden GmbH", shown.get());

        // the next start reads the points of round walls back
        AddRoundWallGroupCmd.segmentCount = 15;
        // segmentCount is set to 15 first, so 13 (12 segments + 1) can only come from onInitialize
        // reading the settings.
        client.onInitialize();
        assertEquals(13, AddRoundWallGroupCmd.segmentCount);
    }

    @Test
    void taxAddedInThePriceSettingsIsStoredAndTakenByThePrices() throws Exception {
        Thread edit = UiRobot.whenShown(null, d -> {
            JTabbedPane tabs = UiRobot.find(d, JTabbedPane.class).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab(client.getString("ConfigurationDialog.PriceSettingsTab")));
            // the tax dialog: key, name, description, rate
            UiRobot.whenShown(client.getString("EditTaxDialog.addTax.title"), tax -> {
                // Fields 0, 1 and 3 are the key, name and rate; field 2, the description, stays
                // empty.
                List<JTextField> fields = UiRobot.find(tax, JTextField.class);
                fields.get(0).setText("VAT-R");
                fields.get(1).setText("Reduced VAT");
                fields.get(3).setText("7");
                UiRobot.button(tax, client.getString("OK")).doClick();
            });
            // The tax dialog's listener is registered above before ADD opens it; OK on the
            // settings dialog follows once ADD returns.
            UiRobot.button((java.awt.Container) tabs.getSelectedComponent(), client.getString("ADD")).doClick();
            UiRobot.button(d, client.getString("OK")).doClick();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowConfigurationAction.class)).performAction());
        edit.join();
        // compareTo ignores the scale, so a stored 7.00 also matches 7.
        assertEquals(0, new BigDecimal("7").compareTo(client.getTaxCalculator().getTax("VAT-R").getPercent()));
        // The stored Taxes property must contain the new key.
        assertTrue(ApplicationConfig.getProperty("Taxes").contains("VAT-R"));
    }
}
