package esign;

import com.belretra.assortment.dialog.InteractiveWebDAVHandler;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URI;
import org.apache.util.WebdavStatus;
import org.apache.webdav.lib.WebdavResource;

/**
 * Uploads files and folders to a WebDAV server on behalf of an
 * {@link InteractiveWebDAVHandler}. Errors are reported through the handler.
 */
public final class WebDavPublisher  {
	    
  /**
   * Stack traces of unexpected exceptions are printed to this stream.
   */
  private PrintStream out = System.out;
	private HttpURL httpURL;
	private InteractiveWebDAVHandler handler;
	private int timeout = 0;
	private WebdavResource resource = null;
		
  private boolean connected = false;


  /**
   * Creates a new connector.
   * @param dialog the dialog summoning this client
   */
	public WebDavPublisher(InteractiveWebDAVHandler dialog) {
    super();
    new File(".");
		handler = dialog;
    
		// set charset encoding
		try {
			// This setting is process-wide. The library reports the change by throwing
			// DefaultCharsetChanged, so the catch is expected to run.
			URI.setDefaultProtocolCharset("ISO-8859-1");
   	} catch (URI.DefaultCharsetChanged ignore) {
      // noop
		}

    // set truststore to file "truststore" in execution path
   	System.setProperty("javax.net.ssl.trustStore", new File("truststore").getAbsolutePath());
	}

  /**
   * Connect with webdav server (requires HTTP or HTTPS enabled)
   * @param location location
   * @param username the remote user name
   * @param password the remote user password
   * @param proxyHost proxy host
   * @param proxyPort proxy port
   * @return 0 on success, the HTTP reason code or -1 on failure
   */
  public final int connect(String location, String username, String password, String proxyHost, int proxyPort){
    // Stays 0 unless an exception sets a failure code.
    int ccode = 0;
    try {
      // A location without a trailing slash only prints a note and is still used.
      if (!location.endsWith("/")){
        System.out.println("Note: Collection path must end with '/'");
      }
      String path = location;
	
      // create http(s) url to work with
      if (path.startsWith("https")) {
        httpURL = new HttpsURL(path.toCharArray());
			} else {
				httpURL = new HttpURL(path.toCharArray());
      }
      
      // set the username and the password, used if realm is requested
      if ( username != null ) httpURL.setUserinfo(username, password);
      
      // create (or recycle)  resource
      if ( resource == null ) {
	      // Overwrite is on, so a PUT replaces an existing remote file.
	      resource = new WebdavResource(httpURL, proxyHost, proxyPort);	
	      resource.setDebug(0);	
        resource.setOverwrite(true);
      } else {
        // Later connects reuse the resource, closing the previous connection before retargeting
        // it.
        resource.close(); // close last connection        
        resource.setProxy(proxyHost, proxyPort);
        resource.setHttpURL(httpURL); // reuse resource                
      }
    } catch(HttpException e){
      // Any failure leaves resource null, so later calls through resolvePath report "Not connected
      // yet."
      ccode = e.getReasonCode();
      reportError(e);
      
      closeResource();
      httpURL = null;
      resource = null;
    } catch(Exception e){
      ccode = -1;
      reportError(e);
      closeResource();
      resource = null;
      httpURL = null;
    } 
    return ccode;
  }

  private void closeResource() {
    if (resource == null) return;
    try {
      resource.close();
    } catch (IOException ignore) {
      // noop
    }
  }


  /**
   * Disconnect from the webdav server
   */
  public final void disconnect() {
    // Requires a resource from a successful connect.
    try {
      resource.close();
    } catch (IOException ignore){
      // noop
    } finally{
      httpURL = null;
      resource = null;
    }
  }

  /**
   * For example, 404 gives "404" followed by a space and the status text.
   */
  private static String describeStatus(int sc){
    String statusText = WebdavStatus.getStatusText(sc);
    StringBuffer buffer = new StringBuffer();
    buffer.append(sc);
    buffer.append(" ");
    buffer.append(statusText);
    return buffer.toString();
  }

