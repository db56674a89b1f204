/*
 * Palette entry whose editor is a new EyedropperTool bound to the editor panel given at
 * construction.
 */
package esign;

/**
 * Eyedropper tool.
 */
public final class EyedropperToolEntry extends PaletteTool {

    private EditorPanel editorPanel;

    public EyedropperToolEntry(final EditorPanel editorPanel) {
        this(editorPanel, null);
    }

    private EyedropperToolEntry(final EditorPanel editorPanel, final String label) {
        this(editorPanel, null, null);
    }

    private EyedropperToolEntry(final EditorPanel editorPanel, final String label,
                                final String description) {
        super(label, null, null, null, null);
        // A null or empty label is replaced by the fixed label; the public constructor always ends
        // up here with a null label, so its entries always get that label.
        if ((label == null) || (label.length() == 0)) {
            setLabel("!Eyedropper");
        }
        this.editorPanel = editorPanel;
    }

    @Override
    public final ToolHandler createEditor() {
        ToolHandler editor;

        editor = new EyedropperTool(editorPanel);
        return editor;
    }
}
