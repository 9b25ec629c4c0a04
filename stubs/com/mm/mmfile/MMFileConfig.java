// Stand-in for the maker's log-file library: its settings.
package com.mm.mmfile;

public class MMFileConfig {
	String cacheDir, logDir, filePrefix;
	MMLogInfo commonInfo;
	boolean isCompress;

	public static class Builder extends MMFileConfig {
		public Builder cacheDir(String dir) { cacheDir = dir; return this; }
		public Builder appId(String appId) { return this; }
		public Builder deviceId(String deviceId) { return this; }
		public Builder commonInfo(MMLogInfo info) { commonInfo = info; return this; }
		public Builder logDir(String dir) { logDir = dir; return this; }
		public Builder isCrypt(boolean crypt) { return this; }
		public Builder isCompress(boolean compress) { isCompress = compress; return this; }
		public Builder logUploadStrategy(int seconds) { return this; }
		public Builder filePrefix(String prefix) { filePrefix = prefix; return this; }

		public MMFileConfig build() {
			return this;
		}
	}
}
