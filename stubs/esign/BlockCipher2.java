package esign;

/**
 * Stand-in for the concrete block cipher of esign that com.belretra.license.LicenseCommand
 * decrypts typed trial codes with. Neither its algorithm nor its key is in the code (LicenseCommand
 * holds a placeholder key), so no decoder is written here: the stand-in keeps the key and block
 * size that BlockCipher/KeyAlgorithm hold, and every block it decrypts comes out empty, so no typed
 * code is read as a licence command.
 */
public class BlockCipher2 extends BlockCipher
{
    private byte[] key;

    public BlockCipher2(String key)
    {
        super(16, 16);
        setKey(key.getBytes());
    }

    @Override
    public void setKey(byte[] key)
    {
        this.key = key;
    }

    /**
     * Writes one block of blockSize bytes at outOffset; it holds no clear text.
     */
    public void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
    {
        java.util.Arrays.fill(out, outOffset, outOffset + blockSize, (byte) 0);
    }
}