	/**
	 * The message key depends on the exception type. Only exceptions that are neither HTTP nor IO
	 * get a stack trace.
	 */
	private void reportError(Exception e) {
		if (e instanceof HttpException) {
			HttpException he = (HttpException)e;
      String msg;
      // A 405 is reported as the server not being WebDAV-enabled.
      if (he.getReasonCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
        msg = he.getReason();
        if (msg == null){
          msg = describeStatus(he.getReasonCode());
        }
        msg = handler.getMessages().formatSingle(
            "WebDAV.error.not_webdav_enabled", msg);
        handler.getResultHandler().showError(msg);
      } else if(he.getReasonCode() == HttpStatus.SC_UNAUTHORIZED) {
          msg = he.getReason();
          if (msg == null){
            msg = describeStatus(he.getReasonCode());
          }
          msg = handler.getMessages().formatSingle(
              "WebDAV.error.unauthorized", msg);
          handler.getResultHandler().showError(msg);
      } else {
        msg = he.getReason();
        if (msg == null){
          msg = describeStatus(he.getReasonCode());
        }
        msg = handler.getMessages().formatSingle(
            "WebDAV.error.general_http_exception", msg);
        handler.getResultHandler().showError(msg);
      }
		} else if (e instanceof IOException) {
			String msg = e.getMessage();
      msg = handler.getMessages().formatSingle("WebDAV.error.general_io_exception",msg);
      handler.getResultHandler().showError(msg);
		} else {
      String msg = e.getMessage();
      msg = handler.getMessages().formatSingle("WebDAV.error.fatal_exception",msg);
      handler.getResultHandler().showError(msg);
			e.printStackTrace(out);
		}
	}

  /**
   * Resolves the supplied path against the current resource path.
	 * A <code>null</code> path yields the resource path; a path not starting
   * with '/' gets the resource path as a prefix.
	 *
   * @param url the url to resolve
   * @return resolved path
   * @throws IOException if not connected
   * @throws HttpException for bad path values
   */
  private String resolvePath(String url) throws IOException, HttpException {
    // resource is null before any connect, after a failed connect and after disconnect.
    if (resource == null){
      throw new IOException("Not connected yet.");
    }
    if (url == null) {
      url = resource.getPath();
    }
    // A relative path is appended directly, so resource path "/dav/" and "a/b" give "/dav/a/b".
    if (!url.startsWith("/")) {
      url = resource.getPath() + url;
    }
    return url;
  }

  /**
   * Creates the supplied new path and all its supplied collections.
   * Failures are reported through the handler.
   * @param absolutePathName path name
   */
  public final void createDirectories(String absolutePathName){
    // One MKCOL per path prefix. Relative "a/b" under "/dav/" creates "/dav/a/" then "/dav/a/b/".
    // For absolute paths, starting at 1 skips the leading slash.
    try {
      // Must be connected, since resource is read before any check.
      String path = resource.getPath();
      int j = 1;
      int i = 0;
      boolean relative = true;
      if (absolutePathName.startsWith("/")) {
        relative = false;
        i = 1;
      }
      do {
        j = absolutePathName.indexOf('/', i);
        if (j == -1) {
          j = absolutePathName.length();
        } else {
          j++;
        }
        String collection = null;
        if (relative) {
          collection = path + absolutePathName.substring(0, j);
        } else {
          collection = absolutePathName.substring(0, j);
        }
        collection = resolvePath(collection);
        if (!collection.endsWith("/")) collection += "/";
        if (!resource.mkcolMethod(collection)) {
          // Per WebDAV, MKCOL returns 405 when the collection already exists, so that status is
          // not reported.
          if (resource.getStatusCode() != HttpStatus.SC_METHOD_NOT_ALLOWED) {
            String msg = resource.getStatusMessage();
            if (msg == null){
              msg = describeStatus(resource.getStatusCode());
            }
            msg = handler.getMessages().formatPair("WebDAV.error.mkcol",collection,msg);
            handler.getResultHandler().showError(msg);
          }
        }

        // The next search starts just after the slash just handled.
        i = j;

      } while (j < absolutePathName.length());

    } catch (HttpException he) {
      String msg = he.getReason();
      if (msg == null)
        msg = describeStatus(he.getReasonCode());

      msg = handler.getMessages().formatPair(
          "WebDAV.error.mkcol", absolutePathName, msg);
      handler.getResultHandler().showError(msg);

    } catch (IOException ioe) {
      String msg = ioe.getMessage();
      msg = handler.getMessages().formatPair(
          "WebDAV.error.mkcol", absolutePathName, msg);
      handler.getResultHandler().showError(msg);

    }
  }

