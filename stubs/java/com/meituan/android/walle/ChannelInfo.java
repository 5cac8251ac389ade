// Stand-in for the Walle channel library (not served by any registry), written from the app's callers.
package com.meituan.android.walle;

/**
 * APK 签名块里写入的渠道信息
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
