/*
 * A final class with no members and only the default constructor.
 */
package com.belretra.x3d;

public final class PlaceholderType {
}
