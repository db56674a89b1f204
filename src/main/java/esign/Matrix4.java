/*
 * Holds a 4x4 affine transform as row-major float rows whose bottom row stays 0,0,0,1 unless
 * set(float[]) or setElement writes it. Static factories build translations, scales, axis-angle
 * rotations and row copies, and compose chains them by right-multiplying, so the factor applied
 * last in code acts first on a point. transformPoint and its array variants treat points as
 * columns with an implied w of 1. The rest converts back to axis-angle or Euler angles, inverts
 * through cofactors and copies to or from 16-element column-major arrays.
 */
package esign;

public final class Matrix4
{
  float elements[][] = new float[4][4];

  /**
   * Leaves the upper 3x4 block zero and only the corner at 1, so a bare new Matrix4() maps every
   * point to the origin; identity() is the neutral start.
   */
  public Matrix4()
  {
    this.elements[3][3] = 1f;
  }

  public Matrix4(Matrix4 m)
  {
    copyFrom(m);
  }

  public static Matrix4 identity()
  {
    Matrix4 result = new Matrix4();
    for (int i=0; i < 3; i++)
      result.elements[i][i] = 1.f;
    return result;
  }

  /**
   * Expects at least three entries; a[0..2] go into the last column on top of a unit diagonal.
   */
  public static Matrix4 fromTranslation(float a[])
  {
    if (a == null)
      return identity();

    Matrix4 result = new Matrix4();
    for (int i=0; i < 3; i++)
      result.elements[i][i] = 1.f;
    if (a != null)
      for (int i=0; i < 3; i++)
        result.elements[i][3] = a[i];

    return result;
  }

  /**
   * Puts a[0..2] on the diagonal with zero translation; a zero entry collapses that axis.
   */
  public static Matrix4 fromScale(float a[])
  {
    if (a == null)
      return identity();

    Matrix4 result = new Matrix4();
    for (int i=0; i < 3; i++)
      result.elements[i][i] = a[i];

    return result;
  }

  /**
   * Reads a as {axisX, axisY, axisZ, angleRadians}, normalizes the axis and fills the 3x3 block;
   * squared length under 1e-6 yields identity. Example: {0,0,2,PI/2} gives length 2, z = 1, c
   * about 0, s = 1, so [0][1] = -1 and [1][0] = 1, turning (1,0,0) into (0,1,0).
   */
  public static Matrix4 fromAxisAngle(float a[])
  {
    if (a == null)
      return identity();

    Matrix4 result = new Matrix4();
    double length_squared;
    if ((length_squared = a[0]*a[0] + a[1]*a[1] + a[2]*a[2]) < 1.0e-6)
      return identity();

    double length = Math.sqrt(length_squared);
    double x = a[0] / length;
    double y = a[1] / length;
    double z = a[2] / length;
    double c = Math.cos(a[3]);
    double s = Math.sin(a[3]);
    double omc = 1.0 - c;
    double xyomc = x*y*omc;
    double xsin = x*s;
    double xzomc = x*z*omc;
    double ysin = y*s;
    double yzomc = y*z*omc;
    double zsin = z*s;
    result.elements[0][0] = (float)(c + x*x*omc);
    result.elements[0][1] = (float)(xyomc -   zsin);
    result.elements[0][2] = (float)(xzomc +   ysin);
    result.elements[1][0] = (float)(xyomc +   zsin);
    result.elements[1][1] = (float)(c + y*y*omc);
    result.elements[1][2] = (float)(yzomc -   xsin);
    result.elements[2][0] = (float)(xzomc -   ysin);
    result.elements[2][1] = (float)(yzomc +   xsin);
    result.elements[2][2] = (float)(c + z*z*omc);
    return result;
  }

