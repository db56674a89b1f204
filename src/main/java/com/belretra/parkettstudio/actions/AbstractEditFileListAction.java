package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.XmlFileManagerDialog;

/**
 * This Action performs the task of editing the files of a dynamic list in a menu.
 * 
 */
public abstract class AbstractEditFileListAction extends BaseAction {

	/**
	 * Key under which the list directory is stored among the action's values.
	 */
	private static String directoryKey="directory";
	
	private FileListMenu fileList;

	/**
	 * Creates a new AbstractEditFileListAction object.
	 *
	 * @param name  name of the action
	 * @param addElem  directory that contains the files of the list
	 */
	public AbstractEditFileListAction(String name, String addElem){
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
		String name = (String) getValue(ACTION_KEY);
		String dirKey = (String) getValue(directoryKey);
		ParkettstudioClient instance = (ParkettstudioClient)B3DClient.instance;
		new XmlFileManagerDialog(instance.getMainFrame(),name,dirKey);
	
		// The file lists are rebuilt after the dialog constructor returns, so the menus reflect
		// changes made in it.
		fileList.getHandler().updateLayout(true);
	}


}
