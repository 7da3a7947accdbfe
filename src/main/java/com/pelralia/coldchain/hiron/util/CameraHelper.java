/*
 * Launches the in-app camera activity or the system image picker for a result, and turns a
 * returned image Uri into a filesystem path. The camera intents take the single target file from
 * FileManager, delete any existing file there and pass its absolute path to WaterCameraActivity as
 * the "path" extra. getCameraImagePath later returns that same path, so the result handler can
 * read the photo. Path lookup branches on the kind of Uri and mostly ends in a query for the
 * "_data" column.
 */
package com.pelralia.coldchain.hiron.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pelralia.coldchain.hiron.storage.FileManager;
import com.pelralia.coldchain.hiron.ui.activity.camera.WaterCameraActivity;

import java.io.File;

/**
 * 相机帮助类
 */

public class CameraHelper {

    /**
     * 调用相机
     *
     * @param activity  Activity
     * @param requestCode 请求码
     */
    public static void startCameraForResult(Activity activity, int requestCode) {
        // A null intent means FileManager has no image file, and then nothing is launched.
        Intent cameraIntent = createCameraIntent(activity);
        if (cameraIntent != null) {
            activity.startActivityForResult(cameraIntent, requestCode);
        }
    }

    /**
     * 调用相机
     */
    public static void startCamera(Activity activity) {
        Intent cameraIntent = createCameraIntent(activity);
        // Uses request code 4369, the same code startWaterCamera uses, so the results of the two
        // cannot be told apart by code.
        if (cameraIntent != null)
            activity.startActivityForResult(cameraIntent, 4369);
    }

    /**
     * 调用水印相机
     */
    public static void startWaterCamera(Activity activity) {
        // Passes false as the "isWater" extra.
        Intent cameraIntent = createWaterCameraIntent(activity, false);
        if (cameraIntent != null)
            activity.startActivityForResult(cameraIntent, 4369);
    }

    /**
     * 完成调用相机拍照操作后获取相机拍照原图片路径
     */
    public static String getCameraImagePath() {
        // Returns the path the camera intents were given. Building an intent deletes the file, so
        // it exists only if the camera activity wrote it afterwards.
        File cameraFile = FileManager.getInstance().getImageFile();
        if (cameraFile == null) {
            return null;
        }

        return cameraFile.getAbsolutePath();
    }

    /**
     * 调用图片选择
     */
    public static void pickImage(Activity activity) {
        Intent localIntent = createPickImageIntent();
        if (localIntent != null) {
            // Request code 4371 keeps picker results apart from camera results, which use 4369.
            activity.startActivityForResult(localIntent, 4371);
        }
    }

    //private
    private static Intent createCameraIntent(Context context) {
        File cameraFile = FileManager.getInstance().getImageFile();
        if (cameraFile == null) {
            return null;
        }
        // Deleting the old file means any file found at this path after the result was written
        // after this intent was built.
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        // Unlike createWaterCameraIntent, this sets no "isWater" extra.
        Intent cameraIntent = new Intent(context, WaterCameraActivity.class);
        cameraIntent.putExtra("path", cameraFile.getAbsolutePath());
        return cameraIntent;
    }

    private static Intent createWaterCameraIntent(Context context, boolean showIgnoreMode) {
        File cameraFile = FileManager.getInstance().getImageFile();
        if (cameraFile == null) {
            return null;
        }
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        Intent cameraIntent = new Intent(context, WaterCameraActivity.class);
        cameraIntent.putExtra("path", cameraFile.getAbsolutePath());
        cameraIntent.putExtra("isWater", showIgnoreMode);
        return cameraIntent;
    }

    private static Intent createPickImageIntent() {
        File cameraFile = FileManager.getInstance().getImageFile();
        if (cameraFile == null) {
            return null;
        }
        // The shared camera file is cleared here too, even though the picker result comes back as
        // a Uri rather than in this file.
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        // ACTION_PICK over the external images collection, limited to image MIME types.
        Intent localIntent = new Intent("android.intent.action.PICK");
        localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return localIntent;
    }

    public static String getFilePath(Context context, Uri uri) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Check if the api is above 4.4 and select path with the appropriate method.
            return getPathFromDocumentUri(context, uri);
        } else {
            // Below KitKat every Uri goes straight to the "_data" query, with no document or
            // file-scheme handling.
            return getPathFromUri(context, uri);
        }
    }

    private static String getPathFromUri(Context context, Uri uri) {
        // Query with no selection; returns null when there is no row or the query fails.
        return queryDataColumn(context, uri, null, null);
    }

    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context, Uri uri) {

        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {

            String docId = DocumentsContract.getDocumentId(uri);
            // Media document ids have the form "type:id". The part after the colon is looked up as
            // an _ID in the external images table, whatever the type prefix is.
            if (isMediaDocument(uri)) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{id};
                filePath = queryDataColumn(context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // Long.valueOf throws NumberFormatException when the downloads id is not purely
                // numeric; the path then stays null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    filePath = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Non-document content Uris are queried directly for the "_data" column.
            filePath = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // A file Uri already carries the path; any other scheme leaves the result null.
            filePath = uri.getPath();
        }

        return filePath;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection,
                                          String[] selectionArgs) {

        String filePath = null;
        String column = "_data";
        String[] project = {column};
        Cursor cursor = null;
        try {
            // Only the "_data" column is projected, and only the first row is read.
            cursor = context.getContentResolver().query(uri, project, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(index);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

}
