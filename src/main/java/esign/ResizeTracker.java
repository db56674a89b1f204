/*
 * A drag tool that resizes the selected parts of its owning container along a direction bit mask.
 * activate records the target's viewport or bounds in absolute coordinates and looks up a
 * ConstraintSolver. Each drag step with isSpaceHeld recomputes the "resize" request's translation
 * and size, sets DRAG_FLAG, shows target feedback and rebuilds a compound command from every
 * selected part. Button-up commits, erases the feedback and finishes the edit. In the mask, bits 1
 * and 4 act on height and bits 8 and 0x10 act on width. Bits 1 and 8 shift the position by the
 * drag and shrink the size by it, while bits 4 and 0x10 grow the size.
 */
package esign;

import java.awt.Cursor;
import java.util.List;

public final class ResizeTracker extends AbstractSelectionTool {
    
    /**
     * DRAG_FLAG records that target feedback is showing; clearDragState only erases feedback while
     * the flag is set.
     */
    private static int DRAG_FLAG = 32;
    private int direction;
    private ElementContainer owner;
    private BoxRect originalBounds;
    private ConstraintSolver constraintHandler;

    static {
        new Integer(DRAG_FLAG).intValue();
    }

    public ResizeTracker(ElementContainer part, int dir) {
        owner = part;
        direction = dir;
        setCursorOverride(DragCursors.COPY_NO_DROP_CURSOR);
    }

    /**
     * Method: activate When the tracker is activated, it records the bounds of
     * the draggable target
     */
    @Override
    public final void activate() {
        super.activate();
        // Without an owner, originalBounds and constraintHandler stay null. updateCommandType
        // reads originalBounds only when constraintHandler is set, and that can only happen in
        // this branch.
        if (owner != null) {
            if (getEditDomain() != null) {
                constraintHandler = (ConstraintSolver) getEditDomain().lookup(ConstraintSolver.class);
            }
            ViewComponent target = owner.getOwner();
            if (target instanceof Viewported) {
                originalBounds = new BoxRect(((Viewported) target).getViewport());
            } else {
                originalBounds = new BoxRect(target.getBounds());
            }
            // The recorded box is converted to absolute coordinates. It stays fixed for the whole
            // drag, and each step moves and grows a copy of it.
            target.translateToAbsolute((ViewportListener) originalBounds);
        }
    }

    /**
     * Method: refresh Clears the drag state, then does the superclass handling
     */
    @Override
    public final void refresh() {
        clearDragState();
        super.refresh();
    }

    /**
     * Method: getSelectedItems Returns the superclass list filtered against
     * the current selection state
     */
    @Override
    protected final List createChildrenCopy() {
        List selectedItems = super.createChildrenCopy();
        ItemUtils.retainAccepted(selectedItems, getSelectionState());
        return selectedItems;
    }

    /**
     * Method: createSelectionState Creates and returns a selection state for a
     * resize in the tracker's direction.
     */
    @Override
    protected final EditRequest createSelectionState() {
        SceneNode request = new SceneNode("resize");
        // The render type carries the direction mask, which is later passed to the solver's
        // resolveIndex.
        request.setRenderType(direction);
        return request;
    }

    /**
     * Method: deactivate When deactivated, the tracker resets its drag state
     * and interactable fields.
     */
    @Override
    public final void deactivate() {
        // Feedback is erased first, while the owner and request are still reachable. Only then are
        // the fields dropped and the superclass deactivated.
        clearDragState();
        originalBounds = null;
        constraintHandler = null;
        super.deactivate();
    }

    private void clearDragState() {
        // If the flag is set but there is no container, the flag is still cleared without erasing
        // anything.
        if (!hasFlag(DRAG_FLAG)) {
            return;
        } else if (getEditDomain() != null) {
            getEditDomain().eraseTargetFeedback(getSelectionState());
        }
        setFlag(DRAG_FLAG, false);
    }

