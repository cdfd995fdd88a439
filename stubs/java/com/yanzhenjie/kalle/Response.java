/* Stand-in for Kalle's Response: the status code and body text handed to a Converter. */
package com.yanzhenjie.kalle;

public final class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() { return code; }

    public String body() { return body; }
}
