package esign;

import java.io.Serializable;

/**
 * A two-dimensional vector with public x and y members.
 *
 */
public class Vector2d implements Serializable, Cloneable{

    /**
     * Vector2d x member.
     */
    public double x;

    /**
     * Vector2d y member.
     */
    public double y;

    /**
     * Constructs and initializes a Vector2d from the specified xy coordinates.
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public Vector2d(double x, double y) {
	this.x = x;
	this.y = y;
    }

    /**
     * Constructs and initializes a Vector2d to (0,0).
     */
    public Vector2d() {
	this.x = 0.0f;
	this.y = 0.0f;
    }

    /**
     * Constructs and initializes a Vector2d from the specified Vector2d.
     * @param v1 the Vector2d containing the initialization x y data
     */
    public Vector2d(Vector2d v1) {
	this.x = v1.x;
	this.y = v1.y;
    }

    /**
     * Sets the value of this vector to the specified xy coordinates.
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public void set(double x, double y) {
	this.x = x;
	this.y = y;
    }

    /**
     * Sets the value of this vector to the value of vector v1.
     * @param v1 the vector that this vector will become
     */
    public void set(Vector2d v1) {
	this.x = v1.x;
	this.y = v1.y;
    }

    /**
     * Returns the components of this vector as a new array.
     * @return A double array containing x ,y values.
     */
    public double[] getValueAsArray(){
	double[] v = new double[2];
	v[0] = x;
	v[1] = y;
	return v;
    }

    /**
     * Returns a string that contains the values of this Vector2d.
     * @return the String representation
     */
    @Override
    public String toString() {
	// The text includes Object's class-and-hash string as well as the components.
	return ("Vector2d " +  super.toString() + ": " +
		"x=" + x + " " +
		"y=" + y);
    }

    /**
     * Compares this vector to the vector vec.
     * @param vec the other vector
     * @return true if the vectors are equal, false otherwise
     */
    public boolean equals(Vector2d vec){
	// Exact comparison: 0.0 equals -0.0, and a NaN component never matches.
	if ( vec == null){
	    return false;
	}
	else if ((this.x == vec.x) && (this.y == vec.y)){
	    return true;
	}else{
	    return false;
	}
    }

    /**
     * Same rule as the typed overload; anything that is not a Vector2d gives false.
     */
    @Override
    public boolean equals(Object obj){
	Vector2d vec;
	if (( obj != null ) && (obj instanceof Vector2d)){
	    vec = (Vector2d) obj;
	}
	else{
	    return false;
	}
	if ((this.x == vec.x) && (this.y == vec.y)){
	    return true;
	}else{
	    return false;
	}
    }

    /**
     * plus, minus, times and invert return new vectors and leave this one unchanged.
     */
    public Vector2d minus(Vector2d v){
	Vector2d difference = new Vector2d(x-v.x,y-v.y);
	return difference;
    }

    public Vector2d plus(Vector2d v){
	Vector2d sum = new Vector2d(x+v.x,y+v.y);
	return sum;
    }
    public Vector2d times(double factor){
	Vector2d scaledVec = new Vector2d(x*factor,y*factor);
	return scaledVec;
    }
    public Vector2d invert(){
	Vector2d invert = new Vector2d(-x,-y);
	return invert;
    }

    /**
     * Example: (3, 4) gives 5.
     */
    public double getEuklidNorm() {
	double d = (x*x)+(y*y);
	if (d < 0.0D) {
	    return 0.0D;
        } else { 
	    return Math.sqrt(d);
	}
    }

    /**
     * Returns a copy; a zero vector comes back as zero instead of being divided by zero.
     */
    public Vector2d normalizeVector(){
	Vector2d vec = new Vector2d(x,y);
	if(x!=0 || y !=0){
	    double d = vec.getEuklidNorm();
	    vec.x /= d;
	    vec.y /= d;
	}
	return vec;
    }

    /**
     * Computes the dot product of the this vector and vector v1.
     * @param v1   the other vector
     */
    final public double dot(Vector2d v1) {
        return( this.x*v1.x + this.y*v1.y);
    }

    /**
     * Returns the length of this vector.
     * @return the length of this vector
     */
    final public double length() {
        // Same value as getEuklidNorm.
        return (double) Math.sqrt(x*x + y*y );
    }

    /**
     * Returns the squared length of this vector.
     * @return the squared length of this vector
     */
    final public double lengthSquared() {
        return (x*x + y*y );
    }

