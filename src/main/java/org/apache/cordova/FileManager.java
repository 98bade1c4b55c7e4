package org.apache.cordova;

/**
 * Where the web bundle's files live: the app's files folder.
 */
public class FileManager {

    public static String getFilePath() {
        return MainApplication.getContent().getFilesDir().getAbsolutePath();
    }
}
