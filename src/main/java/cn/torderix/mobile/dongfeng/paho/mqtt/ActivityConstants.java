/*
 * Package-private string keys and property names. The empty value is what MqOptions compares
 * connection fields against to decide whether to apply them.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

class ActivityConstants {
	static final String empty = "";

	public static final String CONNECTION_KEY = "CONNECTION_KEY";
	public static final String CONNECTED = "CONNECTEd";
	public static final String LOGGING_KEY = "LOGGING_ENABLED";
	public static final String AUTO_CONNECT = "AUTO_CONNECT";

	public static final String historyProperty = "history";
	public static final String ConnectionStatusProperty = "connectionStatus";
}