    /**
     * Sets the value of this vector to the normalization of vector v1.
     * @param v1 the un-normalized vector
     */
    final public void normalize(Vector2d v1) {
        double norm;

        // A zero v1 gives 1/0 = infinity, and then NaN components.
        norm = 1.0f/(double)Math.sqrt(v1.x*v1.x + v1.y*v1.y );
        this.x = v1.x*norm;
        this.y = v1.y*norm;

    }

    /**
     * Normalizes this vector in place.
     */
    final public void normalize() {
        double norm;

        // A zero vector likewise becomes (NaN, NaN).
        norm = 1.0f/(double)Math.sqrt(this.x*this.x + this.y*this.y );
        this.x *= norm;
        this.y *= norm;

    }

    /**
     * Returns the angle in radians between this vector and the vector
     * parameter; the return value is constrained to the range [0,PI].
     * @param v1     the other vector
     * @return the angle in radians in the range [0,PI]
     */
    final public double angle(Vector2d v1) {
	// Rounding can push the ratio slightly past ±1, where acos returns NaN; clamping keeps the
	// result in [0, PI]. A zero-length vector still gives NaN.
	double vDot = this.dot(v1) / (this.length()*v1.length() );
	if( vDot < -1.0f) vDot = -1.0f;
	if( vDot >  1.0f) vDot =  1.0f;
	return((double) Math.acos( vDot ));
    }

    /**
     * t needs room for at least two elements.
     */
    final public void get(double[] t){
	t[0] = x;
	t[1] = y;
    }

    /**
     * Sets the value of this vector to the sum of vectors v1 and v2.
     * @param v1 the first vector
     * @param v2 the second vector
     */
    final public void add(Vector2d v1, Vector2d v2) {
	this.x = v1.x + v2.x;
	this.y = v1.y + v2.y;
    }


    /**
     * Sets the value of this vector to the sum of itself and vector v1.
     * @param v1   the other vector
     */
    final public void add(Vector2d v1) {
	this.x += v1.x;
	this.y += v1.y;
    }

    /**
     * Sets the value of this vector to the difference of vectors v1
     * and v2.
     * @param v1 the first vector
     * @param v2 the second vector
     */
    final public void sub(Vector2d v1, Vector2d v2) {
        this.x = v1.x - v2.x;
        this.y = v1.y - v2.y;
    }

    /**
     * Sets the value of this vector to the difference of itself and
     * vector v1 (this = this - v1).
     * @param v1   the other vector
     */
    final public void sub(Vector2d v1) {
        this.x -= v1.x;
        this.y -= v1.y;
    }

    /**
     * Sets the value of this vector to the negation of vector v1.
     * @param v1 the source vector
     */
    final public void negate(Vector2d v1) {
        this.x = -v1.x;
        this.y = -v1.y;
    }

    /**
     * Negates the value of this vector in place.
     */
    final public void negate() {
        this.x = -this.x;
        this.y = -this.y;
    }


    /**
     * Sets the value of this vector to the scalar multiplication
     * of vector t1.
     * @param s the scalar value
     * @param t1 the source vector
     */
    final public void scale(double s, Vector2d t1) {
        this.x = s*t1.x;
        this.y = s*t1.y;
    }


    /**
     * Sets the value of this vector to the scalar multiplication
     * of itself.
     * @param s the scalar value
     */
    final public void scale(double s) {
        this.x *= s;
        this.y *= s;
    }

    /**
     * Sets the value of this vector to the scalar multiplication
     * of vector t1 plus vector t2.
     * @param s   the scalar value
     * @param t1  the vector to be multiplied
     * @param t2  the vector to be added
     */
    final public void scaleAdd(double s, Vector2d t1, Vector2d t2) {
        // Example: s = 2, t1 = (1, 1), t2 = (3, 0) gives (5, 2).
        this.x = s*t1.x + t2.x;
        this.y = s*t1.y + t2.y;

    }

    /**
     * Sets the value of this vector to the scalar multiplication
     * of itself and then adds vector t1 (this = s*this + t1).
     * @param s the scalar value
     * @param t1   the vector to be added
     */
    final public void scaleAdd(double s, Vector2d t1) {
        this.x = s*this.x + t1.x;
        this.y = s*this.y + t1.y;
    }



    /**
     * Returns true if the L-infinite distance between this vector
     * and vector v1 is less than or equal to the epsilon parameter,
     * otherwise returns false.  The L-infinite
     * distance is equal to
     * MAX[abs(x1-x2), abs(y1-y2)].
     * @param v1 the vector to be compared to this vector
     * @param epsilon the threshold value
     */
    public boolean epsilonEquals(Vector2d v1, double epsilon) {
        double diff;

        // Example: (1, 1) against (1.05, 0.9) with epsilon 0.1: x differs by 0.05 and y by about
        // 0.1, so the result is true.
        diff = x - v1.x;
	if((diff<0?-diff:diff)>epsilon) return false;

        diff = y - v1.y;
	if((diff<0?-diff:diff)<=epsilon) return true;

        return false;
    }

