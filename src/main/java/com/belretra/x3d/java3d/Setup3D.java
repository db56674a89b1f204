/*
 * Runs a one-window setup dialog that chooses the 3D renderer (software, OpenGL or Direct3D) and
 * stores the choice in the application configuration. The constructor loads the configuration and
 * localisation and builds the radio-button form with an advanced toggle and a hidden safe-mode
 * checkbox. It then restores the stored choice. When no choice is stored, it launches a separate
 * test program for each hardware renderer, asks the user whether the test looked right, and
 * preselects the best-scoring renderer. selectRenderer maps an index 0–2 to a browser class and,
 * on legacy installs found by isLegacyJava3D, copies the matching runtime tree into the shared
 * runtime folder. okPressed writes the selection, saves the configuration file and exits; two
 * nested helpers draw the advanced toggle.
 */
package com.belretra.x3d.java3d;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicButtonUI;

public class Setup3D extends JFrame {

  /**
   * Display names indexed by the renderer index used throughout: 0 software, 1 OpenGL, 2 Direct3D;
   * the auto-configuration result message takes its name from here.
   */
  private static String[] rendererNames = new String[] {
                                                         "Software-Rendering", "OpenGL", "Direct3D"};

  /**
   * Relative to the working directory until the constructor prefixes the optional base folder; it
   * is both the target of copyRuntime and the JRE whose bin/javaw runs the renderer tests.
   */
  private String runtimeDir = "runtime";

  /**
   * Source tree that copyRuntime copies into runtimeDir for OpenGL on legacy installs; prefixed
   * like runtimeDir, as is the Direct3D tree below.
   */
  private String openGLRuntimeDir = "runtime/jre_ogl/jre";

  private String direct3DRuntimeDir = "runtime/jre_d3d/jre";

  private String configDir = "config";

  String configFile;

  private String appName;

  /**
   * Null unless the first command-line argument gives one; it then prefixes the paths above and is
   * appended to the test program's class path.
   */
  private String baseFolder = null;

  private ButtonGroup rendererGroup = new ButtonGroup();

  JRadioButton openGLButton = new JRadioButton();

  private JRadioButton direct3DButton = new JRadioButton();

  JRadioButton softwareButton = new JRadioButton();

  protected JToggleButton advancedButton;

  protected JCheckBox safeModeBox;

  /**
   * Cached result of isLegacyJava3D: -1 not yet checked, 0 no, 1 yes; being static, one check
   * serves the whole run.
   */
  private static int legacyJava3DState = -1;

  /**
   * The constructor replaces this with the prefixed runtimeDir before the first isLegacyJava3D
   * call; a check made earlier would cache the answer for the unprefixed folder.
   */
  private static String legacyRuntimeDir = "runtime";

  /**
   * Treats bin/j3daudio.dll under the runtime folder as the legacy sign and caches the answer, so
   * runtime copies made later in the run do not change it.
   */
  private static boolean isLegacyJava3D() {
    //if there's j3daudio.dll, we need the runtime
    if (legacyJava3DState == -1) {

      File j3daudio_dll = new File(legacyRuntimeDir, "bin/j3daudio.dll");
      if (j3daudio_dll.exists()) {
        legacyJava3DState = 1;
      } else {
        legacyJava3DState = 0;
      }
      System.out.println("isLegacyJava3D set to " + legacyJava3DState);
    }
    return (legacyJava3DState > 0);

  }

