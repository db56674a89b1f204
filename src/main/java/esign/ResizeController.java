package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag policy of a part that can be moved and resized: shows a move handle and eight resize
 * handles while selected, and turns a "resize" request into a "resize children" request to the
 * parent's layout policy.
 */
public class ResizeController extends ChildrenTool {

	@Override
	protected List createLayers() {
		List layers = new ArrayList();
		ToolPalette.addDefaultTools((ElementContainer) getHost(), layers);
		return layers;
	}

	@Override
	public boolean accepts(EditRequest request) {
		if ("resize".equals(request.getType()))
			return true;
		return super.accepts(request);
	}

	@Override
	public EditCommand getHandle(EditRequest request) {
		if (!"resize".equals(request.getType()))
			return super.getHandle(request);
		SceneNode resize = (SceneNode) request;
		SceneNode req = new SceneNode("resize children");
		req.setSingleObject(getHost());
		req.setTranslation(resize.getTransform());
		req.setSize(resize.getMaterial());
		req.setItem(resize.getItem());
		req.setRenderType(resize.getRenderType());
		return getHost().getParent().createChildPart(req);
	}

	@Override
	public void onRelease(EditRequest request) {
		if ("resize".equals(request.getType()))
			startMoveChildren((SceneNode) request);
		else
			super.onRelease(request);
	}

	@Override
	public void onPress(EditRequest request) {
		if ("resize".equals(request.getType()))
			endMoveChildren();
		else
			super.onPress(request);
	}
}
