/*
 * Holds a 4x4 double matrix as sixteen public fields and offers element and column access, affine
 * point transformation, translation access and inversion. invert copies the fields into a
 * row-major array, LU-factors it with scaled partial pivoting, then hands the factors and the
 * identity to solveLU, which solves column by column to build the inverse. equals and hashCode
 * both cover all sixteen fields, and clone copies them through Object.clone, which is complete
 * because every field is a primitive.
 */
package esign;

import java.io.Serializable;

public final class Matrix4d implements Serializable, Cloneable {
    /**
     * The field mRC holds row R, column C. The top three entries of column 3 (m03, m13, m23) are
     * the translation used by transformPoint and the translation accessors, and transformPoint
     * never reads row 3.
     */
    public double m00, m01, m02, m03, m10, m11, m12, m13,
            m20, m21, m22, m23, m30, m31, m32, m33;

    /**
     * Copies every field one by one; a null argument throws NullPointerException on the first
     * field read.
     */
    public Matrix4d(Matrix4d m42) {
        m00 = m42.m00;
        m01 = m42.m01;
        m02 = m42.m02;
        m03 = m42.m03;
        m10 = m42.m10;
        m11 = m42.m11;
        m12 = m42.m12;
        m13 = m42.m13;
        m20 = m42.m20;
        m21 = m42.m21;
        m22 = m42.m22;
        m23 = m42.m23;
        m30 = m42.m30;
        m31 = m42.m31;
        m32 = m42.m32;
        m33 = m42.m33;
    }

    /**
     * Reads src.elements as [row][column], so each of its first four rows must hold at least four
     * entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    public Matrix4d(Matrix4 src) {
        m00 = src.elements[0][0];
        m01 = src.elements[0][1];
        m02 = src.elements[0][2];
        m03 = src.elements[0][3];
        m10 = src.elements[1][0];
        m11 = src.elements[1][1];
        m12 = src.elements[1][2];
        m13 = src.elements[1][3];
        m20 = src.elements[2][0];
        m21 = src.elements[2][1];
        m22 = src.elements[2][2];
        m23 = src.elements[2][3];
        m30 = src.elements[3][0];
        m31 = src.elements[3][1];
        m32 = src.elements[3][2];
        m33 = src.elements[3][3];
    }

    /**
     * Starts with all zeros, not the identity; identity() builds a unit matrix.
     */
    public Matrix4d() {
        m00 = m01 = m02 = m03 = 0.0;
        m10 = m11 = m12 = m13 = 0.0;
        m20 = m21 = m22 = m23 = 0.0;
        m30 = m31 = m32 = m33 = 0.0;
    }

    /**
     * Prints four lines, one per row, with comma-separated values and a newline after each row.
     */
    public String toString() {
        return m00 + ", " + m01 + ", " + m02 + ", " + m03 + "\n" +
                m10 + ", " + m11 + ", " + m12 + ", " + m13 + "\n" +
                m20 + ", " + m21 + ", " + m22 + ", " + m23 + "\n" +
                m30 + ", " + m31 + ", " + m32 + ", " + m33 + "\n";
    }

