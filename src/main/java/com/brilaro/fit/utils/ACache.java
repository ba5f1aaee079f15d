/*
 * Stores strings and Serializable objects on disk under string keys, each with a lifetime in
 * seconds. One shared instance owns a folder in the app's cache directory. Each put turns the
 * value into bytes, and write prefixes them with an absolute expiry time in milliseconds. read
 * checks that time, deletes the file once the time has passed, and returns the remaining bytes for
 * getAsString or getAsObject to decode. Failures are printed; a failed write is skipped and a
 * failed read returns null.
 */
package com.brilaro.fit.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache with an expiry time: each key is one file in the app's cache folder
 * "ACache", holding the moment it expires (milliseconds) followed by the value's bytes. An
 * expired entry is deleted when it is read.
 */
public class ACache {

    /**
     * Created on the first call to get and reused after that; the folder is created once, in the
     * constructor.
     */
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        if (instance == null) {
            // Built from the application context's cache directory, so the shared instance holds
            // no Activity.
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode in decimal, so a key always maps to the same file
        // and a new put overwrites it.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] value, int saveTimeSeconds) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            // Storing at time t with saveTimeSeconds 3600 gives a deadline of t + 3,600,000. The
            // multiplication is done in long, so large second counts do not overflow int.
            out.writeLong(System.currentTimeMillis() + saveTimeSeconds * 1000L);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value's bytes, or null when the key is missing or expired.
     */
    private byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // A file shorter than eight bytes makes readLong throw, which ends in null below.
            long deadline = in.readLong();
            if (System.currentTimeMillis() > deadline) {
                // The stream is closed before deleting the file; the later close by
                // try-with-resources then has no effect.
                in.close();
                file.delete();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Everything after the eight-byte deadline is the value.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the text for saveTimeSeconds.
     */
    public void put(String key, String value, int saveTimeSeconds) {
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTimeSeconds);
    }

    /**
     * Keeps the object, written with Java serialization, for saveTimeSeconds.
     */
    public void put(String key, Serializable value, int saveTimeSeconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object is serialized fully into memory first, so write only receives the
            // complete bytes.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTimeSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] value = read(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] value = read(key);
        if (value == null) {
            return null;
        }
        // A stored class that can no longer be found, or corrupt bytes, both end in null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
