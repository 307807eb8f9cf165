/*
 * Holds plain public fields that the caller fills before init. StoreConfig and UploadConfig group
 * the records-file settings and the upload settings as immutable values.
 */
package com.elsavia.tagent;

/**
 * Settings the library's caller hands to {@link TagentAgent#init}.
 */
public class TagentConfig {
    public String appKey;
    public String appVersion;
    public String channel;
    public String sdkVersion;
    public String appId;
    // distinct entries in memory that trigger a flush to the records file
    public int cacheLimit;
    public long uploadInterval;
    public StoreConfig storeConfig;
    public UploadConfig uploadConfig;

    /** The records file (in the app's files dir) and the AES key (16, 24 or 32 bytes) it is encrypted with. */
    public static class StoreConfig {
        public final String fileName;
        public final String key;

        public StoreConfig(String fileName, String key) {
            this.fileName = fileName;
            this.key = key;
        }
    }

    /** Where records are uploaded and how many accepted uploads a day allows. */
    public static class UploadConfig {
        public final String url;
        /**
         * Compared with >= against the day's accepted uploads, so 0 stops every upload.
         */
        public final int dailyLimit;

        public UploadConfig(String url, int dailyLimit) {
            this.url = url;
            this.dailyLimit = dailyLimit;
        }
    }

    /**
     * Reads through storeConfig and uploadConfig, so both must be set before it is called.
     */
    @Override
    public String toString() {
        return "TagentConfig{appKey=" + appKey + ", appVersion=" + appVersion + ", channel=" + channel
                + ", sdkVersion=" + sdkVersion + ", appId=" + appId + ", cacheLimit=" + cacheLimit
                + ", uploadInterval=" + uploadInterval + ", file=" + storeConfig.fileName
                + ", url=" + uploadConfig.url + ", dailyLimit=" + uploadConfig.dailyLimit + "}";
    }
}
