/*
 * The Builder only fills plain fields, with no checks; build returns the same object each time, so
 * later setter calls still alter an AppUpdate already built.
 */
package com.open.hule.library.entity;

/**
 * Stand-in for the app-update library's request (com.open.hule.library.entity.AppUpdate, not
 * served by any registry): what the app asks the update library to fetch and how, built with
 * its Builder.
 */
public class AppUpdate {

    public String newVersionUrl;
    public int updateResourceId;
    public String savePath;
    public String updateInfo;
    public boolean isSilentMode;
    public int forceUpdate;
    public String md5;

    public static class Builder {

        public final AppUpdate update = new AppUpdate();

        public Builder newVersionUrl(String newVersionUrl) {
            update.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder updateResourceId(int updateResourceId) {
            update.updateResourceId = updateResourceId;
            return this;
        }

        public Builder savePath(String savePath) {
            update.savePath = savePath;
            return this;
        }

        public Builder updateInfo(String updateInfo) {
            update.updateInfo = updateInfo;
            return this;
        }

        public Builder isSilentMode(boolean isSilentMode) {
            update.isSilentMode = isSilentMode;
            return this;
        }

        public Builder forceUpdate(int forceUpdate) {
            update.forceUpdate = forceUpdate;
            return this;
        }

        public Builder md5(String md5) {
            update.md5 = md5;
            return this;
        }

        public AppUpdate build() {
            return update;
        }
    }
}
