/*
 * Static integer geometry test: segmentsIntersect compares the signs of two pairs of cross
 * products, widening every coordinate to long before subtracting so the differences cannot
 * overflow int.
 */
package esign;

public final class GeometryUtil
{
    /**
     * Tests segment A-B against segment C-D using the signs of cross products; all differences are computed in 64 bit.
     */
    public static boolean segmentsIntersect(final int ax, final int ay, final int bx, final int by, final int cx,
            final int cy, final int dx, final int dy)
    {
        final long Qp_q = cross((long) bx - cx, (long) by - cy, (long) cx - dx, (long) cy - dy);
        final long q_p = cross((long) cx - dx, (long) cy - dy, (long) ax - cx, (long) ay - cy);
        // Each test rejects only on a clear sign: the first on opposite signs, the second on equal
        // signs of -r and s_r. A zero product passes either test; for example, crossSign(3, -2) is
        // -1 and ends the first test with false.
        final int sign1 = crossSign(Qp_q, q_p);
        if (sign1 < 0)
            return false;

        final long r = cross((long) ax - cx, (long) ay - cy, (long) bx - ax, (long) by - ay);
        final long s_r = cross((long) bx - ax, (long) by - ay, (long) ax - dx, (long) ay - dy);
        final int sign2 = crossSign(-r, s_r);
        if (sign2 > 0)
            return false;

        return true;
    }

    private static long cross(final long vAx, final long vAy, final long vBx, final long vBy)
    {
        return vAx * vBy - vBx * vAy;
    }

    private static int crossSign(final long x, final long y)
    {
        return x == 0 || y == 0 ? 0 : ((x < 0) ^ (y < 0)) ? -1 : 1;
    }
}
