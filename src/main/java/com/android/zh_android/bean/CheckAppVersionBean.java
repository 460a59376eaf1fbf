/*
 * Response of the update check: a success flag and an entity with version name, download URL,
 * creation time and notes. There are no setters, so values only arrive through deserialization.
 */
package com.android.zh_android.bean;

/**
 * 检查更新接口的返回（Gson 解析）
 */
public class CheckAppVersionBean {

    private boolean success;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public EntityBean getEntity() {
        return entity;
    }

    /**
     * Fields stay null when the response leaves them out.
     */
    public static class EntityBean {
        private String versionName;
        private String downloadUrl;
        private String createdAt;
        private String notes;

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getNotes() {
            return notes;
        }
    }
}
