/*
 * Holds per-platform app ids, keys and secrets as mutable static strings, which Control reads when
 * it builds its handlers.
 */
package com.dorletix.shareplatform.platform;

public class ShareConfig {
	
	/**
	 * 第三方需要的参数
	 */
	public static class SinaWeibo {
		public static String appId = "YOUR_SINA_APP_ID";
		public static String appSecret = "YOUR_SINA_APP_SECRET";
	}
	
	public static class TecentWeibo {
		public static String appId = "YOUR_QQ_APP_ID";
		public static String appSecret = "YOUR_QQ_APP_SECRET";
	}
	
	/**
	 * Qzone只是QQ的子平台。不需要单独的appKey和appSecret
	 */
	public static class QQZone{
		/**
		 * Control passes appSecret here as the QQ and QZone app key.
		 */
		public static String appId = "YOUR_QQ_APP_ID";
		public static String appSecret = "YOUR_QQ_APP_SECRET";
	}
	
	public static class Wechat{
		public static String appId = "YOUR_WECHAT_APP_ID";
		public static String appSecret = "YOUR_WECHAT_APP_SECRET";
	}
	
	public static class DouBan{
		/**
		 * Neither field has an initializer, so both stay null until assigned.
		 */
		public static String appId ;
		public static String appSecret ;
	}
	
	public static class RenRen{
		public static String appId = "YOUR_RENREN_APP_ID";
		public static String appKey = "YOUR_RENREN_APP_KEY";
		/**
		 * The field is spelled appSecre, and Control reads it under that name.
		 */
		public static String appSecre = "YOUR_RENREN_APP_SECRET";
	}
	
	
}
