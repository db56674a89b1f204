/*
 * Wizard step offering parameter panels for rectangle, L, U and T shapes. createContent builds a
 * card deck with one DimensionPanel per shape, each pairing a model with an image and a position
 * array, and keeps the four models in fields. activate shows the card named by the shared "Shape"
 * property, registers the four models in the property map if the chosen shape has none, and makes
 * the chosen model fire all its changes.
 */
package esign;

import com.belretra.generic_client.B3DClient;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Defines the parameter selection step of the wizard.
 */
public final class ShapeWizardStep extends InfoPanel {

    /**
     * Step activation handling. Makes sure the parametrization model
     * is present and the correct card is selected.
     */
    @Override
    public final void activate() {
        super.activate();
        
        // adapt view
        String shape = (String) model.properties.get("Shape");
        // The "Shape" value doubles as card name and model key, so it must be "Rectangle", "L",
        // "U" or "T" for a card and a model to be found.
        shapePanel.showCard(shape);
        
        // initialize shape generator object if necessary
        if (model.properties.get(shape) == null) {
            // All four models are stored at once, so a later switch to another shape finds its
            // model too. They are the instances createContent built, so createContent must have
            // run before this.
            model.properties.put("Rectangle", rectangleModel);
            model.properties.put("L", lShapeModel);
            model.properties.put("U", uShapeModel);
            model.properties.put("T", tShapeModel);
        }

        RoomLayout parameters;
        // Each value stored under a shape key is cast to RoomLayout; fireAllChanges runs on every
        // activation, not only right after registration.
        parameters = (RoomLayout)
            model.properties.get(shape);
        parameters.fireAllChanges();
    }

    /**
     * Configures the information display parameters.
     */
    @Override
    protected final void initialize() {
        // Header, description and icon are looked up by resource key; for the icon, the key first
        // yields a string that is then used to fetch the icon.
        setContent(B3DClient.
                           getString("Wizard.size.header"),
                   B3DClient.
                           getString("Wizard.size.description"),
                   (ImageIcon) B3DClient.instance.
                           getIcon(B3DClient.
                              getString("Wizard.size.icon")),
                   80);
    }

    /**
     * Creates the parametrization cards set contents.
     */
    @Override
    protected final JComponent createContent() {
        // Only the card deck goes into the returned panel; each card is added under the same name
        // activate passes to showCard and uses as map key.
        JPanel content = new JPanel();
        
        // parametrization card deck
        shapePanel = new CardPanel();
        
        // rectangle parametrization
        int[] positions = new int[4];
        // Each shape gets its own position array, handed with its model and image to
        // DimensionPanel: 4 entries for the rectangle, 12 for L, 16 each for U and T.
        positions[0] = 268;
        positions[1] = 110;
        positions[2] = 133;
        positions[3] = 10;
        rectangleModel = new RectangleShape();
        Image img = B3DClient.getImage("media/wizard/rectangle.gif");
        DimensionPanel p = new DimensionPanel(rectangleModel, img, positions);
        shapePanel.add(p, "Rectangle");

        // L parametrization
        positions = new int[12];
        positions[0] = 0;
        positions[1] = 110;
        positions[2] = 133;
        positions[3] = 212;
        positions[4] = 268;
        positions[5] = 160;
        positions[6] = 200;
        positions[7] = 110;
        positions[8] = 133;
        positions[9] = 60;
        positions[10] = 60;
        positions[11] = 10;
        // Kept in a field because activate puts this same instance into the shared property map.
        lShapeModel = new PairedLengthConstraint();
        img = B3DClient.getImage("media/wizard/L.gif");
        p = new DimensionPanel(lShapeModel, img, positions);
        shapePanel.add(p, "L");

        // U parametrization
        positions = new int[16];
        positions[0] = 0;
        positions[1] = 110;
        positions[2] = 133;
        positions[3] = 212;
        positions[4] = 268;
        positions[5] = 110;
        positions[6] = 223;
        positions[7] = 10;
        positions[8] = 178;
        positions[9] = 60;
        positions[10] = 133;
        positions[11] = 110;
        positions[12] = 88;
        positions[13] = 60;
        positions[14] = 43;
        positions[15] = 10;
        uShapeModel = new PairBalancer();
        img = B3DClient.getImage("media/wizard/U.gif");
        p = new DimensionPanel(uShapeModel, img, positions);
        shapePanel.add(p, "U");

        // T parametrization
        positions = new int[16];
        positions[0] = 0;
        positions[1] = 60;
        positions[2] = 43;
        positions[3] = 111;
        positions[4] = 88;
        positions[5] = 160;
        positions[6] = 133;
        positions[7] = 212;
        positions[8] = 178;
        positions[9] = 160;
        positions[10] = 223;
        positions[11] = 111;
        positions[12] = 268;
        positions[13] = 60;
        positions[14] = 133;
        positions[15] = 10;
        tShapeModel = new FourBarLinkage();
        img = B3DClient.getImage("media/wizard/T.gif");
        p = new DimensionPanel(tShapeModel, img, positions);
        shapePanel.add(p, "T");
        
        content.add(shapePanel);
        return content;
    }

    /**
     * Deck presenting the rectangle, L, U, and T parametrization panels for selection.
     */
    private CardPanel shapePanel;
    
    /**
     * The rectangle shape parametrization model.
     */
    private RectangleShape rectangleModel;

    /**
     * The L shape parametrization model.
     */
    private PairedLengthConstraint lShapeModel;
    
    /**
     * The U shape parametrization model.
     */
    private PairBalancer uShapeModel;

    /**
     * The T shape parametrization model.
     */
    private FourBarLinkage tShapeModel;

}
