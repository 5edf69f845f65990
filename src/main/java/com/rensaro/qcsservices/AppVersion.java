package com.rensaro.qcsservices;

/**
 * Supplies the app's version name and build number, both as plain strings.
 */
public interface AppVersion {

    /**
     * The human-readable version name of the application.
     */
    public String getAppVersionName();

    /**
     * The build number of the application.
     */
    public String getAppBuildNumber();

}
