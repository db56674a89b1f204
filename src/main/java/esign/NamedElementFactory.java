/*
 * Wraps ClassFactory so each created ElementCopy receives a name from its own ShapeNameResolver;
 * other created objects pass through unchanged.
 */
package esign;

// element factory that assigns names to the instances it creates
public final class NamedElementFactory extends ClassFactory {

    private ShapeNameResolver nameResolver = new ShapeNameResolver();

    public NamedElementFactory(Class baseClass) {
        super(baseClass);
    }

    @Override
    public final Object createInstance() {
        Object n = super.createInstance();
        if (n != null && n instanceof ElementCopy) {
            ElementCopy copy = (ElementCopy) n;
            String name = nameResolver.getName(copy);
            // A null name leaves the copy's existing name untouched.
            if (name != null) {
                copy.setName(name);
            }
        }
        return n;
    }

}
