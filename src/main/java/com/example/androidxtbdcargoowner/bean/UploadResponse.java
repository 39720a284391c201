/*
 * Holds an upload reply: a code, a message, and a DataBean whose path field names the stored file.
 */
package com.example.androidxtbdcargoowner.bean;

/**
 * Reply of uploadFile/doUpload: data.path is the stored file, relative to Constants.BASE_IMAGE_URL.
 */
public class UploadResponse {
    /**
     * A primitive int, so it reads 0 if the reply lacks it.
     */
    private int code;
    private String message;
    /**
     * Null until set, so reading the path requires checking this first; getData returns the same
     * DataBean, not a copy.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
