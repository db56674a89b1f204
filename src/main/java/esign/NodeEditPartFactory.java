/*
 * Edit policy for a composite node that turns editor requests into commands. Adding an existing
 * child builds an AddNodeCommand, chained with a MoveResizeCommand when a drawing shape arrives
 * with an IntRectangle constraint. Creation requests pick a command by the class in the request's
 * alternate value. IntRectangle constraints are converted to java.awt.Rectangle before they reach
 * the move and create commands.
 */
package esign;

import java.awt.Rectangle;

public final class NodeEditPartFactory extends AbstractShapeTool
{
    @Override
    protected final EditCommand createChild(EditPart section, Object newConstraint)
    {
        SceneGraphNode model = (SceneGraphNode)section.getModel();

        AddNodeCommand command = new AddNodeCommand();
        command.setParent((CompositeNode)getHost().getModel());
        command.setNode(model);
        command.setLabel("NodesXYEP");
        if ((section instanceof DrawingShapeEditPart) && (newConstraint instanceof IntRectangle))
        {
            DrawingShape shape = (DrawingShape)model;
            IntRectangle r = (IntRectangle)newConstraint;
            MoveResizeCommand r1 = new MoveResizeCommand(shape, null, toRectangle(r));
            r1.setLabel("NodesXYEP setConstraint");
            return command.chain(r1);
        }
        return command;
    }

    private static Rectangle toRectangle(IntRectangle r) {
        return new Rectangle(r.x, r.y, r.width, r.height);
    }

    @Override
    protected final EditCommand createChildWith(SceneNode child, EditPart section, Object newConstraint) {
        // An existing child is only moved or resized when the part and constraint types match;
        // otherwise the superclass decides.
        if ((section instanceof DrawingShapeEditPart) && (newConstraint instanceof IntRectangle)) {
            DrawingShape model = (DrawingShape)section.getModel();
            return new MoveResizeCommand(model, child, toRectangle((IntRectangle)newConstraint));
        }
        return super.createChildWith(child, section, newConstraint);
    }

    @Override
    protected final EditCommand createChildCommand(CreateChildAction parentModel)
    {
        // The alternate value is the class to create; getValue is the instance, cast to what each
        // command expects.
        Object type = parentModel.getAlternateValue();
        if (type == EllipseModel.class)
            return new ShapeCreateCommand((DrawingShape)parentModel.getValue(), (CompositeNode)getHost().getModel(), toRectangle((IntRectangle)getConstraintFor(parentModel)));
        if (type == RectangleShape2.class)
            return new ShapeCreateCommand((DrawingShape)parentModel.getValue(), (CompositeNode)getHost().getModel(), toRectangle((IntRectangle)getConstraintFor(parentModel)));
        // These three shape branches build the same command as the two above and differ only in
        // the classes they accept.
        if ((type == CurveEditor.class) || (type == CurvedShape.class) || (type == ProfileShape.class))
            return new ShapeCreateCommand((DrawingShape)parentModel.getValue(), (CompositeNode)getHost().getModel(), toRectangle((IntRectangle)getConstraintFor(parentModel)));
        if (type == ObjectPlane.class) {
            // Object planes go to the root: the loop follows getParent until it returns null.
            CompositeNode parent = (CompositeNode)getHost().getModel();
            while (parent.getParent() != null) {
                parent = parent.getParent();
            }
            return new ZoomToFitCommand((ObjectPlane)parentModel.getValue(), parent, (IntRectangle)getConstraintFor(parentModel));
        }
        if ((type == CompositeNode.class) || (type == SceneGraphNode.class)) {
            return new NodeCreationCommand((SceneGraphNode)parentModel.getValue(), (CompositeNode)getHost().getModel());
        }
        // Any other type gives null, so no command is built.
        return null;
    }

    @Override
    protected final Tool createPrimaryDragPolicy(EditPart section) {
        // Object plane parts get null instead of the superclass drag policy.
        if ((section.getModel() instanceof ObjectPlane)) {
            return null;
        }
        return super.createPrimaryDragPolicy(section);
    }
}