  /**
   * Copies only the first three columns of the first three rows, so the translation column stays
   * zero; a needs at least three rows of three.
   */
  public static Matrix4 fromRows(float a[][])
  {
    if (a == null)
      return identity();
    
    Matrix4 result = new Matrix4();
    System.arraycopy(a[0], 0, result.elements[0], 0, 3);
    System.arraycopy(a[1], 0, result.elements[1], 0, 3);
    System.arraycopy(a[2], 0, result.elements[2], 0, 3);
    return result;
  }

  /**
   * Builds T * C * JR * R * S * R' * T' by post-multiplying in that order, where R' comes from
   * r.inverse() and T' translates by t.negate(); the rightmost factor acts first on a point. A
   * factor is skipped when its argument is null or neutral: a zero vector, a zero angle or a scale
   * of exactly (1,1,1).
   */
  public static Matrix4 compose(Vector32 t, Vector32 s, AxisAngle2 r, AxisAngle2 jr, Vector32 c)
  {
    Matrix4 result = t == null ? identity() : fromTranslation(t.toArray());

    if (c != null && (c.x != 0f || c.y != 0f || c.z != 0f))
      result.translate(c);
    if (jr != null && jr.angle != 0f)
      result.rotate(jr);
    if (r != null && r.angle != 0f)
      result.rotate(r);
    if (s != null && (s.x != 1f || s.y != 1f || s.z != 1f))
    {
      {
        Vector32 s0 = s;
        Matrix4 proxy = result;
        if (s0 != null)
        {
          float a[] = s0.toArray();
          if (a != null)
           proxy.multiply(Matrix4.fromScale(a));
        }
      }
    }
    if (r != null && r.angle != 0f)
    {
      {
        AxisAngle2 r0 = r;
        Matrix4 proxy = result;
        if (r0 != null)
          proxy.multiplyAxisAngle(r0.inverse().toArray());
      }

    }
    if (t != null && (t.x != 0f || t.y != 0f || t.z != 0f))
    {
      {
        Vector32 t0 = t;
        Matrix4 proxy = result;
        if (t0 != null)
          proxy.multiplyTranslation(t0.negate().toArray());
      }
    }
    return result;
  }

  private void multiplyTranslation(float v[])
  {
    if (v != null)
      this.multiply(Matrix4.fromTranslation(v));
  }

  private void multiplyAxisAngle(float v[])
  {
    if (v != null)
      this.multiply(Matrix4.fromAxisAngle(v));
  }

  /**
   * Builds the translation by t.negate(), so points move by minus t; a null t throws.
   */
  public static Matrix4 fromTranslationVector(Vector32 t)
  {
    return Matrix4.fromTranslation(t.negate().toArray());
  }

  public static Matrix4 fromRotation(AxisAngle2 r)
  {
    if (r == null)
      return identity();

    return Matrix4.fromAxisAngle(r.toArray());
  }

  public static Matrix4 fromInverseRotation(AxisAngle2 r)
  {
    return Matrix4.fromAxisAngle(r.inverse().toArray());
  }

  public final void translate(Vector32 t)
  {
    if (t != null)
      multiplyTranslation(t.toArray());
  }

  public final void rotate(AxisAngle2 r)
  {
    if (r != null)
      multiplyAxisAngle(r.toArray());
  }

  public static Matrix4 product(Matrix4 a, Matrix4 b)
  {
    Matrix4 result = new Matrix4();
    result.setProduct(a,b);
    return result;
  }

  private static boolean isOutside(float f1, float of, float tolerance)
  {
    return (f1 > of+tolerance) || (f1 < of-tolerance);
  }

  /**
   * Treats p as packed x,y,z triples and returns a new array; p.length must be a multiple of 3 or
   * the inner read runs past the end.
   */
  public final float[] transformPoints(float p[])
  {
    if (p == null)
      return null;

    float result[] = new float[p.length];
    for (int i=0; i < p.length; i += 3)
    {
      for (int j=0; j < 3; j++)
      {
        for (int k=0; k < 3; k++)
          result[i+j] += p[i+k]*elements[j][k];
        result[i+j] += elements[j][3];
      }
    }
    return result;
  }

