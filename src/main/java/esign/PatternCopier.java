package esign;

import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;

import java.util.ArrayList;

/**
 * A pattern element substitution class for item slots transformations. It simply assigns the attributes
 * of an old element to the corresponding new element of the given new slots object.
 * 
 * @see ItemSlots
 */
public final class PatternCopier extends PatternType
{
	@Override
	public final ItemSlots transform( ItemSlots slots)
	{
		ItemSlots out = new ItemSlots();
		// copy the slots into the new object
		slots.copyTo( out, true);
		PatternDefinition oldp = slots.getLayout();
		PatternDefinition newp = out.getLayout();
		ArrayList elems = newp.getElements(); 
		// Relies on both layouts holding matching elements at the same indices: element i of the
		// copy gets the resolved attributes of element i of the original.
		for( int i=0, s = elems.size(); i < s; i++)
		{
			PatternElement pel = (PatternElement) elems.get( i);
			PatternElement src = oldp.getElement( i);
			src.copyResolvedTo( pel);
		}
		return out;
	}
}
