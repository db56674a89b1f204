package esign;

import java.io.Serializable;

/**
 * Adds only Serializable to SerialBase and declares no members.
 */
public final class SerialHolder extends SerialBase
                                implements Serializable
{
}
