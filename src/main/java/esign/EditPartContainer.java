/*
 * Keeps a list of connection parts and, whenever the active tool handler is set, hands the handler
 * now held by the superclass to each of them so they can swap their edit policies.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>EditPartContainer</code> notifies its registered connection parts when the active tool handler changes.
 */
public final class EditPartContainer extends ObjectHolder {

    private List editParts;

    public EditPartContainer(Object object) {
        super(object);
        this.editParts = new ArrayList();
    }

    public final void addEditPart(AbstractConnectionPart editPart) {
        if (this.editParts != null) {
            this.editParts.add(editPart);
        }
    }

    public final void removeEditPart(AbstractConnectionPart editPart) {
        this.editParts.remove(editPart);
    }

    @Override
    public final void setActiveHandler(ToolHandler toolHandler) {
        super.setActiveHandler(toolHandler);
        // editParts is null until the constructor body assigns it, so a call made while
        // super(object) runs skips the loop.
        if (this.editParts != null) {
            for (int i = 0; i < this.editParts.size(); i++) {
                ((AbstractConnectionPart) this.editParts.get(i)).setActiveHandler(this.getActiveHandler());
            }
        }
    }

}
