/*
 * Holds a camera position and orientation, and keeps the axis-angle rotation in step with the yaw,
 * pitch and roll angles. rotate and setRoll change the angles and rebuild the rotation.
 * syncFromRotation goes the other way and derives the angles from the current rotation. Setters
 * copy components into the existing objects and ignore null, while getters return those same
 * objects. Both movement methods keep the height above a floor.
 */
package esign;

import java.io.Serializable;

public final class ViewpointState extends Object implements Serializable
  {
  private Vector32 position;
  private AxisAngle2 rotation;
  private float yaw;
  private float pitch;
  private float roll;
  
  public ViewpointState()
    {
    this.position = new Vector32();
    this.rotation = new AxisAngle2();
    this.yaw = 0.f;
    this.pitch = 0.f;
    this.roll = 0.f;
    }
  
  public final Vector32 getPosition()
    {
    return this.position;
    }
  
  public final void setPosition(Vector32 newPosition)
    {
    if (newPosition != null)
      {
      this.position.x = newPosition.x;
      this.position.y = newPosition.y;
      this.position.z = newPosition.z;
      }
    }
  
  public final void moveForward(float distance)
    {
    // The local vector (0, 0, -distance) is turned by the full rotation, so the move follows the
    // view direction, including its pitch.
    Matrix4 rotationMatrix = Matrix4.fromRotation(this.rotation);
    
    Vector32 movement = new Vector32(0.f,0.f,-1.f * distance);
    
    rotationMatrix.transformPoint(movement);
    
    this.position.x += movement.x;
	this.position.y += movement.y;
    // After a forward move, the height never drops below 0.15.
    if (this.position.y < 0.15) this.position.y = 0.15f;
	this.position.z += movement.z;
    }
  
  public final void moveRelative(float direction,float side,float updown)
    {
    // Only yaw, shifted by 3.14, turns the step, so side and direction moves stay horizontal
    // whatever the pitch. Height changes only through updown and never drops below 0.1.
    Matrix4 rotationMatrix = Matrix4.fromRotation(new AxisAngle2(0,1.f,0,this.yaw - 3.14f));
    
    Vector32 delta = new Vector32(side,0.f,direction);
    
    rotationMatrix.transformPoint(delta);
    
    this.position.x += delta.x;
	this.position.y += updown;
	if( this.position.y < 0.1) this.position.y = 0.1f;
	this.position.z += delta.z;
    }
  
  public final AxisAngle2 getRotation()
    {
    return this.rotation;
    }
  
  public final void setRotation(AxisAngle2 newRotation)
    {
    if (newRotation != null)
      {
      this.rotation.x = newRotation.x;
      this.rotation.y = newRotation.y;
      this.rotation.z = newRotation.z;
      this.rotation.angle = newRotation.angle;
      }
    }
    
  public final void rotate(float deltaYaw,float deltaPitch)
    {
    this.yaw += deltaYaw;
	this.pitch += deltaPitch;
    
    this.updateRotation();
    }
	
  private void updateRotation()
    {
    Matrix4 pitchMatrix = Matrix4.fromRotation(new AxisAngle2(1,0,0,-this.pitch));
    // Yaw turns about y with the same 3.14 shift used by moveRelative, combined with the negated
    // pitch about x. Roll about z is added only when it is nonzero.
    Matrix4 composite = Matrix4.fromRotation(new AxisAngle2(0,1,0,this.yaw - 3.14f));
	
	composite.multiply(pitchMatrix);
	
    if (this.roll != 0.f)
      {
      Matrix4 rollMatrix = Matrix4.fromRotation(new AxisAngle2(0,0,1,this.roll));
	  rollMatrix.multiply(composite);
	  composite = rollMatrix;
      }
      
    float[] aa = composite.toAxisAngle();
    this.rotation.x = aa[0];
    this.rotation.y = aa[1];
    this.rotation.z = aa[2];
    this.rotation.angle = aa[3];
    }
  
  public final void syncFromRotation()
    {
    Matrix4 matrix = Matrix4.fromRotation(this.rotation);
    float[] angles = matrix.extractEulerAngles();
    
    // angles[1] feeds yaw and angles[0] feeds pitch, undoing the 3.14 shift and the negation
    // applied in updateRotation.
    this.yaw   = angles[1] + 3.14f;
    this.pitch = -angles[0];
    this.roll  = angles[2];
    }
  
  public final float getRoll()
    {
    return this.roll;
    }
  
  public final void setRoll(float newRoll)
    {
    this.roll = newRoll;
    this.updateRotation();
    }
  }
