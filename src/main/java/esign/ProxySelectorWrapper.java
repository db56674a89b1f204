/*
 * Wraps another ProxySelector and ties it to an HttpClient. applyProxyFor asks the delegate for
 * the proxies of a URL, puts the first HTTP proxy on the client's host configuration, and
 * remembers that proxy. While a proxy is remembered, select returns only NO_PROXY for every URI.
 * While none is remembered, select passes through whatever the delegate returns. Failures to look
 * up a proxy are passed back through connectFailed to the delegate, and errors inside
 * applyProxyFor are logged and not rethrown.
 */
package esign;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.httpclient.HttpClient;

final class ProxySelectorWrapper extends ProxySelector {
	private ProxySelector delegate;
	/**
	 * This is null until applyProxyFor finds an HTTP proxy, and each later call clears it again
	 * before searching.
	 */
	private Proxy activeProxy = null;
	
	public ProxySelectorWrapper(ProxySelector delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final List select(URI uri) {
		// The delegate is always asked, even when its answer is then replaced.
		List result = delegate.select(uri);
		
		if(activeProxy != null) {
			// proxy is already configured on the HttpClient
			result = new ArrayList(1);
			result.add(Proxy.NO_PROXY);
		}
		
		return result;
	}
	
	@Override
	public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		delegate.connectFailed(uri, sa, ioe);
	}
	
	/**
	 * Configures the given HttpClient with the first HTTP proxy that the
	 * delegate selects for the given URL.
	 */
	public final void applyProxyFor(HttpClient httpClient, String url) {
		try {
			List list = delegate.select(new URI(url));
			// The reset happens only after the URI parses and the delegate answers, so if either
			// step throws, the proxy remembered from the previous call stays in place.
			activeProxy = null;
			
			Iterator i = list.iterator();
			while(i.hasNext()) {
				Proxy proxy = (Proxy)i.next();
				// DIRECT and SOCKS entries are skipped, and the break means only the first HTTP
				// entry is used.
				if(proxy.type() == Proxy.Type.HTTP) {
					// configure HttpClient in case we have a proxy
					InetSocketAddress address = (InetSocketAddress)proxy.address();
					String host = address.getHostName();
					int port = address.getPort();
					
					// When no HTTP entry is found, this line is never reached: the client's host
					// configuration is left as it was, and activeProxy stays null.
					httpClient.getHostConfiguration().setProxy(host, port);
					HttpClientManager.log.info("setting proxy to " + host + ":" + port);
					activeProxy = proxy;
					break;
				}
			}
		} catch(Exception e) {
			HttpClientManager.log.log(
					Level.SEVERE, "cannot get list of proxies",
					e);
		}
	}
}