    /**
     * Clamps the components of vector vec2 between min and max and places
     * the result into this vector.
     * @param min   the lowest value in the resulting vector
     * @param max   the highest value in the resulting vector
     * @param vec2  the source vector
     */
    public final void clamp(double min, double max, Vector2d vec2) {
        // Example: clamp(0, 1, (1.5, -2)) gives (1, 0).
        if (vec2.x > max) {
            x = max;
        } else if (vec2.x < min) {
            x = min;
        } else {
            x = vec2.x;
        }

        if (vec2.y > max) {
            this.y = max;
        } else if (vec2.y < min) {
            this.y = min;
        } else {
            this.y = vec2.y;
        }
    }

    /**
     * Clamps the minimum value of the vector to the min parameter and sets
     * the value of this vector to the minimum of vector t and min.
     * @param min   the lowest value in the resulting vector
     * @param t the source vector
     */
    public final void clampMin(double min, Vector2d t) {
        if (t.x < min) {
            this.x = min;
        } else {
            this.x = t.x;
        }

        if (t.y < min) {
            this.y = min;
        } else {
            this.y = t.y;
        }
    }

    /**
     * Clamps the maximum value of the vector to the max parameter and sets
     * the value of this vector to the maximum of vector t and max.
     * @param max   the highest value in the resulting vector
     * @param t the source vector
     */
    public final void clampMax(double max, Vector2d t) {
        if (t.x > max) {
            this.x = max;
        } else {
            this.x = t.x;
        }

        if (t.y > max) {
            this.y = max;
        } else {
            this.y = t.y;
        }
    }

    /**
     * Sets the value of each component of this tuple to its absolute value.
     * @param t the source tuple
     */
    public final void absolute(Vector2d t) {
        this.x = Math.abs(t.x);
        this.y = Math.abs(t.y);
    }

    /**
     * Clamps this vector between min and max and places the result into this vector.
     * @param min   the lowest value in this vector
     * @param max   the highest value in the vector
     */
    public final void clamp(double min, double max) {
        if (this.x > max) {
            this.x = max;
        } else if (this.x < min) {
            this.x = min;
        }

        if (this.y > max) {
            this.y = max;
        } else if (this.y < min) {
            this.y = min;
        }
    }

    /**
     * Clamps the minimum value of the vector to the min parameter.
     * @param min   the minimum value in the vector
     */
    public final void clampMin(double min) {
        if (this.x < min) {
            this.x = min;
        }

        if (this.y < min) {
            this.y = min;
        }
    }

    /**
     * Clamps the maximum value of the vector to the max parameter.
     * @param max   the maximum value of the vector
     */
    public final void clampMax(double max) {
        if (this.x > max) {
            this.x = max;
        }

        if (this.y > max) {
            this.y = max;
        }
    }

    /**
     * Sets each component of this tuple to its absolute value.
     */
    public final void absolute() {
        this.x = Math.abs(this.x);
        this.y = Math.abs(this.y);
    }


    /**
     * Linearly interpolates between tuples t1 and t2
     * and places the result into this tuple: this = (1-alpha)*t1 + alpha*t2.
     * @param t1 the first tuple
     * @param t2 the second tuple
     * @param alpha the alpha interpolation parameter
     */
    public final void interpolate(Vector2d t1, Vector2d t2, double alpha) {
        // alpha 0 gives t1 and 1 gives t2; 0.25 between (0, 0) and (4, 8) gives (1, 2). Values
        // outside [0, 1] extrapolate.
        this.x = (1-alpha)*t1.x + alpha*t2.x;
        this.y = (1-alpha)*t1.y + alpha*t2.y;
    }

    /**
     * Linearly interpolates between this tuple and tuple t and places the result into this tuple: this = (1-alpha)*this + alpha*t.
     * @param t the other tuple
     * @param alpha the alpha interpolation parameter
     */
    public final void interpolate(Vector2d t, double alpha) {
        this.x = (1-alpha)*this.x + alpha*t.x;
        this.y = (1-alpha)*this.y + alpha*t.y;
    }

    @Override
    public Object clone(){
        try{
            // Only double fields, so the shallow copy shares no state.
            return super.clone();
        }
        catch(CloneNotSupportedException e){
            // Cannot happen, since the class implements Cloneable.
            throw new InternalError();
        }
    }

}
