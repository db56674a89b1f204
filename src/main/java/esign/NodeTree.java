/*
 * Builds a tree of SceneItem nodes from a scene graph. nodes holds items for clipped shapes, roots
 * and leaves hold the style tree, and leaves lists the style items depth-first. rebuildFrom walks
 * the scene, links items that borrow a material parent as clones of their target, and applies
 * menu-order offsets. It then pairs the new leaves with the previous ones so styles carry over. A
 * null scene collapses the tree to one node.
 */
package esign;

import com.belretra.parquet.pattern.PatternModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NodeTree {
	private ArrayList nodes, roots, leaves;
	
	public NodeTree() {
		nodes = new ArrayList();
		roots = new ArrayList();
		leaves = new ArrayList();
	}
	
	/**
	 * A single sourceless node in all three lists; rebuildFrom(null) falls back to such a node when
	 * nodes is empty.
	 */
	public final void initializeRoot() {
		// create pseudo-node for pseudo-source
		SceneItem root = new SceneItem(null);
		root.setFloorInstallation(new PatternModel());
		nodes.add(root);
		roots.add(root);
		leaves.add(root);
	}
	
	/**
	 * Returns the internal list itself, not a copy; the other two getters do the same.
	 */
	public final List getPrimaryNodes() {
		return nodes;
	}
	
	public final List getLeafNodes() {
		return leaves;
	}

	public final List getRootNodes() {
		return roots;
	}
	
	// rebuild nodeTree with layer structure from world node
	public final void rebuildFrom(EmptyItem scene) {
		// clear existing components
		if (scene == null) {
			// A null scene collapses the tree to one node: the first sourceless or ground leaf,
			// else the first node, else a new pseudo-node.
			if (nodes.size() != 1) {
				// keep only the primary leaf, detached from its source
				SceneItem node;
				if ((node = findPrimaryNode(leaves)) == null) {
					if (nodes.isEmpty()) {
						node = new SceneItem(null);
						node.setFloorInstallation(new PatternModel());
					} else
						node = (SceneItem) nodes.get(0);
				}
				node.setSource((SceneGraphNode) null);
				// clear existing layer tree
				nodes.clear();
				roots.clear();
				leaves.clear();
				nodes.add(node);
				roots.add(node);
				leaves.add(node);
				return;
			}
			else
				((SceneItem) nodes.get(0)).setSource((SceneGraphNode) null);
			return;
		}
		nodes.clear();
		roots.clear();
		// The previous leaves are copied before clearing so that syncNodes can pair them with the
		// new ones.
		ArrayList originalLeaves = new ArrayList(leaves);
		leaves.clear();
		// Items whose material parent is another node are queued and resolved after the whole
		// walk, because their target may be visited later than they are.
		List proxies = new ArrayList(2);
		collectNodes(scene, null, null, proxies);
		if (proxies.size() > 0)
			for (Iterator it = proxies.iterator(); it.hasNext();) {
				Object node = it.next();
				SceneItem target = resolveTarget((SceneItem) node, new ArrayList());
				if (target != null)
					linkChild(target, (SceneItem) node);
			}
		boolean reorder;
		if (reorder = reorderNodes(roots)) {
			// After a reorder, leaves is rebuilt from roots so it again follows the style tree
			// depth-first.
			leaves.clear();
			flattenNodes(roots, leaves);
		}
		syncNodes(originalLeaves);
	}
	
	/**
	 * Recursively turns every CompositeNode under scene into a SceneItem. layer is the nearest
	 * clipped ancestor item and stylePart the nearest style ancestor; both are passed down to the
	 * children.
	 */
	private void collectNodes(CompositeNode scene, SceneItem layer, SceneItem stylePart, List proxies) {
		SceneItem newLayer, newStylePart;
		for (Iterator it = scene.getChildren().iterator(); it.hasNext();) {
			SceneGraphNode node = (SceneGraphNode) it.next();
			if (node instanceof CompositeNode) {
				CompositeNode cont = (CompositeNode) node;
				DrawingShape shape = (node instanceof DrawingShape) ? (DrawingShape) node : null;
				SceneItem item = new SceneItem(node);
				// A clip area makes the item a layer: it goes into nodes and into the enclosing
				// layer's members, with next pointing back to that layer.
				if (shape != null && shape.getClipArea() != null) {
					if (layer != null) {
						item.next = layer;
						if (layer.members == null)
							layer.members = new ArrayList(cont.getChildren().size());
						layer.members.add(item);
					}
					nodes.add(item);
					newLayer = item;
				} else
					newLayer = layer;
				if (shape != null && shape.getMaterialParent() != null) {
					Object parent;
					// PARENT_ID means the material comes from the enclosing style item, which
					// takes this item as a clone. Any other parent is resolved after the walk.
					if ((parent = shape.getMaterialParent()) == DrawingShape.PARENT_ID) {
						if (stylePart != null)
							linkChild(stylePart, item);
					} else
						proxies.add(item);
					newStylePart = stylePart;
				} else if (!(cont instanceof ObjectPlane)) {
					if (stylePart != null) {
						item.parent = stylePart;
						if (stylePart.children == null)
							stylePart.children = new ArrayList(cont.getChildren().size());
						stylePart.children.add(item);
					} else
						roots.add(item);
					leaves.add(item);
					newStylePart = item;
				} else
					newStylePart = stylePart;
				collectNodes(cont, newLayer, newStylePart, proxies);
			}
		}
	}
	
	private static void linkChild(SceneItem parent, SceneItem child) {
		if (parent.clones == null)
			parent.clones = new ArrayList();
		parent.clones.add(child);
	}
	
	private SceneItem resolveTarget(SceneItem proxy, List transitNodes) {
		DrawingShape shape = (DrawingShape) proxy.getSource();
		SceneItem target;
		Object parentKey;
		// PARENT_ID stands for the shape's own parent. The key is looked up among leaves first. If
		// it matches only a clipped item in nodes, that item's parent is followed in turn, and
		// null is returned when nothing matches.
		if ((parentKey = shape.getMaterialParent()) == DrawingShape.PARENT_ID)
			parentKey = shape.getParent();
		if ((target = findNodeByKey(leaves, parentKey)) == null) {
			transitNodes.add(proxy);
			SceneItem proxyTarget;
			if ((proxyTarget = findNodeByKey(nodes, parentKey)) != null) {
				// A node met twice on the same chain means the parent links form a loop.
				if (transitNodes.contains(proxyTarget))
					throw new RuntimeException("cyclic graph detected!");
				target = resolveTarget(proxyTarget, transitNodes);
			}
		}
		return target;
	}
	
	private static SceneItem findNodeByKey(List nodes, Object key) {
		for (int i = 0; i < nodes.size(); i++)
			if (((SceneItem) nodes.get(i)).getSource() == key)
				return (SceneItem) nodes.get(i);
		return null;
	}
	
	private boolean reorderNodes(List nodes) {
		List ordered = nodes;
		boolean reorder = false;
		int leftBound = Integer.MAX_VALUE, rightBound = -Integer.MAX_VALUE;
		for (int i = 0; i < ordered.size(); i++) {
			SceneItem node = (SceneItem) ordered.get(i);
			DrawingShape style, shape;
			// Only items whose floor style is a DrawingShape with a nonzero menu order offset
			// move, to index i plus that offset within this sibling list.
			if ((style = node.getFloorStyle()) != null && style instanceof DrawingShape && (shape = (DrawingShape) style).getMenuOrderOffset() != 0) {
				// Iteration goes on over a snapshot taken at the first move, so each original item
				// is visited once.
				if (ordered == nodes)
					ordered = new ArrayList(nodes);
				if (nodes.get(i) != node) {
					for (int indexOf = 0; indexOf < nodes.size(); indexOf++)
						if (nodes.get(indexOf) == node) {
							nodes.remove(indexOf);
							break;
						}
				} else
					nodes.remove(i);
				int newIndex;
				// Targets at or past either end are clamped. A target beyond the most extreme one
				// seen so far takes the end slot, and any other goes one step in. Example: targets
				// -3 then -1 put the first item at 0 and the second at 1.
				if ((newIndex = i + shape.getMenuOrderOffset()) <= 0)
					if (newIndex <= leftBound) {
						leftBound = newIndex;
						newIndex = 0;
					} else
						newIndex = 1;
				else if (newIndex >= nodes.size()) {
					if (newIndex > rightBound) {
						rightBound = newIndex;
						newIndex = nodes.size();
					} else
						newIndex = nodes.size() - 1;
				}
				nodes.add(newIndex, node);
			}
			if (node.getChildren() != null)
				reorder |= reorderNodes(node.getChildren());
		}
		if (reorder || ordered != nodes)
			return true;
		else
			return false;
	}
	
	private void flattenNodes(List nodes, List leaves) {
		for (int i = 0; i < nodes.size(); i++) {
			SceneItem n1 = (SceneItem) nodes.get(i);
			leaves.add(n1);
			if (n1.getChildren() != null)
				flattenNodes(n1.getChildren(), leaves);
		}
	}
	
	private static SceneItem findPrimaryNode(List nodes) {
		SceneItem node;
		// The primary node is the first item without a source, or the first whose source is a
		// ground shape; null when there is none.
		for (int i = 0; i < nodes.size(); i++)
			if (!(node = (SceneItem) nodes.get(i)).hasSource() || node.getSource() instanceof DrawingShape && ((DrawingShape) node.getSource()).isGround())
				return node;
		return null;
	}
	
	private void syncNodes(List oldNodes) {
		SceneItem primaryNew = findPrimaryNode(oldNodes);
		SceneItem primaryOld = findPrimaryNode(leaves);
		// The two primary nodes are paired with each other first; when tryInheritStyle returns
		// true, the new leaf applies the result to its clones.
		if (primaryNew != null && primaryOld != null)
			if (primaryNew.tryInheritStyle(primaryOld))
				primaryOld.applyToClones();
		SceneItem srcA, srcB;
		int i = 0, oldLimit = oldNodes.size(), j = 0, newLimit = leaves.size();
		while (true) {
			if (i >= oldLimit || j >= newLimit)
				break;
			// The rest are paired by position, each list skipping its own primary node. Example:
			// old P, A, B and new X, P2, Y pair A with X and B with Y. Pairing stops at the end of
			// the shorter list.
			if ((srcB = (SceneItem) oldNodes.get(i)) == primaryNew) {
				i++;
			} else if ((srcA = (SceneItem) leaves.get(j)) == primaryOld) {
				j++;
			} else {
				if (srcB.tryInheritStyle(srcA))
					srcA.applyToClones();
				i++;
				j++;
			}
		}
	}
	
	public final void accept(ObjectNameAssigner assigner, ShapeNameResolver database) {
		assigner.assignNames(this, database);
	}
	
	/**
	 * Joins leaf colours with '_' and writes "na" for null. Past 50 characters the
	 * tail becomes "_hc" plus its hashCode; for example a 60-character key keeps 50 characters and
	 * hashes the last 10. The result is capped at 75 the same way. Empty leaves throw.
	 */
	public final String getKey() {
		String key = ((SceneItem) leaves.get(0)).toHexColor(), singleProxyKey;
		if (key == null)
			key = "na";
		if (leaves.size() < 2) {
			singleProxyKey = key;
		} else {
			StringBuilder sbKey = new StringBuilder();
			sbKey.append(key);
			for (int i = 1; i < leaves.size(); i++) {
				sbKey.append('_');
				if ((key = ((SceneItem) leaves.get(i)).toHexColor()) != null)
					sbKey.append(key);
				else
					sbKey.append("na");
			}
			if (sbKey.length() > 50) {
				key = sbKey.substring(50, sbKey.length());
				int count = key.hashCode();
				sbKey.setLength(50);
				sbKey.append("_hc").append(count);
			}
			singleProxyKey = sbKey.toString();
		}
		// Only a single-leaf key can be over 75 characters here: a multi-leaf key is at most 50
		// characters plus "_hc" plus an int of up to 11 characters, 64 in all.
		if (singleProxyKey.length() > 75) {
			key = singleProxyKey.substring(75, singleProxyKey.length());
			int count = key.hashCode();
			key = singleProxyKey.substring(0, 75);
			key += "_hc" + count;
			singleProxyKey = key;
		}
		return singleProxyKey;
	}
}
