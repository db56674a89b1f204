/*
 * Small matrix of doubles with element access, a determinant, and in-place inversion: swap the
 * diagonal, negate the off-diagonal, then divide by the determinant.
 */
package esign;

/**
 * 2x2 matrix stored row by row in a flat array.
 *
 */
final class Matrix2x2 {

	private double[] data;

	public Matrix2x2() {
		data = new double[4];
	}
	
	public final double get(int row, int col) {
		return data[(row * 2) + col];
	}
	
	public final void set(int row, int col,double value) {
		data[(row * 2) + col] = value;
	}
	
	public final double determinant() {
		return get(0,0)*get(1,1) - get(1,0)*get(0,1);
	}
	
	public final boolean invert() {
		final double determinant;
		// A zero determinant returns false and leaves the matrix unchanged. For example,
		// [[2,0],[0,4]] has determinant 8 and inverts to [[0.5,0],[0,0.25]].
		if((determinant = determinant()) == 0) return false;
		final double a = get(0,0);
		set(0,0, get(1,1));
		set(1,1, a);
		set(0,1, -get(0,1));
		set(1,0, -get(1,0));
		for(int j = 0, jlen = data.length; j < jlen; j++) {
			data[j] /= determinant;
		}
		return true;
	}
}
