/*
 * Builds a rectangular frame pattern from a copy of the source slots. The first two layout
 * elements serve as templates for vertical and horizontal items, and copies of them are appended
 * along the left and right columns and the fore and aft rows. An item list is built in the same
 * order as the elements and written back into the slots, so element n receives item n.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternElement;

import java.util.ArrayList;

/**
 * Generates a frame of vertical and horizontal items from the first two items.
 *
 */
public final class PatternLayoutGenerator extends PatternType {

	@Override
	public final ItemSlots transform(ItemSlots source) {
		// output
		ItemSlots out = new ItemSlots();
		// copy source into output
		source.copyTo(out,true);
		// data
		ArrayList elements = out.getLayout().getItems();
		int elements_size = elements.size();
		ArrayList items = new ArrayList();
		// Copies per side: an item of length 10 and width 2 gives 5, so loops bounded by factor
		// run 5 times and those bounded by factor-1 run 4. A fractional 4.5 still gives 5 and 4.
		double factor = out.itemAt(0).getLength() 
			/ source.itemAt(0).getWidth();
		PatternElement children[] = new PatternElement[elements_size];
		
		// Needs at least two layout elements and two items.
		children[0] = (PatternElement)elements.get(0);
			items.add(out.rawItemAt(0));
		children[1] = (PatternElement)elements.get(1);
			items.add(out.rawItemAt(1));
			
		// set up the first two elements
		Vector2d startPoints[] = new Vector2d[elements_size];
		InstallableItem i = out.itemAt(0);
		startPoints[0] = new Vector2d(0,0);
		children[0].setStartPoint(new Vector2d(startPoints[0]));
		children[0].setEndPoint(new Vector2d(2*i.getLength(),0));
		children[0].setControlPoint(new Vector2d(0,2*i.getLength()));

		i = out.itemAt(1);
		startPoints[1] = new Vector2d(0,0);
		children[1].setStartPoint(new Vector2d(startPoints[1]));
		children[1].setEndPoint(new Vector2d(2*i.getLength(),0));
		children[1].setControlPoint(new Vector2d(0,2*i.getLength()));
		// The second template is turned a quarter turn so its copies run horizontally.
		children[1].setRotation(Math.PI*0.5);

		InstallableItem vertical = out.itemAt(0);
		InstallableItem horizontal = out.itemAt(1);

		// vertical items - left
		startPoints[0].y+=vertical.getWidth();
		// The left column starts one item width up, above the first template, which sits at the
		// origin.
		for(int v = 0; v < (factor-1);v++) {
			PatternElement pe = new PatternElement();
			children[0].copyTo(pe);
			// Each copy gets its own Vector2d because startPoints is advanced in place after every
			// copy.
			pe.setStartPoint(new Vector2d(startPoints[0]));
			elements.add(pe);
			// vertical item
			items.add(vertical);
			// increase position
			startPoints[0].y+=vertical.getWidth();
		}
		
		// vertical items - right
		startPoints[0].x = out.itemAt(0).getLength();
		startPoints[0].y = out.itemAt(0).getLength();
		for(int v = 0; v < factor;v++) {
			PatternElement pe = new PatternElement();
			children[0].copyTo(pe);
			pe.setStartPoint(new Vector2d(startPoints[0]));
			elements.add(pe);
			// vertical item
			items.add(vertical);
			// increase position
			startPoints[0].y+=vertical.getWidth();
		}
		
		// horizontal items - fore plane
		startPoints[1].x = out.itemAt(0).getLength();
		startPoints[1].y = out.itemAt(0).getLength();
		for(int v = 0; v < factor; v++) {
			PatternElement pe = new PatternElement();
			children[1].copyTo(pe);
			pe.setStartPoint(new Vector2d(startPoints[1]));
			elements.add(pe);
			// horizontal item
			items.add(horizontal);
			// increase position
			startPoints[1].x+=horizontal.getWidth();
		}
		
		// horizontal items - aft plane
		startPoints[1].x = 0;
		// The aft row sits at twice the item length and starts one horizontal width in, like the
		// left column.
		startPoints[1].y = 2*out.itemAt(0).getLength();
		startPoints[1].x+=horizontal.getWidth();
		for(int v = 0; v < (factor-1);v++) {
			PatternElement pe = new PatternElement();
			children[1].copyTo(pe);
			pe.setStartPoint(new Vector2d(startPoints[1]));
			elements.add(pe);
			// horizontal item
			items.add(horizontal);
			// increase position
			startPoints[1].x+=horizontal.getWidth();
		}
		
		// apply the extended layout
		out.setLayout(out.getLayout());
		
		// assign items to the slots
		for(int l = 0; l < items.size(); l++) {
			// Slot l gets the l-th collected item: the two raw items first, then one per appended
			// copy in loop order.
			out.setItemAt(l,(InstallableItem)items.get(l));
		}
		return out;
	}
	
	
	
}
