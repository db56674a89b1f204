/*
 * Reports a persistence failure for a file by showing an error dialog and logging the exception at
 * SEVERE. The onLoading flag only switches the log text between reading and saving. The same
 * dialog is shown either way.
 */
package esign;

import com.belretra.parkettstudio.ui.ErrorDialogs;
import com.belretra.xml.DocumentVersionException;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PatternManagerPersistenceCallback implements LoadErrorListener {
  private static Logger log = Logger.getLogger("com.belretra.parkettstudio.xml.PatternManagerPersistenceCallback");
  
  @Override
  public final void onResolveError(File file, CannotResolveClassException e, boolean onLoading) {
    // Resolve errors are always shown as load errors and logged as reads, whatever onLoading says.
    ErrorDialogs.showLoadingError(file, e);
    log.log(Level.SEVERE, "can't read "+file, e);
  }
  
  @Override
  public final void onVersionError(File file, DocumentVersionException e, boolean onLoading) {
	if (onLoading){
		ErrorDialogs.showVersionError(file, e);
		log.log(Level.SEVERE, "can't read "+file, e);
	}
	else{
		ErrorDialogs.showVersionError(file, e);
	    log.log(Level.SEVERE, "can't save "+file, e);
	} 
  }
  
  @Override
  public final void onIoError(File file, Exception e, boolean onLoading) {
	if (onLoading){
		ErrorDialogs.showLoadingError(file, e);
		log.log(Level.SEVERE, "can't read "+file, e);
	}
	else{
		ErrorDialogs.showLoadingError(file, e);
	    log.log(Level.SEVERE, "can't save "+file, e);
	} 
  }
}
