/*
 * Builds the edit commands for tree drops onto the parent part's model: creating a node,
 * reparenting dragged parts into it, and reordering children within it. createNodeItem wraps a
 * node in a NodeCreationCommand aimed at the parent's composite model at the drop index. The add
 * and move paths build a CompoundCommand with one entry per dragged child.
 */
package esign;

import java.util.List;

public final class NodeCommandFactory
    extends TreeDropHandler
{

    private EditCommand createNodeItem(SceneGraphNode node, int dropIndex, String name)
    {
        NodeCreationCommand cmd = new NodeCreationCommand(node, (CompositeNode) getParent().getModel());
        cmd.setLabel(name);
        // A negative drop index leaves the command's default index in place.
        if(dropIndex >= 0)
            cmd.setIndex(dropIndex);
        return cmd;
    }

    /**
     * Creates commands for adding child elements.
     */
    @Override
    protected final EditCommand createAddChildrenCommand(SceneNode elementContainer)
    {
        CompoundCommand cmd = new CompoundCommand();
        List childrenToAdd = elementContainer.getObjects();
        int dropIndex = findDropIndex(elementContainer.getItem());
        for(int i = 0; i < childrenToAdd.size(); i ++)
        {
            EditPart child = (EditPart) childrenToAdd.get(i);
            // True when the dragged child is the drop target's parent or one of its ancestors,
            // which would nest a node inside itself; a no-op stands in for that child.
            if(isAncestor(child, getParent()))
                // We can't drop a node in one of it's subnodes
                cmd.add(NoOpCommand.NOOP);
            else
                cmd.add(createNodeItem((SceneGraphNode) child.getModel(), dropIndex, "Reparent Node"));
        }
        return cmd;
    }

    @Override
    protected final EditCommand createChildCommand(CreateChildAction action)
    {
        return createNodeItem((SceneGraphNode) action.getValue(),
            findDropIndex(action.getItem()), "Create Node");
    }

    @Override
    protected final EditCommand createMoveChildrenCommand(SceneNode elementContainer)
    {
        CompoundCommand cmd = new CompoundCommand();
        List childrenToAdd = elementContainer.getObjects();
        List existingChildren = getParent().getChildren();
        int dropIndex = findDropIndex(elementContainer.getItem());
        for(int i = 0; i < childrenToAdd.size(); i ++)
        {
            EditPart child = (EditPart) childrenToAdd.get(i);
            int index = dropIndex;
            // Find child index before we move it now
            int fromIndex = existingChildren.indexOf(child);
            // Example: a child at index 2 dropped at 2 or 3 would land where it already is; the
            // compound is returned at once, so any later children get no command.
            if(fromIndex == index || fromIndex + 1 == index)
            {
                // Don't drop on the source position or below
                cmd.add(NoOpCommand.NOOP);
                return(cmd);
            }
            // Example: a child at index 1 dropped at 4 becomes index 3, since removing it first
            // shifts the later children down by one.
            if(fromIndex <= index)
                // If we dropping after the child position, calculate index minus one
                index --;
            cmd.add(new ReorderPartCommand((SceneGraphNode) child.getModel(),
                (CompositeNode) getParent().getModel(), index));
        }
        return cmd;
    }

    /**
     * Climbs the child's parent chain recursively and returns true if parent is child itself or
     * any of its ancestors, false once the root is passed.
     */
    private boolean isAncestor(EditPart parent, EditPart child)
    {
        if(parent == child)
            return true;
        if(child.getParent() != null)
            return isAncestor(parent, child.getParent());
        return false;
    }

}
