/*
 * Static checks that throw EditorRuntimeException when an argument is null or a condition is
 * false.
 */
package esign;

public final class Preconditions {
	private Preconditions() {
	}

	public static void requireNonNull(Object obj) {
		if (obj == null) {
			requireNonNullMessage(obj, "");
		}
	}

	public static void requireNonNullMessage(Object obj, String msg) {
		if (obj == null) {
			throw new EditorRuntimeException("null argument;" + msg);
		}
	}

	public static boolean assertTrue(boolean condition) {
		if (condition) {
			return true;
		}
		// Reached only when the condition is false, so this call always throws.
		return assertTrueMessage(condition, "");
	}

	public static boolean assertTrueMessage(boolean condition, String msg) {
		if (!condition)
			throw new EditorRuntimeException("Assertion failed: " + msg);
		// Returns only when the condition is true, so the result is always true.
		return condition;
	}
}
