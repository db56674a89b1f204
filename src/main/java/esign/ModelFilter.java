/*
 * Accepts a view component when it or its nearest ancestor is a key in the panel's children map,
 * and the optional delegate, when set, accepts the mapped edit part.
 */
package esign;

import java.util.Collection;

final class ModelFilter extends CollectionFilter {
	private ItemFilter delegate;
	private DrawingPanel partMap;

	ModelFilter(DrawingPanel helper, Collection nodesSet, ItemFilter filter) {
		super(nodesSet);
		partMap = helper;
		delegate = filter;
	}

	@Override
	public final boolean accepts(ViewComponent svgModel) {
		EditPart intendedModel = null;
		ViewComponent lookup = svgModel;
		
		while (intendedModel == null && lookup != null) {
			intendedModel = (EditPart) partMap.getChildren().get(lookup);
			lookup = lookup.getParent();
		}
		if (intendedModel != null && (delegate == null || delegate.accepts(intendedModel)))
			return true;
		
		return false;
	}
}
