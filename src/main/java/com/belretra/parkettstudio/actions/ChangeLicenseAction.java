package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Renames the license.exw file to license.old after the user
 * has confirmed the change of the license.
 * 
 */
public class ChangeLicenseAction extends BaseAction{
	/**
	 * Creates a new ChangeLicenseAction object.
	 */
	public ChangeLicenseAction() {
		super("ChangeLicenseAction");
	}

	/** @see BaseAction#performAction() */
	public final void performAction(){
		ParkettstudioClient c = (ParkettstudioClient) B3DClient.instance;
		int result = JOptionPane.showConfirmDialog(c.getMainFrame(),B3DClient.getString("ChangeLicenseAction.message"),B3DClient.getString("MESSAGE"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		// OK_OPTION has the same value as YES_OPTION, so this runs when the user picks yes.
		if(result == JOptionPane.OK_OPTION){
			// now move the license.exw aside
			File f = new File(AppFolders.resolvePath(35,"license.exw"));
			if(f.exists()){
				File target = new File(AppFolders.resolvePath(35,"license.old"));
				// An existing license.old is removed first so the rename has a free target.
				if(target.exists()) target.delete();
				f.renameTo(target);
				// If the rename left the file in place, it is deleted so no license.exw remains.
				if(f.exists()) f.delete();
			}
		}
	}
	
}
