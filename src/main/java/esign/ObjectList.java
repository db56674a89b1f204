/*
 * Sorts added objects by runtime type into three lists, which the getters return live rather than
 * copied.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public class ObjectList extends PluginInfo {
	
	ArrayList items, nodes, categoryList;
	
	public ObjectList() {
		items = new ArrayList();
		nodes = new ArrayList();
		categoryList = new ArrayList();
	}

	public final void add(Object object) {
		// CategoryItems go to nodes and CategoryNode to categoryList; null or any other type
		// throws RuntimeException.
		if (object instanceof ValueItem)
			items.add((ValueItem)object);
		else if (object instanceof CategoryNode)
			categoryList.add((CategoryNode)object);
		else if (object instanceof CategoryItems)
			nodes.add((CategoryItems)object);
		else
			throw new RuntimeException(object + " is not of a supported type");
	}
	
	public final List getItems() {
		return items;
	}

	public final List getCategories() {
		return categoryList;
	}
	
	public final List getNodes() {
		return nodes;
	}
}
