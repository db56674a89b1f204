package com.belretra.eroom.representation;

import com.belretra.eroom.Product;

import esign.DrawingCanvas;
import esign.GroupNode;
import esign.RectElement;

/**
 * Representatio of a product viewed in 2D.
 */
public class Product2D extends Representation2D implements WallRepresentation {
	/**
	 * Constructor.
	 */
	public Product2D(Product product) {
		super(product);
	}

	/**
	 * Updates the representation.
	 */
	public void update() {
		if(node == null) {
			// create node
			node = new GroupNode(null, viewer.getDocument());
			node.setUserData(this);

			attachNode();

			// top representation
			RectElement topRep = new RectElement(null, viewer.getDocument());
			node.appendChild(topRep, -1);
		}

		// apply size
		RectElement topRep = (RectElement)node.getChild(0);
		topRep.setX(0.0);
		topRep.setY(0.0);
		topRep.setWidth(4.0);
		topRep.setHeight(1.0);

		// notify change
		DrawingCanvas svgCanvas = viewer.getGraphicsManager();
		svgCanvas.repaint();
	}
}
