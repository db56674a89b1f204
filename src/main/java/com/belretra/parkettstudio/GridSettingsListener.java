package com.belretra.parkettstudio;

import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener that updates the grid settings of the viewer whenever the
 * selection state of the "show grid" or "align to grid" action changes.
 */
final class GridSettingsListener implements PropertyChangeListener {

    /**
     * Reference to the client.
     */
    private ParkettstudioClient client;

    /**
     * Reference to the "Show Grid" action.
     */
    private BaseBooleanStateAction showGridAction;

    /**
     * Reference to the "Align to Grid" action.
     */
    private BaseBooleanStateAction gridAlignAction;

    /**
     * Instantiates a new grid settings listener.
     *
     * @param client  the client
     */
    public GridSettingsListener(ParkettstudioClient client) {

        this.client = client;

        // Both actions are singletons and keep this listener registered for as long as they live.
        this.showGridAction = (BaseBooleanStateAction)SingletonAction.getInstance(RadioButtonActions.ShowGridAction.class);
        showGridAction.addPropertyChangeListener(this);

        this.gridAlignAction = (BaseBooleanStateAction)SingletonAction.getInstance(RadioButtonActions.GridAlignAction.class);
        gridAlignAction.addPropertyChangeListener(this);
    }

    /**
     * Updates the grid settings of the viewer when the selection state of
     * one of the grid actions changes.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        // "SwingSelectedKey" is the value of Action.SELECTED_KEY. Other changes, such as the name
        // or enabled state, are ignored.
        if (!e.getPropertyName().equals("SwingSelectedKey")) {
            return;
        }

        refresh();
    }

    /**
     * Applies the current grid action states and grid spacing to the viewer.
     */
    public final void refresh() {
        // gridSpacing is read on each call and nothing listens for its changes, so refresh() must
        // be called after the spacing changes.
        client.roomView.setGrid(showGridAction.isSelected(), gridAlignAction.isSelected(),
                client.gridSpace);
    }

    /**
     * Resets the grid settings to the default values (enabled).
     */
    public final void resetGrid() {
        // If both actions were already selected, no change event fires. The explicit setGrid below
        // updates the viewer in either case.
        showGridAction.setSelected(true);
        gridAlignAction.setSelected(true);

        client.roomView.setGrid(showGridAction.isSelected(), gridAlignAction.isSelected(),
                client.gridSpace);

    }
}