  /**
   * Transforms only the first n points, so p needs at least 3n entries; n = 0 gives an empty
   * array.
   */
  public final float[] transformPointArray(float p[], int n)
  {
    if (p == null)
      return null;

    n *= 3;
    float result[] = new float[n];
    for (int i=0; i < n; i += 3)
    {
      for (int j=0; j < 3; j++)
      {
        for (int k=0; k < 3; k++)
          result[i+j] += p[i+k]*elements[j][k];
        result[i+j] += elements[j][3];
      }
    }
    return result;
  }

  /**
   * This method transforms a point and returns the result in a new Vector32.
   */
  public final Vector32 transformedCopy(Vector32 point)
  {
    if (point == null)
      return null;
    Vector32 result = new Vector32(point);
    transformPoint(result);
    return result;
  }

  /**
   * If this matrix is a pure rotation (i.e. a 3x3 matrix which is an orthonormal rotation matrix), then
   * this method will return the rotation that this matrix represents, in axis-angle notation.
   * This method is not intended to be used with general matrices.
   */
  public final float[] toAxisAngle()
  {
    double rotMat[][] = new double[3][3];
    for (int i=0; i < 3; i++)
      for (int j=0; j < 3; j++)
        rotMat[i][j] = elements[i][j];

    double trace = rotMat[0][0] + rotMat[1][1] + rotMat[2][2];
    double epsilon = 1.0e-5;
    // For a rotation by angle a, trace = 1 + 2cos(a), so epsilon1 = 2(1 - cos a); near 0 means no
    // rotation and the fixed answer z-axis, angle 0.
    double epsilon1 = 3.0 - trace;
    double axis[] = null;
    if (epsilon1 < epsilon)
      axis =  new double[]{0.0,0.0,1.0,0.0};
    else
    {
      double axisd[] = new double[3];
      int which = 0;
      for (int i=0; i < 3; i++)
      {
        double diff = rotMat[i][i] - 1.0;
        // A diagonal entry is c + x_i^2(1-c), so this reduces to the squared axis component x_i^2,
        // clamped at 0 against rounding; which ends at the last index whose square exceeds 0.3,
        // and a unit axis always has one.
        double axdi = 2.0*diff/epsilon1 + 1.0;
        axisd[i] = axdi > 0.0 ? axdi : 0.0;
        if (axisd[i] > 0.3)
          which = i;
      }
      // Square roots lose signs, so they come from R01+R10 = 2xy(1-c) and R02+R20 = 2xz(1-c) with
      // x taken positive; when x is zero, y is taken positive and z's sign comes from R12+R21.
      double sign1, sign2;
      if (axisd[0] > 1.0e-8 || axisd[0] < -1.0e-8)
      {
        double tempa = rotMat[0][1] + rotMat[1][0];
        sign1 = tempa >= 0.0 ? 1.0 : -1.0;
        tempa = rotMat[0][2] + rotMat[2][0];
        sign2 = tempa >= 0.0 ? 1.0 : -1.0;
      }
      else
      {
        sign1 = 1.0;
        double tempa = rotMat[1][2] + rotMat[2][1];
        sign2 = tempa > 0.0 ? 1.0 : -1.0;
      }
      double axdi[] = new double[4];
      axdi[0] = Math.sqrt(axisd[0]);
      axdi[1] = sign1 * Math.sqrt(axisd[1]);
      axdi[2] = sign2 * Math.sqrt(axisd[2]);
      axisd = axdi;
      // Double.equals treats NaN as equal to itself, so this catches a NaN z component and prints
      // the 3x3 block to standard output; the NaN still reaches the result.
      Double d = new Double(axisd[2]);
      if (d.equals(new Double(Double.NaN)))
      {
        Matrix4 m = new Matrix4();
        for (int a=0; a < 3; a++)
          for (int b=0; b < 3; b++)
            m.elements[a][b] = (float)rotMat[a][b];
        System.out.println("NaN, rotMat: "+m);
      }
      // trTmp is cos(angle); at or below -0.999995 the angle is taken as exactly PI and the
      // unsigned axis is kept.
      double trTmp = (trace - 1.0) / 2.0;
      if (trTmp <= -0.999995)
        axis = new double[]{axisd[0],axisd[1],axisd[2],Math.PI};
      else
      {
        // For which = 0 this is R21 - R12 = 2x sin(angle); comparing its sign with the chosen axis
        // component's sign sets the sign of the acos angle.
        double tempb = rotMat[(which+2)%3][(which+1)%3] - rotMat[(which+1)%3][(which+2)%3];
        axisd[3] = ((tempb > 0.0) == (axisd[which] > 0.0) ? 1.0 : -1.0) * Math.acos(trTmp);
        axis = axisd;
      }
    }
    float result[] = new float[]{(float)axis[0],(float)axis[1],(float)axis[2],(float)axis[3]};

    return result;
  }

