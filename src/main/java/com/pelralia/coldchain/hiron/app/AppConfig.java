package com.pelralia.coldchain.hiron.app;

/**
 * App-wide settings.
 */
public class AppConfig {

    /**
     * The app's name, set by MyApp from R.string.app_name; it names the storage folders.
     */
    public static String appName;

    /**
     * The name the app gives AMap's navigation app as its source.
     */
    public static final String sourceApplication = "com.pelralia.coldchain.hiron";

    /**
     * The server every service calls; the server stand-in listens here by default.
     */
    public static String baseUrl = "http://localhost:8080/";

    /**
     * Where the server keeps uploaded photos; an image name is appended to it.
     */
    public static String photoUrl = "http://localhost:8080/UploadedFile/";
}
