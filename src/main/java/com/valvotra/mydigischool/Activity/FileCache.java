package com.valvotra.mydigischool.Activity;

import android.content.Context;

import java.io.File;

/**
 * Names a file in the app's cache directory for each image url.
 */
public class FileCache {
    private File cacheDir;
    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * The file is named by the url's hash code; it may not exist yet.
     */
    public File getFile(String url) {
        // Urls with equal hashCode share one file. Names are decimal and can be negative, such as
        // "-1234".
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
}
