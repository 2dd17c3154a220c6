/*
 * Holds one game of the game list as a plain mutable bean: its id, a type that picks Google Play
 * or a direct download, the name, icon and download URLs, package name, description, and a status
 * text shown for placeholder items. It has no logic of its own. Other code fills it through the
 * setters and reads it through the getters.
 */
package com.af.fw.inner.data;

/**
 * 游戏中心的一个游戏
 */
public final class DataEntry {
    /**
     * Lookups by id compare this value with ==, so it should be unique within one list.
     */
    private long appId;
    /** 0: Google Play，其它: 直接下载 */
    private int apkType;
    private String appName;
    private String iconUrl;
    /**
     * Lookups by package name match this value with an exact, case-sensitive equals.
     */
    private String pkgName;
    private String appUrl;
    private String description;
    /** 占位项显示的状态 */
    private String status;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getApkType() {
        return apkType;
    }

    public void setApkType(int apkType) {
        this.apkType = apkType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
