package com.fennetix.tam.agent.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HttpRequestTest {

    @Test
    public void parseHeaderParamReadsNamedParameter() {
        assertEquals("utf-8", HttpRequest.parseHeaderParam("text/plain; charset=\"utf-8\"", "charset"));
        assertEquals("ISO-8859-1",
                HttpRequest.parseHeaderParam("text/plain; q=1; charset=ISO-8859-1", "charset"));
    }

    @Test
    public void parseHeaderParamWithoutParameterGivesNull() {
        assertNull(HttpRequest.parseHeaderParam("application/json", "charset"));
        assertNull(HttpRequest.parseHeaderParam("application/json;", "charset"));
        assertNull(HttpRequest.parseHeaderParam("text/plain; boundary=x", "charset"));
        assertNull(HttpRequest.parseHeaderParam(null, "charset"));
    }
}
