/*
 * Adds nothing to AbstractRouter; only this package can construct it.
 */
package esign;

public final class NullRouter extends AbstractRouter {

	/* package */NullRouter() {
	}
}
