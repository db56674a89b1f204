/*
 * Abstract algorithm with a public key size fixed at construction; subclasses supply setKey.
 */
package esign;

public abstract class KeyAlgorithm extends EmptyMarker
{

    public int keySize;

    public KeyAlgorithm(int i)
    {
        keySize = i;
    }

    public abstract void setKey(byte abyte0[]);
}
