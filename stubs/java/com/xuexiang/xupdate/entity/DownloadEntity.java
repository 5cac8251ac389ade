// Stand-in for the XUpdate library (not served by any registry), written from the app's callers.
package com.xuexiang.xupdate.entity;

/**
 * 下载设置
 */
public class DownloadEntity {
    private boolean mShowNotification;

    public DownloadEntity setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
        return this;
    }
}
