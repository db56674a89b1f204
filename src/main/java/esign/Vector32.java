/*
 * Mutable 3D float vector. subtract, add, scale, cross, negate and normalized return new vectors,
 * while normalize changes this one in place.
 */
package esign;

import java.io.Serializable;

/**
 * A 3D vector stored as single precision floating point values.
 */
public final class Vector32 implements Serializable, Cloneable {
  public float x, y, z;

  public Vector32(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Reads the first three entries, so the array needs at least three.
   */
  public Vector32(float[] data)
  {
    this.x = data[0];
    this.y = data[1];
    this.z = data[2];
  }

  public Vector32(Vector32 v)
  {
    x = v.x;
    y = v.y;
    z = v.z;
  }
  
  /**
   * Narrows the double components to float, so precision can be lost.
   */
  public Vector32(Vector3 v)
  {
    x = (float)v.x;
    y = (float)v.y;
    z = (float)v.z;
  }

  public Vector32()
  {
    x = 0f;
    y = 0f;
    z = 0f;
  }
  
  public final float[] toArray()
  {
    float[] result = new float[3];
    result[0] = x;
    result[1] = y;
    result[2] = z;
    return result;
  }
  
  public final Vector32 subtract(Vector32 v)
  {
    return new Vector32(x - v.x, y - v.y, z - v.z);
  }

  public final Vector32 add(Vector32 v)
  {
    return new Vector32(x + v.x, y + v.y, z + v.z);
  }

  public final Vector32 scale(float s)
  {
    return new Vector32(x * s, y * s, z * s);
  }

  /**
   * Right-handed cross product; (1, 0, 0) × (0, 1, 0) gives (0, 0, 1).
   */
  public final Vector32 cross(Vector32 v)
  {
    Vector32 result = new Vector32();
    float crossX = this.y * v.z - this.z * v.y;
    float crossY = v.x * this.z - v.z * this.x;
    result.z = this.x * v.y - this.y * v.x;
    result.x = crossX;
    result.y = crossY;
    return result;
  }
  
  public final Vector32 negate() {
    Vector32 v = new Vector32();
    v.x = -x;
    v.y = -y;
    v.z = -z;
    return v;
  }

  public final Vector32 normalized() {
    Vector32 v = new Vector32(this.x, this.y, this.z);
    // A zero vector is returned as an unchanged copy, with no division.
    if (this.x != 0.0 || this.y != 0.0 || this.z != 0.0) {
      float len = v.length();
      v.x /= len;
      v.y /= len;
      v.z /= len;
    }
    return v;
  }

  public static float angleBetween(Vector32 v1, Vector32 v2)
  {
    // Result is in radians, from 0 to π. If either length is 1e-5 or less, it returns 0. For (1,
    // 0, 0) and (0, 1, 0), the cosine is 0, giving π/2.
    double len = v1.length();
    double len2 = v2.length();
    // darf nicht null sein
    if (Math.abs(len) > 0.00001 && Math.abs(len2) > 0.00001) {
      // Kosinus vom Winkel
      double cosTheta = (v1.x * v2.x + v1.y * v2.y +
        v1.z * v2.z) / (len * len2);
      // wegen Rundungsfehler
      if (cosTheta < -1.0)
        return (float) Math.PI;
      else if (cosTheta > 1.0)
        return 0.0f;
      else
        return (float) Math.acos(cosTheta);
    }
    return 0.0f;
  }

  @Override
  public final String toString() {
    return
      "(" + x + ", " + y + ", " + z + ")";
  }

  @Override
  public final Object clone() {
    try {
      // The fields are primitive floats, so the copy from Object.clone is independent. The class
      // is Cloneable, so the catch is not reached.
      return super.clone();
    } catch ( CloneNotSupportedException e ) {
      throw new InternalError();
    }
  }
  
  /**
   * Equals length() squared, without the square root.
   */
  public final float lengthSquared() {
    return (this.x * this.x + this.y * this.y + this.z * this.z);
  }
  
  public final float length() { 
    return (float)Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
  }
  
  public final void normalize() {
    // Scales this vector in place by the reciprocal of its length, computed in double.
    float len = (float) (1.0 / Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
    this.x *= len;
    this.y *= len;
    this.z *= len;
  }
}
