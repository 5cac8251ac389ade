/*
 * File helpers built on the context DeviceUtils holds: a download folder in app-private storage,
 * recursive deletion, and opening a file in another app through a FileProvider URI. getFileDir
 * reads DeviceUtils.mContext, so DeviceUtils.init must have run first.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Describe: 文件
 */
public class FileUtils {

    //下载目录（不存在时创建）
    public static String getFileDir() {
        File dir = new File(DeviceUtils.mContext.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    //删除目录及其内容
    public static void deleteFolder(String path) {
        delete(new File(path));
    }

    /**
     * Works depth-first: children are deleted before their folder, because a non-empty directory
     * cannot be removed. For a plain file, listFiles returns null and only the file itself is
     * deleted.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }

    //按扩展名的MIME类型用系统打开文件
    public static void viewFileByPath(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        // The authority is the package name plus ".fileProvider" and has to match a provider
        // declared for the app, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
