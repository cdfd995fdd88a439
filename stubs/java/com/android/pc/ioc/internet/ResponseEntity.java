/*
 * Stand-in for the IOC framework com.android.pc (not served): the answer to one HTTP request, handed to the
 * requester's @InjectHttpOk / @InjectHttpErr method. Status 0 is success.
 */
package com.android.pc.ioc.internet;

public class ResponseEntity {

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    private int status = FAIL;
    private String content;
    private InternetConfig config;

    public ResponseEntity(int status, String content, InternetConfig config) {
        this.status = status;
        this.content = content;
        this.config = config;
    }

    public int getStatus() {
        return status;
    }

    public int getKey() {
        return config == null ? 0 : config.getKey();
    }

    public String getContentAsString() {
        return content;
    }

    public InternetConfig getConfig() {
        return config;
    }
}
