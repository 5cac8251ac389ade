/*
 * Serializable wrapper around one image path, fixed at construction, so it can be passed between
 * screens.
 */
package com.evsaria.doctor.librarybundle.entity;

import java.io.Serializable;

/**
 * 预览图片
 */
public class PhotoInfos implements Serializable {
    private String path;

    public PhotoInfos(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
