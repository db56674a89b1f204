package esign;

import java.io.Serializable;

/**
 * Adds only Serializable to FloatTuple4 and declares no members.
 */
public final class FloatQuaternion extends FloatTuple4
                                implements Serializable
{
}
