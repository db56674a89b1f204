/*
 * Edit part that places a palette entry's Swing component inside its parent's component. Buttons
 * get the entry's icon or label and its tooltip, so a click selects that entry's tool. An assigned
 * PatternView overrides both the command builder and the component.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Edit part that shows a palette entry as a Swing component.
 * 
 * @see AbstractEditPart
 * @see ActionListener
 */
public final class ComponentNode extends AbstractEditPart implements
		ModelNode, ActionListener {
	
	/**
	 * Set only through setParentNode, which casts it to ComponentNode, so a parent of any other
	 * type fails there.
	 */
	private EditPart parentPart;
	private PatternView view;
	private JComponent component;
	
	/**
	 * @param model
	 * @param component
	 */
	public ComponentNode(PaletteEntry model, JComponent component) {
		setModel(model);
		this.component = component;
	}
	
	@Override
	public final EditPart getParentNode() {
		return parentPart;
	}
	
	@Override
	public final void setParentNode(EditPart parent) {
		// The previous part is passed to removeChild before the field is replaced.
		if (parentPart != null) {
			removeChild(parentPart);
		}
		parentPart = parent;
		if (parentPart != null) {
			// The new part's component is replaced by this node's view component before the part
			// is added with index -1.
			ComponentNode parent2 = (ComponentNode) parentPart;
			parent2.component = 
				(JComponent) getCommandBuilder().getViewComponent();
			addChild(parentPart, -1);
		}
	}
	
	@Override
	public final void setLayout(PatternView view) {
		this.view = view;
	}
	
	/**
	 * @return the command builder
	 */
	@Override
	public final PatternView getCommandBuilder() {
		// An assigned view wins; otherwise the command builder comes from the figure.
		if (view != null) {
			return view;
		}
		else {
			return getFigure().getCommandBuilder();
		}
	}
	
	/**
	 * @return ModelNode
	 */
	@Override
	public final ModelNode getFigure() {
		if (getParent() == null) {
			return this;
		}
		else {
			return super.getFigure();
		}
	}
	
	/**
	 * @return javax.swing.JComponent
	 */
	private JComponent getComponent() {
		// When a view is set, its component takes precedence over the one given to the
		// constructor.
		if (view != null) {
			return (JComponent) view.getViewComponent();
		}
		else {
			return component;
		}
	}
	
	/**
	 * @param state
	 */
	public final void setSelectedState(boolean state) {
		// Only button components hold a selected state; for anything else the call does nothing.
		if (component instanceof AbstractButton) {
			((AbstractButton) component).setSelected(state);
		}
	}
	
	/**
	 * @param child
	 * @param index
	 */
	@Override
	protected final void addChildVisual(EditPart child, int index) {
		// The child listens to its own button, so a click runs the child's actionPerformed; an
		// icon takes precedence over the text label.
		ComponentNode child3 = (ComponentNode) child;
		JComponent comp2 = child3.getComponent();
		if (comp2 instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) comp2;
			b.addActionListener(child3);
			PaletteTool model = (PaletteTool) child3.getModel();
			if (model.getSmallIcon() != null) {
				b.setIcon(new ImageIcon(model.getSmallIcon()));
			}
			else {
				b.setText(model.getLabel());
			}
			if (model.getDescription() != null) {
				b.setToolTipText(model.getDescription());
			}
			b.setFocusable(false);
		}
		// Without a component of its own, this node wires the child's button but does not place
		// it.
		if (component != null) {
			component.add(comp2, index);
		}
	}
	
	@Override
	protected final void createFigure() {
	}
	
	/**
	 * @param child
	 */
	@Override
	protected final void removeChildVisual(EditPart child) {
		// Undoes addChildVisual: the listener is removed, so a detached button no longer selects a
		// tool.
		ComponentNode child2 = (ComponentNode) child;
		JComponent comp2 = child2.getComponent();
		if (comp2 instanceof AbstractButton) {
			((AbstractButton) comp2).removeActionListener(child2);
		}
		if (component != null) {
			component.remove(comp2);
		}
	}
	
	/**
	 * @return null
	 */
	@Override
	public final DragTracker getDragTracker() {
		return null;
	}
	
	/**
	 * Returns the visible children, without leading, trailing or repeated separators.
	 *
	 * @return java.util.List
	 */
	@Override
	public final List getModelChildren() {
		// Example: [separator, hidden A, B, separator, separator, C, separator] gives [B,
		// separator, C]; hidden entries don't update last, so separators around them still
		// collapse.
		if (getModel() instanceof ItemTypeInfo) {
			List list = new ArrayList(
				((ItemTypeInfo) getModel()).getChildren());
			PaletteEntry last = null;
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				PaletteEntry lastT = (PaletteEntry) iter.next();
				if (!lastT.isVisible()) {
					iter.remove();
				}
				else if (lastT instanceof PaletteSeparator && last == null) {
					iter.remove();
				}
				else if (lastT instanceof PaletteSeparator && 
					last instanceof PaletteSeparator) {
					iter.remove();
				}
				else {
					last = lastT;
				}
			}
			if (last instanceof PaletteSeparator) {
				list.remove(last);
			}
			return list;
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The model must be a PaletteTool here, as addChildVisual already assumes.
		ToolPanel commBuilder = (ToolPanel) getCommandBuilder();
		commBuilder.setTool((PaletteTool) getModel());
	}
	
}
