package esign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Keeps categories as a tree of nodes, plus a separate many-to-many link table between categories
 * and items.
 */
public final class CategoryTree {

	/**
	 * Maps every category key to its node. Insertion order is the order that getFirstKeys reports.
	 */
	private LinkedHashMap categories;
	/**
	 * Maps an item key to the set of category keys it is linked to. This is the mirror of
	 * children.
	 */
	private LinkedHashMap parents;
	/**
	 * Maps a category key to the set of linked item keys. A link is stored on both sides, so an
	 * item key in a category's set should have that category key in its own parent set.
	 */
	LinkedHashMap children;
	private CategoryNode root;

	public CategoryTree(CatalogManager catalog) {
		init();
	}
	
	/**
	 * Initializes the internal data structures for the tree.
	 */
	protected final void init() {
		categories = new LinkedHashMap();
		children = new LinkedHashMap();
		parents = new LinkedHashMap();
		root = new CategoryNode(Identifier.ROOT.getIdentifier());
		root.setName("ROOT");
		// The root is added like any other category, so size() is at least 1 and the root gets an
		// empty child set.
		addCategory(root);
	}
	
	/**
	 * Adds a category and, recursively, its subcategories to the tree.
	 * @param category The category to be added to the tree.
	 * @throws IllegalArgumentException If the category has no valid key (i.e. {@code null}
	 * or empty {@link String}) or its key already exists in the tree.
	 */
	public final void addCategory(CategoryNode category) {
		Identifier key = category.getDefinition();
		// Only the key's string is checked here. A null Identifier throws NullPointerException on
		// this line.
		if (key.getIdentifier() == null || key.getIdentifier().length() == 0)
			throw new IllegalArgumentException("category has no valid key: " + key);

		if (categories.containsKey(key))
			throw new IllegalArgumentException("key already exists: " + key);

		// The node is registered before its subcategories are walked. If a subcategory fails the
		// checks, the categories already added stay in the tree.
		category.setListener(this);
		categories.put(key, category);
		children.put(key, new LinkedHashSet());
		
		// add subordinate categories
		for (Iterator i = category.getCategories().iterator(); i.hasNext();) {
			addCategory((CategoryNode)i.next());
		}
	}

	/**
	 * Removes a category from the tree. Removing a category also removes its associations
	 * to any items and subcategories (recursively).
	 */
	public final void removeCategory(CategoryNode category) {
		category.setListener(null);
		// Removal is by value, and only the first entry holding this node is dropped.
		categories.values().remove(category);
		// Dropping the child set and then this key from each item's parent set removes the links
		// from both sides.
		LinkedHashSet childKeys = (LinkedHashSet)children.remove(category.getDefinition());
		if (childKeys != null) {
			for (Iterator i = childKeys.iterator(); i.hasNext();) {
				((LinkedHashSet)parents.get(i.next())).remove(category.getDefinition());
			}
		}
		// Subcategories are removed after this node, depth first.
		for (Iterator i = category.getCategories().iterator(); i.hasNext();) {
			removeCategory((CategoryNode)i.next());
		}
	}
	
	final void registerItem(ValueItem item) {
		Identifier key = item.getDefinition();
		// Registering an item again replaces its parent set with an empty one.
		parents.put(key, new LinkedHashSet());
	}
	

	final void unregisterItem(ValueItem item) {
		// Unknown items are ignored. Known ones lose their links on both sides.
		LinkedHashSet parentKeys = (LinkedHashSet)parents.remove(item.getDefinition());
		if (parentKeys != null) {
			for (Iterator i = parentKeys.iterator(); i.hasNext();) {
				((LinkedHashSet)children.get(i.next())).remove(item.getDefinition());
			}
		}
	}

	/**
	 * Returns the root category of the tree.
	 */
	public final NamedMarker getRoot() {
		return root;
	}

	/**
	 * Returns the total number of categories contained in the tree. Notice that the root
	 * category is included in this count.
	 */
	public final int size() {
		return categories.size();
	}
	
	/**
	 * Returns the number of children associated to the category specified in
	 * {@code key}.
	 * @return The number of children that are associated to the specified category,
	 * or -1 if the category does not exist.
	 */
	public final int getChildCount(Identifier key) {
		LinkedHashSet set = (LinkedHashSet)children.get(key);
		// -1 distinguishes an unknown category from one with no children.
		return (set == null) ? -1 : set.size();
	}
	
