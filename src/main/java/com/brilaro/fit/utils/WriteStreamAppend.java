/*
 * Writes timestamped debug lines to one log file per day in a Kawoolog folder under the app's
 * external files directory, and prunes old files there. writeLog and writeKeyedLog both resolve
 * today's path through getFileName, which stores it in the shared static mConnfileName that they
 * then open for appending. Both are synchronized on the class, so that field cannot be replaced by
 * the other writer between those two steps. The logging and pruning methods return without effect
 * when there is no application context or write permission is missing. appendText and appendBytes
 * append to any given path and take no lock.
 */
package com.brilaro.fit.utils;

import android.Manifest;

import com.brilaro.fit.app.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class WriteStreamAppend {
    /**
     * Shared formatter, used through getTime, which the writers here call while holding the class
     * lock.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    /**
     * Set as a side effect of getFileName to today's full path, of the form "<external files
     * dir>/Kawoolog/yyyy-MM-dd.log".
     */
    public static String mConnfileName;

    /**
     * Keeps only the last two entries of the Kawoolog folder in the sort order below and deletes
     * the rest; with two or fewer entries nothing is deleted.
     */
    public static void deleteLatestFiveDayFile() {


        // The early return also applies when there is no context, so the lookup below always
        // has one.
        if (MyApplication.getAppContext() == null
                || Utils.lacksPermissions(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;

        String path = MyApplication.getAppContext().getExternalFilesDir("").getAbsolutePath();
        File file = new File(path+"/Kawoolog");

        // listFiles returns null when the folder is missing or cannot be read, which the check
        // below treats as nothing to delete.
        File[] newfiles = file.listFiles();

        if (newfiles != null && newfiles.length > 2) {
            // 目录排在前面，文件按名称升序，保留最后两个
            Arrays.sort(newfiles, (o1, o2) -> {
                if (o1.isDirectory() && o2.isFile())
                    return -1;
                if (o1.isFile() && o2.isDirectory())
                    return 1;
                return o1.getName().compareTo(o2.getName());
            });
            // Daily files are named yyyy-MM-dd, so name order is date order: with four logs for
            // days 1 to 4, days 1 and 2 are deleted and days 3 and 4 remain.
            for (int i = 0; i < newfiles.length - 2; i++) {
                FileUtil.deleteFile(newfiles[i].getAbsolutePath());
            }
        }
    }

    /**
     * Locale.ENGLISH keeps the date digits in the file name ASCII whatever the device locale is.
     */
    private static String getFileName() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mConnfileName = formatter.format(new Date());
        String path = MyApplication.getAppContext().getExternalFilesDir("").getAbsolutePath();

        File file = new File(path+"/Kawoolog");
        if (!(file.exists()) && !(file.isDirectory())) {
            file.mkdir();
        }

        mConnfileName = path+"/Kawoolog/" + mConnfileName+".log";

        return mConnfileName;
    }

    static String getTime() {
        long timestamp = System.currentTimeMillis();//获取系统当前的时间戳
        Date date = new Date(timestamp);//将获得当前时间存放到date中
        String time = dateFormat.format(date);
        return time;
    }

    /**
     * Opens and closes the file on every call, so each line is on disk when the method returns; a
     * line looks like "yyyy-MM-dd HH:mm:ss:SSS --->   info" plus a newline, and any error is
     * printed and swallowed.
     */
    public synchronized static void writeLog(String info) {
        if (MyApplication.getAppContext() == null
                || Utils.lacksPermissions(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        BufferedWriter bufw = null;
        try {
            // getFileName must run first, because it creates the folder and sets mConnfileName,
            // which the FileWriter below opens.
            File file = new File(getFileName());
            if (!(file.exists()))
                file.createNewFile();

            String datas = getTime() + " --->   " + info + "\n";
            // The true argument appends to today's file rather than truncating it.
            bufw = new BufferedWriter(new FileWriter(mConnfileName, true));
            bufw.write(datas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufw != null) {
                try {
                    bufw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Performs no permission check and creates no folder, so a missing parent folder makes
     * FileWriter fail and the error is only printed.
     */
    public static void appendText(String fileName, String content) {
        FileWriter writer = null;
        try {
            //打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            writer = new FileWriter(fileName, true);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seeks to the end so the text is appended, encoded in the default charset as the FileWriter
     * writers above write theirs.
     */
    public static void appendBytes(String fileName, String string) {
        //可向文件添加数据
        RandomAccessFile randomFile = null;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                file.createNewFile();
            }
            //打开一个随机访问文件流，按读写方式
            randomFile = new RandomAccessFile(fileName, "rw");
            //文件长度（以字节为单位），也就是将写文件指针指向文件末尾
            long fileLength = randomFile.length();
            //将写文件指针指向文件末尾
            randomFile.seek(fileLength);

            randomFile.write(string.getBytes());  //将一个字符串内容写到文件中

            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {

    }

    /**
     * Same as writeLog, with the line written as "tag:message".
     */
    public synchronized static void writeKeyedLog(String tag, String message) {
        if (MyApplication.getAppContext() == null
                || Utils.lacksPermissions(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        BufferedWriter bufw = null;
        try {
            // Example: tag "BLE" with message "connected" becomes "BLE:connected" before the
            // timestamp prefix is added.
            String res = tag + ":" + message;

            File file = new File(getFileName());
            if (!(file.exists()))
                file.createNewFile();
            String datas = getTime() + " --->   " + res + "\n";
            bufw = new BufferedWriter(new FileWriter(mConnfileName, true));
            bufw.write(datas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufw != null) {
                try {
                    bufw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
