package esign;

/**
 * Stand-in for the concrete block cipher of esign that com.belretra.license.LicenseCommand
 * decrypts typed trial codes with. Neither its algorithm nor its key is in the code (LicenseCommand
 * holds a placeholder key), so no decoder is written here: the stand-in has the block size that
 * BlockCipher holds, and every block it decrypts comes out empty, so no typed code is read as a
 * licence command.
 */
public class BlockCipher2 extends BlockCipher
{
    /** The key is not kept (see setKey). */
    public BlockCipher2(String key)
    {
        super(16, 16);
    }

    /** The stand-in decrypts nothing, so it keeps no key. */
    @Override
    public void setKey(byte[] key)
    {
    }

    /**
     * Writes one block of blockSize bytes at outOffset; it holds no clear text.
     */
    public void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
    {
        java.util.Arrays.fill(out, outOffset, outOffset + blockSize, (byte) 0);
    }
}
