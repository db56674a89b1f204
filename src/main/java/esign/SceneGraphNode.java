package esign;

import java.util.Map;

/**	Hierarchical element with a transformation matrix.
This class references its parent node.
 */
public class SceneGraphNode extends ElementCopy
{
// property handling
	static private NamedId[] propertyDescriptors;

/**	Returns the parent part. */
public final CompositeNode getParent()
{
	return parent;
}

/** Returns the Euler angles of the rotation. */
public final Vector3 getRotation()
{
	return rotation;
}

/**	Sets the Euler angles of the rotation. */
public final void setRotation(Vector3 rotation)
{
	// The vector is stored by reference, so later changes to the caller's instance alter this node
	// without an event.
	this.rotation = rotation;
	firePropertyChange("Node.RotationEuler", null, this.rotation);
}

/** Returns the scale vector. */
public final Vector3 getScale()
{
	return scale;
}

/**	Sets the scale vector. */
public final void setScale(Vector3 scale)
{
	this.scale = scale;
	firePropertyChange("Node.Scale", null, scale);
}

/** Returns the translation vector. */
public final Vector3 getTranslation()
{
	return translation;
}

/**	Sets the translation vector. */
public final void setTranslation(Vector3 translation)
{
	this.translation = translation;
	firePropertyChange("Node.Translation", null, this.translation);
}

/**	Computes the transformation matrix to the coordinate system of the parent node. */
public final Matrix4 computeLocalMatrix()
{
	// check if any transformation exists
	if (rotation == null && scale == null && translation == null)
		return null;

	// construct matrix from user parameters
	Matrix4 mat = new Matrix4();
	mat.setIdentity();

	// construct quaternion
	if (rotation != null)
	{
		double rx = rotation.x;
		double ry = rotation.y;
		double rz = rotation.z;
		// Half-angle terms of the Euler angles in radians. For example, rotation (0,0,0) gives w =
		// 1 and x = y = z = 0, the identity rotation.
		double crx = Math.cos(rx / 2.);
		double srx = Math.sin(rx / 2.);
		double cry = Math.cos(ry / 2.);
		double sry = Math.sin(ry / 2.);
		double crz = Math.cos(rz / 2.);
		double srz = Math.sin(rz / 2.);
		double a2 = crx * cry;
		double a4 = srx * sry;
		FloatQuaternion quat = new FloatQuaternion();
		// The quaternion components are narrowed to float.
		quat.w = (float)(a2 * crz - a4 * srz);
		quat.x = (float)(a2 * srz + a4 * crz);
		quat.y = (float)(srx * cry * crz + crx * sry * srz);
		quat.z = (float)(crx * sry * crz - srx * cry * srz);
		mat.setRotation(quat);
	}

	// model scaling
	if (scale != null)
	{
		float[] scl = new Vector32(scale).toArray();
		Matrix4 m = Matrix4.fromScale(scl);
		mat.multiply(m);
	}

	// apply translation
	if (translation != null)
	{
		mat.setElement(0, 3, (float)translation.x);
		mat.setElement(1, 3, (float)translation.y);
		mat.setElement(2, 3, (float)translation.z);
	}

	return mat;
}

/**	Determines the matrix to the world coordinate system. */
public final Matrix4 getWorldMatrix()
{
	Matrix4 pmat = null;

	// recursively
	if (parent != null)
		pmat = parent.getWorldMatrix();

	// transform using the own transformation matrix
	Matrix4 mat = computeLocalMatrix();
	if (mat != null)
	{
		// The result is null when neither this node nor any parent level has a transformation.
		if (pmat != null)
			pmat.multiply(mat);
		else
			pmat = mat;
	}

	return pmat;
}

/**	Returns the property names. */
@Override
public NamedId[] getPropertyDescriptors()
{
	// Built once and cached in a static field shared by all instances.
	if (propertyDescriptors == null)
	{
		NamedId[] props =
		{
			new BeanStringProperty("name", "Name"),
		};

		propertyDescriptors = concat(super.getPropertyDescriptors(), props);
	}
	return propertyDescriptors;
}

/**	Returns the value of a property. */
@Override
public Object getProperty(Object id)
{
	Object obj = null;

	if ("name".equals(id))
	{
		// A null name is reported as "", and setProperty maps "" back to null, so both directions
		// agree.
		obj = (getName() != null) ? getName() : "";
	}
	else if ("Node.RotationEuler".equals(id))
	{
		obj = rotation;
	}
	else if ("Node.Scale".equals(id))
	{
		obj = scale;
	}
	else if ("Node.Translation".equals(id))
	{
		obj = translation;
	}
	else
	{
		obj = super.getProperty(id);
	}

	return obj;
}

/**	Sets the value of a property. */
@Override
public void setProperty(Object id, Object value)
{
	if ("name".equals(id))
	{
		if (value != null && (((String)value).isEmpty()))
			value = null;
		setName((String)value);
	}
	else if ("Node.RotationEuler".equals(id))
	{
		setRotation((Vector3)value);
	}
	else if ("Node.Scale".equals(id))
	{
		setScale((Vector3)value);
	}
	else if ("Node.Translation".equals(id))
	{
		setTranslation((Vector3)value);
	}
	else
	{
		super.setProperty(id, value);
	}
}

/**	Copies all properties to the specified element. */
@Override
public void copyFields(ElementCopy target, Map table)
{
	super.copyFields(target, table);

	if (target instanceof SceneGraphNode)
	{
		SceneGraphNode e = (SceneGraphNode)target;
		// New Vector3 copies are made so the target never shares vectors with this node; parent is
		// not set here.
		e.rotation = (rotation != null) ? new Vector3(rotation) : null;
		e.scale = (scale != null) ? new Vector3(scale) : null;
		e.translation = (translation != null) ? new Vector3(translation) : null;
	}
}

// internal data
/**	Rotation vector. */
private Vector3 rotation;
/** Scale vector. */
private Vector3 scale;
/** Translation vector. */
private Vector3 translation;
/** Parent node. */
protected CompositeNode parent;
}
