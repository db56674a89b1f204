/*
 * A package-private pairing of a child list with the tab layout that handles it; both fields start
 * null.
 */
package esign;

import java.util.List;

final class NodeEntry {
	List children;
	TabLayout handler;

	NodeEntry(ObjectRegistry registry) {
	}
}
