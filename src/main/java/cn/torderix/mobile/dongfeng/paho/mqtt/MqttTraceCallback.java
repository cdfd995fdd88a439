/*
 * Sends all three kinds of Paho Android service trace output to the app logger at error level.
 * Each line is the tag directly followed by a kind label and the message. Exceptions are appended
 * through their toString.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import cn.torderix.mobile.dongfeng.App;

import org.eclipse.paho.android.service.MqttTraceHandler;

class MqttTraceCallback implements MqttTraceHandler {
    @Override
    public void traceDebug(String tag, String message) {
        App.getLoggerHelper().e(tag + "MQ traceDebug:" +message);
    }

    @Override
    public void traceError(String tag, String message) {
        App.getLoggerHelper().e(tag + "MQ traceError:" +message);
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
        App.getLoggerHelper().e(tag + "MQ traceException:" +message+ "," + e);
    }
}
