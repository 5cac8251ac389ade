/*
 * Maps the whole version-check response: an int result code plus a nested DataBean with the
 * version, release note, download path and force-update flag.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 版本检查结果（整个返回体）
 */
public class CustomDownResult implements Serializable {
    private int resultCode;
    private DataBean data;

    public int getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String version;
        private String note;
        private String path;
        /**
         * The flag is an int compared against numbers, not a boolean, so any value other than 1 or
         * 0 has no meaning defined here.
         */
        private int compelUpdate; //1强制更新 0不强制

        public String getVersion() {
            return version;
        }

        public String getNote() {
            return note;
        }

        public String getPath() {
            return path;
        }

        public int getCompelUpdate() {
            return compelUpdate;
        }
    }
}
