/*
 * Answers per-device-type feature questions by looking up a FunctionEntity config through
 * LanguageFileUtils for the bound device name. Most checks are one of two kinds: a flag check that
 * compares a config field with "1", or a version check that passes a comma-separated version list
 * to isVersionSupported, which compares it with the bracelet version stored in AppArgs. Each
 * public method fetches the entity again and keeps no state between calls. When no entity is
 * found, every check returns false and getSmsCount returns -1. isOldBracelet is the exception: it
 * parses the device name itself and does not read the config.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

public class FunctionUiUtils {

    /**
     * Log tag, used only by the config dump in isLanguageSupported.
     */
    static final String TAG = FunctionUiUtils.class.getSimpleName();

    /**
     * Returns the configured SMS count, or -1 when there is no entity or the field is empty. The
     * field is parsed with Integer.valueOf and nothing catches the parse, so a non-numeric value
     * such as "abc" throws NumberFormatException to the caller.
     */
    public static int getSmsCount(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportSmsCount)) {
                return Integer.valueOf(postEntity.function.supportSmsCount);
            }
        }

        return -1;
    }


    /**
     * Flag check: true only when the field is exactly the string "1". "0", "true", an empty value
     * and null all give false.
     */
    public static boolean isMetronomeVisible(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.getMetronomevisible())) {
            return true;
        }
        return false;
    }


    public static boolean isArmpitTempSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.supportArmpitTemp)) {
            return true;
        }
        return false;
    }

    public static boolean isBloodOxygenSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.getBloodoxygen())) {
            return true;
        }
        return false;
    }

    public static boolean isBloodPressureSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.getBloodpressure())) {
            return true;
        }
        return false;
    }

    /**
     * Version check: an empty version list gives false, and nothing reaches isVersionSupported in
     * that case.
     */
    public static boolean isCustomWatchFaceSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportCustomWatchFaceVer)) {
                return isVersionSupported(context, postEntity.function.supportCustomWatchFaceVer);
            }
        }
        return false;
    }

    /**
     * True when any entry in the comma-separated list has the same major number as the device and
     * a minor number at or below the device's. Both the device version and each entry take the
     * form prefix_major.minor, and the prefix is ignored. Example: device "M5_2.15" with list
     * "T9_1.20,T9_2.10" gives major 2, minor 15. The first entry's major 1 does not match, the
     * second entry has major 2 and 15 >= 10, so the result is true. A stored version that is empty
     * gives false.
     */
    private static boolean isVersionSupported(Context context, String supportVersion) {
        try {
            if (!TextUtils.isEmpty(supportVersion)) {
                String version = AppArgs.getInstance(context).getOdmBraceletVersion();
                if (TextUtils.isEmpty(version)) {
                    return false;
                }
                String[] version2 = version.split("_");
                // Minor numbers are compared as integers, not as decimals, so "2.5" counts as
                // minor 5 and is lower than "2.15" (minor 15).
                int pulishVersion = Integer.valueOf(version2[1].split("\\.")[1]);
                int mainVer = Integer.valueOf(version2[1].split("\\.")[0]);
                String[] supportVersions = supportVersion.split(",");
                if (supportVersions != null) {
                    for (String item : supportVersions) {
                        String[] version3 = item.split("_");
                        // The entry's minor number is parsed before its major number is checked.
                        // An entry without "_" or a numeric minor throws at this point and ends
                        // the whole loop with false, even if a later entry would have matched.
                        int pulishVersion2 = Integer.valueOf(version3[1].split("\\.")[1]);
                        if (mainVer == Integer.valueOf(version3[1].split("\\.")[0])) {
                            if (pulishVersion >= pulishVersion2) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and index errors from a malformed device version or list are printed here, and
            // the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGpsTransSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportGPSTransVersion)) {
                return isVersionSupported(context, postEntity.function.supportGPSTransVersion);
            }
        }
        return false;
    }

    public static boolean isUsePhoneGps(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.getUsephonegps())) {
            return true;
        }
        return false;
    }

    public static boolean isMeasuredTempSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.supportMeasuredTemp)) {
            return true;
        }
        return false;
    }

    public static boolean isUsePhonePressure(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.usephonepressure)) {
            return true;
        }
        return false;
    }

    public static boolean isPlayBandSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.playband)) {
            return true;
        }
        return false;
    }


    public static boolean isStrideSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportStrideVersion)) {
                return isVersionSupported(context, postEntity.function.supportStrideVersion);
            }
        }
        return false;
    }

    /**
     * Needs both conditions: supportbloodoxygen must be "1" and the device version must be covered
     * by supportbloodoxygenver. This reads the supportbloodoxygen field, not the getBloodoxygen()
     * getter used by isBloodOxygenSupported. An empty version list gives false even when the flag
     * is "1".
     */
    public static boolean isBloodOxygenVersionSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportbloodoxygenver)) {
                if (!"1".equals(postEntity.function.supportbloodoxygen)) {
                    return false;
                }
                return isVersionSupported(context, postEntity.function.supportbloodoxygenver);
            }
        }
        return false;
    }

    public static boolean isBloodPressureVersionSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportbloodpressurever)) {
                if (!"1".equals(postEntity.function.supportbloodpressure)) {
                    return false;
                }
                return isVersionSupported(context, postEntity.function.supportbloodpressurever);
            }
        }
        return false;
    }

    /**
     * Writes the whole entity to the keyed log as JSON before checking the version list. When no
     * entity is found it logs a "not found" line instead. Gson serializes null as the text "null",
     * so that line ends in "null".
     */
    public static boolean isLanguageSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            WriteStreamAppend.writeKeyedLog(TAG, "FunctionUiUtils 读取配置文件：" + new Gson().toJson(postEntity));
            if (!TextUtils.isEmpty(postEntity.function.supportlanguage)) {
                return isVersionSupported(context, postEntity.function.supportlanguage);
            }
        } else {
            WriteStreamAppend.writeKeyedLog(TAG, "FunctionUiUtils 未获取到配置文件：" + new Gson().toJson(postEntity));
        }
        return false;
    }

    public static boolean isTransSleepSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportTransSleepVersion)) {
                return isVersionSupported(context, postEntity.function.supportTransSleepVersion);
            }
        }
        return false;
    }

    public static boolean isTempSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null && "1".equals(postEntity.function.supportTemp)) {
            return true;
        }
        return false;
    }

    public static boolean isTrueBloodOxygenSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportTrueBloodoxygenVersion)) {
                return isVersionSupported(context, postEntity.function.supportTrueBloodoxygenVersion);
            }
        }
        return false;
    }

    public static boolean isWatchDialStoreSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportWatchDialStore)) {
                return isVersionSupported(context, postEntity.function.supportWatchDialStore);
            }
        }
        return false;
    }

    /**
     * 判断是否为旧版本手环
     */
    public static boolean isOldBracelet(Context context, String binDeviceName) {
        // Skipped, returning false, for an empty name or when Utils.isSYdFactory is true.
        // Otherwise the name is read as prefix_major.minor. Nothing catches errors here, so a name
        // without "_" throws ArrayIndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(binDeviceName) && !Utils.isSYdFactory(context)) {
            String[] binNames = binDeviceName.split("_");
            String pre = binNames[0];  //命名前缀 例如：M5,T9,T7
            String publish = binNames[1]; //版本 例如：2.15
            int pulishVersion = Integer.valueOf(publish.split("\\.")[1]);
            int mainVer = Integer.valueOf(publish.split("\\.")[0]);
            // Major 1 below minor 16 is old for any prefix. Major 2 below minor 16 is old only for
            // the prefix BT100, compared without regard to case. Examples: "M5_1.15" gives true,
            // "M5_2.10" gives false, "bt100_2.10" gives true, and "M5_3.01" gives false.
            if (mainVer == 1) {
                if (pulishVersion < 16) {
                    return true;
                }
            } else if (mainVer == 2) {
                if (pulishVersion < 16 && "BT100".equalsIgnoreCase(pre)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUserWatchHealthMeasureSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.userWatchHealthMeasureVersion)) {
                return isVersionSupported(context, postEntity.function.userWatchHealthMeasureVersion);
            }
        }
        return false;
    }

    public static boolean isMenstrualSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportMenstrualVersion)) {
                return isVersionSupported(context, postEntity.function.supportMenstrualVersion);
            }
        }
        return false;
    }

    public static boolean isStepSensitivityAdjustSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportStepSensityAdjust)) {
                return isVersionSupported(context, postEntity.function.supportStepSensityAdjust);
            }
        }
        return false;
    }

    public static boolean isWristSensitivityAdjustSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportWristSensityAdjust)) {
                return isVersionSupported(context, postEntity.function.supportWristSensityAdjust);
            }
        }
        return false;
    }

    public static boolean isNewWatchStoreSupported(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.useNewWatchStoreVersion)) {
                return isVersionSupported(context, postEntity.function.useNewWatchStoreVersion);
            }
        }
        return false;
    }

    public static boolean isSupportFindBracelet(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportFindBraceletVersion)) {
                return isVersionSupported(context, postEntity.function.supportFindBraceletVersion);
            }
        }
        return false;
    }

    public static boolean isSupportSleepSet(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportSleepSensityAdjust)) {
                return isVersionSupported(context, postEntity.function.supportSleepSensityAdjust);
            }
        }
        return false;
    }

    /**
     * The device type has an infrared setting when its config names the versions that can turn it
     * off by command.
     */
    public static boolean isSupportHongWai(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        // Checks only that the list exists, not the device version. isSupportHongWaiCommand adds
        // the version comparison.
        return postEntity != null && !TextUtils.isEmpty(postEntity.function.supportCloseInfraredVersion);
    }

    /**
     * Same list as isSupportHongWai, but true only when the connected bracelet's version is
     * covered by it.
     */
    public static boolean isSupportHongWaiCommand(Context context, String binDeviceName) {
        FunctionEntity postEntity = LanguageFileUtils.getInstance(context).getFunction(binDeviceName);
        if (postEntity != null) {
            if (!TextUtils.isEmpty(postEntity.function.supportCloseInfraredVersion)) {
                return isVersionSupported(context, postEntity.function.supportCloseInfraredVersion);
            }
        }
        return false;
    }

}
