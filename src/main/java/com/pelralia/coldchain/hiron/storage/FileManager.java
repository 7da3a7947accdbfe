/*
 * Sets up the app's folders on external storage and hands out paths inside them. Each getInstance
 * call builds a new object, which checks the storage mount state. It then creates any missing
 * temp, icon and catch folders under a folder named by AppConfig.appName.
 */
package com.pelralia.coldchain.hiron.storage;

import android.os.Environment;

import com.pelralia.coldchain.hiron.app.AppConfig;

import java.io.File;

public class FileManager {

    /**
     * 暂存目录
     */
    private File tempDir;

    private File iconDir;

    private File catchDir;

    public static FileManager getInstance() {
        return new FileManager();
    }

    private FileManager() {
        initDirs();
    }

    // 初始化文件目录
    private void initDirs() {
        // When external storage is not mounted, every directory field stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File sdcardDir = Environment.getExternalStorageDirectory();

            tempDir = new File(sdcardDir, "/" + AppConfig.appName + "/temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            iconDir = new File(sdcardDir, "/" + AppConfig.appName + "/icon");
            if (!iconDir.exists()) {
                iconDir.mkdirs();
            }

            catchDir = new File(sdcardDir, "/" + AppConfig.appName + "/catch");
            if (!catchDir.exists()) {
                catchDir.mkdirs();
            }
        }

    }

    /**
     * 获取暂存图片文件对象
     *
     * @return 图片文件
     */
    public File getImageFile() {
        // The name never changes, so every call points at the same file and a new image replaces
        // the old one.
        String imageName = AppConfig.appName + "_image" + ".jpg";
        // Null when external storage was unavailable when this instance was built.
        return tempDir == null ? null : new File(tempDir, imageName);
    }

    /**
     * Null under the same condition as getImageFile.
     */
    public File getIconDir() {
        return iconDir;
    }

}
