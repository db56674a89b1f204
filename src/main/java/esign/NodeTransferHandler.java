package esign;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

/**
 * Base for the transfer handling of a pattern view.
 */
public abstract class NodeTransferHandler {

    private PatternView context;

    public NodeTransferHandler(PatternView context) {
        this.context = context;
    }

    /**
     * Resets the handler and creates no transferable.
     */
    public Transferable createTransferable(JComponent c) {
        // reset runs before every call, so subclasses overriding reset are cleared at each drag
        // start. A null result means no data is transferred.
        reset();
        return null;
    }

    /**
     * Sets the current action; does nothing by default.
     * @param action the action.
     */
    public void setAction(int action) {
    }

    /**
     * Resets the handler; does nothing by default.
     */
    public void reset() {
    }

    protected final PatternView getContext() {
        return context;
    }
}
