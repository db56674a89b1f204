package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of element children that supports indexing by arbitrary data.
 */
public class ChildList extends HitTestContainer {
	/**
	 * Keys run parallel to getChildren(): the key at index i belongs to child i.
	 */
	private List items = new ArrayList();
	
	public ChildList() {
		setTileProvider(new ChildrenTransformer());
	}
	/**
	 * Adds a child with a lookup key at an index, or at the end if the index is -1.
	 */
	@Override
	public void addChild(ViewComponent element, Object key, int index) {
		if (index == -1) {
			index = items.size();
		}
		// The key is kept here rather than passed to the container.
		super.addChild(element, null, index);
		items.add(index, key);
	}
	/**
	 * With duplicate keys the first match wins, and a missing key returns null.
	 */
	public final HitTestContainer findChild(Object key) {
		int i;
		if ((i = items.indexOf(key)) == -1) {
			return null;
		} else {
			return (HitTestContainer)getChildren().get(i);
		}
	}
	@Override
	public void removeChild(ViewComponent element) {
		// The index is found before super.remove so the key at the same position is removed.
		int index = getChildren().indexOf(element);
		if (index != -1) {
			items.remove(index);
		}
		super.removeChild(element);
	}
}