    /**
     * A row or column outside 0..3 throws ArrayIndexOutOfBoundsException before any field changes;
     * for example, setElement(1, 3, 5.0) sets the y translation m13.
     */
    public final void setElement(int row, int column, double value) {
        switch (row) {
            case 0:
                switch (column) {
                    case 0:
                        m00 = value;
                        break;
                    case 1:
                        m01 = value;
                        break;
                    case 2:
                        m02 = value;
                        break;
                    case 3:
                        m03 = value;
                        break;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
                break;
            case 1:
                switch (column) {
                    case 0:
                        m10 = value;
                        break;
                    case 1:
                        m11 = value;
                        break;
                    case 2:
                        m12 = value;
                        break;
                    case 3:
                        m13 = value;
                        break;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
                break;
            case 2:
                switch (column) {
                    case 0:
                        m20 = value;
                        break;
                    case 1:
                        m21 = value;
                        break;
                    case 2:
                        m22 = value;
                        break;
                    case 3:
                        m23 = value;
                        break;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
                break;
            case 3:
                switch (column) {
                    case 0:
                        m30 = value;
                        break;
                    case 1:
                        m31 = value;
                        break;
                    case 2:
                        m32 = value;
                        break;
                    case 3:
                        m33 = value;
                        break;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
                break;
            default:
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Uses the same index rules as setElement; getElement(2, 3) returns m23.
     */
    public final double getElement(int row, int column) {
        switch (row) {
            case 0:
                switch (column) {
                    case 0:
                        return m00;
                    case 1:
                        return m01;
                    case 2:
                        return m02;
                    case 3:
                        return m03;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
            case 1:
                switch (column) {
                    case 0:
                        return m10;
                    case 1:
                        return m11;
                    case 2:
                        return m12;
                    case 3:
                        return m13;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
            case 2:
                switch (column) {
                    case 0:
                        return m20;
                    case 1:
                        return m21;
                    case 2:
                        return m22;
                    case 3:
                        return m23;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
            case 3:
                switch (column) {
                    case 0:
                        return m30;
                    case 1:
                        return m31;
                    case 2:
                        return m32;
                    case 3:
                        return m33;
                    default:
                        throw new ArrayIndexOutOfBoundsException();
                }
            default:
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Copies only rows 0..2 of the column into dst and drops row 3, so column 3 gives the same
     * values as getTranslation without allocating.
     */
    public final void getColumn(int col, Vector3 dst) {
        if (col == 0) {
            dst.x = m00;
            dst.y = m10;
            dst.z = m20;
        } else if (col == 1) {
            dst.x = m01;
            dst.y = m11;
            dst.z = m21;
        } else if (col == 2) {
            dst.x = m02;
            dst.y = m12;
            dst.z = m22;
        } else if (col == 3) {
            dst.x = m03;
            dst.y = m13;
            dst.z = m23;
        } else
            throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Writes rows 0..2 of the column and leaves row 3 untouched; column 3 has the same effect as
     * setTranslation.
     */
    public final void setColumn(int column, Vector3 value) {
        switch (column) {
            case 0:
                m00 = value.x;
                m10 = value.y;
                m20 = value.z;
                break;
            case 1:
                m01 = value.x;
                m11 = value.y;
                m21 = value.z;
                break;
            case 2:
                m02 = value.x;
                m12 = value.y;
                m22 = value.z;
                break;
            case 3:
                m03 = value.x;
                m13 = value.y;
                m23 = value.z;
                break;
            default:
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    // Solves each column of b in place using the LU factors and row permutation.
    private static void solveLU(double[] lu, int[] irow, double[] b) {
        int column = 0;
        // b holds four right-hand sides as the columns of a row-major 4x4 array, so row j of
        // right-hand side c is b[j * 4 + c].
        for (int i = 0; i < 4; i++, column++) {
            // ip marks the first row whose permuted value was nonzero; forward substitution sums
            // only from there, since earlier solved entries are all zero.
            int ip = -1;
            for (int j = 0; j < 4; j++) {
                // Replays the row exchange recorded in irow for row j: the value at pivot row pj
                // is taken and row j's value is moved into its slot, matching the swaps made
                // during factoring.
                int pj = irow[j];
                int pj4 = pj * 4 + column;
                double sum = b[pj4];
                b[pj4] = b[column + j * 4];

                if (ip >= 0) {
                    int rp = j * 4;
                    // Forward step with the unit-diagonal L stored below lu's diagonal: subtracts
                    // L(j,k) times each already-solved entry for k from ip to j-1.
                    for (int k = ip; k <= j - 1; k++) sum -= lu[rp + k] * b[k * 4 + column];
                } else if (sum != 0.0)
                    ip = j;

                b[j * 4 + column] = sum;
            }
            // Back substitution with U from row 3 up to row 0; the divisors lu[15], lu[10], lu[5]
            // and lu[0] are U's diagonal, each already checked to be nonzero by invert.
            b[12 + column] /= lu[15];
            b[8 + column] = (b[8 + column] - lu[11] * b[12 + column]) / lu[10];
            b[4 + column] = (b[4 + column] - lu[6] * b[8 + column] - lu[7] * b[12 + column]) / lu[5];
            b[column] = (b[column] - lu[1] * b[4 + column] - lu[2] * b[8 + column] - lu[3] * b[12 + column]) /
                    lu[0];
        }
    }

    /**
     * Overwrites only the top three entries of column 3; the upper-left 3x3 block and row 3 keep
     * their values.
     */
    public final void setTranslation(Vector3 v) {
        m03 = v.x;
        m13 = v.y;
        m23 = v.z;
    }

    /**
     * Compares all sixteen fields with ==; for a null argument the field read throws
     * NullPointerException, and for a non-Matrix4d the cast throws ClassCastException, and both
     * are caught and give false.
     */
    public final boolean equals(Object obj) {
        try {
            Matrix4d other = (Matrix4d) obj;
            if (m00 == other.m00 && m01 == other.m01 && m02 == other.m02 && m03 == other.m03 &&
                    m10 == other.m10 && m11 == other.m11 && m12 == other.m12 && m13 == other.m13 &&
                    m20 == other.m20 && m21 == other.m21 && m22 == other.m22 && m23 == other.m23 &&
                    m30 == other.m30 && m31 == other.m31 && m32 == other.m32 && m33 == other.m33)
                return true;
            else
                return false;
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e2) {
            return false;
        }
    }

    /**
     * Folds the long values MathUtil.doubleToLongBits gives for each field in row order,
     * multiplying by 31 before each addition, so swapping two unequal fields usually changes the
     * hash.
     */
    public final int hashCode() {
        long bits = 1L;
        bits = 31L * bits + MathUtil.doubleToLongBits(m00);
        bits = 31L * bits + MathUtil.doubleToLongBits(m01);
        bits = 31L * bits + MathUtil.doubleToLongBits(m02);
        bits = 31L * bits + MathUtil.doubleToLongBits(m03);
        bits = 31L * bits + MathUtil.doubleToLongBits(m10);
        bits = 31L * bits + MathUtil.doubleToLongBits(m11);
        bits = 31L * bits + MathUtil.doubleToLongBits(m12);
        bits = 31L * bits + MathUtil.doubleToLongBits(m13);
        bits = 31L * bits + MathUtil.doubleToLongBits(m20);
        bits = 31L * bits + MathUtil.doubleToLongBits(m21);
        bits = 31L * bits + MathUtil.doubleToLongBits(m22);
        bits = 31L * bits + MathUtil.doubleToLongBits(m23);
        bits = 31L * bits + MathUtil.doubleToLongBits(m30);
        bits = 31L * bits + MathUtil.doubleToLongBits(m31);
        bits = 31L * bits + MathUtil.doubleToLongBits(m32);
        bits = 31L * bits + MathUtil.doubleToLongBits(m33);
        // Shift binds tighter than ^, so this is bits ^ (bits >> 32), which mixes the upper half
        // into the lower half before the cast keeps only the low 32 bits.
        return (int) (bits ^ bits >> 32);
    }

    /**
     * Treats pin as a point with w = 1, so the translation column is added, and writes the result
     * back into pin; row 3 is ignored, so there is no perspective divide. With only a translation
     * of (1, 2, 3), the point (0, 0, 0) becomes (1, 2, 3).
     */
    public final void transformPoint(Vector3 pin) {
        double x = m00 * pin.x + m01 * pin.y + m02 * pin.z + m03;
        double y = m10 * pin.x + m11 * pin.y + m12 * pin.z + m13;
        // x and y go through locals because this line still needs the old pin.x and pin.y; z can
        // be stored at once because nothing reads pin.z afterwards.
        pin.z = m20 * pin.x + m21 * pin.y + m22 * pin.z + m23;
        pin.x = x;
        pin.y = y;
    }

    /**
     * The class implements Cloneable, so Object.clone does not throw CloneNotSupportedException
     * here; the catch only turns that checked exception into InternalError.
     */
    public final Object clone() {
        Matrix4d m42 = null;
        try {
            m42 = (Matrix4d) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return m42;
    }

    /**
     * Builds a new matrix on each call, so callers may change the result freely.
     */
    public static Matrix4d identity() {
        Matrix4d m42 = null;
        m42 = new Matrix4d();
        m42.m00 = 1.0;
        m42.m01 = 0.0;
        m42.m02 = 0.0;
        m42.m03 = 0.0;
        m42.m10 = 0.0;
        m42.m11 = 1.0;
        m42.m12 = 0.0;
        m42.m13 = 0.0;
        m42.m20 = 0.0;
        m42.m21 = 0.0;
        m42.m22 = 1.0;
        m42.m23 = 0.0;
        m42.m30 = 0.0;
        m42.m31 = 0.0;
        m42.m32 = 0.0;
        m42.m33 = 1.0;
        return m42;
    }

    /**
     * Returns a new inverse and leaves this matrix unchanged; an all-zero row or a zero pivot
     * throws IllegalArgumentException with the message SingularMatrixException. For diag(2, 4, 1,
     * 1) the row scales are 1/2, 1/4, 1, 1, no swaps occur, U's diagonal is 2, 4, 1, 1, and the
     * result is diag(0.5, 0.25, 1, 1).
     */
    public final Matrix4d invert() {
        // The copy only supplies the returned object; all sixteen of its fields are overwritten
        // from result below.
        Matrix4d dst = new Matrix4d(this);
        int n = 4;
        int[] irow = new int[4];
        double[] lu = new double[16];

        // lu is row-major: row r, column c is lu[r * 4 + c], and factoring overwrites it in place
        // with L below the diagonal and U on and above it.
        System.arraycopy(new double[]{m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33}, 0, lu, 0, 16);

        // Scale factor of each row for implicit pivoting.
        boolean flag = true;
        // ROWMAX[r] is 1 divided by the largest absolute value in row r, so a row [1000, 1, 0, 0]
        // gets 0.001 and its pivot candidates are judged against their own row's size.
        double[] ROWMAX = new double[4];
        int p = 0;
        // i only counts four passes; k walks lu forward, so the rows are scanned top to bottom and
        // p fills ROWMAX in the same order.
        for (int k = 0, i = n; i-- != 0; ) {
            double big = 0.0;
            for (int i1 = n; i1-- != 0; ) {
                double tmp;
                if ((tmp = Math.abs(lu[k++])) > big)
                    big = tmp;
            }
            // An all-zero row makes the matrix singular, so this is caught before any factoring
            // starts.
            if (big == 0.0) {
                flag = false;
                break;
            }
            ROWMAX[p++] = 1.0 / big;
        }

        if (!flag)
            throw new IllegalArgumentException("SingularMatrixException");

        // LU decomposition with partial pivoting.
        int column = 0;
        // Crout's method, one column per pass: first the U entries above the diagonal, then the
        // candidates on and below it, then the pivot choice, the row swap and the division that
        // forms L.
        while (column < n) {
            // For rows above the diagonal, U(i, column) is the original entry minus the dot
            // product of L(i, 0..i-1) with U(0..i-1, column); cp moves along row i and ki moves
            // down the column by n.
            for (int i = 0; i < column; i++) {
                int rp = i * n + column;
                double sum = lu[rp];
                int iend = i;
                int cp = i * n;
                int ki = column + 0;
                while (iend-- != 0) {
                    sum -= lu[cp] * lu[ki];
                    cp++;
                    ki += n;
                }
                lu[rp] = sum;
            }
            int r = -1;
            double big = 0.0;
            // Rows from the diagonal down get their value before the division by the pivot; each
            // is scored as ROWMAX times its magnitude, and because of >= a later row wins a tie.
            for (int i = column; i < n; i++) {
                int rp = i * n + column;
                double sum = lu[rp];
                int iend = column;
                int cp = i * n;
                int ki = column + 0;
                while (iend-- != 0) {
                    sum -= lu[cp] * lu[ki];
                    cp++;
                    ki += n;
                }
                lu[rp] = sum;

                double dum;
                if ((dum = ROWMAX[i] * Math.abs(sum)) >= big) {
                    big = dum;
                    r = i;
                }
            }

            // r stays -1 only if no score compares >= 0.0, as when all of them are NaN.
            if (r < 0)
                throw new RuntimeException();

            // Swaps the whole row, including the L entries already stored to its left, and moves
            // the displaced row's scale into slot r; ROWMAX[column] is not read again, so it is
            // left as is.
            if (column != r) {
                int iend = n;
                int cp = r * n;
                int ki = column * n;
                while (iend-- != 0) {
                    double tmp = lu[cp];
                    lu[cp++] = lu[ki];
                    lu[ki++] = tmp;
                }
                ROWMAX[r] = ROWMAX[column];
            }
            // Records which row was brought into position column; solveLU replays these swaps in
            // the same order.
            irow[column] = r;

            // A zero pivot means the matrix is singular: flag ends the loop, and the exception
            // below is thrown.
            if (lu[column * n + column] == 0.0) {
                flag = false;
                break;
            }

            // Divides the entries below the pivot by it to finish L's column; the last column has
            // no entries below, so only the counter advances.
            if (column != n - 1) {
                double ljj = 1.0 / lu[column * n + column];
                int i = (column + 1) * n + column;
                for (int iend = n - (column + 1); iend-- != 0; ) {
                    lu[i] *= ljj;
                    i += n;
                }
                column++;
            } else
                column++;
        }
        if (!flag)
            throw new IllegalArgumentException("SingularMatrixException");

        double[] result = new double[16];
        for (int i = 0; i < 16; i++) result[i] = 0.0;
        result[0] = 1.0;
        result[5] = 1.0;
        result[10] = 1.0;
        result[15] = 1.0;
        solveLU(lu, irow, result);
        dst.m00 = result[0];
        dst.m01 = result[1];
        dst.m02 = result[2];
        dst.m03 = result[3];
        dst.m10 = result[4];
        dst.m11 = result[5];
        dst.m12 = result[6];
        dst.m13 = result[7];
        dst.m20 = result[8];
        dst.m21 = result[9];
        dst.m22 = result[10];
        dst.m23 = result[11];
        dst.m30 = result[12];
        dst.m31 = result[13];
        dst.m32 = result[14];
        dst.m33 = result[15];
        return dst;
    }

    /**
     * Returns a new Vector3 with the top three entries of column 3; changing it does not affect
     * the matrix.
     */
    public final Vector3 getTranslation() {
        Vector3 v = new Vector3();
        v.x = m03;
        v.y = m13;
        v.z = m23;
        return v;
    }
}
