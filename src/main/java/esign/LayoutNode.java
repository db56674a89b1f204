/*
 * Plain node tying a Token to start and end offsets and a parent node.
 */
package esign;

final class LayoutNode {

    int startOffset;
    Token element;
    int endOffset;
    LayoutNode parent;
}
