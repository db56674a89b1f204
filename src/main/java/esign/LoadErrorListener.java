package esign;

import com.belretra.xml.DocumentVersionException;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.File;

/**
 * Told by PatternManager when a pattern file can't be read or written; onLoading is false when
 * saving.
 */
public interface LoadErrorListener {

  void onResolveError(File file, CannotResolveClassException e, boolean onLoading);

  void onVersionError(File file, DocumentVersionException e, boolean onLoading);

  void onIoError(File file, Exception e, boolean onLoading);
}
