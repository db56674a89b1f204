/*
 * Collects MapConsumer actions and one shared key-value map. runActions hands that same map to
 * every registered consumer in the order they were added, so values put beforehand are visible to
 * all of them.
 */
package esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActionRegistry {
	private ArrayList actions;
    private Map values;
    public ActionRegistry() {
    	actions = new ArrayList();
    	values = new HashMap();
    }

    public final void addAction(MapConsumer mapConsumer_) {
         actions.add(mapConsumer_);
     }
    public final void putValue(String key, Object value_) {
        values.put(key, value_);
    }
    protected final void runActions(EmptyItem emptyItem_) {
    	for(Iterator iter=actions.iterator();iter.hasNext(); ){
    		((MapConsumer)iter.next()).applyProperties(this.values);
    	}
    }
}
