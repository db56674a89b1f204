/*
 * Looks up its key in a property map and, only when the value is non-null, sets that value as the
 * target shape's material parent.
 */
package esign;

import java.util.Map;

final class MapEntryBinder implements MapConsumer {

    private String key;
    private DrawingShape target;

    MapEntryBinder(AbstractShapeConverter converter, String key, DrawingShape target) {
        this.key = key;
        this.target = target;
    }

    @Override
    public final void applyProperties(Map properties) {
        Object value = properties.get(key);
        if (value != null) {
            target.setMaterialParent(value);
        }
    }
}
