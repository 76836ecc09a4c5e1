/*
 * Mutable holder for one version check's data: three service address strings, a version string, a
 * download address, a suggestion level and a description text. All values are strings stored
 * unchanged, so any version comparison or reading of the suggestion level happens in the caller.
 * Unset fields stay null.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarVersionResult implements Serializable {
    private String interfaceURL;
    private String pushURL;
    private String uploadURL;
    // 版本号
    private String version;
    /**
     * The casing differs from the other three address fields (Url versus URL), which changes the
     * getter and setter names callers must use.
     */
    private String downloadUrl;
    private String suggestionLevel;
    private String description;

    public String getInterfaceURL() {
        return interfaceURL;
    }

    public void setInterfaceURL(String interfaceURL) {
        this.interfaceURL = interfaceURL;
    }

    public String getPushURL() {
        return pushURL;
    }

    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSuggestionLevel() {
        return suggestionLevel;
    }

    public void setSuggestionLevel(String suggestionLevel) {
        this.suggestionLevel = suggestionLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
