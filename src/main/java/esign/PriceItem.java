package esign;

import java.math.BigDecimal;

/**
 * Mögliche Bestandteile einer Bestellung.
 * 
 */
public interface PriceItem extends Item {
    /**
     * Gibt den Code dieses Objektes zurück.
     * 
     * @return der Code als Zeichenkette.
     */
    String getCode();
    
    /**
     * Gibt den Grundpreis zurück.
     * 
     * @return der Grundpreis.
     */
    BigDecimal getBasePrice();
}
