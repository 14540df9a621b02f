/*
 * Checks that HttpUrlConnectionLoader reports a refused connection by calling the listener's
 * no-argument onError exactly once, and neither onEntityLoadComplete nor onError(Base). The server
 * address comes from the tangxun.web_domain system property. The test points it at a port nothing
 * listens on and restores the property afterwards.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.HttpUrlConnectionLoader;
import com.dorlevel.demo.net.OnEntityLoadCompleteListener;

/** A refused connection must still end in exactly one call of the listener, so no handler gets a null Base. */
public class HttpUrlConnectionLoaderTest {

	@Test
	public void aRefusedConnectionCallsOnErrorOnce() throws Exception {
		int port;
		// Binding to port 0 takes a free port; closing the socket at the end of the try leaves
		// that port with no listener, so connecting is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Kept so the finally block can restore the property, or clear it if it was unset.
		String before = System.getProperty("tangxun.web_domain");
		System.setProperty("tangxun.web_domain", "http://127.0.0.1:" + port + "/");
		StringBuilder calls = new StringBuilder();
		try {
			ClientParams p = new ClientParams();
			p.params = "jsondata={\"command\":\"userlogin\",\"data\":{}}";
			new HttpUrlConnectionLoader().postDataFromSelf(p, new OnEntityLoadCompleteListener<Base>() {
				public void onEntityLoadComplete(Base entity) {
					calls.append("complete;");
				}

				public void onError(Base entity) {
					calls.append("error(" + entity.responseCode + ");");
				}

				public void onError() {
					calls.append("error;");
				}
			});
		} finally {
			if (before == null) {
				System.clearProperty("tangxun.web_domain");
			} else {
				System.setProperty("tangxun.web_domain", before);
			}
		}
		// The check runs right after postDataFromSelf returns, so the listener must have been
		// called during that call; "error;" alone rules out a second call or a complete call.
		assertEquals("error;", calls.toString());
	}
}