	/**
	 * Returns the direct number of subordinate categories.
	 * @return The number of subordinate categories, or -1 if the category is not contained
	 * in this tree.
	 */	
	public final int getCategoryCount(Identifier key) {
		CategoryNode category = (CategoryNode)categories.get(key);
		return (category == null) ? -1 : category.getCategoryCount();
	}
	
	/**
	 * Returns the category associated to the key specified in {@code key}.
	 * @return The category associated to that key, or {@code null} if no such category
	 * exists.
	 */
	public final NamedMarker getCategory(Identifier key) {
		return (NamedMarker)categories.get(key);
	}
	
	/**
	 * Returns the keys of the first {@code lastRow + 1} categories contained in the tree,
	 * in insertion order. {@code firstRow} is not used.
	 * @see #getAllChildKeys, #getChildKeys
	 */
	public final Identifier[] getFirstKeys(int firstRow, int lastRow) {
		// Example: lastRow 4 gives 5 keys. Throws NoSuchElementException when the tree holds fewer
		// keys.
		Identifier[] result = new Identifier[lastRow + 1];
		Iterator i = categories.keySet().iterator();
		int remove = 0;
		for (int j = 0; j < result.length; j++) {
			result[j] = (Identifier)i.next();
		}
		return result;
	}
	
	/**
	 * Returns the keys of the subcategories of the category specified in
	 * {@code key}, from {@code firstRow} to {@code lastRow} inclusively.
	 * @return An array containing the requested subcategory keys, or null if the
	 * category implied by {@code key} does not exist.
	 * @see #getAllChildKeys, #getFirstKeys
	 */
	public final Identifier[] getCategoryKeys(Identifier key, int firstRow, int lastRow) {
		CategoryNode category = (CategoryNode)categories.get(key);
		if (category == null) return null;
		// This local list shadows the categories field.
		List categories = category.getCategories();
		// Example: firstRow 2 and lastRow 4 give 3 keys, from positions 2 to 4. Positions past the
		// list throw IndexOutOfBoundsException.
		Identifier[] result = new Identifier[lastRow - firstRow + 1];
		for (int j = firstRow, i = 0; i < result.length; j++, i++) {
			result[i] = ((CategoryNode)categories.get(j)).getDefinition();
		}
		return result;
	}
	
	/**
	 * Returns the category ancestors of the category specified in {@code key}
	 * (the direct parent is the element at index 0).
	 * @return An array containing the ancestor categories, or null if the
	 * category implied by {@code key} does not exist. The array is empty
	 * if the category has no parent.
	 */
	public final NamedMarker[] getAncestors(Identifier key) {
		CategoryNode category = (CategoryNode)categories.get(key);
		if (category == null) return null;
		ArrayList ancestors = new ArrayList();
		// Walks up until a node has no parent, so the topmost ancestor comes last.
		while (category.getParent() != null) {
			category = category.getParent();
			ancestors.add(category);
		}
		return (NamedMarker[])ancestors.toArray(new CategoryNode[ancestors.size()]);
	}
	
	/**
	 * Returns the parent of the category associated to the key specified in
	 * {@code key}.
	 * @return The parent of that category, or {@code null} if no such category
	 * exists or the category has no parent.
	 */
	public final NamedMarker getParent(Identifier key) {
		CategoryNode category = (CategoryNode)categories.get(key);
		return (category == null) ? null : category.getParent();
	}

	/**
	 * Returns the keys of all children associated to the category specified in
	 * {@code key}.
	 * @return The child keys, or {@code null} if the category does not exist.
	 * @see #getFirstKeys, #getChildKeys
	 */
	public final Identifier[] getAllChildKeys(Identifier key) {
		LinkedHashSet set = (LinkedHashSet)children.get(key);
		if (set == null) return null;
		return (Identifier[])set.toArray(new Identifier[set.size()]);
	}
	