  /**
   * Tests xy + zw against 0.499 times the squared norm, so q need not be unit length; near either
   * pole attitude is fixed at plus or minus PI/2 and bank at 0.
   */
  public static EulerAngles toEulerAngles(Quaternion q)
  {
    EulerAngles result = new EulerAngles();

    double factor = 0.499;

    double qww = q.w * q.w;
    double qxx = q.x * q.x;
    double qyy = q.y * q.y;
    double qzz = q.z * q.z;

    double norm = qxx + qyy + qzz + qww;
    double test = q.x*q.y + q.z*q.w;

    double headingf,attitudef,bankf;
    if (test > factor*norm)
    {
      // singularity at north pole
      headingf = 2.0 * Math.atan2(q.x,q.w);
      attitudef = Math.PI/2;
      bankf = 0.0;
    }
    else if (test < -factor*norm)
    {
      // singularity at south pole
      headingf = -2.0 * Math.atan2(q.x,q.w);
      attitudef = -Math.PI/2;
      bankf = 0.0;
    }
    else
    {
      headingf = Math.atan2(2.0*q.y*q.w - 2.0*q.x*q.z , qxx-qyy-qzz+qww);
      attitudef = Math.asin(2.0*test/norm);
      bankf = Math.atan2(2.0*q.x*q.w - 2.0*q.y*q.z , -qxx+qyy-qzz+qww);
    }
    result.set(headingf,attitudef,bankf);
    return result;
  }

  /**
   * Smaller than the float step near 1 (about 1.2e-7), so isIdentity in effect needs exact 0 and 1
   * values.
   */
  final static float epsilon = 5.e-9f;

