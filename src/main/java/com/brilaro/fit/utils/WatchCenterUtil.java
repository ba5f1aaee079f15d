/*
 * Holds watch-face lists in one lazily created instance and keeps device-wide face state in static
 * fields. The instance's store, mine and all lists are replaced wholesale through setters. The
 * mine list is loaded and saved through LanguageFileUtils under a caller-supplied key, and
 * saveMyWatchList writes whichever list is current, so load or set it first. Static fields track
 * the device's face ids, the current id and a transfer id, and two helpers return external storage
 * paths for custom faces.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.os.Environment;

import com.brilaro.fit.entity.WatchResponse;

import java.util.ArrayList;
import java.util.List;

public class WatchCenterUtil {

    private static WatchCenterUtil instance;
    public List<WatchResponse> watchStoreList = new ArrayList<>();
    public List<WatchResponse> myWatchList = new ArrayList<>();
    public List<WatchResponse> allWatchList = new ArrayList<>();

    private WatchCenterUtil(Context context) {

    }

    /**
     * Created on the first call; later calls return that same instance whatever context is passed.
     */
    public static WatchCenterUtil getInstance(Context context){
        if (instance == null){
            instance = new WatchCenterUtil(context);
        }
        return instance;
    }

    /**
     * Starts at -1 until transWatch stores an id; being static, every caller sees the latest
     * value.
     */
    public static int transterWatchId = -1;
    public static String transterM5WatchId = "-1";

    public static List<String> internalWatchList = new ArrayList<>();

    // The first entry becomes the current watch id; an empty list is ignored
    public static void setInternalWatchList(List<String> list){
        if (list.size() > 0){
            currentWatchIdString = list.get(0);
            internalWatchList = list;
        }
    }

    public static List<String> getInternalWatchList(){
        return internalWatchList;
    }

    public static boolean watchHaveFace(String txt){
        if (internalWatchList != null && internalWatchList.size() > 0){
            // Appending an empty string turns a null argument into the text "null" before
            // formatting; the result must equal a list entry exactly.
            return internalWatchList.contains(DigitalTrans.formatData(txt+""));
        }
        return false;
    }

    public static String currentWatchIdString = "";

    public static int fileNum = 1;


    public void transWatch(int wId){
        WatchCenterUtil.transterWatchId = wId;
    }

    public List<WatchResponse> getAllWatchList(){
        return allWatchList;
    }

    public List<WatchResponse> getMyWatchList(){
        return myWatchList;
    }

    public List<WatchResponse> getNativeWatchList(Context context, String strKey){
        // Replaces the in-memory list with the one loaded for strKey, so later removals apply to
        // the loaded list.
        this.myWatchList = LanguageFileUtils.getInstance(context).getNativeWatchList(strKey);
        return myWatchList;
    }

    public List<WatchResponse> getWatchStoreList(){
        return watchStoreList;
    }

    public void saveMyWatchList(Context context, String strKey){
        LanguageFileUtils.getInstance(context).setNativeWatchList(strKey, myWatchList);
    }

    public void setAllWatchList(List<WatchResponse> watchList){
        this.allWatchList = watchList;
    }

    public void setMyWatchList(List<WatchResponse> watchList){
        this.myWatchList = watchList;
    }

    /**
     * Removes only the first entry whose getId() equals the given watch's; without a match the
     * list is unchanged. Example: ids [4,7,7] and id 7 remove index 1, leaving [4,7].
     */
    public void removeMyWatchList(WatchResponse watch){
        boolean have = false;
        int index = 0;
        for (WatchResponse wch : myWatchList){
            if (wch.getId() == watch.getId()){
                have = true;
                break;
            }
            index ++;
        }
        if (have){
            myWatchList.remove(index);
        }
    }

    public void setWatchStoreList(List<WatchResponse> watchList){
        this.watchStoreList = watchList;
    }

    public static int progress = 0;


    public static void updateMyWatch(){
    }

    /**
     * Custom faces go under the app's external Pictures directory, and temporary ones under its
     * external cache directory.
     */
    public static String getCustomWatchFilePath(Context context){
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getCustomTempWatchFilePath(Context context){
        return context.getExternalCacheDir().getAbsolutePath();
    }
}
