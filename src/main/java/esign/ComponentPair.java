/*
 * Pairs a TransformNode with its RemainderBuckets in two public, mutable fields that the
 * constructor sets.
 */
package esign;

import com.belretra.x3d.TransformNode;

final class ComponentPair {
	public TransformNode figure;
	public RemainderBuckets layout;
	
	public ComponentPair(TransformNode figure, RemainderBuckets layout) {
		this.figure = figure;
		this.layout = layout;
	}
}