  /**
   * Returns result[0] = atan2(R21, R22), result[1] = -asin(R20), result[2] = atan2(R10, R00); an
   * exact identity returns all zeros, and only exact R20 of plus or minus 1 takes the early
   * gimbal-lock return.
   */
  public final float[] extractEulerAngles()
  {
    float result[] = new float[3];
    if (isIdentity())
     return result;
    float abuff[];
    double phi,theta,psi;
    if ((elements[2][0] == -1) || (elements[2][0] == 1))
    {
      // Special case; gimbal lock
      theta = Math.atan2(elements[0][1],elements[0][2]);
      if (elements[2][0] == (-1))
      {
        phi = Math.PI/2;
        psi = theta + 0;
      }
      else
      {
        phi = -Math.PI/2;
        psi = Math.atan2(-elements[0][1],-elements[0][2]);
      }
      abuff = new float[]{(float)psi,(float)phi,(float)0f};
      return abuff;
    }
    else
    {
      double sl[] = new double[2];
      if (elements[2][0] != 0f)
        sl[0] = -Math.asin(elements[2][0]);
      else
        sl[0] = 0.0;

      // sl[1] = PI - sl[0] has the same sine as sl[0], so two full solutions are built, each
      // dividing by its own cosine.
      sl[1] = Math.PI - sl[0];
      double cl[] = new double[]{Math.cos(sl[0]),Math.cos(sl[1])};

      double psif[] = new double[]{
        Math.atan2(elements[2][1]/cl[0], elements[2][2]/cl[0]),
        Math.atan2(elements[2][1]/cl[1], elements[2][2]/cl[1]),
      };

      double thetaf[] = new double[]{
      Math.atan2(elements[1][0]/cl[0] , elements[0][0]/cl[0]),
        Math.atan2((double)elements[1][0]/cl[1] , (double)elements[0][0]/cl[1]),
      };

      // heading in [0, 2*PI) chooses between the two solutions
      double heading = thetaf[0];
      if (heading < 0.0)
        heading = heading + 2.0*Math.PI;

      // Picks the second solution when heading lies strictly between 0.75*PI and 2*PI - 1;
      // thetaf[0] = -PI/2 becomes about 4.712 and selects it.
      if ((heading > 0.75*Math.PI ) && (heading < 2.0*Math.PI - 1.0 ))
      {
        result[0] = (float)psif[1];
        result[1] = (float)sl[1];
        result[2] = (float)thetaf[1];
      }
      else
      {
        result[0] = (float)psif[0];
        result[1] = (float)sl[0];
        result[2] = (float)thetaf[0];
      }
    }

    return result;
  }

  /**
   * Checks rows 0-2 across all four columns, so any translation fails it; row 3 is not examined.
   */
  private boolean isIdentity()
  {
    boolean result = true;
    for (int i=0; i < 3; i++)
      for (int j=0; j < 4 && result; j++)
        if ((i == j && isOutside(elements[i][j],1f,epsilon)) ||
          (i != j && isOutside(elements[i][j],0f,epsilon)))
          result = false;

    return result;
  }

  /**
   * With row 3 assumed (0,0,0,1), the 4x4 determinant equals this 3x3 one. Entry [i][j] is the
   * signed minor dropping row j and column i, divided by det, giving rows 0-2 of the inverse. If
   * |det| is 1e-5 or less, the result stays a zero 3x4 block with 1 in the corner.
   */
  public final Matrix4 inverse()
  {
    Matrix4 result = new Matrix4();

    float det = 0f;
    for (int k=0; k < 3; k++)
      det += elements[0][k] * elements[1][(k+1)%3] * elements[2][(k+2)%3];
    for (int k=0; k < 3; k++)
      det -= elements[2][k] * elements[1][(k+1)%3] * elements[0][(k+2)%3];

    if (Math.abs(det) > 1.0e-5)
      for (int i=0; i < 3; i++)
        for (int j=0; j < 4; j++)
        {
          // cofactor of the transposed position gives the adjugate
          float submatrix[][] = this.submatrix(new int[]{j,i});
          Det d = new Det(submatrix);
          float det2 = d.det;
          result.elements[i][j] = ((i+j)%2 == 1 ? -det2 : det2) /det;
        }
      
    return result;
  }

  /**
   * ira holds {row, column} to drop; ir and ic collect the kept indices in order, e.g. {1,2} gives
   * ir = {0,2,3}, ic = {0,1,3}.
   */
  private float[][] submatrix(int ira[])
  {
    float result[][] = new float[3][3];

    int[] ir = new int[3];
    int[] ic = new int[3];
    for (int i=0; i < 4; i++)
    {
      if (i < ira[0])
        ir[i] = i;
      else
        if (i > ira[0])
          ir[i-1] = i;
      if (i < ira[1])
        ic[i] = i;
      else
        if (i > ira[1])
          ic[i-1] = i;
    }

    for (int j=0; j < 3; j++)
    {
      for (int k=0; k < 3; k++)
      {
        result[j][k] = elements[ir[j]][ic[k]];
      }
    }

    return result;
  }