    /**
     * Method: createCommand Encapsulates each of the selected parts into a
     * command, and returns the resulting compound command
     */
    @Override
    protected final EditCommand getDefaultCommand() {
        List parts = getChildrenCopy();
        CompoundCommand compoundCommand = new CompoundCommand();
        for (int i = 0; i < parts.size(); i++) {
            // Each selected part contributes the command it builds for the shared request, in list
            // order.
            compoundCommand.add(((EditPart) parts.get(i)).createChildPart(getSelectionState()));
        }

        return compoundCommand.simplify();
    }

    /**
     * Method: getCommandName Returns the identifier of the command this
     * operation produces
     */
    @Override
    protected final String getCommandName() {
        return "resize";
    }

    /**
     * Method: getDefaultCursor Returns the mouse cursor for the resize
     * direction
     */
    @Override
    protected final Cursor getDefaultCursor() {
        // This needs an owner with a parent; without one, getEditDomain returns null and this call
        // throws.
        return DragCursors.getResizeCursor(direction, getEditDomain().getOwner().isRightToLeft());
    }

    /**
     * Method: getEditDomain Accessor for the owning part's container, or null
     * without an owner
     */
    private ElementContainer getEditDomain() {
        if (owner != null) {
            return (ElementContainer) owner.getParent();
        } else {
            return null;
        }
    }

    /**
     * Method: commitOnFlag On the state transition, commits the part changes,
     * clears the drag state and finishes the edit
     */
    @Override
    protected final boolean onButtonUp(int flag) {
        // Changes are committed before the feedback is cleared. The event is reported as handled
        // whether or not the transition succeeds.
        if (transitionState(4, 0x40000000)) {
            commitPartChanges();
            clearDragState();
            finishEdit();
        }
        return true;
    }

    /**
     * Method: commitSelection While moving, updates the request, marks the
     * drag as started and sets the resulting command
     */
    @Override
    protected final boolean onDragging() {
        // Outside this condition the drag step changes nothing but is still consumed.
        if (isSpaceHeld()) {
            updateCommandType();
            updateParts();
            setFlag(DRAG_FLAG, true);
            if (getEditDomain() != null) {
                getEditDomain().showTargetFeedback(getSelectionState());
            }
            // The command is rebuilt on every step, so it always matches the latest request.
            setCommand(getDefaultCommand());
        }
        return true;
    }

