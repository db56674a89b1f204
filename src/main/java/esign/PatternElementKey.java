package esign;

/**
 * representatives for pattern elements. Keeps both the element ID and the text element index.
 */
public final class PatternElementKey
{
	public String key;
	int index;
	
	public PatternElementKey(String id)
	{
		this(id, -1);
	}
	
	public PatternElementKey(String id, int textIndex)
	{
		key = id;
		index = textIndex;
		// Values below 1 are rejected, except -1, which means there is no text index.
		if (textIndex != -1 && textIndex <= 0)
			throw new IllegalArgumentException("additional PatternElementIndex argument must be greater than 0");
	}
}
