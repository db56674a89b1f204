/*
 * Binds one property id across all models of the current selection: attachModel collects the
 * models, activation listens to the first model and refreshes when that id changes, and edits
 * become a compound of set-value commands run on the first selected part's command stack.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Interactive editpart binding with an undo-command bound to a lookup property.
 * 
 */
public abstract class PropertyBinding extends PropertySection implements PropertyChangeListener {

    private Object id;

    /**
     * Models of the selected parts in selection order; collectValues and fillCommands both index
     * it in that order.
     */
    protected List models;
    protected AbstractModel firstModel;

    public PropertyBinding(Object id) {
        super();
        this.id = id;
    }

    @Override
    public final void attachModel(AbstractEditorController controller, Selection model) {
        super.attachModel(controller, model);

        // Since the parameter is a Selection, this only stops on null, leaving firstModel and models
        // unset.
        if (!(model instanceof Selection)) return;

        Selection selection = (Selection) model;

        // Every selected element is cast to EditPart. firstModel and models are set only here, and
        // onActivate needs firstModel.
        if (selection.first() instanceof EditPart) {
            this.firstModel = (AbstractModel) ((EditPart) selection.first()).getModel();
            this.models = new ArrayList();
            Iterator ii = ((Selection) model).iterator();

            while (ii.hasNext()) {
                this.models.add((AbstractModel) ((EditPart) ii.next()).getModel());
            }
        }
    }

    @Override
    public final void onActivate() {
        // Only the first model is listened to, so changes on other selected models do not trigger
        // refresh.
        this.firstModel.addPropertyChangeListener(this);
    }

    @Override
    public final void onDeactivate() {
        // Removes from whatever firstModel holds now, which must be the model onActivate
        // registered on.
        this.firstModel.removePropertyChangeListener(this);
    }

    public final AbstractModel getFirstModel() {
        return this.firstModel;
    }

    public final Object getId() {
        return this.id;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();

        // String.equals is true only for a String id with the same text, so a binding whose id is
        // not a String never refreshes here.
        if (prop.equals(this.id)) {
            refresh();
        }
    }

    protected final Object[] collectValues(Object propertyId) {
        // One value per model, in the order of models, so values[i] belongs to models.get(i).
        Object[] values = new Object[this.models.size()];

        for (int i = 0; i < values.length; i++) {
            AbstractModel m = (AbstractModel) models.get(i);
            values[i] = m.lookup(propertyId);
        }

        return values;
    }

    protected final void applyValues(Object propertyId, Object[] values, boolean recreateView) {
        CompoundCommand cc = new CompoundCommand();

        // All per-model commands go into one compound that is registered as a single command.
        fillCommands(cc, propertyId, values);

        register(cc);
    }

    protected final void fillCommands(CompoundCommand command, Object propertyId, Object[] values) {
        for (int i = 0; i < models.size(); i++) {
            AbstractModel m = (AbstractModel) models.get(i);

            // Each command is labelled with the binding's id text, while propertyId is the
            // property it sets; values needs at least models.size() entries or indexing throws.
            SetPropertyValueCommand cmd = newCommand(this.id.toString());
            cmd.setModel(m);
            cmd.setTarget(propertyId);
            cmd.setNewValue(values[i]);

            command.add(cmd);
        }
    }

    protected SetPropertyValueCommand newCommand(String display) {
        return new SetPropertyValueCommand(display);
    }

    protected final void register(EditCommand command) {
        // The first selected part supplies the input router whose command stack executes the
        // command.
        EditPart part = (EditPart) getSelection().first();
        InputRouter router = part.getCommandBuilder().getInputRouter();
        router.getCommandStack().execute(command);
    }
}
