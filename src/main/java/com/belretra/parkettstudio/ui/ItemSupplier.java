/*
 * Supplies a list of items through its single getItems method.
 */
package com.belretra.parkettstudio.ui;

import java.util.List;

public interface ItemSupplier {

    List getItems();
}
