/*
 * An Error whose package-level constructor delegates to a private byte-argument constructor.
 */
package esign;

final class NonInstantiableError extends Error {
    private NonInstantiableError(byte b) {
    }

    NonInstantiableError() {
        this((byte) 0);
    }
}
