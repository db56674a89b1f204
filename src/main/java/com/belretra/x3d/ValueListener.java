/*
 * Single-method callback that receives ValueEvent objects through onValue.
 */
package com.belretra.x3d;

public interface ValueListener
{
	public void onValue(ValueEvent e);
}