  /**
   * Upload a complete folder
   *
   * @param folder the folder to upload
   * @param remoteFolderPath the target folder on the server
   */
  public final void uploadFolder(File folder, String remoteFolderPath) throws IOException {
    String path = resource.getPath();
    remoteFolderPath = resolvePath(remoteFolderPath);
    if (!remoteFolderPath.endsWith("/")) remoteFolderPath += "/";
    // The recursion changes the resource path, so the current path is saved and restored after the
    // upload.
    String currentPath = path;
    // A missing local folder uploads nothing, but the path is still restored.
    try {
      if (folder.exists()) uploadRecursively(folder, remoteFolderPath);
    } finally {
      // reset to old path:
      resource.setPath(currentPath);
    }
  }

  private  void uploadRecursively(File folder, String remoteFolderPath) throws IOException {

    // set the new path
    try {
      resource.getHttpURL().setPath(remoteFolderPath);
    } catch (HttpException e) {
      String msg = e.getReason();
      if (msg == null){
        msg = describeStatus(e.getReasonCode());
      }
      msg = handler.getMessages().formatPair("WebDAV.error.set_path",remoteFolderPath,msg);
      handler.getResultHandler().showError(msg);
    } catch (IOException e) {
      String msg = e.getMessage();
      msg = handler.getMessages().formatPair("WebDAV.error.set_path", remoteFolderPath, msg);
      handler.getResultHandler().showError(msg);
    }

    // index the remote listing by display name
    WebdavResource[] front = resource.listWebdavResources();
    // Filling the map backwards means the first listed entry wins when display names repeat.
    HashMap map = new HashMap();
    for (int i = front.length-1; i >= 0 ; --i){
      map.put(front[i].getDisplayName(), front[i]);
    }

    WebdavResource dest;

    ProgressMonitor dialog = handler.getDialog();

		// Subfolders are handled only after every file in this folder.
		ArrayList folders = new ArrayList();

		// write all files
    File temp;
    File[] files = folder.listFiles();
    boolean upload;
    for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				folders.add(files[i]);
			} else {
				upload = false;
				temp = files[i];
        dest = (WebdavResource) map.get(temp.getName());
        // A file is uploaded when it is absent remotely, newer locally, or differs in length.
        if (dest == null) {
          upload = true;
        } else if (temp.lastModified() > dest.getGetLastModified()) {
          System.out.println(temp + ": Modified date is older ");
					upload = true;
        } else if (temp.length() != dest.getGetContentLength()) {
					upload = true;
				}

        if (upload){
          String path = remoteFolderPath + temp.getName();
          if (!resource.putMethod( path, temp)) {
            String msg = resource.getStatusMessage();
            if (msg == null){
              msg = describeStatus(resource.getStatusCode());
            }
            msg = handler.getMessages().formatPair("WebDAV.error.put", temp, msg);
            handler.getResultHandler().showError(msg);
          }
        }
      	// Progress advances once per file, whether uploaded or skipped. A cancel stops before the
      	// remaining entries.
      	dialog.advance(1);
        if (dialog.isCanceled()){
          return;
        }
      }
    }
    for  (int i = 0; i < folders.size(); i++) {
      // The trailing slash marks the target as a collection.
      String path = remoteFolderPath + ((File) folders.get(i)).getName() + "/";
      dest = (WebdavResource)map.get(((File) folders.get(i)).getName());
      // MKCOL is sent only when no remote entry has this name. The recursion runs even if MKCOL
      // fails.
      if (dest == null) {
        boolean resp = resource.mkcolMethod(path);
        if (!resp) {
          String msg = resource.getStatusMessage();
          if (msg == null){
            msg = describeStatus(resource.getStatusCode());
          }
          msg = handler.getMessages().formatPair("WebDAV.error.mkcol", path, msg);
          handler.getResultHandler().showError(msg);
        }
      }
      File nextFolder = (File) folders.get(i);
      uploadRecursively(nextFolder, path);
      if (dialog.isCanceled()){
        return;
      }
    }
  }

  /**
   * Upload a single file
   * @param file file
   * @param path path
   * @return whether the file was uploaded
   */
  public final boolean uploadFile(File file, String path) {
    // Returns false for a missing file, a failed PUT or any exception. Progress still advances
    // unless an exception is thrown.
    boolean resp = false;
    try {
      if ( file.exists() ) {
        path = resolvePath(path);
        resp = resource.putMethod( path,  file);

        if ( !resp ) {
          String msg = resource.getStatusMessage();
          if (msg == null){
            msg = describeStatus(resource.getStatusCode());
          }
          msg = handler.getMessages().formatPair("WebDAV.error.put", file, msg);
          handler.getResultHandler().showError(msg);
        }
      }
      handler.getDialog().advance(1);
    } catch (Exception e) {
      reportError(e);
    }

    return resp;
  }
}
