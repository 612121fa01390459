/*
 * Holds mutable static server address, port and timeouts. MSG_TIMEOUT is derived: 30 seconds gives
 * 15000.
 */
package com.dorletix.im.config;

public class IMNetConfig {

	public static String IM_IP = "im.example";
	public static int IM_PORT = 8080;
	public static int IM_TIMEOUT_SECONDS = 30;
	public static int MSG_TIMEOUT = IM_TIMEOUT_SECONDS * 1000 / 2;
	public static int SHOW_TIME = 600000;


}
