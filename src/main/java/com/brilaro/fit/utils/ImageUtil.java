package com.brilaro.fit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files for the avatar, share and custom watch face screens: content uris for the camera
 * and crop apps, file paths of picked pictures, scaling and layering.
 */
public class ImageUtil {

    /**
     * Authority of the app's FileProvider (declared in the manifest).
     */
    private static final String FILE_PROVIDER = "com.brilaro.fit.fileProvider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context.getApplicationContext(), FILE_PROVIDER, file);
    }

    /**
     * The file path of a picked picture: the path of a file uri, else the media store's data
     * column; null when the provider has no path.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A file in the app's cache with the content behind uri (e.g. a crop app's output); null
     * when that content cannot be read.
     */
    public static File getCropFile(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Copies an asset into the app's cache folder (once) and gives the copy's path.
     */
    public static String getAssetsCacheFile(Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(fileName);
                 OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The background with the foreground drawn over its top left corner, as a new bitmap of the
     * background's size.
     */
    public static Bitmap toConformBitmap(Bitmap foreground, Bitmap background, Bitmap.Config config) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, null);
        return result;
    }
}
