package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.actions.BaseBooleanStateAction;

/**
 * The on/off settings of the room plan's view menu. Each is a shared action (getInstance) shown
 * as a check box; listeners of the client follow its selected state.
 */
public final class RadioButtonActions {
    private RadioButtonActions() {
    }

    /** Walls shown at all. */
    public static class ShowWallsAction extends BaseBooleanStateAction {
        public ShowWallsAction() {
            super("ShowWallsAction");
        }
    }

    /** Walls hidden in the 3D view where they would hide the floor. */
    public static class HideWallsConcealingFloorAction extends BaseBooleanStateAction {
        public HideWallsConcealingFloorAction() {
            super("HideWallsConcealingFloorAction");
        }
    }

    /** Wall angles snap to steps while drawing. */
    public static class AngleSnapAction extends BaseBooleanStateAction {
        public AngleSnapAction() {
            super("AngleSnapAction");
        }
    }

    /** Markers of the floor regions shown in the 2D view. */
    public static class Show2DMarkerAction extends BaseBooleanStateAction {
        public Show2DMarkerAction() {
            super("Show2DMarkerAction");
        }
    }

    /** Dimensioning lines shown. */
    public static class DimensioningLineAction extends BaseBooleanStateAction {
        public DimensioningLineAction() {
            super("DimensioningLineAction");
        }
    }

    /** The grid shown in the 2D view. */
    public static class ShowGridAction extends BaseBooleanStateAction {
        public ShowGridAction() {
            super("ShowGridAction");
        }
    }

    /** Points snap to the grid. */
    public static class GridAlignAction extends BaseBooleanStateAction {
        public GridAlignAction() {
            super("GridAlignAction");
        }
    }

    /** Floor regions shown with 3D bars. */
    public static class Generate3DBarsAction extends BaseBooleanStateAction {
        public Generate3DBarsAction() {
            super("Generate3DBarsAction");
        }
    }
}
