/*
 * Protected no-argument constructor, so only subclasses or package code can create instances.
 */
package com.belretra.util;

public class Expression {
	
	protected Expression() {
		
	}
}
