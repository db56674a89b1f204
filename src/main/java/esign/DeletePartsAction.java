package esign;

import java.util.List;

import org.eclipse.gef.internal.GEFMessages;

/**
 * An action which deletes the selected object(s). This action is
 * only enabled if the selected objects can be deleted.
 */
public final class DeletePartsAction extends BoundListComponent {

/**
 * Creates a <code>DeletePartsAction</code> using the specified part.
 */
public DeletePartsAction(AbstractEditorController part) {
	super(part);
	disableAutoRefresh(false);
}

@Override
protected final boolean canEnable() {
	// Disabled when nothing is selected, when the first item is not an EditPart, or when the built
	// command cannot execute.
	EditCommand cmd = createDeleteCommand(getItems());
	if (cmd == null) {
		return false;
	}
	return cmd.canExecute();
}

private static EditCommand createDeleteCommand(List objects) {
	if (objects.isEmpty())
		return null;
	// Only the first item is type-checked. The loop below casts every item to EditPart.
	if (!(objects.get(0) instanceof EditPart)) 
		return null;

	// One shared "delete" request carries the whole selection to every part.
	ObjectRequest group = new ObjectRequest("delete");
	group.setObjects(objects);

	CompoundCommand compoundCmd
		= new CompoundCommand(GEFMessages.DeleteAction_ActionDeleteCommandName);
	for (int i = 0; i < objects.size(); i++) {
		EditPart child = (EditPart)objects.get(i);
		EditCommand cmd = child.createChildPart(group);
		// Parts that return no command are left out of the compound.
		if (cmd != null)
			compoundCmd.add(cmd);
	}
	return compoundCmd;
}

/**
 * Initializes this action's text and tooltip.
 */
@Override
protected final void init() {
	super.init();
	putValue("Name", GEFMessages.DeleteAction_Label);
	putValue("ShortDescription", GEFMessages.DeleteAction_Tooltip);
	setId(EditAction.DELETE.getId());
	setEnabled(false);
}

@Override
public final void run() {
	// The command is rebuilt from the current items, not reused from canEnable.
	execute(createDeleteCommand(getItems()));
}

}
