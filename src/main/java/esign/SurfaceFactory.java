package esign;

/**
 * Modifies {@link TreeCommandFactory} to support deletion of
 * {@link SceneNode2} models.
 */
public final class SurfaceFactory extends TreeCommandFactory
{
	/** 
	 * Commands deletion of {@link SceneNode2} from {@link CompositeNode}.
	 * {@inheritDoc }
	 */
	@Override
	protected final EditCommand createDeleteCommand(ObjectRequest req)
	{
		// The parent is cast to CompositeNode only for SceneNode2 models, so that pairing must
		// hold there.
		Object parent = getParent().getParent().getModel();
		Object model = getParent().getModel();
				
		if(model instanceof SceneNode2)
		{
			return new NodeDeleteCommand((CompositeNode) parent, 
				(SceneNode2) model);
		}
		
		// Every other model keeps the default delete command.
		return super.createDeleteCommand(req);
	}
}
