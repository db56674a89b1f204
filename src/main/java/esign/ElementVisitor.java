/*
 * Callback that receives one ViewComponent through visit.
 */
package esign;

public interface ElementVisitor {
	
	void visit(ViewComponent anItem);
	
}