	/**
	 * Adds the category {@code category} to the subcategories of the category
	 * with the key {@code parentKey}. Nothing happens if no such parent exists.
	 * @throws IllegalArgumentException If {@code category} is not a {@link CategoryNode}.
	 */
	public final void attachCategory(Identifier parentKey, NamedMarker category) {
		// The type is checked even when the parent key is unknown.
		if (!(category instanceof CategoryNode))
			throw new IllegalArgumentException("specified category " + category + " is not of the supported type CategoryImpl");
		CategoryNode parent = (CategoryNode)categories.get(parentKey);
		if (parent != null)
			parent.addCategory((CategoryNode)category);
	}
	
	/**
	 * Removes the category with the key {@code key} from its parent category.
	 * @return Always false.
	 */
	public final boolean detachCategory(Identifier key) {
		CategoryNode category = (CategoryNode)categories.get(key);
		CategoryNode parent;
		if (category != null && (parent = category.getParent()) != null)
			parent.removeCategory(category);
		return false;
	}


	/**
	 * Defines an association ("link") between the category {@code categoryKey} and the
	 * item {@code itemKey}. Both must be known to the tree.
	 * @return True if both associations were newly added, false otherwise.
	 */
	public final boolean link(Identifier categoryKey, Identifier itemKey) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(categoryKey);
		LinkedHashSet parentSet = (LinkedHashSet)parents.get(itemKey);
		if (childSet == null || parentSet == null)
			return false;

