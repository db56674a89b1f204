/*
 * Main Swing application window. The constructor checks the license, forces the AWT graphics
 * manager and runs initialize, which creates the frame, the undo/redo manager with its actions and
 * the menu bar through the ActionBuilder, and then shows the frame. Static helpers configure
 * buttons and actions from localized keys such as key.text and key.icon, and they rely on the
 * static instance for icons. The zoom slider forwards its value to the registered ValueListeners.
 * Open and save dialogs remember the last path in "B3DClient.currentPath", and closing asks for
 * confirmation, saves window bounds and user settings, then exits the JVM.
 */
package com.belretra.generic_client;

import com.belretra.generic_client.actions.RedoAction;
import com.belretra.generic_client.actions.UndoAction;
import com.belretra.license.LicenseManager;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.FileExtensionFilter;
import com.belretra.x3d.ValueEvent;
import com.belretra.x3d.ValueListener;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import esign.AWTUtilities;
import esign.ComponentGroup;
import esign.ConfigLoader;
import esign.DocumentUndoManager;
import esign.FileSaveChooser;
import esign.UndoRedoManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;

public
class B3DClient extends AbstractB3DClient implements LicenseManager.RevokeHandler,
	ChangeListener
{
	private static Logger log = Logger.getLogger("com.belretra.generic_client.B3DClient");

	/**
	 * The enabled state and the display name of both actions are kept in sync with the undo
	 * manager by updateUndoRedoLabels.
	 */
	public Action undoAction;
	public Action redoAction;
	/**
	 * Stays null until buildMenu runs; ActionBuilder reads it through getMenuRoot.
	 */
	private ComponentGroup menuRoot = null;
	protected JLabel statusBarLabel;
	/**
	 * Set to the first client constructed; configureButton and configureActionValues call
	 * instance.getIcon whenever an icon key exists, so it must be set before those run.
	 */
	public static B3DClient instance;
	/**
	 * Assigned only by createZoomSlider; stateChanged ignores events from any other source.
	 */
	public JSlider zoomSlider;
	protected ConfigLoader configLoader;

	// Use the constructor with command line arguments to force the license check
	protected B3DClient()
	{}

    /**
     * Order matters: the license check uses the splash frame as dialog parent, instance is set
     * before initialize so menu building can load icons, and the final synthetic change event
     * pushes the slider's starting value to the listeners.
     */
    public B3DClient(String[] args)
	{
		super(args);

		Frame parent = null;
		if (splashWindow != null)
			parent = splashWindow.getFrame();

		LicenseManager.getInstance().setRevokeHandler(this);
		// The license file path follows the simple class name, e.g. a name of "B3DClient" gives
		// "config/B3DClient.xdat".
		LicenseManager.checkLicense(parent, "config/" + getSimpleClassName() + ".xdat");

		// for B3DClient, always use AWTGraphics as the graphics manager
		ApplicationConfig.setProperty("GRAPHICS_MANAGER", "com.belretra.svg.viewer.awt.AWTGraphics");

		onInitialize();
		// Only the first client becomes instance; later clients leave it unchanged.
		if(instance == null)
			instance = this;

		initialize();

		showMainFrame();

		if(zoomSlider != null)
			stateChanged(new ChangeEvent(zoomSlider));
	}

	@Override
	public
	boolean onRevoke(String errorOrNull)
	{
		// Answers false to every revocation callback, whatever the message.
		return false;
	}

	protected
	void initialize()
	{
		mainFrame = new JFrame();
		restoreWindowBounds();
		// Closing the window does nothing by itself; the close is left to MainWindowListener.
		mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new MainWindowListener(this));

		configLoader = new ConfigLoader(false);
		configLoader.loadColors(ApplicationConfig.instance);

		AWTUtilities.initMediaTracker((Component)getMainFrame());

		// Every change to the edit history refreshes the undo and redo labels, so the menu always
		// shows the current presentation names.
		undoManager = new UndoRedoManager()
		{

			public
			void undoableEditHappened(UndoableEditEvent e)
			{
				super.undoableEditHappened(e);
				updateUndoRedoLabels();
			}

			public synchronized
			void discardAllEdits()
			{
				super.discardAllEdits();
				updateUndoRedoLabels();
			}

			public final
			void setEnabled(boolean b)
			{
				// Refreshes the labels only when the flag actually changes, which avoids redundant
				// updates.
				if(b != isEnabled())
				{
					super.setEnabled(b);
					updateUndoRedoLabels();
				}
			}
		};

		undoManager.setLimit(20);

		// also provide document undo/redo
		DocumentUndoManager documentUndoManager = new DocumentUndoManager(
			undoManager);

		// Both actions must exist before any edit reaches undoManager, because
		// updateUndoRedoLabels uses them.
		undoAction = new UndoAction();
		redoAction = new RedoAction();

		getMainFrame().setTitle(getString("Application.title"));

		onPostInit();

		// buildMenu must run before syncLayoutDeep, because menuRoot is null until buildMenu
		// assigns it.
		buildMenu();

		menuRoot.syncLayoutDeep(true);

		// Creates the shared tooltip manager early; the result is not kept.
		ToolTipManager.sharedInstance();

		// For the Windows look and feel, do not consume the event closing a popup menu
		if (UIManager.getLookAndFeel() instanceof WindowsLookAndFeel)
		{
			UIManager.put("PopupMenu.consumeEventOnClose", Boolean.FALSE);
		}

		afterSetup();

		if (splashWindow != null)
			splashWindow.toFront();

		showInitMessage(getString("B3DClient.initString.start_progress"));
		showInitMessage(getString("B3DClient.initString.x3d_control"));
		showInitMessage(getString("B3DClient.initString.finish_default_initialization"));
		reportProgress(2, 100);
	}

	public final JFrame getFrame()
	{ return getMainFrame(); }

	public final ComponentGroup getMenuRoot()
	{ return menuRoot; }

	public final UndoRedoManager getUndoManager()
	{ return undoManager; }

	public final
	void updateUndoRedoLabels()
	{
		undoAction.setEnabled(undoManager.canUndo());
		undoAction.putValue(Action.NAME, undoManager.getUndoPresentationName());

		redoAction.setEnabled(undoManager.canRedo());
		redoAction.putValue(Action.NAME, undoManager.getRedoPresentationName());
	}

	protected
	void afterSetup()
	{}

	@Override
	public final
	void showInitMessage(String s)
	{
		if (splashWindow != null)
		{
			splashWindow.setText(s);
			// Paints the dirty regions immediately when called on the dispatch thread, which is
			// busy with initialization and would otherwise not repaint the splash text until it
			// returns.
			if (EventQueue.isDispatchThread())
			{
				RepaintManager mgr = RepaintManager.currentManager(splashWindow);
				mgr.paintDirtyRegions();
			}
		}
	}

	/**
	 * Gets the string identified by the specified key.
	 * @param key key of identify internationalized labels.
	 * @return corresponding string.
	 */
	public static String getString(String key)
	{
		if(instance != null)
			return ApplicationConfig.instance.getLocalizedStringM(key, false);
		return ApplicationConfig.instance.getLocalizedStringM(key, false);
	}

	/**
	 * Gets the icon associated with key.
	 * @param key key of identify icon resource.
	 * @return The icon.
	 */
	public final Icon getIcon(String key)
	{
		// Returns null for a null key or a missing image, and logs a warning in the missing-image
		// case.
		if(key == null)
			return null;
		Image img = getImage(key);
		if(img == null)
		{
			log.warning("image '" + key + "' not found!");
			return null;
		}
		return new ImageIcon(img);
	}

	public static void configureActionValues(Action action, String key)
	{
		String s = ApplicationConfig.getLocalizedString(key + ".icon", true);
		if(s != null)
			action.putValue(Action.SMALL_ICON, instance.getIcon(s));
		s = ApplicationConfig.getLocalizedString(key + ".shortcut", true);
		if(s != null)
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(s));
		s = ApplicationConfig.getLocalizedString(key + ".mnemonic", true);
		if(s != null)
		{
			// MNEMONIC_KEY expects a key code, and letter key codes equal the upper-case
			// characters, so a lower-case letter is shifted by 32, e.g. "f" (102) becomes 'F'
			// (70).
			char c = s.charAt(0);
			if(c >= 'a' && c <= 'z')
				c = (char)(c - 32);
			action.putValue(Action.MNEMONIC_KEY, new Integer((int)c));
		}
	}

	/**
	 * Each of the text, tooltip, icon, mnemonic and shortcut keys is applied only if it resolves
	 * to a string; the shortcut is set only on menu items, since plain buttons have no
	 * accelerator.
	 */
	public static void configureButton(AbstractButton button, String key)
	{
		String s = ApplicationConfig.getLocalizedString(key + ".text", false);
		if(s != null)
			button.setText(s);
		s = ApplicationConfig.getLocalizedString(key + ".tooltip", true);
		if(s != null)
			button.setToolTipText(s);
		s = ApplicationConfig.getLocalizedString(key + ".icon", true);
		if(s != null)
			button.setIcon(instance.getIcon(s));
		s = ApplicationConfig.getLocalizedString(key + ".mnemonic", true);
		if(s != null)
			button.setMnemonic(s.charAt(0));
		s = ApplicationConfig.getLocalizedString(key + ".shortcut", true);
		if(button instanceof JMenuItem)
		{
			if(s != null)
			{
				KeyStroke ks = KeyStroke.getKeyStroke(s);
				((JMenuItem)button).setAccelerator(ks);
			}
		}
	}

	public final
	void setStatusBarText(String text)
	{
		// A fresh JLabel supplies the default look-and-feel colors, so any custom colors on the
		// status bar are reset whenever the text changes; nothing happens if no status bar label
		// exists.
		JLabel l = new JLabel();
		Color clrNew = l.getBackground();
		Color clrText = l.getForeground();

		Color clrTemp = null;
		if(clrNew != clrTemp)
			clrTemp = clrNew;
		String tempText = text;

		B3DClient b3dc = this;
		if(b3dc.statusBarLabel != null)
		{
			b3dc.statusBarLabel.setForeground(clrText);
			b3dc.statusBarLabel.setBackground(clrTemp);
			b3dc.statusBarLabel.setText(tempText);
		}
	}

	/**
	 * Missing properties fall back to 0..100 with the value at 50 and ticks every 10, and the
	 * slider is vertical unless the orientation is "HORIZONTAL"; a non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	protected Component createZoomSlider()
	{
		Component result = null;
		int orientation = JSlider.VERTICAL;
		int minValue = 0;
		int maxValue = 0;
		int currentValue = 0;
		int majorTickSpacing = 0;

		String s;
		s = ApplicationConfig.instance.getPropertyM("B3DClient.ZoomSlider.orientation");
		if("HORIZONTAL".equalsIgnoreCase(s))
			orientation = JSlider.HORIZONTAL;
		s = ApplicationConfig.instance.getPropertyM("B3DClient.ZoomSlider.minValue");
		if(s != null)
			minValue = Integer.parseInt(s);
		else minValue = 0;
		s = ApplicationConfig.instance.getPropertyM("B3DClient.ZoomSlider.maxValue");
		if(s != null)
			maxValue = Integer.parseInt(s);
		else maxValue = 100;
		s = ApplicationConfig.instance.getPropertyM("B3DClient.ZoomSlider.currentValue");
		if(s != null)
			currentValue = Integer.parseInt(s);
		else currentValue = 50;
		s = ApplicationConfig.instance.getPropertyM("B3DClient.ZoomSlider.majorTickSpacing");
		if(s != null)
			majorTickSpacing = Integer.parseInt(s);
		else majorTickSpacing = 10;

		zoomSlider = new JSlider(orientation, minValue, maxValue, currentValue);
		zoomSlider.setPaintLabels(true);
		zoomSlider.setMajorTickSpacing(majorTickSpacing);
		zoomSlider.setPaintTicks(true);

		String minString = this.getString("B3DClient.ZoomSlider.near");
		String maxString = this.getString("B3DClient.ZoomSlider.far");

		Hashtable labels = new Hashtable();
		// Only the two ends get labels, e.g. 0 is labelled near and 100 far.
		labels.put(new Integer(minValue), new JLabel(minString));
		labels.put(new Integer(maxValue), new JLabel(maxString));

		zoomSlider.setLabelTable(labels);
		zoomSlider.addChangeListener(this);

		result = zoomSlider;
		return result;
	}

	public static
	void main(String[] args)
	{
		new B3DClient(args);
	}

	@Override
	public void doClose()
	{
		// Window bounds and user settings are saved before System.exit, which ends the JVM, so
		// nothing runs after this method.
		saveWindowBounds();
		ApplicationConfigBuilder configBuilder = new ApplicationConfigBuilder();
		ApplicationConfigBuilder.configureUserSettings(ApplicationConfig.instance,
			"config/" + getSimpleClassName() + "_user.xdat",
			"config/" + getSimpleClassName() + ".xdat");
		System.exit(0);
	}

	public
	void closeApplication()
	{
		// doClose runs only after the user confirms.
		if(confirmClose())
			doClose();
	}

	protected
	boolean confirmClose()
	{
		boolean result = false;
		String mainTitle = getString("WARNING");
		String message = getString("B3DClient.closeApplication.confirmation");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.WARNING_MESSAGE;
		Icon icon = null;
		Object[] options = { getString("OK"), getString("CANCEL") };
		String initialValue = null;

		int choice = JOptionPane.showOptionDialog(getMainFrame(), message, mainTitle,
			optionType, messageType, icon, options, initialValue);

		// Only the first option (OK) gives true; Cancel or closing the dialog (CLOSED_OPTION, -1)
		// gives false.
		if(choice == 0)
			result = true;
		else result = false;
		return result;
	}

	@Override
	public
	void stateChanged(ChangeEvent e)
	{
		if(e.getSource() == zoomSlider)
		{
			ValueEvent ve = new ValueEvent(this, ((JSlider)zoomSlider).getValue());
			// Each listener receives the same ValueEvent, in the order they were registered; a
			// null list is treated as empty.
			for(int i = 0; listeners != null && i < listeners.size(); ++i)
				((ValueListener)listeners.elementAt(i)).onValue(ve);
		}
	}

	public
	boolean saveAs()
	{
		boolean result = false;
		File f;
		String path = ApplicationConfig.instance.getPropertyM("B3DClient.currentPath");

		// Falls back to the working directory only when no path is stored and AppFolders is not
		// resolved.
		if(path == null && !AppFolders.isPathResolved())
			path = System.getProperty("user.dir");
		FileSaveChooser esfc = new FileSaveChooser(path);
		esfc.setFileFilter(new FileExtensionFilter("xml"));
		int choice = esfc.showSaveDialog(B3DClient.this.getMainFrame());
		if(choice == JFileChooser.APPROVE_OPTION)
		{
			f = esfc.getChosenFile();
			if(f != null)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				result = saveFile(f);
				// Stores the chosen file's full path, not its folder, and stores it whatever
				// saveFile returned.
				ApplicationConfig.setProperty("B3DClient.currentPath", f.toString());
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return result;
	}

	/**
	 * Subclass hook; this version writes nothing and reports success.
	 */
	protected boolean saveFile(File f) { return true; }

	public void openFile()
	{
		File f;
		String path = ApplicationConfig.instance.getPropertyM("B3DClient.currentPath");

		// Same fallback as saveAs; if path stays null, JFileChooser opens in the user's default
		// directory.
		if(path == null && !AppFolders.isPathResolved())
			path = System.getProperty("user.dir");

		JFileChooser jfc = new JFileChooser(path);
		jfc.setFileFilter(new FileExtensionFilter("xml"));

		int choice = jfc.showOpenDialog(B3DClient.this.getMainFrame());
		if(choice == JFileChooser.APPROVE_OPTION)
		{
			f = jfc.getSelectedFile();
			if(f != null)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				loadFile(f);
				ApplicationConfig.setProperty("B3DClient.currentPath", f.toString());
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	protected
	boolean loadFile(File f)
	{ return true; }

	/**
	 * Disposes the actions of the action builder.
	 */
	public final
	void disposeActions()
	{
		// Delegates to ActionBuilder.onDispose; the builder exists only once buildMenu has run.
		ActionBuilder builder = getActionBuilder();
		builder.onDispose();
	}

	private final
	void buildMenu()
	{
		// The menu bar is installed on the frame and wrapped in menuRoot before the builder is
		// created, because ActionBuilder.buildMenuBar reads getMenuRoot and casts its component to
		// JMenuBar.
		JMenuBar menuBar = new JMenuBar();
		B3DClient.this.getMainFrame().setJMenuBar(menuBar);
		menuRoot = new ComponentGroup(menuBar);
		actionBuilder = createActionBuilder(B3DClient.this);

		actionBuilder.buildAll();
	}
}
