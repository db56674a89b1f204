package esign;

/**
 *  An abstract class for all block ciphers.
 */
public abstract class BlockCipher extends KeyAlgorithm
{   
    /**
     *  The length, in bytes, of blocks encrypted by the ciphers derived from this class.
     */
    public int blockSize = 16;
    
    /**
     *  Creates a new block cipher. Both arguments are ignored; the superclass is always given 16.
     */
    public BlockCipher(int n, int l)
    {
        // The same 16 as blockSize, whatever n and l are.
        super(16);
    }  
}
