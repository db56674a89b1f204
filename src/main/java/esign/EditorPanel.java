/*
 * Runs a photo floor editor: a Swing panel that loads a room photo from the interior manager's
 * gallery directory, renders a textured floor over it through the TextureCanvas photo model, and
 * lets the user move the camera, tune grid and plane spinners and draw shapes in a graphical
 * viewer. The constructor only builds models; createSettingsPanel must then be called to build the
 * views, tool bars and key bindings, and it loads the photo along the way. Camera moves mark the
 * panel dirty and re-render at once, while setDragging bundles each drag into one undoable record
 * and copies the camera back into the control panel's text fields when the drag ends. The control
 * panel's fields and spinners are the input that the apply methods parse on every non-initial
 * refreshImage. close writes the grid spacings and the active tool to ApplicationConfig, detaches
 * the panels and shuts down the background executor.
 */
package esign;

import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.dialog.InteriorManagerDialog;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.EditGalleryAction;
import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import org.eclipse.gef.internal.GEFMessages;

/**
 * Overrides the PhotoEditor hooks createSettings, createContentComponent, onRootAttached,
 * createActions, beforeInitialize and the zoom action factories, and adds the photo, camera and
 * grid handling on top.
 */
public final class EditorPanel extends PhotoEditor
{
  /**
   * Used only by reloadImageIfChanged and loadImage, to report a reload and a failed read.
   */
  private static Logger log = Logger.getLogger("com.belretra.parkettstudio.photo_fx.FloorstudioPhotoEditor");

  protected InteriorItemPanel controlPanel;
  protected GraphicalEditor layerManager;
  private JToolBar toolBar;
  private JPanel propertyCards;
  private Component propertiesScroll;
  private JPanel mainPanel;
  private Component propertiesPanel;
  protected ZoomModel zoomModel;
  private InteriorManager interiorManager;
  private TextureDatabase textureDatabase;
  private ItemContainer floorModel;
  /**
   * Created at the end of createSettingsPanel around the command stack; setDragging posts each
   * finished drag record here, so drags must not end before that point.
   */
  protected UndoRedoManager undoManager;

  /**
   * Photo as read from disk, or a 640 by 480 blank when no file could be read; refreshImage
   * derives the shown, possibly shrunk image from it.
   */
  private BufferedImage sourceImage;
  private File imageFile;
  /**
   * Modification time taken at read; reloadImageIfChanged compares it with the file's current
   * time, and zero with a null imageFile means nothing was read.
   */
  private long imageFileModified;

  /**
   * Receives the photo's pixel bounds on every loadImage and is handed to the line tool as its
   * snap helper in createSettingsPanel.
   */
  private ImageBoundsSnapper imageBounds = new ImageBoundsSnapper();

  TextureCanvas photoModel;
  ScaledImagePanel imageView;
  ViewpointState cameraModel;
  /**
   * Set by refreshCamera on each camera change; setDragging(false) uses it to run one final render
   * and rewrite the camera text fields, then clears it.
   */
  private boolean dirty;
  JToggleButton combineButton;
  JToggleButton alwaysShowGridButton;
  JToggleButton showYPlanesButton;
  JToggleButton showInstallationsButton;
  protected JToggleButton automaticInstallationButton;
  private JButton updateRegionsButton;
  ComboBoxModel comboModel;
  JSpinner gridSpacingXSpinner;
  JSpinner gridSpacingYSpinner;
  JSpinner gridSpacingZSpinner;
  JSpinner gridOffsetXSpinner;
  JSpinner gridOffsetYSpinner;
  JSpinner gridOffsetZSpinner;
  JSpinner scaleSpinner;
  JSpinner tiltSpinner;
  protected JSpinner opacitySpinner;
  /**
   * Starts at OpacityListener.toAlpha(50) so it matches the opacity spinner's initial 50 percent
   * before any change event arrives.
   */
  protected int opacityValue;
  protected JSpinner zoomSpinner;
  private JComponent toolBarFiller;
  JSpinner zPositionSpinner;
  JSpinner xPositionSpinner;
  public JToggleButton xyPlaneToggle;
  public JToggleButton yzPlaneToggle;
  private OptionItemListener toggleListener = new OptionItemListener(this);
  private ZoomChangeListener spinnerListener = new ZoomChangeListener(this);
  /**
   * Created on the first refreshImage and added to the image view's viewport; refreshImage raises
   * its suppressed flag around the relayout it forces.
   */
  ViewportChangeListener viewportListener;
  RunAction runAction = new RunAction(this);
  SpinnerSyncAction spinnerSync = new SpinnerSyncAction(this);
  ApplyAction floorSizeListener = new ApplyAction(this);
  RefreshAction refreshAction = new RefreshAction(this);
  public RotateAction rotateAction = new RotateAction(this);
  public NeutralPickTool neutralPickTool = new NeutralPickTool(this);
  private ToggleAction show2DAction = new ToggleAction(null);
  private DeleteSelectionAction updateRegionsAction = new DeleteSelectionAction(this);
  private ApplyPatternAction assignPatternAction;
  /**
   * Open undo record for the drag in progress: created when dragging starts, posted to undoManager
   * when it stops if it holds any edits, then dropped.
   */
  private StateEditRecord compoundEdit;

  /**
   * Made on the first startBackgroundTask and shut down and cleared by close, so a later call
   * builds a fresh one.
   */
  private ExecutorService backgroundExecutor = null;

  /**
   * Work queue of backgroundExecutor; startBackgroundTask checks its size so that at most one task
   * waits behind the running one.
   */
  private LinkedBlockingQueue backgroundQueue;

  /**
   * Set to true once refreshImage has run its initial branch.
   */
  protected boolean rendered;

  /**
   * Created on the first scheduleRender and restarted by each call after that.
   */
  private SingleShotTimer renderTimer;

  /**
   * Creates the photo editor panel.
   * 
   * @param client
   *          the client providing the catalog, texture and model data
   * @param item
   *          the item passed on to the control panel
   * @param interiorManager
   *          the interior manager whose preview directory holds the photo
   */
  public EditorPanel(ParkettstudioClient client, ValueItem item, InteriorManager interiorManager)
  {
    this.interiorManager = interiorManager;
    // The texture database comes from the static client accessor, not from the client argument.
    textureDatabase = ParkettstudioClient.getTextureDatabase();
    floorModel = client.getCatalog().getDataStore();

    photoModel = new TextureCanvas();
    photoModel.setTextureLibrary(client.getGallery().getSettings());
    // A texture is applied only when the data store has items: the first identifier from
    // getItemsRange(0, 0) becomes the canvas texture, and an empty store leaves the canvas
    // untextured.
    if (floorModel.getItemCount() > 0)
    {
      final Identifier[] globalIds = floorModel.getItemsRange(0, 0);
      photoModel.applyTexture(globalIds[0], floorModel, textureDatabase);
    }
    // createSettingsPanel replaces this image view with a fresh one before loading the photo.
    imageView = new ScaledImagePanel();
    cameraModel = new ViewpointState();
    comboModel = new ComboBoxListModel(client.getListSelectionHolder().getListModel());
    // Its text fields and spinners are what applyCameraSettings, readFloorSize,
    // applyCameraPosition and loadImage parse later.
    controlPanel = new InteriorItemPanel(this, client, item, interiorManager);
  }

  /**
   * Stores the current photo panel values, updates the gallery and marks the command stack as saved.
   */
  public final void save()
  {
    // Stores the panel values first, then saves the interior through EditGalleryAction; marking
    // the stack saved last makes isClean report true until the next command runs.
    controlPanel.store();
    BaseAction.getInstance(EditGalleryAction.class);
    EditGalleryAction.saveInterior(interiorManager);
    getCommandStack().markSaved();
  }

  /**
   * Checks whether the editor panel has unsaved changes.
   * 
   * @return true if the command stack is not dirty, false otherwise
   */
  public final boolean isClean()
  {
    if (!getCommandStack().isDirty()) return true;
    return false;
  }

