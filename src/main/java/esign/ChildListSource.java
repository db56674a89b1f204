/*
 * Collects the node of each layer in the container's layer list, in list order, skipping layers
 * whose createNode returns null; a null layer list yields an empty list.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

//项列表源，获取所有子项
final  class ChildListSource implements HandleLocationProvider
{
	
	private LayerHandleContainer host;
	
	ChildListSource(LayerHandleContainer container)
	{
		this.host = container;
	}

	@Override
	public final List items()
	{
		List trav = new ArrayList();
		if(this.host.layers != null)
		{
			for (int j = 0; j < this.host.layers.size(); j++)
			{
				// Each layer must be a BaseTreeComponent, otherwise the cast throws
				// ClassCastException.
				IntPoint dkey = ((BaseTreeComponent) this.host.layers.get(j)).createNode();
				if (dkey != null)
					trav.add(dkey);
			}
		}
		return trav;
	}
}
