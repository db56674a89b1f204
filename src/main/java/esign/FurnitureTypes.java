package esign;

/**
 * Defines the basic furniture type names, such as floor or sofa.
 */
public interface FurnitureTypes {

    /**
     * The furniture type names.
     */
    String[] FURNITURE_NAMES =
        {   "floor",
            "ceiling",
            "wall",
            "door",
            "window",
            "stair",
            "chair",
            "sofa",
            "table",
            "cabinet",
            "cupboard",
            "chest of drawers",
            "cushion",
            "curtain",
            "carpet",
            "rug"
        };
}
