/*
 * Keeps a node stack split into nested scopes. mark saves base on markStack and starts a scope at
 * the current size. popToMark or an unwind call ends the scope by restoring the saved base, and
 * the unwind calls first pop entries into a parent node, which is pushed in their place.
 */
package esign;

import java.util.Stack;

final class StackHistory {
	private Stack historyStack, markStack;
	private int size, base;

	StackHistory() {
		historyStack = new Stack();
		markStack = new Stack();
		size = 0;
		base = 0;
	}

	final void reset() {
		historyStack.removeAllElements();
		markStack.removeAllElements();
		size = 0;
		base = 0;
	}

	private void pushEntry(SyntaxNode node) {
		historyStack.push(node);
		size++;
	}

	final SyntaxNode popEntry() {
		--size;
		// Popping below base empties the current scope, so the enclosing base is restored.
		if (size < base)
			base = ((Integer) markStack.pop()).intValue();
		return (SyntaxNode) historyStack.pop();
	}

	final void popToMark() {
		while (size > base)
			popEntry();
		base = ((Integer) markStack.pop()).intValue();
	}

	final void mark(SyntaxNode node) {
		markStack.push(new Integer(base));
		base = size;
	}

	final void unwindTo(SyntaxNode targetNode, int thisIndex) {
		base = ((Integer) markStack.pop()).intValue();
		int childCount = thisIndex;
		// Children get falling indices, so the earliest pushed is 0: with a, b, c on the stack and
		// a count of 3, c goes to 2, b to 1 and a to 0.
		while (childCount-- > 0)
			targetNode.addChild(popEntry(), childCount);
		pushEntry(targetNode);
	}

	final void unwindUnmarked(SyntaxNode targetNode, boolean flag) {
		int childCount = size - base;
		base = ((Integer) markStack.pop()).intValue();
		while (childCount-- > 0)
			targetNode.addChild(popEntry(), childCount);
		pushEntry(targetNode);
	}
}
