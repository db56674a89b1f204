package esign;

final class DirectedEdge
{
  int dirX, dirY;
  LinkedNode2 leftFace, rightFace;
  /**
   * Bit 1 is the visited flag, bit 2 the second flag, and bit 4 is read by isFirst to break angle
   * ties.
   */
  int flags;
  DirectedEdge prev, next;

  final void setVisitedFlag( boolean value )
    {
      if( value )
        flags |= 1;
      else
        flags &= ~1;
    }

  final boolean isVisitedFlag()
    {
      if( (flags & 1) > 0 )
        return true;
      else
        return false;
    }

  final void setSecondFlag( boolean value )
    {
      if( value )
        flags |= 2;
      else
        flags &= ~2;
    }

  final boolean isFirst()
    {
      if( (flags & 4) > 0 )
        return true;
      else
        return false;
    }

  /**
   * A visited edge clears the face's list, and any other edge clears its listEnd.
   */
  final void clearFace()
    {
      if (isVisitedFlag())
        leftFace.list = null;
      else
        leftFace.listEnd = null;
    }

  /**
   * Orders directions counter-clockwise from the positive x axis, by quadrant first and then by
   * cross product. The cross product uses long to avoid int overflow. For example, (1,0) precedes
   * (1,1) because d = -1. Equal directions put non-first edges before first ones.
   */
  static int compareAngle(DirectedEdge e1, DirectedEdge e2) {
    int q1 = quadrant(e1.dirX, e1.dirY);
    int q2 = quadrant(e2.dirX, e2.dirY);
    if(q1 != q2)
      return q1 - q2;
    else {
      long d = (long)e1.dirY * e2.dirX - (long)e1.dirX * e2.dirY;
      if(d < 0L)
        return -1;
      if(d > 0L)
        return 1;
      int f1 = 0;
      if(e1.isFirst())
        f1 = 1;
      int f2 = 0;
      if(e2.isFirst())
        f2 = 1;
      return f1 - f2;
    }
  }

  /**
   * The zero vector (0,0) falls into quadrant 3.
   */
  private static int quadrant(int x, int y)
  {
    if(x > 0 && y >= 0)
      return 0;
    if(x <= 0 && y > 0)
      return 1;
    if(x < 0 && y <= 0)
      return 2;
    else
      return 3;
  }
}
