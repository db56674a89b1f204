package esign;

import com.belretra.parquet.pattern.ItemSlots;

import java.util.Hashtable;

/**	Utility class used to convert pattern definitions.
*/
public abstract class PatternType
{
// class handling
	private static Hashtable registry = new Hashtable();

	static
	{
		register("boxed", new PatternLayoutGenerator());
		register("irregular", new PatternCopier());
		// One ColumnLayoutStrategy instance serves both old_german keys, so any state it keeps is
		// shared by both types.
		PatternType p = new ColumnLayoutStrategy();
		register("old_german_1", p);
		register("old_german_2", p);
	}

	private static void register(final String type, final PatternType p)
	{
		registry.put(type, p);
	}

	/**	Finds the adapter for the specified pattern type. */
	public static PatternType lookup(final String type)
	{
		// Returns null for a type name that was never registered.
		return (PatternType)registry.get(type);
	}

/**	Constructs a new <code>PatternType</code> instance. */
PatternType() {}

/**	Transforms the specified pattern. */
public abstract ItemSlots transform(final ItemSlots pattern);
}
