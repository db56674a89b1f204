/*
 * Names of parse-tree node types, looked up by array index.
 */
package esign;

public interface ParserConstants {
    String[] jjtNodeName = new String[] {
			  "Start",	"void",	"FunNode",
			  "VarNode",
			  "Constant"
		  	};
}