  /**
   * Does all the work at startup: configures, builds and shows the window, then may run the
   * auto-configuration dialogs before returning.
   */
  private Setup3D(String[] args) {

    String configParts[] = {
                             "B3DClient", "SwingClient", "Locale.", "build.", "us."};
    if (args.length > 0) {
      baseFolder = args[0];
      if (baseFolder != null) {
        runtimeDir = baseFolder + "/" + runtimeDir;
        openGLRuntimeDir = baseFolder + "/" + openGLRuntimeDir;
        direct3DRuntimeDir = baseFolder + "/" + direct3DRuntimeDir;
        configDir = baseFolder + "/" + configDir;
        legacyRuntimeDir = runtimeDir;
      }
    }

    // Paths must be initialised before resolvePath locates the configuration file; okPressed later
    // saves to the same resolved path.
    AppFolders.initPaths();

    configFile = "config/ParkettstudioClient.xdat";
    appName = "ParkettstudioClient";
    ApplicationConfig.instance.load(AppFolders.resolvePath(35,
                                                            configFile));
    // Localisation must be ready before any getLocalizedString call below, including the
    // colour-depth warning.
    Vector loc = ApplicationConfig.instance.getSupportedLocales(appName);
    ApplicationConfig.instance.initializeLocalisation(appName, loc);

    ColorModel colorModel = Toolkit.getDefaultToolkit().getColorModel();
    int colordepth = colorModel.getPixelSize();
    System.out.println("colordepth=" + colordepth);
    // Below 16 bits per pixel the user is only informed; setup carries on.
    if (colordepth < 16) {
      JOptionPane.showMessageDialog(this, ApplicationConfig
          .getLocalizedString("Setup3D.ColorDepthWarning"), "Setup3D",
                                                              JOptionPane.INFORMATION_MESSAGE);
    }

    // Any exception while building the form is printed and the constructor continues with the rest
    // of the setup.
    try {
      setTitle("3D-Setup");
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      // One GridBagConstraints object is reused for every component, so insets, span and weights
      // carry over from the previous add and each step changes only what differs.
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.BASELINE_LEADING;

      JLabel label = new JLabel(ApplicationConfig
          .getLocalizedString("Setup3D.Choose3D"));
      Font font = label.getFont();
      label.setFont(new FontUIResource(font.deriveFont(Font.BOLD, font
          .getSize() + 2)));
      gbc.gridx = gbc.gridy = 0;
      gbc.insets.bottom = 15;
      panel.add(label, gbc);

      openGLButton.setToolTipText(ApplicationConfig
          .getLocalizedString("Setup3D.OpenGL.tooltip"));
      openGLButton.setText("OpenGL");
      // OpenGL is the default until the stored or auto-configured choice below overrides it.
      openGLButton.setSelected(true);
      openGLButton.setOpaque(false);
      gbc.gridy++;
      gbc.insets.left = 15;
      gbc.insets.bottom = 0;
      panel.add(openGLButton, gbc);

      direct3DButton.setToolTipText(ApplicationConfig
          .getLocalizedString("Setup3D.Direct3D.tooltip"));
      direct3DButton.setText("Direct3D");
      direct3DButton.setOpaque(false);
      gbc.gridy++;
      panel.add(direct3DButton, gbc);

      softwareButton.setToolTipText(ApplicationConfig
          .getLocalizedString("Setup3D.Software.tooltip"));
      softwareButton.setText("Software");
      softwareButton.setOpaque(false);
      gbc.gridy++;
      panel.add(softwareButton, gbc);
      // The group makes the three radio buttons mutually exclusive.
      rendererGroup.add(softwareButton);
      rendererGroup.add(openGLButton);
      rendererGroup.add(direct3DButton);

      // Glue in column 1, one row below the radio buttons, takes the spare width and height,
      // keeping the radio rows at the top and pushing the advanced rows below the stretched gap.
      gbc.gridx++;
      gbc.gridy++;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      panel.add(Box.createGlue(), gbc);

      String text = ApplicationConfig
          .getLocalizedString("Setup3D.advancedSettings");
      JToggleButton b = new JToggleButton(text);
      // South arrow while the toggle is off, north while it is on; DividerButtonUI paints the
      // current one at the right edge.
      b.setIcon(new TriangleIcon(this, SwingConstants.SOUTH));
      b.setSelectedIcon(new TriangleIcon(this, SwingConstants.NORTH));
      b.setUI(new DividerButtonUI());
      b.setOpaque(false);
      b.setFocusPainted(true);
      b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      b.setHorizontalAlignment(SwingConstants.LEFT);
      b.setHorizontalTextPosition(SwingConstants.LEFT);
      advancedButton = b;

      // Registered before the stored safe-mode state is applied, so the setSelected call near the
      // end of the constructor reaches this listener.
      advancedButton.addItemListener(new VisibilityToggleListener(this));
      // Back to column 0, spanning both columns and filled horizontally so the divider line runs
      // across the whole form width.
      gbc.gridx--;
      gbc.gridy++;
      gbc.gridwidth = 2;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets.top = 5;
      gbc.insets.left = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      panel.add(advancedButton, gbc);

      safeModeBox = new JCheckBox(ApplicationConfig
          .getLocalizedString("Setup3D.safeMode"));
      safeModeBox.setVisible(false);
      safeModeBox.setOpaque(false);
      gbc.gridy++;
      gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets.left = 15;
      panel.add(safeModeBox, gbc);

      JPanel subpanel = panel;
      subpanel.setBorder(new EmptyBorder(10, 30, 10, 30));
      subpanel.setBackground(new JTextArea().getBackground());

      panel = new JPanel(new BorderLayout());
      JPanel lowerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
      JButton button = new JButton(ApplicationConfig.getLocalizedString("OK"));
      button.addActionListener(new ActionForwardListener(this));
      lowerPanel.add(button);
      JButton cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
      cancelButton.addActionListener(new ExitListener(this));
      lowerPanel.add(cancelButton);
      // Enter triggers OK through the root pane's default button.
      this.getRootPane().setDefaultButton(button);

      lowerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.add(new JSeparator(), BorderLayout.NORTH);
      panel.add(lowerPanel, BorderLayout.EAST);

      JPanel container = panel;
      getContentPane().add(subpanel, BorderLayout.CENTER);
      getContentPane().add(container, BorderLayout.SOUTH);

    } catch (Exception exception) {
      exception.printStackTrace();
    }
    this.addWindowListener(new WindowCloseAdapter(this));
    // Auto-configuration runs when either the browser class or the stored renderer index is
    // missing, as on a first run.
    boolean needAutoConfig = false;
    String browser = ApplicationConfig.getProperty("X3DControl.browser");
    if (browser == null) {
      browser = "com.belretra.x3d.shout3d.Shout3DBrowser";
      ApplicationConfig.setProperty("X3DControl.browser", browser);
      needAutoConfig = true;
    }
    String selectedBrowser = ApplicationConfig
        .getProperty("Setup3D.selectedBrowser");
    if (selectedBrowser == null) {
      needAutoConfig = true;
    } else {
      // 0 selects software, 1 OpenGL and any other number Direct3D; a non-numeric value makes
      // parseInt throw out of the constructor, since this is outside the try block.
      int sel = Integer.parseInt(selectedBrowser);
      if (sel == 0) {
        softwareButton.setSelected(true);
      } else if (sel == 1) {
        openGLButton.setSelected(true);
      } else {
        direct3DButton.setSelected(true);
      }
    }
    String softwareBrowser = ApplicationConfig
        .getProperty("Setup3D.softwareBrowser");
    // Records which browser class index 0 restores: the current browser, or the default class when
    // the current one is the Java3D browser; selectRenderer reads it when software is chosen.
    if (softwareBrowser == null) {
      if (!browser.equals("com.belretra.x3d.java3d.Java3DBrowser")) {
        ApplicationConfig.setProperty("Setup3D.softwareBrowser", browser);
      } else {
        ApplicationConfig.setProperty("Setup3D.softwareBrowser",
                                       "com.belretra.x3d.shout3d.Shout3DBrowser");
      }
    }
    // Only an exact os.name of Windows NT disables Direct3D; auto-configuration skips its Direct3D
    // test on the same check.
    if (System.getProperty("os.name").equals("Windows NT")) {
      // disable direct3D if operating system is WindowsNT
      direct3DButton.setEnabled(false);
    }
    String safeModeBack = ApplicationConfig
        .getProperty("Setup3D.safeMode");
    // Boolean.valueOf gives false for a missing or non-true value, so safe mode defaults to off.
    safeModeBox.setSelected(Boolean.valueOf(safeModeBack).booleanValue());
    boolean safeMode = safeModeBox.isSelected();
    // The advanced toggle starts pressed exactly when safe mode is on.
    advancedButton.setSelected(safeMode);
    pack();

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // The pack size is replaced by 500x300 clamped to the screen and centred; on a 1024x768 screen
    // the window lands at (262, 234).
    Dimension appSize = new Dimension(500, 300);
    if (screen.width < appSize.width)
      appSize.width = screen.width;
    if (screen.height < appSize.height)
      appSize.height = screen.height;
    this.setSize(appSize);
    Point location = new Point();
    location.x = screen.width / 2 - appSize.width / 2;
    location.y = screen.height / 2 - appSize.height / 2;
    this.setLocation(location.x, location.y);

    // Shown before auto-configuration so its dialogs have a visible parent.
    this.setVisible(true);

    if (needAutoConfig) {
      String text = ApplicationConfig
          .getLocalizedString("Setup3D.AutoConfig.Page1");
      JOptionPane.showMessageDialog(this, text, "Setup3D",
                                     JOptionPane.INFORMATION_MESSAGE);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String question = ApplicationConfig
          .getLocalizedString("Setup3D.AutoConfig.Question");
      // Per renderer: [0] test exit code (-1 if it could not start), [1] a score written only by
      // the output readers, [2] 1 when the user answers yes, else 0.
      int testResults[] = new int[3];

      // The test runs runtimeDir's javaw, so on legacy installs that folder must first receive the
      // renderer's runtime.
      if (isLegacyJava3D()) {
        copyRuntime(openGLRuntimeDir);
      }
      runRendererTest(testResults, "ogl");

      Object[] options = {
                           ApplicationConfig.getLocalizedString("YES"),
                           ApplicationConfig.getLocalizedString("NO")};
      // The first option yields YES_OPTION; choosing No or closing the dialog both become 0 on the
      // next line.
      testResults[2] = JOptionPane.showOptionDialog(this, question, "OpenGL",
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE, null,
                                                     options, null);
      testResults[2] = (testResults[2] == JOptionPane.YES_OPTION) ? 1 : 0;

      int testResultsD3D[] = new int[3];
      boolean isWindowsNT = System.getProperty("os.name").equals("Windows NT");
      // On Windows NT this block is skipped and testResultsD3D keeps its zero defaults, giving
      // Direct3D a goodness of 0.
      if (!isWindowsNT) {
        if (isLegacyJava3D()) {
          copyRuntime(direct3DRuntimeDir);
        }
        runRendererTest(testResultsD3D, "d3d");

        testResultsD3D[2] = JOptionPane.showOptionDialog(this, question,
                                                          "Direct3D",
                                                          JOptionPane.YES_NO_OPTION,
                                                          JOptionPane.QUESTION_MESSAGE,
                                                          null, options, null);
        testResultsD3D[2] = (testResultsD3D[2] == JOptionPane.YES_OPTION) ? 1
            : 0;
      }
      // Goodness is score times answer and counts only when the test exited with 0; a failed start
      // (-1) or a No answer gives 0.
      int goodnessOGL = 0;
      if (testResults[0] == 0)
        goodnessOGL = testResults[1] * testResults[2];

      int goodnessD3D = 0;
      if (testResultsD3D[0] == 0)
        goodnessD3D = testResultsD3D[1] * testResultsD3D[2];

      // prefer OpenGL unless Direct3D is clearly better
      int suggestionIndex = 0;
      // Example: OpenGL 6 and Direct3D 7 gives 6.6 < 7, so Direct3D wins and, being at least 5,
      // index 2 is chosen; with both at 0 the OpenGL branch runs but 0 < 5 keeps software, index
      // 0.
      if ((1.1 * goodnessOGL) >= goodnessD3D) {
        if (goodnessOGL >= 5) {
          suggestionIndex = 1;
        }
      } else {
        if (goodnessD3D >= 5) {
          suggestionIndex = 2;
        }
      }
      // Updates the radio buttons and in-memory properties only; the file is saved solely in
      // okPressed.
      selectRenderer(suggestionIndex);

      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Object[] messageArguments = {rendererNames[suggestionIndex]};
      text = ApplicationConfig.getLocalizedString("Setup3D.AutoConfig.Page2");
      // The Page2 text is a MessageFormat pattern whose argument {0} receives the chosen
      // renderer's display name.
      MessageFormat form = new MessageFormat(text);
      JOptionPane.showMessageDialog(this, form.format(messageArguments),
                                     "Setup3D", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Joins every .jar directly in the base folder, or the working directory without one, each entry
   * with a leading ';': base folder app holding x.jar on a '/' system gives ';app/x.jar'. Empty
   * when there are no jars or the folder cannot be listed.
   */
  private String buildClassPath() {
    String path = "";
    String folderPrefix = "";
    java.io.File folder = null;
    if (baseFolder == null) {
      folder = new File(".");
    } else {
      folder = new File(baseFolder);
      folderPrefix = baseFolder + java.io.File.separator;
    }

    java.lang.String[] files = folder.list();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        if (files[i].endsWith(".jar")) {
          path = path + ";" + folderPrefix + files[i];
        }
      }
    }
    return path;
  }

  /**
   * Copies a renderer runtime tree over runtimeDir; an IOException is only logged, so callers
   * carry on with whatever runtimeDir holds.
   */
  private void copyRuntime(String runtimeDirectory) {

    File from = new File(runtimeDirectory);
    File to = new File(runtimeDir);
    try {
      Utilities.copyRecursive(from, to, true);
    } catch (IOException e) {
      System.out.println("Could not copy directory " + from + " to " + to);
    }

  }

  /**
   * Index 0 selects software and restores the stored software browser class; 1 (OpenGL) or any
   * other value (Direct3D) selects the Java3D browser, copying the matching runtime first on
   * legacy installs. Both the browser class and the index are recorded as properties.
   */
  final void selectRenderer(int suggestionIndex) {
    String browser;
    if (suggestionIndex == 0) {
      softwareButton.setSelected(true);
      browser = ApplicationConfig.getProperty("Setup3D.softwareBrowser");
    } else {
      String runtimeDirectory;
      if (suggestionIndex == 1) {
        openGLButton.setSelected(true);
        runtimeDirectory = openGLRuntimeDir;
      } else {
        direct3DButton.setSelected(true);
        runtimeDirectory = direct3DRuntimeDir;
      }
      if (isLegacyJava3D()) {
        copyRuntime(runtimeDirectory);
      }
      browser = "com.belretra.x3d.java3d.Java3DBrowser";
    }
    ApplicationConfig.setProperty("X3DControl.browser", browser);
    ApplicationConfig.setProperty("Setup3D.selectedBrowser",
                                   Integer.toString(suggestionIndex));
  }

  /**
   * Runs Setup3DTestApp in a separate JVM from runtimeDir with j3d.rend set to rendererValue and
   * blocks until it exits.
   */
  private void runRendererTest(int testResults[], String rendererValue) {
    // Preset so that any failure before waitFor returns leaves -1, which the goodness calculation
    // treats as a failed test.
    testResults[0] = -1;
    try {
      Runtime runtime = Runtime.getRuntime();
      String path = new File(runtimeDir).getAbsolutePath() + "/bin/javaw";
      String rend = "-Dj3d.rend=" + rendererValue;
      // Reuses this JVM's class path; only when that property is absent is one built from '.' plus
      // the jar list, e.g. '.;x.jar'.
      String classPath = System.getProperty("java.class.path");
      if (classPath == null) {
        classPath = "." + buildClassPath();
      }
      if (baseFolder != null) {
        classPath = classPath + File.pathSeparator + baseFolder;
      }
      Process process = runtime.exec(new String[] {path, rend, "-classpath", classPath,
                                                   "com.belretra.x3d.java3d.Setup3DTestApp"});

      // Both streams are drained on their own threads, started before waitFor, so the child cannot
      // block on a full pipe; they share testResults with this method.
      ProcessOutputReader error = new ProcessOutputReader(this, process
          .getErrorStream(), "ERROR", testResults);

      ProcessOutputReader output = new ProcessOutputReader(this, process
          .getInputStream(), "OUTPUT", testResults);
      error.start();
      output.start();
      testResults[0] = process.waitFor();
      System.out.println("ExitValue: " + testResults[0]);
    } catch (Throwable e) {
      System.out.println("Could not start test program, reason:\n  "
                         + e.getMessage());
    }
  }

  protected static void exit() {
    System.exit(0);
  }

  /**
   * The system look and feel is set before the window is built so its components and the
   * TriangleIcon colours pick it up; on failure the default stays. The constructor shows the
   * window itself.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      System.err.println("Couldn't set System look and feel: " + e.getMessage());
    }
    Setup3D w = new Setup3D(args);
  }

  /**
   * Stores the chosen settings and exits.
   */
  void okPressed(ActionEvent event) {
    // Written only when the checkbox differs from the stored value, with a missing value read as
    // false.
    String safeModeBack = ApplicationConfig.getProperty("Setup3D.safeMode");
    if (Boolean.valueOf(safeModeBack).booleanValue() != safeModeBox.isSelected()) {
      ApplicationConfig.setProperty("Setup3D.safeMode",
                                     Boolean.toString(safeModeBox.isSelected()));
    }
    int selection;
    if (softwareButton.isSelected()) {
      selection = 0;
    } else if (openGLButton.isSelected()) {
      selection = 1;
    } else {
      // The remaining button of the group, Direct3D.
      selection = 2;
    }
    // selectRenderer may copy a runtime tree, hence the wait cursor around it and the save.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    selectRenderer(selection);
    ApplicationConfig.instance.save(AppFolders.resolvePath(35, configFile));
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    System.exit(0);
  }

  /**
   * Advanced-toggle UI: moves the icon to the right edge and draws a horizontal rule from the text
   * to the icon.
   */
  public static class DividerButtonUI extends BasicButtonUI {

    private static int dividerGap = 5;

    protected DividerButtonUI() {
    }

    /**
     * Keeps the computed icon size and y but moves x so the icon's right side meets the
     * component's right edge.
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
      Rectangle r = new Rectangle(iconRect);
      r.x = c.getWidth() - r.width;
      super.paintIcon(g, c, r);
    }

    /**
     * Expects the button to have an icon, whose width marks where the rule stops; the rule runs at
     * the text's vertical centre from dividerGap past the text to dividerGap before the icon, in a
     * darker shade of the background.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect,
        String text) {
      super.paintText(g, c, textRect, text);
      Icon icon = ((AbstractButton) c).getIcon();
      int iconWidth = icon.getIconWidth();
      int maxX = c.getWidth() - iconWidth;
      int y = textRect.y + textRect.height / 2;
      Graphics2D g2d = (Graphics2D) g;
      g2d.setColor(c.getBackground().darker());
      g.drawLine(textRect.x + textRect.width + dividerGap, y, maxX
                                                              - dividerGap, y);
    }
  }

  /**
   * Filled arrow in the dark shadow colour, pointing the way given by direction.
   */
  public static class TriangleIcon implements Icon, SwingConstants {

    private int iconSize = 16;

    private int direction;

    private Color shadow;

    private Color darkShadow;

    private Color highlight;

    private TriangleIcon(Setup3D setup3D, int direction, Color background,
        Color shadow, Color darkShadow, Color highlight) {
      this.direction = direction;
      setup3D.setBackground(background);
      this.shadow = shadow;
      this.darkShadow = darkShadow;
      this.highlight = highlight;
    }

    /**
     * Creates the triangle icon.
     * @param direction one of NORTH, SOUTH, WEST, or EAST.
     */
    public TriangleIcon(Setup3D setup3D, int direction) {
      // Colours come from the current look and feel's control keys.
      this(setup3D, direction, 
          UIManager.getColor("control"), UIManager
                                           .getColor("controlShadow"), UIManager
                                                                            .getColor("controlDkShadow"), UIManager
                                                                                                               .getColor("controlLtHighlight"));
    }

    public int getIconWidth() {
      return iconSize;
    }

    public int getIconHeight() {
      return iconSize;
    }

    /**
     * With the 16-pixel size: w = min(12/3, 12/3) = 4, the origin moves to (x+6, y+6) and mid = 1.
     * NORTH draws rows 0..3 from mid-i to mid+i, so row 0 is one pixel and row 3 spans -2 to 4;
     * SOUTH draws the same rows in reverse; EAST and WEST do likewise with columns; any other
     * direction draws nothing.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
      int ww = getIconWidth();
      int wh = getIconHeight();
      int w = Math.min((wh - 4) / 3, (ww - 4) / 3);
      w = Math.max(w, 2);
      int x2 = x + ((ww - w) / 2);
      int y2 = y + ((wh - w) / 2);
      Color oldColor = g.getColor();
      int i, j;
      int size = w;

      // Size is at least 2, so mid is at least 0 even for tiny icons.
      size = Math.max(size, 2);
      int mid = size / 2 - 1;

      // Translating lets the loops work in arrow-local coordinates; translation and colour are
      // undone at the end so the caller's Graphics is left as it was.
      g.translate(x2, y2);
      g.setColor(darkShadow);

      switch (direction) {
      case NORTH:
        for (i = 0; i < size; i++) {
          g.drawLine(mid - i, i, mid + i, i);
        }
        break;
      case EAST:
        j = 0;
        for (i = size - 1; i >= 0; i--) {
          g.drawLine(j, mid - i, j, mid + i);
          j++;
        }
        break;
      case SOUTH:
        j = 0;
        for (i = size - 1; i >= 0; i--) {
          g.drawLine(mid - i, j, mid + i, j);
          j++;
        }
        break;
      case WEST:
        for (i = 0; i < size; i++) {
          g.drawLine(i, mid - i, i, mid + i);
        }
        break;
      default:
        break;
      }

      g.translate(-x2, -y2);
      g.setColor(oldColor);
    }
  }

}
