package esign;

/**
 * Palette entry of the photo editor's camera tool.
 */
public final class CameraToolEntry extends PaletteTool {

    private EditorPanel editorPanel;

    public CameraToolEntry(final EditorPanel editorPanel) {
        super(null, null, null, null, null);
        this.editorPanel = editorPanel;
    }

    @Override
    public final ToolHandler createEditor() {
        // Each call builds a new tool that moves the camera of the panel given at construction.
        return new CameraTool(editorPanel);
    }
}