    /**
     * Method: updateCommandType When the drag modifies its command target,
     * this method updates the resize delta bounds to interactively reflect the
     * users interaction.
     */
    @Override
    protected final void updateCommandType() {
        SceneNode request = (SceneNode) getSelectionState();
        IntDimension sizeDelta = getDragSize();
        IntPoint pointigGlassPos = new IntPoint(getCurrentPoint());
        IntPoint positionDelta = new IntPoint(0, 0);
        IntDimension resizeDelta = new IntDimension(0, 0);
        // Shift keeps the owner figure's aspect ratio, height divided by width, falling back to
        // 1.0 when either dimension is 0. For example, a 200 by 100 figure gives a ratio of 0.5.
        if (getInputState().event.isShiftDown() && owner != null) {
            request.setConstrained(true);
            int height = owner.getOwner().getBounds().height;
            int width = owner.getOwner().getBounds().width;
            float ratio = 1.0F;
            if (width != 0 && height != 0) {
                ratio = (float) height / (float) width;
            }
            // Mask 20 combines bits 4 and 0x10, so the larger delta wins. With ratio 0.5, a drag
            // of (30, 10) fails the test 10 > 15, so the height becomes 15.
            if (direction == 20) {
                if (sizeDelta.height > (float) sizeDelta.width * ratio) {
                    sizeDelta.width = (int) ((float) sizeDelta.height / ratio);
                } else {
                    sizeDelta.height = (int) ((float) sizeDelta.width * ratio);
                }
            } else if (direction == 9) {
                if (sizeDelta.height < (float) sizeDelta.width * ratio) {
                    sizeDelta.width = (int) ((float) sizeDelta.height / ratio);
                } else {
                    sizeDelta.height = (int) ((float) sizeDelta.width * ratio);
                }
            } else if (direction == 17) {
                if (-sizeDelta.height > (float) sizeDelta.width * ratio) {
                    sizeDelta.width = -(int) ((float) sizeDelta.height / ratio);
                } else {
                    sizeDelta.height = -(int) ((float) sizeDelta.width * ratio);
                }
            } else if (direction == 12) if (-sizeDelta.height < (float) sizeDelta.width * ratio) {
                sizeDelta.width = -(int) ((float) sizeDelta.height / ratio);
            } else {
                sizeDelta.height = -(int) ((float) sizeDelta.width * ratio);
            }
        } else {
            request.setConstrained(false);
        }
        request.setFlag(getInputState().hasModifier(128));
        // With Control held, each edge change is applied twice to the size, and the position moves
        // to match, so the opposite edge mirrors the drag. For bit 1, a height delta of -10 gives
        // a y shift of -10 and a height change of +20.
        if ((direction & 1) != 0) {
            if (getInputState().event.isControlDown()) {
                resizeDelta.height -= sizeDelta.height;
            }
            positionDelta.y += sizeDelta.height;
            resizeDelta.height -= sizeDelta.height;
        }
        if ((direction & 4) != 0) {
            if (getInputState().event.isControlDown()) {
                positionDelta.y -= sizeDelta.height;
                resizeDelta.height += sizeDelta.height;
            }
            resizeDelta.height += sizeDelta.height;
        }
        if ((direction & 8) != 0) {
            if (getInputState().event.isControlDown()) {
                resizeDelta.width -= sizeDelta.width;
            }
            positionDelta.x += sizeDelta.width;
            resizeDelta.width -= sizeDelta.width;
        }
        if ((direction & 0x10) != 0) {
            if (getInputState().event.isControlDown()) {
                positionDelta.x -= sizeDelta.width;
                resizeDelta.width += sizeDelta.width;
            }
            resizeDelta.width += sizeDelta.width;
        }
        // These raw deltas stand unless the solver branch below replaces them.
        request.setTranslation(positionDelta);
        request.setSize(resizeDelta);
        request.setItem(pointigGlassPos);
        request.setObjects(getChildrenCopy());
        // Attributes left from the previous step are cleared before the request is resolved again.
        request.getAttributes().clear();
        // Holding Alt skips the solver entirely, keeping the raw deltas.
        if (!getInputState().event.isAltDown() && constraintHandler != null) {
            // The copy keeps originalBounds as the fixed reference for the whole drag.
            BoxRect bounds = originalBounds.copyBox();
            bounds.moveBy(positionDelta);
            bounds.growBySize(resizeDelta);
            BoxRect constrainedBounds = new BoxRect();
            constraintHandler.resolveIndex(request, request.getRenderType(), bounds, constrainedBounds);
            if (request.isFlagSet()) {
                // When the request flag is set, a left correction is taken out of the width. A
                // width-only correction is mirrored instead: a correction of 4 becomes left -4 and
                // width 8. The vertical axis is handled the same way.
                if (constrainedBounds.boxLeft != 0.0D) {
                    constrainedBounds.boxWidth -= constrainedBounds.boxLeft;
                } else if (constrainedBounds.boxWidth != 0.0D) {
                    constrainedBounds.boxLeft = -constrainedBounds.boxWidth;
                    constrainedBounds.boxWidth *= 2D;
                }
                if (constrainedBounds.boxTop != 0.0D) {
                    constrainedBounds.boxHeight -= constrainedBounds.boxTop;
                } else if (constrainedBounds.boxHeight != 0.0D) {
                    constrainedBounds.boxTop = -constrainedBounds.boxHeight;
                    constrainedBounds.boxHeight *= 2D;
                }
                // This call happens after the double fields are edited and before the int x, y,
                // width and height are read below.
                constrainedBounds.syncIntBounds();
            }
            // The final translation adds the solver's correction to the raw delta. For example, a
            // correction of 3 with an x delta of -10 gives -7.
            PrecisePoint origin = new PrecisePoint(constrainedBounds.x + positionDelta.x, constrainedBounds.y + positionDelta.y);
            ExactDimension resizeDims = new ExactDimension(constrainedBounds.width + resizeDelta.width, constrainedBounds.height + resizeDelta.height);
            request.setTranslation(origin);
            request.setSize(resizeDims);
        }
    }
}
