package esign;

/**
 * All fields start as null or false. The class declares no methods.
 */
final class LinkedNode {
	
  LinkedNode left, right;
  LinkedNode2 leftValue, rightValue;
  boolean dirty;
}
