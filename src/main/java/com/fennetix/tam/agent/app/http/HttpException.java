/*
 * Unchecked wrapper around an IOException that also carries a reason string, by default
 * "tam_exception"; HttpRequest sets "retry" for timeouts and non-200 replies.
 */
package com.fennetix.tam.agent.app.http;

import java.io.IOException;

public class HttpException extends RuntimeException {

    private String reason;

    {
        reason = "tam_exception";
    }

    protected HttpException(IOException e) {
        super(e);
    }

    protected HttpException(IOException e, String reason) {
        super(e);
        this.reason = reason;
    }

    protected HttpException(String reason, String msg) {
        super(new IOException(msg));
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return getIOCause().getMessage();
    }

    public String getReason() {
        return reason;
    }

    public IOException getIOCause() {
        // Every constructor stores an IOException as the cause, so this cast holds; getMessage
        // returns that exception's message.
        return (IOException) super.getCause();
    }

    @Override
    public Throwable getCause() {
        return this.getIOCause();
    }

}
