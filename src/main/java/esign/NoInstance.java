/*
 * Package-private type with no state; the no-argument constructor only delegates to the private
 * one.
 */
package esign;

final class NoInstance {
    private NoInstance(byte dummy) {
    }
    NoInstance() {
        this((byte) 0);
    }
}
