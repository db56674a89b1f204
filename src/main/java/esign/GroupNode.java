/*
 * Group element named "g" that draws nothing itself. It paints each ShapeElement child in
 * enumeration order with the same flag and skips other node types.
 */
package esign;

import com.belretra.xml.Document;
import com.belretra.xml.Node;

import java.util.Enumeration;

public final class GroupNode extends GraphicElement {
	public GroupNode() {
		super();
	}
	public GroupNode(String name_, Document doc_) {
		super(null, doc_);
	}
	@Override
	public final String getLocalName() {
        return "g";
    }
    @Override
    protected final void draw(DrawingCanvas canvas_, boolean flag_) {
        // A group with no child list draws nothing.
        if(children == null) return;
        Enumeration enumeration = children.elements();
		while (enumeration.hasMoreElements()){
            Node node_;
            if((node_ = (Node)enumeration.nextElement()) instanceof ShapeElement)
				((ShapeElement)node_).paint(canvas_,flag_);
        }
    }
}
