package esign;

import com.belretra.x3d.TransformNode;

import java.util.List;

/**
 * What one pattern layer built: its scene root, its rows of laid pieces and, for row layouts, the
 * row shapes.
 */
final class SceneParts {
	public TransformNode root;
	public List parts;
	public List nodes;

	public SceneParts(TransformNode root, List parts, List nodes) {
		this.root = root;
		this.parts = parts;
		this.nodes = nodes;
	}
}
