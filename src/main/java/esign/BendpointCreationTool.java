/*
 * Component, 5 by 5 pixels, that holds an owner, index and visitor. Its drag tracker is an
 * IndexedCommand of type "create bendpoint" built from the owner, index and cursor.
 */
package esign;

// Tool that creates a bendpoint at a given index.
public final class BendpointCreationTool extends IndexedComponent {
	public BendpointCreationTool(ElementContainer parent, int index, ElementVisitor visitor) {
		setPreferredSize( new IntDimension(5, 5) );
		setContainer(parent);
		setIndex(index);
		setProxy(visitor); 
	}
	
	public BendpointCreationTool() { setPreferredSize( new IntDimension(5, 5) ); }
	/**
	 * Each call builds and returns a new command.
	 */
	protected final DragTracker createCache() {
		IndexedCommand cmd = new IndexedCommand( getOwner(), getIndex() );
		cmd.setType("create bendpoint");
		cmd.setDefaultCursor( getCursor() );
		return cmd;
	}
}
