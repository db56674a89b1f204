/*
 * Maps each compression kind to a fixed integer code and back; fromValue scans a copy of the
 * constants and returns null when no constant has that code.
 */
package esign;

enum CompressionType
{
    COMPRESS_NONE(0), COMPRESS_RLE(1), COMPRESS_ZLIB(2), COMPRESS_FRACTAL(3);

    public static CompressionType[] copyValues()
    {
        return (CompressionType[]) values().clone();
    }

    public final int getValue()
    {
        return value;
    }

    public static CompressionType fromValue(int n)
    {
        for(CompressionType compressiontype : copyValues())
            if(compressiontype.value == n)
                return compressiontype;

        return null;
    }

    private final int value;

    private CompressionType(int n)
    {
        value = n;
    }
}
