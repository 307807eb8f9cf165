// Local replacement of the analytics SDK whose server can't be had: the settings AppLog.init starts with.
package com.bytedance.applog;

public class InitConfig {

	final String appId;
	final String channel;
	/**
	 * Kept but never read here, unlike the real SDK, which applies them.
	 */
	int uriConfig;
	boolean imeiEnable;
	boolean autoTrackEnabled;
	boolean logEnable;
	boolean enablePlay;

	public InitConfig(String appId, String channel) {
		this.appId = appId;
		this.channel = channel;
	}

	public void setUriConfig(int uriConfig) {
		this.uriConfig = uriConfig;
	}

	public void setImeiEnable(boolean enable) {
		imeiEnable = enable;
	}

	public void setAutoTrackEnabled(boolean enable) {
		autoTrackEnabled = enable;
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void setEnablePlay(boolean enable) {
		enablePlay = enable;
	}
}
