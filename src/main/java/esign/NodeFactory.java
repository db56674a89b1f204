/*
 * Static helpers that create an ObservableProperty for a key, with or without a starting value.
 */
package esign;

public final class NodeFactory {

    public NodeFactory() {
    }

    public static ObservableProperty createWithValue(String key, Object value) {
        return new ObservableProperty(key, value);
    }

    public static ObservableProperty create(String key) {
        return new ObservableProperty(key);
    }
}
