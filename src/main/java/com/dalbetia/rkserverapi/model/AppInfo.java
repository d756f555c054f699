/*
 * Holds the server's answer about the latest version; Gson fills the four fields by their JSON
 * names.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Latest app version on the server. versionCode is text holding a number, e.g. "43".
 */
public class AppInfo {
    private String versionName;
    /**
     * Text, not int. To compare it with AndroidTool.getCurrentAppVersionCode, parse it first; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String versionCode;
    private String loadUrl;
    private String releaseNote;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
