package esign;

/**
 * A double-precision complex number.
 */
public final class Complex {
  /** The real part of the complex number */
  private double real;
  /** The imaginary part of the complex number */
  private double imag;

  /** Create a new complex number with a real part of 0 and an imaginary part of 0 */ 
  public Complex() {
    this.real = 0;
    this.imag = 0;
  }
  /** 
    * Create a new complex number
    * @param re The real part; the imaginary part is 0
    */
  public Complex(double re) {
    this.real = re;
    this.imag = 0;
  }
  /** 
    * Create a new complex number
    * @param re The real part; the imaginary part is 0
    */
  public Complex(Number re) {
    this.real = re.doubleValue();
    this.imag = 0;
  }
  /**
    * Create a new complex number
    * @param real The real part of the complex number
    * @param imaginary The imaginary part of the complex number
    */ 
  public Complex(double real, double imaginary) {
    this.real = real;
    this.imag = imaginary;
  }

  /** Get the real part of this complex number */
  public final double getReal() {
    return this.real;
  }
  /** Get the imaginary part of this complex number */
  public final double getImaginary() {
    return this.imag;
  }
  /**
    * Check wether this complex numer is within a certain distance from another complex number
    * @param c The other complex number
    * @param distance The maximum allowed distance
    * @return true if the complex number is within the specified distance from the other complex number
    */
  public final boolean isWithin(final Complex c, final double distance) {
    // Squared distances avoid a square root, and a point on the boundary counts: (0,0) to (3,4)
    // with distance 5 gives 25 <= 25.
    double dx = real - c.real;
    double dy = imag - c.imag;
    if (dx * dx + dy * dy <= distance * distance) {
      return true;
    }
    return false;
  }
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object obj) {
    if (! (obj instanceof Complex)) {
      return false;
    }
    Complex rhs = (Complex) obj;
    // Bit patterns are compared, so NaN equals NaN and 0.0 differs from -0.0, matching hashCode.
    if ((Double.doubleToLongBits(real) == Double.doubleToLongBits(rhs.real)) &&
      (Double.doubleToLongBits(imag) == Double.doubleToLongBits(rhs.imag))) {
      return true;
    }
    return false;
  }
  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    int result = 17;
    long anotherLong = Double.doubleToLongBits(this.real);
    // Folds the 64-bit pattern into an int by xoring its high and low halves.
    result = 37 * result + (int) (anotherLong ^ (anotherLong >> 32));
    anotherLong = Double.doubleToLongBits(this.imag);
    result = 37 * result + (int) (anotherLong ^ (anotherLong >> 32));

    return result;
  }
  /** Get a string representation of this complex number */
  @Override
  public final String toString() {
    return "(" + real + ", " + imag + ")";
  }

  /** The abs value (modulus, magnitude) of this complex number */
  public final double abs() {
    // Dividing by the larger part keeps the squares from overflowing: (3e200, 4e200) gives 4e200 *
    // sqrt(1 + 0.75 * 0.75) = 5e200. Both parts zero are handled first to avoid 0/0.
    double refReal = Math.abs(real);
    double refImag = Math.abs(imag);
    if ((refReal == 0) && (refImag == 0)) {
      return 0;
    } else if (refReal > refImag) {
      double q = refImag / refReal;
      return refReal * Math.sqrt(1 + q * q);
    } else {
      double q = refReal / refImag;
      return refImag * Math.sqrt(1 + q * q);
    }
  }

  /** The angle (argument) of this complex number in the range [-pi,+pi] radians */
  private double arg() {
    return Math.atan2(imag, real);
  }

