package esign;

/**
 * A margin of 0 on all sides.
 * 
 */
public final class ZeroBounds extends AutoexposeMargin {

    /**
     * Package-private, so only code in esign creates it.
     */
    ZeroBounds() {
        super(0, 0, 0, 0);
    }
}
