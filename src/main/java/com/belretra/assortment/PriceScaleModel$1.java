/*
 * Runnable whose run method invokes PriceScaleModel.add with a null argument.
 */
package com.belretra.assortment;

class PriceScaleModel$1
  implements Runnable
{
  @Override
  public void run() {
    ((PriceScaleModel) null).add(null); }

}