/*****************************************************************************/
/**     Elementary operations                     											 **/
/*****************************************************************************/

  /** Get the negated value */
  public final Complex negate() {
    return new Complex(-real, -imag);
  }

  /** Scale this value by a real scalar */
  public final Complex scale(double q) {
    return new Complex(real * q, imag * q);
  }

  /** Multiplication of two Complex objects */
  public final Complex multiply(Complex c) {
    return new Complex(real * c.real - imag * c.imag, imag * c.real + real * c.imag);
  }

  /** Division of two Complex objects */
  public final Complex divide(Complex denominator) {
    double ratio, denom;
    double re, im;
    // Divides through by the larger part of the denominator to limit overflow; 1 / i takes the
    // second branch with ratio 0 and gives (0, -1). A zero denominator gives NaN parts.
    if (Math.abs(denominator.real) >= Math.abs(denominator.imag)) {
      ratio = denominator.imag / denominator.real;
      denom = denominator.real + ratio * denominator.imag;
      re = (real + ratio * imag) / denom;
      im = (imag - ratio * real) / denom;
    } else {
      ratio = denominator.real / denominator.imag;
      denom = denominator.imag + ratio * denominator.real;
      re = (real * ratio + imag) / denom;
      im = (imag * ratio - real) / denom;
    }
    return new Complex(re, im);
  }

  /** Compute: <code>this<sup>c</sup></code> for a real exponent c */
  public final Complex powReal(double c) {
    double absPowC = Math.pow(abs(), c);
    boolean powerOnImaginaryAxis = false;
    int params = 0;

    // params counts quarter turns of the argument: 2 on the negative real axis, 1 and -1 on the
    // imaginary axis.
    if ((imag == 0) && (real < 0)) {
      powerOnImaginaryAxis = true;
      params = 2;
    }
    if ((real == 0) && (imag > 0)) {
      powerOnImaginaryAxis = true;
      params = 1;
    }
    if ((real == 0) && (imag < 0)) {
      powerOnImaginaryAxis = true;
      params = -1;
    }

    // When the exponent times those quarter turns is whole, the result lies on an axis and is
    // built exactly instead of through cos and sin; (-4, 0) to the 0.5 is one quarter turn and
    // gives (0, 2).
    if (powerOnImaginaryAxis && (params * c == (int) (params * c))) {
      short[] reCompensate = { 0, 1, 0, -1 };
      short[] imgCompensate = { 1, 0, -1, 0 };
      int p = (int) (params * c) % 4;
      // Java's % keeps the dividend's sign, so negative turns are moved into 0..3.
      if (p < 0) p += 4;
      return new Complex(absPowC * imgCompensate[p], absPowC * reCompensate[p]);
    }
    else {
      double q = c * arg();
      return new Complex(absPowC * Math.cos(q), absPowC * Math.sin(q));
    }
  }

  /** Compute: <code>this<sup>c</sup></code> */
  public final Complex power(Complex c) {
    // Real exponents go through powReal to keep its exact axis results.
    if (c.imag == 0) {
      return this.powReal(c.real);
    } else {
      // Computes exp(c * log(this)); a zero base makes the log -Infinity, so y is infinite and the
      // result is NaN.
      double lnAbs = Math.log(abs());
      double thisArg = arg();
      double x = lnAbs * c.real - thisArg * c.imag;
      double y = lnAbs * c.imag + thisArg * c.real;
      double eXReal = Math.exp(x);
      double r = eXReal * Math.cos(y);
      double i = eXReal * Math.sin(y);
      return new Complex(r, i);
    }
  }

  /** Compute: <code>log(this)</code> */
  public final Complex log() {
    // return a Complex number having real part log(|this|) and imaginary
    // part arg(this)
    return new Complex(Math.log(abs()), arg());
  }

  /**
    * Compute: <code>sqrt(this)</code>
    */
	public final Complex sqrt() {
		Complex dest;
		if (real == 0 && imag == 0) {
			dest = new Complex(0.0, 0.0);
		} else {
			double t, tre, tim;
			tre = Math.abs(real);
			tim = Math.abs(imag);
			// Both branches give t = sqrt((|re| + |z|) / 2), scaled by the larger part to avoid
			// overflow.
			if (tre >= tim) {
				double f = tim / tre;
				t = Math.sqrt(tre) * Math.sqrt(0.5 * (1.0 + Math.sqrt(1.0 + f * f)));
			} else {
				double f = tre / tim;
				t = Math.sqrt(tim) * Math.sqrt(0.5 * (f + Math.sqrt(1.0 + f * f)));
			}
			// The other part is imag / 2t, avoiding a subtraction of close values. For a negative
			// real part t becomes the imaginary part, signed like imag, so the real part is never
			// negative: sqrt(-4) has t = 2 and gives (0, 2).
			if (real >= 0.0) {
				dest = new Complex(t, imag / (t + t));
			} else {
				if (imag < 0.0f) {
					t = -t;
				}
				dest = new Complex(imag  / (t + t) , t);
      }
		}
		return dest;
	}

  /** Compute: <code>sin(this)</code> */
  public final Complex sin() {
    // inc is i*z; sin z = (e^{iz} - e^{-iz}) / 2i, and dividing by 2i swaps the parts and negates
    // the new imaginary part.
    final Complex inc = new Complex(-imag, real);
    final Complex positive = new Complex(Math.exp(inc.real) * Math.cos(inc.imag), Math.exp(inc.real) * Math.sin(inc.imag));
    final Complex negative = new Complex(Math.exp(-inc.real) * Math.cos(-inc.imag), Math.exp(-inc.real) * Math.sin(-inc.imag));
    return new Complex((positive.imag - negative.imag) * 0.5, (positive.real - negative.real) * -0.5);
  }

  /** Compute: <code>cos(this)</code> */
  public final Complex cos() {
    final Complex inc = new Complex(-imag, real);
    final Complex positive = new Complex(Math.exp(inc.real) * Math.cos(inc.imag), Math.exp(inc.real) * Math.sin(inc.imag));
    final Complex negative = new Complex(Math.exp(-inc.real) * Math.cos(-inc.imag), Math.exp(-inc.real) * Math.sin(-inc.imag));
    // cos z = (e^{iz} + e^{-iz}) / 2.
    return new Complex((positive.real + negative.real) * 0.5, (positive.imag + negative.imag) * 0.5);
  }

  /** Compute: <code>tan(this)</code> */
  public final Complex tan() {
    return this.sin().divide(this.cos());
  }

  /** Compute arcsin(x) for complex x */
  public final Complex asin() {
    // Computes -i * log(iz + sqrt(1 - z*z)).
    Complex tmp = new Complex(1 - (real * real - imag * imag), 0 - (real * imag + imag * real));
    tmp = tmp.sqrt();
    tmp.real -= imag;
    tmp.imag += real;
    // The modulus must be read before real is overwritten; arg is evaluated before its own
    // assignment.
    double ftmp = Math.log(tmp.abs());
    // TODO: VERIFY THAT THE SIGNS ARE CORRECT !!!
    tmp.real = tmp.arg();
    tmp.imag = -ftmp;
    return tmp;
  }

  /** Compute arccos(x) for complex x */
  public final Complex acos() {
    // Computes -i * log(z + i * sqrt(1 - z*z)), with the same order of reads as asin.
    Complex tmp = new Complex(1 - (real * real - imag * imag), 0 - (real * imag + imag * real));
    tmp = tmp.sqrt();
    tmp = new Complex(-tmp.imag + real, tmp.real + imag);
    double ftmp = Math.log(tmp.abs());
    // TODO: VERIFY THAT THE SIGNS ARE CORRECT !!!
    tmp.real = tmp.arg();
    tmp.imag = -ftmp;
    return tmp;
  }

  /** Compute arctan(x) for complex x */
  public final Complex atan() {
    // Result is -(i/2) * log((i - z) / (i + z)); z = i gives an infinite imaginary part and z = -i
    // a zero divisor, giving NaN.
    Complex hb1 = new Complex(-real, 1 - imag);
    Complex hb2 = new Complex(real, 1 + imag);
    hb1 = hb1.divide(hb2);
    double ftmp = Math.log(hb1.abs());
    hb1.real = hb1.arg() * 0.5;
    hb1.imag = ftmp * -0.5;
    return hb1;
  }

  /** Compute sinh(x) for complex x */
  public final Complex sinh() {
    // tmp1 is e^z and tmp2 is e^-z; a large |real| overflows exp to Infinity.
    Complex tmp1 = new Complex(Math.exp(real) * Math.cos(imag), Math.exp(real) * Math.sin(imag));
    Complex tmp2 = new Complex(Math.exp(-real) * Math.cos(-imag), Math.exp(-real) * Math.sin(-imag));
    return new Complex((tmp1.real - tmp2.real) * 0.5, (tmp1.imag - tmp2.imag) * 0.5);
  }

  /** Compute cosh(x) for complex x */
  public final Complex cosh() {
    Complex tmp1 = new Complex(Math.exp(real) * Math.cos(imag), Math.exp(real) * Math.sin(imag));
    Complex tmp2 = new Complex(Math.exp(-real) * Math.cos(-imag), Math.exp(-real) * Math.sin(-imag));
    return new Complex((tmp1.real + tmp2.real) * 0.5, (tmp1.imag + tmp2.imag) * 0.5);
  }

  /** Compute tanh(x) for complex x */
  public final Complex tanh() {
    Complex tmp1 = new Complex(Math.exp(real) * Math.cos(imag), Math.exp(real) * Math.sin(imag));
    Complex tmp2 = new Complex(Math.exp(-real) * Math.cos(-imag), Math.exp(-real) * Math.sin(-imag));
    tmp1 = new Complex((tmp1.real - tmp2.real) * 0.5, (tmp1.imag - tmp2.imag) * 0.5);
    // tmp1 already holds sinh here, so cosh is rebuilt from the exponentials.
    tmp2 = new Complex((Math.exp(real) * Math.cos(imag) + Math.exp(-real) * Math.cos(-imag)) * 0.5, (Math.exp(real) * Math.sin(imag) + Math.exp(-real) * Math.sin(-imag)) * 0.5);
    return tmp1.divide(tmp2);
  }

  /** Compute asinh(x) for complex x */
  public final Complex asinh() {
    // log(z + sqrt(z*z + 1)); the argument is saved before real is overwritten.
    Complex tmp = new Complex(real * real - imag * imag + 1, real * imag + imag * real);
    tmp = tmp.sqrt();
    tmp.real += real;
    tmp.imag += imag;
    double r = tmp.arg();
    tmp.real = Math.log(tmp.abs());
    tmp.imag = r;
    return tmp;
  }

  /** Compute acosh(x) for complex x */
  public final Complex acosh() {
    // log(z + sqrt(z*z - 1)), with the same order as asinh.
    Complex tmp = new Complex(real * real - imag * imag - 1, real * imag + imag * real);
    tmp = tmp.sqrt();
    tmp.real += real;
    tmp.imag += imag;
    double r = tmp.arg();
    tmp.real = Math.log(tmp.abs());
    tmp.imag = r;
    return tmp;
  }

  /** Compute atanh(x) for complex x */
  public final Complex atanh() {
    // 0.5 * log((1 + z) / (1 - z)); z = 1 divides by zero and z = -1 takes log 0.
    Complex tmp1 = new Complex(1 + real, imag);
    Complex tmp2 = new Complex(1 - real, -imag);
    tmp1 = tmp1.divide(tmp2);
    double r = tmp1.abs();
    double angle = tmp1.arg();
    tmp1.real = Math.log(r) * 0.5;
    tmp1.imag = angle * 0.5;
    return tmp1;
  }
}
