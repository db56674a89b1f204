/*
 * Pairs a BigDecimal key with a BigDecimal value and orders instances by key alone, with null keys
 * sorting after all non-null keys.
 */
package esign;

import java.math.BigDecimal;

public final class KeyedDecimal implements Comparable {

    BigDecimal key;
    
    BigDecimal value;

    public KeyedDecimal() {
    }
    
    public KeyedDecimal(BigDecimal key, BigDecimal value) {
        this.key = key;
        this.value = value;
    }

    public final BigDecimal getKey() {
        return key;
    }

    public final void setKey(BigDecimal key) {
        this.key = key;
    }

    public final BigDecimal getValue() {
        return value;
    }

    public final void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        KeyedDecimal that = (KeyedDecimal)o;
        // A null argument sorts after this instance, in line with the rule for null keys.
        if (that == null) {
            return -1;
        }
        if (this.key == null) {
            if (that.key == null) {
                return 0;
            }
            return 1; // null keys sort last
        }
        if (that.key == null) {
            return -1; // null keys sort last
        }
        // BigDecimal.compareTo ignores scale, so keys 1.0 and 1.00 compare as equal here.
        return this.key.compareTo(that.key); 
    }

}
