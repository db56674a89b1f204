/*
 * An OriginHolder whose origin label is fixed as "direct edit".
 */
package esign;

public final class DirectEditAction extends OriginHolder
{

	public DirectEditAction()
	{
		super("direct edit");
	}
}
