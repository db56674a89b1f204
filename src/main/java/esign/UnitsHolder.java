/*
 * Named object with a public, mutable unit count that defaults to zero.
 */
package esign;

public final class UnitsHolder extends NamedObject {
  public int units;
  
  public UnitsHolder(){
  }
 
}
