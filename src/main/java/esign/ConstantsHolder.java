/*
 * Holds no state; the public constructor delegates to an empty private one.
 */
package esign;

public final class ConstantsHolder 
{
	public ConstantsHolder()
	{
		this(true);
	}
	
    private ConstantsHolder(boolean initialize)
    {
    }
}
