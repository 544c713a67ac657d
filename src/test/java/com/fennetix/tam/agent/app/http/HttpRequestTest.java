/*
 * Checks the reason an HttpException carries when a GET fails, and how parseHeaderParam picks out
 * one parameter of a header value. A non-200 answer gives "retry", and a refused connection gives
 * "tam_exception".
 */
package com.fennetix.tam.agent.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.fennetix.stubs.TsmServer;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void failedReadTellsWhetherItMayBeRetried() throws Exception {
        TsmServer tsm = new TsmServer(new HashMap<>());
        try {
            // Any status but 200 may be retried.
            HttpRequest notFound = HttpRequest.createGetRequest(tsm.url().replace("/tsm", "/none"), "about");
            // assertThrows returns the exception, so its reason can be read.
            assertEquals("retry", assertThrows(HttpException.class, notFound::readBody).getReason());
        } finally {
            tsm.stop();
        }
        int closedPort;
        // Binding to port 0 and then closing the socket leaves a port with nothing listening, so
        // the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A refused connection keeps the default reason.
        HttpRequest refused = HttpRequest.createGetRequest("http://127.0.0.1:" + closedPort + "/tsm", "about");
        assertEquals("tam_exception", assertThrows(HttpException.class, refused::readBody).getReason());
    }

    @Test
    public void parseHeaderParamReadsNamedParameter() {
        // The quotes around the value are removed.
        assertEquals("utf-8", HttpRequest.parseHeaderParam("text/plain; charset=\"utf-8\"", "charset"));
        // Parameters of other names, such as q=1, are skipped, and the value's case is kept.
        assertEquals("ISO-8859-1",
                HttpRequest.parseHeaderParam("text/plain; q=1; charset=ISO-8859-1", "charset"));
    }

    @Test
    public void parseHeaderParamWithoutParameterGivesNull() {
        assertNull(HttpRequest.parseHeaderParam("application/json", "charset"));
        // A trailing semicolon with no parameter, a parameter of another name, and a null header
        // all give null.
        assertNull(HttpRequest.parseHeaderParam("application/json;", "charset"));
        assertNull(HttpRequest.parseHeaderParam("text/plain; boundary=x", "charset"));
        assertNull(HttpRequest.parseHeaderParam(null, "charset"));
    }
}