		// The non-short-circuit & makes the second add run even when the first returns false,
		// completing a half link. The result is true only if both sets changed.
		return childSet.add(itemKey) & parentSet.add(categoryKey);
	}

	/**
	 * Links the category {@code categoryKey} to a number of child keys defined in
	 * {@code childKeys}. A child key that is not known to the tree is not linked,
	 * and the result becomes false. If the category does not exist, nothing is
	 * added and false is returned.
	 * @return True if the category was found and all children were newly linked,
	 * false otherwise.
	 */
	public final boolean linkAll(Identifier categoryKey, List childKeys) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(categoryKey);
		if (childSet == null) return false;
		LinkedHashSet parentSet;
		Identifier childKey;
		boolean result = true;
		// &= does not short-circuit, so every key is tried even after a failure.
		for (int i = 0, length = childKeys.size(); i < length; i++) {
			childKey = (Identifier)childKeys.get(i);
			parentSet = (LinkedHashSet)parents.get(childKey);
			if (parentSet == null) {
				result = false;
			} else {
				result &= childSet.add(childKey);
				result &= parentSet.add(categoryKey);
			}
		}
		return result;
	}
	
	/**
	 * Removes the link between {@code categoryKey} and {@code itemKey}. Neither the
	 * category nor the item are actually removed, only the connection is removed.
	 * @return True if the association was removed successfully, false otherwise.
	 */
	public final boolean unlink(Identifier categoryKey, Identifier itemKey) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(categoryKey);
		LinkedHashSet parentSet = (LinkedHashSet)parents.get(itemKey);
		// Both sides are checked before anything is removed, so a link present on only one side is
		// left untouched.
		if (childSet == null || !childSet.contains(itemKey) || parentSet == null || !parentSet.contains(categoryKey))
			return false;
		childSet.remove(itemKey);
		parentSet.remove(categoryKey);
		return true;
	}

	/**	 
	 * Returns the keys of all categories directly parental to the item
	 * {@code itemKey}. Notice an item might be associated to more than one parent.
	 * @return All directly parental category keys for the item, or {@code null}
	 * if the item is unknown to the tree.
	 */
	public final Identifier[] getParents(Identifier itemKey) {
		LinkedHashSet parentSet = (LinkedHashSet)parents.get(itemKey);
		return (parentSet == null)? null : (Identifier[])parentSet.toArray(new Identifier[parentSet.size()]);
	}

	/**
	 * Sets a new key for the category {@code oldKey}. All items that reference
	 * that category are made aware of the new key.
	 * @return True if the category exists (and thus was rekeyed), false otherwise.
	 */
	public final boolean rekey(Identifier oldKey, Identifier newKey) {
		// Removing under the old key and putting under the new one moves the category to the end
		// of the insertion order.
		CategoryNode category = (CategoryNode)categories.remove(oldKey);
		if (category == null) {
			return false;
		} else {
			category.setIdentifier(newKey);
			categories.put(newKey, category);
		}
		LinkedHashSet childSet;
		// Item order in the child set is kept. In each item's parent set, the new key is appended
		// at the end.
		if ((childSet = (LinkedHashSet)children.remove(oldKey)) != null) {
			children.put(newKey, childSet);
			for (Iterator i = childSet.iterator(); i.hasNext();) {
				LinkedHashSet parentSet = (LinkedHashSet)parents.get(i.next());
				parentSet.remove(oldKey);
				parentSet.add(newKey);
			}
		}
		return true;
	}

	/**
	 * Moves the category with key {@code key} to position {@code index} within
	 * its parent category. An index outside the list appends the category. If the
	 * category has no parent category, nothing is changed.
	 * @return The previous index of that category within its parent, or -1
	 * if the category or its parent is not found.
	 */
	public final int moveCategory(Identifier key, int index) {
		CategoryNode category = (CategoryNode)categories.get(key);
		if (category == null) return -1;
		CategoryNode parent = category.getParent();
		if (parent == null) return -1;
		List siblings = parent.getCategories();
		int old = siblings.indexOf(category);
		if (old == -1) return old;
		// The category is removed first, so index refers to the list without it. Example: moving a
		// to 2 in [a, b, c] gives [b, c, a]. Index 3 lies past the shortened list and also
		// appends.
		siblings.remove(old);
		if (index < 0 || index > siblings.size())
			siblings.add(category);
		else
			siblings.add(index, category);
		return old;
	}

	/**
	 * Returns the index of the child {@code childKey} related to the
	 * parent category {@code categoryKey}.
	 * @return The index of that child, -1 if not found.
	 */
	public final int indexOfChild(Identifier categoryKey, Identifier childKey) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(categoryKey);
		if (childSet == null) return -1;
		int i = 0;
		// The position follows the set's insertion order, which moveChild rewrites.
		for (Iterator k = childSet.iterator(); k.hasNext(); i++) {
			if (childKey.equals(k.next())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the child {@code childKey} of the category {@code categoryKey}
	 * to the {@code index}-th position within that category. If the index is
	 * negative or larger than the number of other children, the child is
	 * appended as last entry.
	 * @param categoryKey The parental category, may not be null.
	 * @param childKey The child key, may not be null.
	 * @param index The new position for that child.
	 * @return The old index, or -1 if the category or child cannot be
	 * found. In that case no modifications are done.
	 */
	public final int moveChild(Identifier categoryKey, Identifier childKey, int index) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(categoryKey);
		if (childSet == null) return -1;
		int old = -1;
		Iterator k;
		ArrayList ordered = new ArrayList(childSet.size());
		Identifier key;
		int i = 0;
		// LinkedHashSet has no positional insert, so the order is copied to a list, edited and
		// written back.
		for (k = childSet.iterator(); k.hasNext(); i++) {
			ordered.add(key = (Identifier)k.next());
			if (childKey.equals(key)) old = i;
		}
		if (old == -1) return -1;
		// Example: moving z to 0 in [x, y, z] returns 2 and leaves [z, x, y].
		ordered.remove(old);
		if (index < 0 || index > ordered.size())
			ordered.add(childKey);
		else
			ordered.add(index, childKey);
		childSet.clear();
		childSet.addAll(ordered);
		return old;
	}
		
	/**
	 * Returns the child keys of the category {@code key}, from {@code firstRow}
	 * to {@code lastRow} inclusively.
	 * @return The keys of the requested children, or {@code null} if no such
	 * category exists.
	 * @see #getChildCount
	 */
	public final Identifier[] getChildKeys(Identifier key, int firstRow, int lastRow) {
		LinkedHashSet childSet = (LinkedHashSet)children.get(key);
		if (childSet == null) return null;
		Identifier[] result = new Identifier[lastRow - firstRow + 1];
		Iterator k = childSet.iterator();
		// Skips firstRow keys by iterating. A range beyond the set throws NoSuchElementException.
		// Example: firstRow 1 and lastRow 2 return the second and third keys.
		for (int i = 0; i < firstRow; i++)
			k.next();
		for (int i = 0; i < result.length; i++) {
			result[i] = (Identifier)k.next();
		}
		return result;
	}
}
