/*
 * Plain holder pairing an AnchorType with a Pose6D, whose settings default to a fresh Pose6D.
 */
package esign;

/**
* Anchor reference
*/
public final class DocumentRef
{ 
	/** Transform **/

	public Pose6D settings = new Pose6D();
	/** Attached anchor **/

	public AnchorType document;

	/**
	* Constructor
	*/
	public DocumentRef() 
	{ }

	/**
	* Constructor
	*/
	public DocumentRef(AnchorType document, Pose6D settings)
	{
		this.document = document;
		// A null pose keeps the default.
		if (settings != null)
			this.settings = settings;
	}
}
