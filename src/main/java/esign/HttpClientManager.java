package esign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * The program's one HttpClient for downloads (program updates). It takes the proxy the system's
 * ProxySelector chooses for each URL and asks the given CredentialsProvider when a server or
 * proxy wants a login.
 */
public final class HttpClientManager
{
    static Logger log = Logger.getLogger("esign.HttpClientManager");

    private static HttpClientManager instance;

    private HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
    private ProxySelectorWrapper proxySelector;

    private HttpClientManager()
    {
        proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
        ProxySelector.setDefault(proxySelector);
    }

    public static synchronized HttpClientManager getInstance()
    {
        if (instance == null)
        {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * Downloads url into target. With resume, an existing target is continued from its length
     * (if the server sends only the rest) instead of being written anew. Progress goes to monitor,
     * which may cancel. Returns true when the whole file was written; status[0] gets the HTTP
     * status line.
     */
    public final boolean download(String url, File target, boolean resume, String title, ProgressMonitor monitor,
            CredentialsProvider credentials, StatusLine[] status) throws HttpException, IOException
    {
        proxySelector.applyProxyFor(httpClient, url);
        GetMethod get = new GetMethod(url);
        get.setDoAuthentication(true);
        get.getParams().setParameter(CredentialsProvider.PROVIDER, credentials);
        long offset = resume && target.exists() ? target.length() : 0;
        if (offset > 0)
        {
            get.setRequestHeader("Range", "bytes=" + offset + "-");
        }
        try
        {
            int code = httpClient.executeMethod(get);
            status[0] = get.getStatusLine();
            if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT)
            {
                return false;
            }
            boolean append = code == HttpStatus.SC_PARTIAL_CONTENT;
            long length = get.getResponseContentLength();
            monitor.beginTask(title, length < 0 ? -1 : (int) ((append ? offset : 0) + length));
            if (append)
            {
                monitor.worked((int) offset);
            }
            InputStream in = get.getResponseBodyAsStream();
            OutputStream out = new FileOutputStream(target, append);
            try
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;)
                {
                    if (monitor.isCanceled())
                    {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    monitor.worked(n);
                }
            }
            finally
            {
                out.close();
            }
            monitor.done();
            return true;
        }
        finally
        {
            get.releaseConnection();
        }
    }
}
