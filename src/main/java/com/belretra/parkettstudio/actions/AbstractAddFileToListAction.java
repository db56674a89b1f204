package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.InputDialog;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * This Action performs the task of adding file to a dynamic list in a menu.
 * 
 */
public abstract class AbstractAddFileToListAction extends BaseAction {

	/**
	 * Key under which the list directory is stored among the action's values.
	 */
	private static String directoryKey="directory";
	
	private FileListMenu fileList;

	/**
	 * Creates a new AbstractAddFileToListAction object.
	 *
	 * @param name  name of the action
	 * @param addElem  directory that contains the files of the list
	 */
	public AbstractAddFileToListAction(String name, String addElem){
		super(name);
		putValue(directoryKey,addElem);
	}
	
	/**
	 * Set the FileListMenu that contains the dynamic lists.
	 *
	 * @param fileList  the file list menu instance
	 */
	public final void setFileList(FileListMenu fileList){
		this.fileList = fileList;
	}
	
	/** @see BaseAction#performAction() */
	public final void performAction() {
		// The action's name serves as the prompt for the file name.
		String name = (String) getValue(ACTION_KEY);
		String dirKey = (String) getValue(directoryKey);
		ParkettstudioClient instance = (ParkettstudioClient)B3DClient.instance;
		String fileName = InputDialog.showInputDialog(instance,name);
        // Cancelling the input ends the action without saving.
        if (fileName == null) return;
		// ".xml" is appended to the input. For example, "Oak" in directory d becomes d/Oak.xml.
		File f = new File(dirKey + File.separator + fileName+".xml");
		
		if(f.exists()) {
			Object[] formatData = { f.getName() };
			String msgText = MessageFormat.format(B3DClient.getString("Overwrite.text"),formatData);
			String optionYes = B3DClient.getString("YES");
			String optionNo = B3DClient.getString("NO");
			Object[] options = { optionYes, optionNo };
			int result = JOptionPane.showOptionDialog(
					B3DClient.instance.getMainFrame(),
					msgText,
					B3DClient.getString("WARNING"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					optionYes
					);
			// Index 1 is the "no" entry in options.
			if(result != 0) return;
		}
		
		boolean result = instance.saveListFile(
				f);
		if(result){
			// After a successful save the current file is cleared and only its name is kept.
			instance.setCurrentFile(null);
			instance.setCurrentFileName(f.getName());
		}
		// The menus are rebuilt whether or not the save succeeded.
		fileList.getHandler().updateLayout(true);
	}


}
