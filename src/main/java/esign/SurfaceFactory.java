package esign;

/**
 * Modifies {@link TreeCommandFactory} to support deletion of
 * {@link SceneGraphNode} models.
 */
public final class SurfaceFactory extends TreeCommandFactory
{
	/** 
	 * Commands deletion of {@link SceneGraphNode} from {@link CompositeNode}.
	 * {@inheritDoc }
	 */
	@Override
	protected final EditCommand createDeleteCommand(ObjectRequest req)
	{
		// The parent is cast to CompositeNode only for SceneGraphNode models, so that pairing must
		// hold there.
		Object parent = getParent().getParent().getModel();
		Object model = getParent().getModel();
				
		if(model instanceof SceneGraphNode)
		{
			return new NodeDeleteCommand((CompositeNode) parent, 
				(SceneGraphNode) model);
		}
		
		// Every other model keeps the default delete command.
		return super.createDeleteCommand(req);
	}
}
