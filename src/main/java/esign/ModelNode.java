package esign;

/**
 * An {@link EditPart} with a parent node and a command builder.
 */
public interface ModelNode extends EditPart
{	/**
	 * Gets {@link EditPart parent node} of this node.
	 * @return the parent.
	 */
	EditPart getParentNode();
	
	/**
	 * Gets a command builder for this node.
	 * @return the builder.
	 */
	@Override
    PatternView getCommandBuilder();

	/**
	 * Sets {@link EditPart parent node} for this node.
	 * @param parent The parent.
	 */
	void setParentNode(EditPart parent);

	/** 
	 * Sets command builder for this node.
	 * @param layout The builder.
	 */
	void setLayout(PatternView layout);
}