  /**
   * Stores the current photo panel values and opens the interior manager dialog.
   * 
   * @param parentComponent
   *          the parent component
   */
  public final void showInteriorDialog(Component parentComponent)
  {
    // The panel values are stored before the item is handed to the dialog.
    controlPanel.store();
    InteriorManagerDialog.showDialog(parentComponent, interiorManager, controlPanel.getItem());
  }

  /**
   * Stores the current photo panel values and exports the interior being edited.
   * 
   * @param parentComponent
   *          the parent component
   */
  public final void export(Component parentComponent)
  {
    controlPanel.store();
    InteriorManagerDialog.exportItems(parentComponent, interiorManager, controlPanel.getItem());
  }

  /**
   * Initializes the GUI components.
   */
  public final void createSettingsPanel()
  {
    // The control panel's content in a scroll pane; it later becomes the "propertiesOld" card that
    // handle shows when no shape is selected.
    propertiesScroll = new JScrollPane(controlPanel.createContentPanel());

    mainPanel = new JPanel(new BorderLayout());

    // Render panel
    {
      // Replaces the constructor's image view so the scroller and the renderer share this panel;
      // loadImage below reads the photo and renders into it.
      imageView = new ScaledImagePanel();

      final JScrollPane imageScroller = new JScrollPane(imageView);
      mainPanel.add(imageScroller, BorderLayout.CENTER);

      // zoomSpinner does not exist yet, so getZoomFactor returns 1 here and the photo is shown
      // unshrunk.
      loadImage();
    }

    final JPanel mainPanel = this.mainPanel;

    // A scratch panel collects what initialize, attachToContainer, initViewer and addPanel put
    // into it, so each result can be taken out as its first child and the panel emptied before the
    // next step.
    final JPanel mainPanel1 = new JPanel();
    initialize(null);

    attachToContainer(mainPanel1);
    mainPanel1.removeAll();
    initViewer(mainPanel1);

    // initViewer's first child becomes the properties panel that close later detaches.
    propertiesPanel = mainPanel1.getComponent(0);

    mainPanel1.removeAll();
    addPanel(mainPanel1);

    // addPanel's first child is the page whose tool bars createToolBar moves into the main tool
    // bar.
    final JPanel page = (JPanel) mainPanel1.getComponent(0);
    mainPanel1.removeAll();

    PaletteTool tool;
    // The camera tool is selected only when the last close stored "CameraTool"; otherwise the
    // palette's default tool stays active.
    if ("CameraTool".equals(ApplicationConfig.getProperty("PhotoEditor.activeTool")))
    {
      // createSettings returns the cached palette, so this finds the same camera entry that the
      // input binder below uses.
      tool = (CameraToolEntry) ToolEntryContainer.findToolEntry(CameraToolEntry.class, createSettings());
      getPanel().setTool(tool);
    }

    // Editor domain
    neutralPickTool.setSelection(getEditDomain());

    // The scale spinner starts at the y of the stored position, or at 1.80 when the field is
    // empty or cannot be parsed.
    final double defaultValue = 1.80d;
    final String positionText = controlPanel.cameraPositionField.getText();
    double initialValue = defaultValue;
    if (positionText != null && positionText.length() > 0)
    {
      try
      {
        initialValue = CoordinateText.parsePoint3f(positionText).y;
      }
      catch (NumberFormatException exception)
      {
        // keep the default value
      }
    }
    // Range 0.001 to 99 with step 0.2; spinnerSync listens to both this and the tilt spinner, and
    // the model is given this editor.
    scaleSpinner = new JSpinner(new UndoableSpinnerModel(this, initialValue, 0.001, 99.0, 0.2));
    scaleSpinner.addChangeListener(spinnerSync);

    // Tilt is kept in degrees within -90 to 90; setTiltDegrees converts the camera's roll from
    // radians and mutes spinnerSync while setting it.
    tiltSpinner = new JSpinner(new UndoableSpinnerModel(this, 0d, -90d, 90d, 0.1));
    tiltSpinner.addChangeListener(spinnerSync);
    setTiltDegrees(cameraModel.getRoll());

    // The snapping bounds follow the base viewer, and the line tool gets them as its snap helper,
    // so drawn lines can snap to the photo rectangle set in loadImage.
    imageBounds.setSource(super.getViewer());

    tool = ToolEntryContainer.findToolEntry(DefaultElement.class, createSettings());
    tool.setProperty(PolylineCreationTool.SNAP_TO_HELPER, imageBounds);

    // Second tool bar
    final JPanel subToolBar = new JPanel(new BorderLayout());

    {
      // createToolBar moves every item of the page's tool bars into the new bar, leaving those
      // tool bars empty.
      toolBar = createToolBar(page);

      subToolBar.add(toolBar, BorderLayout.NORTH);
    }

    {
      final JToolBar itemToolbar = new JToolBar();
      {
        {
          {
            // The same base icon is recoloured for each axis: navy pixels, with a tolerance of 26
            // per channel, become red for X, blue for Z and green for Y.
            final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridSpacingX.icon"),
                new Color(0, 0, 128), Color.RED, 26));
            icon.setToolTipText(getString("PhotoEditor.gridSpacingX.tooltip"));
            itemToolbar.add(icon);
          }
          // Only the three spacing spinners are restored from ApplicationConfig and saved by
          // close; the offsets and plane positions start at their defaults in every session.
          gridSpacingXSpinner = new JSpinner(new SpinnerNumberModel(1d, 0.01d, 20d, 0.25d));
          gridSpacingXSpinner.setToolTipText(getString("PhotoEditor.gridSpacingX.tooltip"));
          // The model holds a double, which restoreSpinner requires; an integer model would make
          // it throw when a value is stored.
          restoreSpinner(gridSpacingXSpinner, "PhotoEditor.gridSpacingX");
          // The listener is added after restoring, so the restored value does not fire
          // spinnerListener.
          gridSpacingXSpinner.addChangeListener(spinnerListener);
          itemToolbar.add(gridSpacingXSpinner);
        }

        itemToolbar.add(Box.createHorizontalStrut(5));

        {
          final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridOffsetX.icon"),
              new Color(0, 0, 128), Color.RED, 26));
          icon.setToolTipText(getString("PhotoEditor.gridOffsetX.tooltip"));
          itemToolbar.add(icon);
        }
        gridOffsetXSpinner = new JSpinner(new SpinnerNumberModel(0d, -20d, 20d, 0.1d));
        gridOffsetXSpinner.setToolTipText(getString("PhotoEditor.gridOffsetX.tooltip"));
        gridOffsetXSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(gridOffsetXSpinner);
      }

      itemToolbar.add(Box.createHorizontalStrut(5));

      {
        {
          final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridSpacingZ.icon"),
              new Color(0, 0, 128), Color.BLUE, 26));
          icon.setToolTipText(getString("PhotoEditor.gridSpacingZ.tooltip"));
          itemToolbar.add(icon);
        }
        gridSpacingZSpinner = new JSpinner(new SpinnerNumberModel(1d, 0.001d, 20d, 0.25d));
        gridSpacingZSpinner.setToolTipText(getString("PhotoEditor.gridSpacingZ.tooltip"));
        restoreSpinner(gridSpacingZSpinner, "PhotoEditor.gridSpacingZ");
        gridSpacingZSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(gridSpacingZSpinner);
      }

      itemToolbar.add(Box.createHorizontalStrut(5));

      {
        {
          final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridOffsetZ.icon"),
              new Color(0, 0, 128), Color.BLUE, 26));
          icon.setToolTipText(getString("PhotoEditor.gridOffsetZ.tooltip"));
          itemToolbar.add(icon);
        }
        gridOffsetZSpinner = new JSpinner(new SpinnerNumberModel(0d, -20d, 20d, 0.1d));
        gridOffsetZSpinner.setToolTipText(getString("PhotoEditor.gridOffsetZ.tooltip"));
        gridOffsetZSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(gridOffsetZSpinner);
      }

      itemToolbar.add(Box.createHorizontalStrut(5));

      {
        {
          final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridSpacingY.icon"),
              new Color(0, 0, 128), Color.GREEN, 26));
          icon.setToolTipText(getString("PhotoEditor.gridSpacingY.tooltip"));
          itemToolbar.add(icon);
        }
        gridSpacingYSpinner = new JSpinner(new SpinnerNumberModel(1d, 0.01d, 20d, 0.25d));
        gridSpacingYSpinner.setToolTipText(getString("PhotoEditor.gridSpacingY.tooltip"));
        restoreSpinner(gridSpacingYSpinner, "PhotoEditor.gridSpacingY");
        gridSpacingYSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(gridSpacingYSpinner);
      }

      itemToolbar.add(Box.createHorizontalStrut(5));

      {
        {
          final JLabel icon = new JLabel(createColoredIcon(getString("PhotoEditor.gridOffsetY.icon"),
              new Color(0, 0, 128), Color.GREEN, 26));
          icon.setToolTipText(getString("PhotoEditor.gridOffsetY.tooltip"));
          itemToolbar.add(icon);
        }
        gridOffsetYSpinner = new JSpinner(new SpinnerNumberModel(0d, -20d, 20d, 0.1d));
        gridOffsetYSpinner.setToolTipText(getString("PhotoEditor.gridOffsetY.tooltip"));
        gridOffsetYSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(gridOffsetYSpinner);
      }

      {
        // This runs after restoreSpinner, so the saved spacings are the ones applied.
        final Number spacingX = (Number) gridSpacingXSpinner.getValue();
        final Number spacingY = (Number) gridSpacingYSpinner.getValue();
        final Number spacingZ = (Number) gridSpacingZSpinner.getValue();
        final Number offsetX = (Number) gridOffsetXSpinner.getValue();
        final Number offsetY = (Number) gridOffsetYSpinner.getValue();
        final Number offsetZ = (Number) gridOffsetZSpinner.getValue();
        // Arguments go as spacing X, Y, Z then offset X, Y, Z, unlike the X, Z, Y order of the
        // tool bar.
        photoModel.setTransform(spacingX.floatValue(), spacingY.floatValue(), spacingZ.floatValue(), offsetX.floatValue(), offsetY.floatValue(),
            offsetZ.floatValue());
      }

      itemToolbar.addSeparator();

      {
        {
          final JLabel icon = new JLabel(loadIcon(getString("PhotoEditor.xPositionYZPlane.icon")));
          icon.setToolTipText(getString("PhotoEditor.xPositionYZPlane.tooltip"));
          itemToolbar.add(icon);
        }

        // Both plane positions are fractions from 0 to 1 of the floor bounds, the same scale
        // setPositionFromScreen computes.
        xPositionSpinner = new JSpinner(new SpinnerNumberModel(0.0d, 0d, 1d, 0.1d));
        xPositionSpinner.setToolTipText(getString("PhotoEditor.xPositionYZPlane.tooltip"));
        xPositionSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(xPositionSpinner);

        xyPlaneToggle = new JToggleButton("X");
        xyPlaneToggle.setToolTipText(getString("PhotoEditor.acquireXYPlane.tooltip"));
        itemToolbar.add(xyPlaneToggle);
      }

      itemToolbar.add(Box.createHorizontalStrut(10));

      {
        {
          final JLabel icon = new JLabel(loadIcon(getString("PhotoEditor.zPositionXYPlane.icon")));
          icon.setToolTipText(getString("PhotoEditor.zPositionXYPlane.tooltip"));
          itemToolbar.add(icon);
        }

        zPositionSpinner = new JSpinner(new SpinnerNumberModel(0.0d, 0d, 1d, 0.1d));
        zPositionSpinner.setToolTipText(getString("PhotoEditor.zPositionXYPlane.tooltip"));
        zPositionSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(zPositionSpinner);

        yzPlaneToggle = new JToggleButton("X");
        yzPlaneToggle.setToolTipText(getString("PhotoEditor.acquireYZPlane.tooltip"));
        itemToolbar.add(yzPlaneToggle);
      }

      itemToolbar.addSeparator();

      {
        {
          final JLabel icon = new JLabel(getString("PhotoEditor.opacity.text"));
          icon.setToolTipText(getString("PhotoEditor.opacity.tooltip"));
          itemToolbar.add(icon);
        }

        final OpacityListener opacityListener = new OpacityListener(this);
        // The alpha is taken from 50 to match the spinner's initial value; OpacityListener updates
        // it on change.
        opacityValue = OpacityListener.toAlpha(50);
        opacitySpinner = new JSpinner(new SpinnerNumberModel(50, 0, 100, 10));
        opacitySpinner.setToolTipText(getString("PhotoEditor.opacity.tooltip"));
        opacitySpinner.addChangeListener(opacityListener);
        itemToolbar.add(opacitySpinner);
      }

      itemToolbar.add(Box.createHorizontalStrut(5));

      {
        {
          final JLabel icon = new JLabel(loadIcon(getString("PhotoEditor.zoom.icon")));
          icon.setToolTipText(getString("PhotoEditor.zoom.tooltip"));
          itemToolbar.add(icon);
        }

        final double maxZoom = 3200d;
        // This dereferences zoomModel, which onRootAttached sets, so the root must be attached by
        // now. The scale list runs as factors from 0.01 to 32, while the spinner below is in
        // percent from 1 to 3200.
        zoomModel.setScales(new double[] { 1 / 100d, 0.015d, 0.02d, 0.03d, 0.04d, 0.05d, 0.0625d, 0.0833d, 0.125d,
            0.166d, 0.25d, 0.333d, 0.5d, 0.667d, 1d, 2d, 3d, 4d, 5d, 6d, 7d, 8d, 12d, 16d, maxZoom / 100 });
        // Percent value; getZoomFactor divides it by 100, so the default 100 means a factor of 1.
        zoomSpinner = new JSpinner(new SpinnerNumberModel(100.0, 1.0, maxZoom, 25d));
        zoomSpinner.setToolTipText(getString("PhotoEditor.zoom.tooltip"));
        zoomSpinner.addChangeListener(spinnerListener);
        itemToolbar.add(zoomSpinner);
      }

      subToolBar.add(itemToolbar, BorderLayout.SOUTH);
    }

    mainPanel.add(subToolBar, BorderLayout.NORTH);

    // Binds input on toolBarFiller, the last item createToolBar added, to the edit domain with two
    // handlers: a PhotoEditorToolBar on the camera entry and a PathCreationTool on the
    // DefaultElement entry.
    InputBinder domainBinder = new InputBinder();
    domainBinder.setComponent(toolBarFiller);
    domainBinder.setEditDomain(getEditDomain());
    final PhotoEditorToolBar inputBinder = new PhotoEditorToolBar(
        ToolEntryContainer.findToolEntry(CameraToolEntry.class, createSettings()), this);
    domainBinder.addHandler(inputBinder);
    final PaletteTool lineTool = ToolEntryContainer.findToolEntry(DefaultElement.class, createSettings());
    domainBinder.addHandler(new PathCreationTool(lineTool, this, super.getViewer()));

    domainBinder.setPaletteViewer(getPanel());

    final ItemResolver contentViewer = super.getViewer();
    {
      // The content view reuses the editor's own actions under the same ids: Delete applies when
      // the view has focus, while ctrl plus and ctrl minus apply anywhere in its focused window.
      final JComponent contentControl = (JComponent) contentViewer.getViewComponent();
      contentControl.getActionMap().put(EditAction.DELETE.getId(), super.getActionMap().get(EditAction.DELETE.getId()));
      contentControl.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), EditAction.DELETE.getId());

      contentControl.getActionMap().put("org.eclipse.gef.zoom_in", super.getActionMap().get("org.eclipse.gef.zoom_in"));
      contentControl.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl PLUS"),
          "org.eclipse.gef.zoom_in");

      contentControl.getActionMap().put("org.eclipse.gef.zoom_out", super.getActionMap().get("org.eclipse.gef.zoom_out"));
      contentControl.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl MINUS"),
          "org.eclipse.gef.zoom_out");
    }

    // The inherited viewer's component is cast to a tree and gets the same Delete binding.
    final JTree controlTree = (JTree) viewer.getViewComponent();
    controlTree.getActionMap().put(EditAction.DELETE.getId(), super.getActionMap().get(EditAction.DELETE.getId()));
    controlTree.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), EditAction.DELETE.getId());

    // The 2D toggle was built with a null target and receives the content view here; the cast
    // needs that component to be a ScaledImagePanel.
    show2DAction.setTarget((ScaledImagePanel) contentViewer.getViewComponent());

    final ComponentHolder componentHolder = (ComponentHolder) lookup(ComponentHolder.class);
    componentHolder.createComponent();
    // The holder is registered with the dispatcher's registry after its component is created.
    getDispatcher().getRegistry().addListener(componentHolder);

    // Two cards, "propertiesOld" with the control panel content and "propertySheet" with the
    // holder's component; handle switches between them and does nothing while this field is null.
    propertyCards = new JPanel(new CardLayout());
    propertyCards.add(propertiesScroll, "propertiesOld");
    propertyCards.add(componentHolder.getComponent(), "propertySheet");

    // Made last; setDragging relies on it once drags can start.
    undoManager = new UndoManagerAdapter(getCommandStack());
  }

  /**
   * Creates the palette once, replacing the marquee tool by the camera tool and the ellipse and rectangle entries by
   * the eyedropper tool.
   */
  @Override
  protected final PaletteRoot createSettings()
  {
    // The palette is built once and cached in layoutManager; later calls, such as the
    // findToolEntry lookups in createSettingsPanel, return the same root and so the same tool
    // entries.
    if (layoutManager == null)
    {
      // Sets static GEFMessages fields, which changes these labels for every user of that class in
      // the process; they are set before the factory builds the palette.
      GEFMessages.SelectionTool_Label = ApplicationConfig.getLocalizedString("PhotoEditor.CameraTool_Label");
      GEFMessages.UndoAction_Label = ApplicationConfig.getLocalizedString("UndoAction.text");
      GEFMessages.UndoAction_Tooltip = UIManager.getString("AbstractUndoableEdit.undoText");
      GEFMessages.RedoAction_Label = ApplicationConfig.getLocalizedString("RedoAction.text");
      GEFMessages.RedoAction_Tooltip = UIManager.getString("AbstractUndoableEdit.redoText");
      GEFMessages.DeleteAction_Label = ApplicationConfig.getLocalizedString("DeleteAction.text");
      GEFMessages.DeleteAction_Tooltip = ApplicationConfig.getLocalizedString("DeleteAction.text");

      // Create the standard palette
      layoutManager = ShapesPaletteFactory.createShapesPalette();

      // Group 0 is treated as the general tools group and group 1 as the shapes group; the casts
      // rely on that order.
      final ItemTypeInfo generalGroup = (ItemTypeInfo) layoutManager.getChildren().get(0);

      // Remove rubber band
      {
        final List children = generalGroup.getChildren();
        // Scans from the end and stops at the first marquee entry found, so at most one, the last
        // in the list, is removed.
        for (int i = children.size() - 1; i >= 0; i--)
        {
          final PaletteTool entry = (PaletteTool) children.get(i);
          if (entry instanceof MarqueeToolEntry)
          {
            generalGroup.remove(entry);
            break;
          }
        }
      }

      PaletteTool toolEntry;

      {
        // The camera entry is appended to the end of the general group.
        toolEntry = new CameraToolEntry(this);
        toolEntry.setLabel(ApplicationConfig.getLocalizedString("PhotoEditor.CameraTool_Label"));
        toolEntry.setDescription(ApplicationConfig.getLocalizedString("PhotoEditor.CameraTool_Desc"));
        toolEntry.setSmallIcon(ShapesPaletteFactory.loadImage("media/actions/camera.gif"));

        generalGroup.add(toolEntry);
      }

      // Remove shapes
      final ItemTypeInfo cGroup = (ItemTypeInfo) layoutManager.getChildren().get(1);
      {
        final List children = cGroup.getChildren();
        // Iterates backwards so a removal does not shift the entries still to visit; every entry
        // whose value is exactly the ellipse or rectangle class is removed.
        for (int i = children.size() - 1; i >= 0; i--)
        {
          final PaletteTool t = (PaletteTool) children.get(i);

          if (t instanceof ValueTreeNode)
          {
            final ValueTreeNode nodeEntry = (ValueTreeNode) t;

            if (nodeEntry.getValue() == EllipseModel.class || nodeEntry.getValue() == RectangleShape2.class)
            {
              cGroup.remove(t);

            }
          }
        }
      }

      // Add eyedropper entry
      {
        // The eyedropper entry is appended to the end of the shapes group.
        toolEntry = new EyedropperToolEntry(this);
        toolEntry.setLabel(ApplicationConfig.getLocalizedString("PhotoEditor.EyedropperTool_Label"));
        toolEntry.setDescription(ApplicationConfig.getLocalizedString("PhotoEditor.EyedropperTool_Desc"));
        toolEntry.setSmallIcon(ShapesPaletteFactory.loadImage("media/actions/pipette.gif"));

        cGroup.add(toolEntry);
      }
    }

    return layoutManager;
  }

  @Override
  protected final Component createContentComponent()
  {
    // Returns whichever image view is current; createSettingsPanel replaces it before initialize
    // runs.
    return imageView;
  }

  /**
   * Sets up the layer viewer on the scene model and hooks up the command stack listener and the viewer properties.
   */
  @Override
  protected final void onRootAttached()
  {
    super.onRootAttached();

    // createSettingsPanel and refreshImage use this zoom model, so it has to be set before they
    // reach it.
    zoomModel = (ZoomModel) lookup(ZoomModel.class);

    {
      // The layer manager shares this editor's zoom model and edit domain, is kept in step with
      // the selection and shows the same model as the diagram.
      layerManager = new GraphicalEditor();
      layerManager.setDiagram(this);

      layerManager.setZoomModel(zoomModel);
      layerManager.setModel(getEditDomain());

      layerManager.setEditPartFactory(new DrawableNodePartFactory());

      getSelectionManager().addSynchronizer(layerManager);
      layerManager.setValue(getModel());
      // A DeferredStateListener on the command stack reacts to each executed command.
      getCommandStack().addHandler(new DeferredStateListener(this));
      photoModel.setRenderSource(getModel());
      // The photo model renders from the same model, and its renderer is published as a viewer
      // property keyed by the class's toString, which includes the "class " prefix.
      super.getViewer().setProperty(OSMesaRenderer.class.toString(), photoModel.getRenderer());
      super.getViewer().setProperty("MagnifyByScalingImage", Boolean.TRUE);
    }
  }

  @Override
  protected final ZoomInAction createZoomInAction(ZoomModel zoomModel)
  {
    // Zoom in and out are served by ScaleUpdater and ZoomUpdateTask, both given this editor and
    // the zoom model.
    return new ScaleUpdater(this, zoomModel);
  }

  @Override
  protected final ZoomOutAction createZoomOutAction(ZoomModel zoomModel)
  {
    return new ZoomUpdateTask(this, zoomModel);
  }

  @Override
  protected final void createActions()
  {
    super.createActions();

    // createToolBar wraps this field in a button, so it must be set before createToolBar runs; it
    // is registered in both the action map and the id list.
    assignPatternAction = new ApplyPatternAction(this, this);
    assignPatternAction.setId("AssignPatternAction");
    super.getActionMap().put(assignPatternAction.getId(), assignPatternAction);
    getActionIds().add(assignPatternAction.getId());
  }

  @Override
  protected final void beforeInitialize()
  {
    Object model = null;

    // An item with a "scene" property reuses that stored scene as the model; with no item or no
    // scene, the current model gets a new ground shape sized to the floor.
    if (controlPanel.getItem() != null) model = controlPanel.getItem().getProperty("scene");

    if (model != null)
    {
      setModel((EmptyItem) model);
    }
    else
    {
      final EmptyItem diagram = (EmptyItem) getModel();

      final DrawingShape extShape = new CurveEditor();
      // Ground id, reference segment 1 and floor-sized bounds are set before the shape is added to
      // the diagram.
      extShape.setId(DrawingShape.GROUND_ID);
      extShape.setReferenceSegment(1);
      updateNodeBounds(extShape);
      diagram.addChild((CurveEditor) extShape, -1);
    }
  }

  private void updateNodeBounds(DrawingShape node)
  {
    final Vector2d floorSize = readFloorSize();

    // Centres the floor rectangle on the origin: a 4 by 6 floor spans x from -2 to 2 and y from -3
    // to 3.
    final Rectangle2D bounds = new Rectangle2D.Double(-floorSize.x / 2d, -floorSize.y / 2d, floorSize.x, floorSize.y);
    node.setShape(bounds);

    // Clip areas are recomputed after the shape changes so they follow the new bounds.
    node.updateClipAreas();

    if (layerManager != null)
    {
      // Only an existing edit part for this shape is refreshed; with no layer manager or no part,
      // just the model is updated.
      final ShapeNode graphicalNodePart = (ShapeNode) layerManager.getProperties().get(node);
      if (graphicalNodePart != null) graphicalNodePart.refreshVisuals();
    }
  }

  /**
   * @return the action map of the editor
   */
  @Override
  public final ActionMap getActionMap()
  {
    return super.getActionMap();
  }

  /**
   * @return the viewer of the editor
   */
  @Override
  public final ItemResolver getViewer()
  {
    return super.getViewer();
  }

  /**
   * Gets the picture settings panel.
   * 
   * @return the control panel
   */
  public final InteriorItemPanel getControlPanel()
  {
    return controlPanel;
  }

  /**
   * @return the layerManager
   */
  public final GraphicalEditor getLayerManager()
  {
    return layerManager;
  }

  /**
   * @return the photoModel
   */
  public final TextureCanvas getPhotoModel()
  {
    return photoModel;
  }

  /**
   * @return the photo file that was read, or null
   */
  public final File getImageFile()
  {
    return imageFile;
  }

  @Override
  public final void handle(AbstractEditorController controller, Selection selection)
  {
    // The parent handles the selection first; until createSettingsPanel builds propertyCards
    // nothing else happens.
    super.handle(controller, selection);

    if (propertyCards == null) return;

    boolean showPropertySheet = false;

    // The property sheet is shown only when the first selected item is an edit part whose model is
    // not an EmptyItem; an empty selection or the diagram itself shows the old properties.
    if ((selection instanceof Selection) && (selection.first() instanceof EditPart))
    {
      final EditPart part = (EditPart) selection.first();
      if (!(part.getModel() instanceof EmptyItem)) showPropertySheet = true;
    }

    final CardLayout cardLayout = (CardLayout) propertyCards.getLayout();
    if (showPropertySheet)
    {
      cardLayout.show(propertyCards, "propertySheet");
    }
    else
    {
      cardLayout.show(propertyCards, "propertiesOld");
    }

    // Stippling on the layer root is on only while the old properties are shown and no creation
    // tool is active, so selecting a shape or drawing with a creation tool turns it off.
    boolean state = showPropertySheet == false && !(getEditDomain().getActiveHandler() instanceof CreationTool);
    ((StipplePolygonState) ((ModelDiagramPart) layerManager.getController()).getNode()).setStippleEnabled(state);

  }

  /**
   * @return the toolBar
   */
  public final JToolBar getToolBar()
  {
    return toolBar;
  }

  /**
   * @return the propertyCards
   */
  public final Component getPropertyCards()
  {
    return propertyCards;
  }

  /**
   * @return the mainPanel
   */
  public final Component getMainPanel()
  {
    return mainPanel;
  }

  /**
   * @return the propertiesPanel
   */
  public final Component getPropertiesPanel()
  {
    return propertiesPanel;
  }

  public final void close()
  {
    // These are the spacings createSettingsPanel restores; the offsets are not kept.
    saveSpinner(gridSpacingXSpinner, "PhotoEditor.gridSpacingX");
    saveSpinner(gridSpacingZSpinner, "PhotoEditor.gridSpacingZ");
    saveSpinner(gridSpacingYSpinner, "PhotoEditor.gridSpacingY");

    // A null property is written when the active tool is not the camera, so the next
    // createSettingsPanel keeps the palette's default tool.
    final PaletteTool activeTool = getPanel().getTool();
    String toolName = null;

    if (activeTool instanceof CameraToolEntry)
    {
      toolName = "CameraTool";
    }
    ApplicationConfig.setProperty("PhotoEditor.activeTool", toolName);

    if (propertyCards != null)
    {
      // Each non-null panel is removed from its parent, so each must have been added to one by
      // then.
      propertyCards.getParent().remove(propertyCards);
    }

    if (mainPanel != null)
    {
      mainPanel.getParent().remove(mainPanel);
    }

    if (propertiesPanel != null)
    {
      propertiesPanel.getParent().remove(propertiesPanel);
    }

    photoModel.dispose();

    if (backgroundExecutor != null)
    {
      // shutdown lets already submitted tasks finish but accepts no new ones; clearing the field
      // makes a later startBackgroundTask build a new executor.
      backgroundExecutor.shutdown();
      backgroundExecutor = null;
    }
  }

  private static void restoreSpinner(JSpinner flipObj, String property)
  {
    String text;
    // A missing key leaves the spinner as it is; only when a value is stored is the spinner's type
    // checked.
    if ((text = ApplicationConfig.getProperty(property)) != null)
    {
      Double value = null;

      final Object currentValue;
      if ((currentValue = flipObj.getValue()) instanceof Double)
      {
        try
        {
          // Text that does not parse leaves value null, so the spinner keeps its current value.
          value = Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
          // ignore
        }
        if (value != null) flipObj.setValue(value);
      }
      else
      {
        // Raised only when a stored value exists and the spinner does not hold a Double.
        throw new IllegalArgumentException("unsupported data type " + currentValue);
      }

    }

  }

  private static void saveSpinner(JSpinner flipObj, String property)
  {
    final Object value = flipObj.getValue();
    // Writes the value's toString, such as "0.25" for a Double, which restoreSpinner reads back
    // with Double.valueOf; a null value is written as null.
    ApplicationConfig.setProperty(property, value != null ? value.toString() : null);

  }

  /**
   * Creates the main tool bar and moves the tool bar entries of the given panel into it.
   */
  private JToolBar createToolBar(JPanel mainToolBar)
  {
    final JToolBar toolBar = new JToolBar();

    {
      {
        // Combine starts from the photo model's blend setting; the shared toggle listener serves
        // combine, grid, Y planes and installations.
        combineButton = new JToggleButton(loadIcon(getString("PhotoEditor.combine.icon")));
        combineButton.setToolTipText(getString("PhotoEditor.combine.tooltip"));
        combineButton.setSelected(photoModel.isBlendEnabled());
        combineButton.addItemListener(toggleListener);
        toolBar.add(combineButton);
      }
      toolBar.add(Box.createHorizontalStrut(3));

      {
        alwaysShowGridButton = new JToggleButton(loadIcon(getString("PhotoEditor.alwaysShowGrid.icon")));
        alwaysShowGridButton.setToolTipText(getString("PhotoEditor.alwaysShowGrid.tooltip"));
        alwaysShowGridButton.addItemListener(toggleListener);
        toolBar.add(alwaysShowGridButton);
      }
      toolBar.add(Box.createHorizontalStrut(3));

      {
        showYPlanesButton = new JToggleButton(loadIcon(getString("PhotoEditor.showYPlanes.icon")));
        showYPlanesButton.setToolTipText(getString("PhotoEditor.showYPlanes.tooltip"));
        // Y planes, the 2D view and installations start switched on, while combine follows the
        // model and the grid starts off.
        showYPlanesButton.setSelected(true);
        showYPlanesButton.addItemListener(toggleListener);
        toolBar.add(showYPlanesButton);
      }
      toolBar.add(Box.createHorizontalStrut(3));

      {
        final JToggleButton toggleButton = new JToggleButton(loadIcon(getString("PhotoEditor.show2D.icon")));
        toggleButton.setToolTipText(getString("PhotoEditor.show2D.tooltip"));
        toggleButton.setSelected(true);
        // This toggle uses an action listener with show2DAction instead of the shared item
        // listener.
        toggleButton.addActionListener(show2DAction);
        toolBar.add(toggleButton);
      }
      toolBar.add(Box.createHorizontalStrut(3));

      {
        showInstallationsButton = new JToggleButton(loadIcon(getString("PhotoEditor.showInstallations.icon")));
        showInstallationsButton.setToolTipText(getString("PhotoEditor.showInstallations.tooltip"));
        showInstallationsButton.setSelected(true);
        showInstallationsButton.addItemListener(toggleListener);
        toolBar.add(showInstallationsButton);
      }
      toolBar.add(Box.createHorizontalStrut(3));

    }

    toolBar.addSeparator();

    {
      {
        automaticInstallationButton = new JToggleButton(loadIcon(getString("PhotoEditor.automaticInstallation.icon")));
        automaticInstallationButton.setToolTipText(getString("PhotoEditor.automaticInstallation.tooltip"));
        // The automatic installation toggle gets its own SelectionToggleListener built on this
        // editor.
        automaticInstallationButton.addActionListener(new SelectionToggleListener(this));
        toolBar.add(automaticInstallationButton);
      }

      // The icon path is used directly rather than read from a localized key like the other
      // buttons.
      updateRegionsButton = new JButton(loadIcon("media/update_floor_regions.gif"));
      updateRegionsButton.setToolTipText(getString("CommandPanel.Update_Floor_Regions"));
      updateRegionsButton.addActionListener(updateRegionsAction);
      toolBar.add(updateRegionsButton);
    }

    {
      // The combo shows the list model that the constructor wrapped, drawn by a pattern texture
      // renderer.
      final JComboBox patternCombo = new JComboBox(comboModel);

      patternCombo.setRenderer(new PatternTextureCellRenderer(this));
      toolBar.add(patternCombo);
    }

    {
      // The button takes its behaviour from assignPatternAction, then gets localized text and
      // tooltip.
      final JButton assignPatternItem = new JButton(assignPatternAction);
      assignPatternItem.setText(getString("PhotoEditor.assignPattern.text"));
      assignPatternItem.setToolTipText(getString("PhotoEditor.assignPattern.tooltip"));
      toolBar.add(assignPatternItem);
    }

    {
      toolBar.addSeparator();

      // Each child of the page is cast to a tool bar and its items are moved here in order.
      for (int x = 0; x < mainToolBar.getComponentCount(); x++)
      {
        final JToolBar entry = (JToolBar) mainToolBar.getComponent(x);

        // Adding a component removes it from the source tool bar, so index 0 always holds the next one
        for (int y = entry.getComponentCount() - 1; y >= 0; y--)
        {
          toolBar.add(entry.getComponent(0));
        }

        // A separator goes between groups but not after the last one.
        if (x != mainToolBar.getComponentCount() - 1)
        {
          toolBar.addSeparator();
        }
      }
    }

    toolBar.addSeparator();

    // An empty filler closes the bar; createSettingsPanel binds the edit domain's input to it.
    toolBarFiller = new JPanel(new BorderLayout(0, 0));
    toolBar.add(toolBarFiller);

    return toolBar;
  }

  private ImageIcon createColoredIcon(String path, Color orginalColor, Color customColor, int tolerance)
  {
    // Recolours through a FilteredImageSource, so the toolkit produces the new image from the
    // filter; the loaded ImageIcon is returned with its image replaced.
    ImageIcon icon = loadIcon(path);

    final Image image = icon.getImage();
    final ColorReplaceFilter filter = new ColorReplaceFilter(orginalColor, customColor);
    // The same tolerance applies to all three channels.
    filter.toleranceRed = tolerance;
    filter.toleranceGreen = tolerance;
    filter.toleranceBlue = tolerance;
    final ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
    icon.setImage(Toolkit.getDefaultToolkit().createImage(producer));
    return icon;
  }

  static String getString(String name)
  {
    return ApplicationConfig.getLocalizedString(name);
  }

  static ImageIcon loadIcon(String iconPath)
  {
    // The icon path is resolved as a resource through ApplicationConfig's instance.
    return new ImageIcon(ApplicationConfig.instance.getResource(iconPath));
  }

  void setTiltDegrees(float radians)
  {
    // Converts radians to degrees and folds anything above 90 down by 360, so 350 degrees becomes
    // -10 and fits the spinner's -90 to 90 range.
    float degrees = (float) Math.toDegrees(radians);
    if (degrees > 90f) degrees -= 360f;
    // loadImage runs in createSettingsPanel before the spinner is made; it takes the roll there.
    if (tiltSpinner == null) return;
    // spinnerSync is removed while the value is set, so pushing the camera's own roll into the
    // spinner does not trigger it.
    tiltSpinner.removeChangeListener(spinnerSync);
    tiltSpinner.setValue(new Double(degrees));
    tiltSpinner.addChangeListener(spinnerSync);
  }

  /**
   * Sets the plane position spinners from the floor point under the given screen coordinates, relative to the floor
   * bounds.
   * 
   * @param screenX
   *          the screen horizontal position
   * @param screenY
   *          the screen vertical position
   * @param setX
   *          whether to set the x position spinner
   * @param setZ
   *          whether to set the z position spinner
   */
  public final void setPositionFromScreen(int screenX, int screenY, boolean setX, boolean setZ)
  {
    final GridPainter designView = photoModel.getGridPainter();

    // The screen point is unprojected onto a plane with the identity matrix; a null result leaves
    // both spinners unchanged.
    final Vector3 internalPosition = designView.getOverlay().unprojectToPlane(screenX, screenY, Matrix4d.identity());

    if (internalPosition == null) return;

    // Converts the world hit point to a fraction of the floor bounds for the 0..1 position
    // spinners. For example, with minBounds.x = -2, maxBounds.x = 2 and a hit at x = 1, the result
    // is (1 + 2) / 4 = 0.75.
    internalPosition.x = (internalPosition.x - designView.minBounds.x) / (designView.maxBounds.x - designView.minBounds.x);
    internalPosition.z = (internalPosition.z - designView.minBounds.z) / (designView.maxBounds.z - designView.minBounds.z);

    // Each spinner is set only when its flag is true, so the caller can update one axis and keep
    // the other.
    if (setX) xPositionSpinner.setValue(new Double(internalPosition.x));
    if (setZ) zPositionSpinner.setValue(new Double(internalPosition.z));
  }

  public final void setDragging(boolean dragging)
  {
    // While alwaysShowGridButton is off, the grid is shown only while dragging.
    if (!alwaysShowGridButton.isSelected()) photoModel.setGridShown(dragging);

    if (!dragging)
    {
      // Only a drag that moved the camera renders once more and rewrites the position and
      // orientation fields from cameraModel, so the fields match the view and applyCameraSettings
      // would parse the same camera back.
      if (dirty)
      {
        photoModel.renderFrame();
        setTiltDegrees(photoModel.getRollAngle());
        controlPanel.cameraPositionField.setText(CoordinateText.formatPoint3f(cameraModel.getPosition()));
        controlPanel.cameraOrientationField.setText(CoordinateText.formatRotation(cameraModel.getRotation()));

        refreshLayerManager();
        dirty = false;
      }
    }

    // The start of a drag opens a record over this editor's field state; the end closes it and
    // posts it only when it holds edits.
    if (dragging)
    {
      compoundEdit = new StateEditRecord(new FieldStateEditable(this));
    }
    else if (compoundEdit != null)
    {
      compoundEdit.end();

      if (compoundEdit.size() > 0) undoManager.postEdit(compoundEdit);
      compoundEdit = null;
    }
  }

  /**
   * Moves the camera by the given amounts and re-renders the floor.
   */
  public final void setCameraPosition(float dx, float dy, float dz)
  {
    // The move is relative to the camera's current position.
    cameraModel.moveRelative(dx, dy, dz);
    refreshCamera();
  }

  /**
   * Rotates the camera by the given angles and re-renders the floor.
   * 
   * @param tilt
   *          the tilt angle
   * @param rotate
   *          the rotation angle
   */
  public final void setCameraDirection(float tilt, float rotate)
  {
    cameraModel.rotate(tilt, rotate);
    refreshCamera();
  }

  public final void setCameraTilt(float tilt)
  {
    // Passes the value to cameraModel.moveForward, then re-renders like the other camera setters.
    cameraModel.moveForward(tilt);
    refreshCamera();
  }

  /**
   * Re-renders the floor image according to the current camera settings.
   */
  private void refreshCamera()
  {
    // Renders from cameraModel rather than the text fields, which stay unchanged until
    // setDragging(false) rewrites them; the dirty flag is what makes that rewrite happen.
    dirty = true;

    photoModel.renderTo(cameraModel.getPosition(), cameraModel.getRotation());
    photoModel.renderFrame();
    setImageView(photoModel.getViewImage());

    setTiltDegrees(photoModel.getRollAngle());
  }

  /**
   * Gets the zoom factor.
   * 
   * @return the zoom spinner value divided by 100, or 1 if the spinner does not exist yet
   */
  protected final double getZoomFactor()
  {
    // Converts percent to a factor, so 50 gives 0.5 and 200 gives 2; a missing spinner or value
    // gives 1.
    if (zoomSpinner == null) return 1d;
    final Number zoom = (Number) zoomSpinner.getValue();
    return (zoom != null ? zoom.doubleValue() : 100d) / 100d;
  }

  /**
   * Reloads the photo if its file was modified since it was read.
   */
  public final void reloadImageIfChanged()
  {
    // Any difference in modification time, earlier or later, triggers a reload; a missing file or
    // no loaded file does nothing.
    if (imageFile != null && imageFile.exists() && imageFile.lastModified() != imageFileModified)
    {
      log.info("reloading image file");
      loadImage();
    }
  }

  /**
   * Loads the photo file named in the control panel from the preview directory.
   */
  public final void loadImage()
  {
    // 1. load photo
    sourceImage = null;
    // All three fields are reset first, so a failed read leaves imageFile null and
    // reloadImageIfChanged idle.
    imageFile = null;
    imageFileModified = 0;
    {
      // The name in the image field is resolved against the interior manager's gallery path.
      final File file = new File(interiorManager.getGalleryPath(), controlPanel.imageField.getText());
      if (file.exists() && file.canRead())
      {
        try
        {
          // ImageIO.read returns null for a format it has no reader for; the file and time are
          // still recorded, and the blank image below is used.
          sourceImage = ImageIO.read(file);
          imageFile = file;
          imageFileModified = file.lastModified();
        }
        catch (IOException exception)
        {
          log.log(Level.SEVERE, "Can't read file \"" + file + "\"", exception);
        }
      }
    }
    // A photo that can't be read (none chosen yet, file moved) leaves a blank picture to lay the
    // floor on: the camera and the shapes' parts need the renderer that a picture makes.
    if (sourceImage == null) sourceImage = new BufferedImage(640, 480, BufferedImage.TYPE_3BYTE_BGR);

    if (sourceImage != null)
    {
      // The snap bounds always match the image in use, the blank one included.
      imageBounds.setBounds(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
    }

    // Unless the crop box is checked, the crop size follows the photo, such as 640 by 480 for the
    // blank image.
    if (sourceImage != null && !controlPanel.croppedCheckBox.isSelected())
    {
      controlPanel.cropWidthSpinner.setValue(sourceImage.getWidth());
      controlPanel.cropHeightSpinner.setValue(sourceImage.getHeight());
    }

    // 2. scale photo
    refreshImage(false);
  }

  /**
   * Refreshes the camera image.
   * 
   * @param initial
   *          true to rescale the current view image to the photo and schedule a render, false to apply the settings
   *          and render at once
   */
  public final void refreshImage(boolean initial)
  {
    // 1. scale image
    BufferedImage displayImage = sourceImage;

    // 2. scale image
    final double scale = getZoomFactor();
    // Photos are only shrunk here: below zoom 1 a bilinear copy is scaled by the factor, so a 2000
    // by 1500 photo at 50 percent becomes 1000 by 750, while zoom of 1 or more keeps the original
    // and enlarges through imageView.setScale.
    if (displayImage != null && scale < 1.0)
    {
      final AffineTransform scaleTransform = AffineTransform.getScaleInstance(scale, scale);
      final AffineTransformOp shrink = new AffineTransformOp(scaleTransform,
          scale < 1.0 ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
      // The shrunk photo keeps the photo's colour model, as the blending reads its pixels as bytes:
      // the filter alone turns a byte BGR photo into an int ARGB image (and fails on a byte target).
      final BufferedImage shrunkImage = shrink.createCompatibleDestImage(displayImage, displayImage.getColorModel());
      final Graphics2D g = shrunkImage.createGraphics();
      g.drawImage(displayImage, shrink, 0, 0);
      g.dispose();
      displayImage = shrunkImage;
    }

    // 3. zoom render
    if (zoomModel != null && zoomModel.getScale() != scale)
    {
      // The zoom model is updated only when its scale differs, so the graphical layers follow the
      // spinner.
      zoomModel.setScale(getZoomFactor());
    }

    // 4. zoom image
    imageView.setScale(scale > 1.0 ? scale : 1.0);

    // 5. update render image
    photoModel.waitForCompletion(true);
    if (viewportListener == null)
    {
      viewportListener = new ViewportChangeListener(this);
      imageView.getViewport().addChangeListener(viewportListener);
      // The first time, the canvas view rect is the visible rect, widened to 1 by 1 when its width
      // or height is zero.
      Rectangle r = viewportListener.computeVisibleRect();
      if (r.width == 0 || r.height == 0) r = new Rectangle(r.x, r.y, 1, 1);
      photoModel.setViewRect(r);
    }

    // Every call hands the canvas the new display image, whether shrunk or not.
    photoModel.setImage(displayImage);

    // The initial path resamples the current view image to the display image's size with nearest
    // neighbour and leaves the full render to scheduleRender; imageView must already hold an
    // image, as its size is divided into.
    if (initial && displayImage != null)
    {
      applyCameraSettings();
      final BufferedImage raster = imageView.getImage();

      // For example, a 1000 pixel wide display image over a 500 pixel wide raster gives scaleX 2.
      final double scaleX = (double) displayImage.getWidth() / raster.getWidth();
      final double scaleY = (double) displayImage.getHeight() / raster.getHeight();
      final AffineTransformOp redim = new AffineTransformOp(AffineTransform.getScaleInstance(scaleX, scaleY),
          AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
      BufferedImage scaledImage = redim.filter(raster, null);

      imageView.setImage(scaledImage);
      // The visible area is carried over using the mean of the two ratios, so the viewport stays
      // on the same part of the picture after the size change.
      Rectangle currentView = imageView.scaledViewRect((scaleX + scaleY) / 2d);

      // The viewport listener is flagged as suppressed only for the forced relayout and reset
      // before scrolling back.
      if (viewportListener != null) viewportListener.suppressed = true;
      imageView.setVisible(false);
      imageView.getParent().invalidate();
      imageView.getParent().validate();
      imageView.setVisible(true);
      if (viewportListener != null) viewportListener.suppressed = false;

      imageView.scrollRectToVisible(currentView);

      rendered = true;

      scheduleRender();
    }
    else
    {
      if (displayImage != null)
      {
        // The other path applies camera, floor and level settings, prepares the canvas and renders
        // at once.
        applyCameraSettings();
        applyFloorSize();
        applyCameraPosition();

        photoModel.prepareRender();

        photoModel.renderFrame();
        setImageView(photoModel.getViewImage());
      }

      // The tilt spinner follows the canvas roll even when there is no display image.
      setTiltDegrees(photoModel.getRollAngle());

      imageView.getParent().invalidate();
      imageView.getParent().validate();
    }
  }

  /**
   * Parses the camera settings from the interface and applies them to the view model.
   */
  protected final void applyCameraSettings()
  {
    // Nothing is applied until the canvas has an image.
    if (((ImageRenderer) photoModel).getImage() == null) return;

    // Empty or unparsable position and orientation text falls back to the default constructors'
    // values.
    Vector32 position = new Vector32();
    {
      final String text = controlPanel.cameraPositionField.getText();
      if (text != null && text.length() > 0)
      {
        try
        {
          position = CoordinateText.parsePoint3f(text);
        }
        catch (NumberFormatException exception)
        {
          // keep the default position
        }
      }
    }

    AxisAngle2 rotation = new AxisAngle2();
    {
      final String text = controlPanel.cameraOrientationField.getText();
      if (text != null && text.length() > 0)
      {
        try
        {
          rotation = CoordinateText.parseRotation(text);
        }
        catch (NumberFormatException exception)
        {
          // keep the default rotation
        }
      }
    }

    photoModel.renderTo(position, rotation);

    // An empty or non-numeric field of view spinner falls back to 60.
    double viewAngle = 60.0d;
    {
      final Object value = controlPanel.fovSpinner.getValue();
      if (value != null && value instanceof Number)
      {
        viewAngle = ((Number) value).doubleValue();
      }
    }

    photoModel.setFieldOfView(viewAngle);

    // The crop rectangle is in photo pixels and is scaled like the shrunk image below zoom 1; its
    // fields are ints, so each product is truncated, as 333 at 0.5 gives 166. A null rectangle is
    // passed on as it is.
    Rectangle rectangle = controlPanel.getCropRectangle();
    double scale;
    if (rectangle != null && (scale = getZoomFactor()) < 1d)
    {
      rectangle.x *= scale;
      rectangle.y *= scale;
      rectangle.width *= scale;
      rectangle.height *= scale;
    }

    photoModel.renderArea(rectangle);

    // cameraModel takes the parsed camera last and is synced from the rotation, so later relative
    // moves start from the fields' camera.
    cameraModel.setPosition(position);
    cameraModel.setRotation(rotation);
    cameraModel.syncFromRotation();
  }

  /**
   * Parses the floor size from the interface and applies them to the view model.
   */
  protected final void applyFloorSize()
  {
    final Vector2d floorSize = readFloorSize();

    // The same centred rectangle as updateNodeBounds, so the ground shape and the rendered floor
    // cover the same area.
    final PolygonArea area = PolygonArea.fromRect(-floorSize.x / 2d, -floorSize.y / 2d, floorSize.x, floorSize.y);
    photoModel.configureSegment(area);
  }

  /**
   * @return the floor size read from the form
   */
  private Vector2d readFloorSize()
  {
    // Each dimension defaults to 4 when its spinner holds no number.
    double width = 4d;
    {
      final Object value = controlPanel.floorWidthSpinner.getValue();
      if (value != null && value instanceof Number)
      {
        width = ((Number) value).doubleValue();
      }
    }
    double length = 4d;
    {
      final Object value = controlPanel.floorLengthSpinner.getValue();
      if (value != null && value instanceof Number)
      {
        length = ((Number) value).doubleValue();
      }
    }

    return new Vector2d(width, length);
  }

  /**
   * Parses the camera position from the interface and applies it to the view model.
   */
  protected final void applyCameraPosition()
  {
    {
      Double x = null;
      {
        // Reads the neutral, highlight and shadow spinners; a spinner without a number passes null
        // for that level.
        final Object value = controlPanel.neutralSpinner.getValue();
        if (value != null && value instanceof Number)
        {
          x = new Double(((Number) value).doubleValue());
        }
      }
      Double y = null;
      {
        final Object value = controlPanel.highlightSpinner.getValue();
        if (value != null && value instanceof Number)
        {
          y = new Double(((Number) value).doubleValue());
        }
      }
      Double z = null;
      {
        final Object value = controlPanel.shadowSpinner.getValue();
        if (value != null && value instanceof Number)
        {
          z = new Double(((Number) value).doubleValue());
        }
      }

      photoModel.setLevels(x, y, z);
    }
  }

  public final void selectHeightAt(int screenX, int screenY)
  {
    // Like the other samplers, does nothing while the canvas has no image.
    if (((ImageRenderer) photoModel).getImage() == null) return;

    // The neighborhood average around the clicked point is written to neutralSpinner.
    int averageHeight = photoModel.averageNeighborhood(screenX, screenY, 1);

    controlPanel.neutralSpinner.setValue(new Double(averageHeight));
  }

  public final void centerHeight()
  {
    if (((ImageRenderer) photoModel).getImage() == null) return;

    int brightness = photoModel.averageBrightness(-1);

    // Halves the brightness's distance from 128: an average of 200 gives (200 - 128) / 2 + 128 =
    // 164, and 20 gives 74.
    brightness -= 128;
    brightness /= 2;
    brightness += 128;

    controlPanel.neutralSpinner.setValue(new Double(brightness));
  }

  /**
   * Shows the given image in the image view.
   * 
   * @param image
   *          the image to show
   */
  protected final void setImageView(BufferedImage image)
  {
    imageView.setImage(image);
    imageView.repaint();
  }

  public final void startBackgroundTask()
  {
    if (backgroundExecutor == null)
    {
      // The first call creates one thread on an unbounded queue and submits a task.
      backgroundQueue = new LinkedBlockingQueue();
      backgroundExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, backgroundQueue);
    }
    else if (backgroundQueue.size() > 0) return;

    backgroundExecutor.execute(new ViewRefreshTask(this));
  }

  public final void scheduleRender()
  {
    // Repeated calls restart the same timer rather than adding new ones.
    if (renderTimer == null) renderTimer = new SingleShotTimer(this);

    renderTimer.restart();
  }

  /**
   * @return the imageView
   */
  public final ScaledImagePanel getImageView()
  {
    return imageView;
  }

  protected final void refreshLayerManager()
  {
    // Does nothing until onRootAttached has made the layer manager.
    if (layerManager != null) layerManager.refreshAll();
  }

  /**
   * Updates the bounds of the first ground shape of the model to the floor size.
   */
  protected final void selectFirstPart()
  {
    final EmptyItem content = (EmptyItem) getModel();
    final Iterator iter = content.getChildren().iterator();
    while (iter.hasNext())
    {
      final SceneGraphNode child = (SceneGraphNode) iter.next();
      // Only direct children are scanned, and the loop stops at the first ground shape, so any
      // later ground shapes keep their old bounds.
      if (child instanceof DrawingShape)
      {
        final DrawingShape shape = (DrawingShape) child;
        if (shape.isGround())
        {
          updateNodeBounds(shape);
          break;
        }
      }
    }
  }
}
