package com.brilaro.fit.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.brilaro.fit.entity.OdmVersion;
import com.google.gson.Gson;

/**
 * The firmware on the server for the bound watch: reads its version.json (as the device screen
 * does) when created, so create it off the main thread.
 */
public class FirmwareAutoUpdate {

    private static final String FIRMWARE_HOST = "https://firmware.example/fw/";

    private final Activity activity;
    /**
     * The watch's version "project_folder.build", e.g. "P1_12.34".
     */
    private final String braceletVersion;
    private OdmVersion serverVersion;

    public FirmwareAutoUpdate(Activity activity) {
        this.activity = activity;
        braceletVersion = AppArgs.getInstance(activity).getOdmBraceletVersion();
        if (TextUtils.isEmpty(braceletVersion)) {
            return;
        }
        try {
            String json = new HttpRequestor().doGet(folderUrl() + "version.json");
            serverVersion = new Gson().fromJson(json, OdmVersion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String folderUrl() {
        String fileName = braceletVersion.split("_")[1];
        return FIRMWARE_HOST + braceletVersion.split("_")[0] + "/" + fileName.split("\\.")[0] + "/";
    }

    /**
     * True when the server has a released build newer than the watch's.
     */
    public boolean checkUpdateInfo() {
        if (serverVersion == null) {
            return false;
        }
        int build = Integer.parseInt(braceletVersion.split("_")[1].split("\\.")[1]);
        return serverVersion.testver == 0 && serverVersion.ver > build;
    }

    public String getServerApkUrl() {
        return folderUrl() + serverVersion.firmwareName;
    }

    public String getMd5Key() {
        return serverVersion.md5;
    }

    /**
     * The release notes in the phone's language, else the first ones given.
     */
    public String getmDecription() {
        if (serverVersion.describe == null || serverVersion.describe.isEmpty()) {
            return "";
        }
        String language = Utils.getCurrentLanguage(activity);
        for (OdmVersion.FirmLang lang : serverVersion.describe) {
            if (language.equals(lang.language)) {
                return lang.content;
            }
        }
        return serverVersion.describe.get(0).content;
    }
}
