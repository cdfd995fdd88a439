/*
 * Stand-in for the IOC framework com.android.pc (not served): the settings of one HTTP request; key tells
 * the answers apart, message is handed back with the answer.
 */
package com.android.pc.ioc.internet;

public class InternetConfig {

    private int key;
    private String charset = "utf-8";
    private String content_type_web;
    private Object message;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getContent_type_web() {
        return content_type_web;
    }

    public void setContent_type_web(String content_type_web) {
        this.content_type_web = content_type_web;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
