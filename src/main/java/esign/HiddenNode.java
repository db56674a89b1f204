package esign;

/**
 * Named item whose isVisible always returns false.
 */
public final class HiddenNode extends AbstractNamedItem {
    
    public HiddenNode(String name) {
        super(name);
    }
    
    @Override
    public final boolean isVisible() {
        return false;
    }
    
}