  private static class Det
  {
    float det;

    public Det(float e[][])
    {
      det = 0f;
      for (int i=0; i < 3; i++)
        det += e[0][i] * e[1][(i+1)%3] * e[2][(i+2)%3];
      for (int i=0; i < 3; i++)
        det -= e[2][i] * e[1][(i+1)%3] * e[0][(i+2)%3];
    }
  }

  @Override
  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i=0; i < 4; i++)
    {
      for (int j=0; j < 4; j++)
        sb.append(this.elements[i][j]).append(' ');
      sb.append('\n');
    }
    return sb.toString();
  }

  /**
   * This method replaces all the elements of this matrix with the unit matrix.
   */
  public final void setIdentity()
  {
    this.elements[0][0] = 1f;
    this.elements[0][1] = 0f;
    this.elements[0][2] = 0f;
    this.elements[0][3] = 0f;
    this.elements[1][0] = 0f;
    this.elements[1][1] = 1f;
    this.elements[1][2] = 0f;
    this.elements[1][3] = 0f;
    this.elements[2][0] = 0f;
    this.elements[2][1] = 0f;
    this.elements[2][2] = 1f;
    this.elements[2][3] = 0f;
    this.elements[3][0] = 0f;
    this.elements[3][1] = 0f;
    this.elements[3][2] = 0f;
    this.elements[3][3] = 1f;
  }

  public final void setElement(int i, int j, float v)
  {
    this.elements[i][j] = v;
  }

  public final Vector32 getTranslation()
  {
    return new Vector32(elements[0][3], elements[1][3], elements[2][3]);
  }

  /**
   * Fills the 3x3 block from q and resets translation and row 3; the block is a pure rotation only
   * when q has unit length.
   */
  public final void setRotation(FloatQuaternion q)
  {
    elements[0][0] = 1f - 2f*q.y*q.y - 2f*q.z*q.z;
    elements[1][0] = 2f*(q.x*q.y + q.w*q.z);
    elements[2][0] = 2f*(q.x*q.z - q.w*q.y);
    elements[0][1] = 2f*(q.x*q.y - q.w*q.z);
    elements[1][1] = 1f - 2f*q.x*q.x - 2f*q.z*q.z;
    elements[2][1] = 2f*(q.y*q.z + q.w*q.x);
    elements[0][2] = 2f*(q.x*q.z + q.w*q.y);
    elements[1][2] = 2f*(q.y*q.z - q.w*q.x);
    elements[2][2] = 1f - 2f*q.x*q.x - 2f*q.y*q.y;
    elements[0][3] = 0f;
    elements[1][3] = 0f;
    elements[2][3] = 0f;
    elements[3][0] = 0f;
    elements[3][1] = 0f;
    elements[3][2] = 0f;
    elements[3][3] = 1f;
  }

  private void copyFrom(Matrix4 m)
  {
    for (int i=0; i < 4; i++)
      for (int j=0; j < 4; j++)
        this.elements[i][j] = m.elements[i][j];
  }

  public final void setTranslation(Vector32 t)
  {
    this.elements[0][3] = t.x;
    this.elements[1][3] = t.y;
    this.elements[2][3] = t.z;
  }

  /**
   * Sets this = this * m, so m acts on points before the old transform. k covers all four rows of
   * m, so m's row 3 still feeds the sums; row 3 of the result is forced to (0,0,0,1).
   */
  public final void multiply(Matrix4 m)
  {
    float product[][] = new float[4][4];
    product[3][3] = 1f;
    for (int i=0; i < 3; i++)
      for (int j=0; j < 4; j++)
        for (int k=0; k < 4; k++)
          product[i][j] += this.elements[i][k] * m.elements[k][j];
          
    this.elements = product;
  }

  /**
   * Computes a * b into a new array before assignment, so a or b may be this.
   */
  public final void setProduct(Matrix4 a, Matrix4 b)
  {
    float product[][] = new float[4][4];
    product[3][3] = 1f;
    for (int i=0; i < 3; i++)
      for (int j=0; j < 4; j++)
        for (int k=0; k < 4; k++)
          product[i][j] += a.elements[i][k] * b.elements[k][j];
          
    this.elements = product;
  }

  public final void transformPoint(Vector32 vector)
  {
    // All three outputs are computed before any write, since each reads the original x, y and z.
    float ix = this.elements[0][0]*vector.x + this.elements[0][1]*vector.y + this.elements[0][2]*vector.z + this.elements[0][3];
    float iy = this.elements[1][0]*vector.x + this.elements[1][1]*vector.y + this.elements[1][2]*vector.z + this.elements[1][3];
    float iz = this.elements[2][0]*vector.x + this.elements[2][1]*vector.y + this.elements[2][2]*vector.z + this.elements[2][3];
    vector.x = ix;
    vector.y = iy;
    vector.z = iz;
  }

  public final void rotateVector(Vector32 vector)
  {
    float ix = this.elements[0][0]*vector.x + this.elements[0][1]*vector.y + this.elements[0][2]*vector.z;
    float iy = this.elements[1][0]*vector.x + this.elements[1][1]*vector.y + this.elements[1][2]*vector.z;
    float iz = this.elements[2][0]*vector.x + this.elements[2][1]*vector.y + this.elements[2][2]*vector.z;
    vector.x = ix;
    vector.y = iy;
    vector.z = iz;
  }

  /**
   * Writes all 16 entries column by column as m[4*col + row]; m needs at least 16 slots.
   */
  public final void get(float[] m)
  {
    m[0] = this.elements[0][0];
    m[1] = this.elements[1][0];
    m[2] = this.elements[2][0];
    m[3] = this.elements[3][0];
    m[4] = this.elements[0][1];
    m[5] = this.elements[1][1];
    m[6] = this.elements[2][1];
    m[7] = this.elements[3][1];
    m[8] = this.elements[0][2];
    m[9] = this.elements[1][2];
    m[10] = this.elements[2][2];
    m[11] = this.elements[3][2];
    m[12] = this.elements[0][3];
    m[13] = this.elements[1][3];
    m[14] = this.elements[2][3];
    m[15] = this.elements[3][3];
  }

  public final void get(double[] m)
  {
    m[0] = this.elements[0][0];
    m[1] = this.elements[1][0];
    m[2] = this.elements[2][0];
    m[3] = this.elements[3][0];
    m[4] = this.elements[0][1];
    m[5] = this.elements[1][1];
    m[6] = this.elements[2][1];
    m[7] = this.elements[3][1];
    m[8] = this.elements[0][2];
    m[9] = this.elements[1][2];
    m[10] = this.elements[2][2];
    m[11] = this.elements[3][2];
    m[12] = this.elements[0][3];
    m[13] = this.elements[1][3];
    m[14] = this.elements[2][3];
    m[15] = this.elements[3][3];
  }

  /**
   * Reads the get layout back and also overwrites row 3, which multiply and setProduct read from
   * their right operand.
   */
  public final void set(float[] m)
  {
    this.elements[0][0] = m[0];
    this.elements[1][0] = m[1];
    this.elements[2][0] = m[2];
    this.elements[3][0] = m[3];
    this.elements[0][1] = m[4];
    this.elements[1][1] = m[5];
    this.elements[2][1] = m[6];
    this.elements[3][1] = m[7];
    this.elements[0][2] = m[8];
    this.elements[1][2] = m[9];
    this.elements[2][2] = m[10];
    this.elements[3][2] = m[11];
    this.elements[0][3] = m[12];
    this.elements[1][3] = m[13];
    this.elements[2][3] = m[14];
    this.elements[3][3] = m[15];
  }
}
