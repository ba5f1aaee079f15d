package com.brilaro.fit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brilaro.fit.app.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File and folder helpers: the local folders of downloaded watch faces, copies, deletes, and
 * sharing a picture through the system share sheet.
 */
public class FileUtil {

    /**
     * The folder of the watch face with this id, under the app's external files; created when
     * missing.
     */
    public static String getWatchFilePath(String watchId) {
        File dir = new File(MyApplication.getAppContext().getExternalFilesDir("watch"), watchId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isDir(String path) {
        return new File(path).isDirectory();
    }

    public static boolean isFile(String path) {
        return new File(path).isFile();
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * True when the folder is missing or holds nothing.
     */
    public static boolean isEmptyFileDir(String path) {
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }

    /**
     * The files (not folders) in the folder, by name; empty when the folder is missing.
     */
    public static List<File> getFileList(String path) {
        List<File> files = new ArrayList<>();
        File[] all = new File(path).listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static int getFileListSize(String path) {
        return getFileList(path).size();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static void copyFile(String srcPath, String destPath) {
        customBufferStreamCopy(new File(srcPath), new File(destPath));
    }

    /**
     * Copies source to target through buffered streams; target's folder must exist.
     */
    public static void customBufferStreamCopy(File source, File target) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(source));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the stream into path/fileName, creating the folder; null when writing fails.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the picture into the media store under title and opens the share sheet for it.
     *
     * @return the picture's uri, for deleteImageFile once sharing is over; null when it could not
     * be stored
     */
    public static Uri share(Activity activity, Bitmap bitmap, String title) {
        String uriString = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, null);
        if (uriString == null) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
        return uri;
    }

    /**
     * Removes a picture that share stored; a null uri is left alone.
     */
    public static void deleteImageFile(Context context, Uri uri) {
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }
}
