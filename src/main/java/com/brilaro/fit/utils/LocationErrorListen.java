/*
 * Two independent filters decide whether an AMap fix is kept. checkLocationNoError compares each
 * new fix against a sliding window of three earlier fixes; it rejects near-duplicates and sudden
 * jumps, and rebuilds the window after five jump rejections in a row. filterPos keeps a smoothed
 * anchor, weight1, and accepts only every fourth fix that stays within reach of it. A fix out of
 * reach starts a second anchor, weight2, which replaces weight1 once five fixes agree with it.
 * Each method uses its own fields, so calls to one never change the other's state.
 */
package com.brilaro.fit.utils;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceLocation;
import com.brilaro.fit.ProductList.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationErrorListen {


    final String TAG = LocationErrorListen.class.getSimpleName();

    /**
     * Used as metres per second of elapsed whole seconds. A gap of 3 s allows 30 m, while any gap
     * under 1 s allows 0 m, so any movement at all exceeds it.
     */
    final int CAR_MAX_SPEED = 10;

    /**
     * True only until the first filterPos call, which seeds weight1.
     */
    private Boolean isFirst = true;

    /**
     * weight1 is the current smoothed anchor. weight2 is non-null only while a candidate anchor is
     * being tested after a jump. Each temp list counts the fixes recorded against its anchor since
     * that anchor was last reset.
     */
    private TraceLocation weight1 = new TraceLocation();
    private TraceLocation weight2 ;
    private List<TraceLocation> w1TempList = new ArrayList<TraceLocation>();
    private List<TraceLocation> w2TempList = new ArrayList<TraceLocation>();

    /**
     * Reference window for checkLocationNoError. It fills to three fixes, then slides by one on
     * each accepted fix.
     */
    List<AMapLocation> latLngErrorCheckList = new ArrayList<>() ;


    final int ERROR_COUNT = 3 ;

    /**
     * Counts jump rejections in a row. It returns to 0 when a fix is accepted, and after the
     * window is rebuilt at 5.
     */
    int  mResetCount = 0 ;


    /**
     * 判断定位点是否也正常
     */
    public boolean checkLocationNoError(AMapLocation loc)
    {

        // The first three fixes only fill the window, and every one of them is rejected.
        if (latLngErrorCheckList.size() < 3) {
            latLngErrorCheckList.add(loc);
            WriteStreamAppend.writeKeyedLog(TAG, "checkLocationNoError 点数 小于3");
            return false;
        }

        int mWrongGPSErrorPointTime = 0 ;
        int mWrongGPSErrorPointDistance  = 0 ;

        // Stored fixes are checked in order. The loop ends early by a jump rejection, by the
        // under-2 m check, or by a break that leads to acceptance.
        for (Location location : latLngErrorCheckList) {

            // For a stored fix more than 10 m away, the distance count rises unless the time count
            // has just reached 3. The time count rises only when the stored fix is over 5 s older
            // and the implied speed (distance over whole seconds) is under 30 m/s. A gap over 5000
            // ms always spans at least 5 whole seconds, so that division never hits zero.
            double distance = SportUtil.getMetreDistance(location, loc);


            // 距离大于10 米 的情况
            if(distance > 10 ){

                /// 第二障碍   两点之间相差的时间 大于5 秒  并且 运动的速度  小于30 m/s

                if(loc.getTime() - location.getTime() > 5 * 1000 && distance / (loc.getTime() / 1000 - location.getTime() / 1000) < 30){

                    WriteStreamAppend.writeKeyedLog(TAG, " 两点之间距离大于10米 而且时间超过 了5秒");

                    /// 错误次数 ++
                    mWrongGPSErrorPointTime ++ ;

                    // Example: a new fix is 50 m from all three stored fixes, each 10 s older, so
                    // the speed is 5 m/s. The time count reaches 3 on the third stored fix, the
                    // loop breaks, and the fix is accepted. The same fix only 3 s later instead
                    // reaches a distance count of 3 and is rejected.
                    if(mWrongGPSErrorPointTime >= ERROR_COUNT ){
                        WriteStreamAppend.writeKeyedLog(TAG, " 两点之间距离大于10米 而且时间超过 了5秒 而且 速度小于30,m/s。 错误了三次，纠偏通过");

                        break ;
                    }


                }

                /// 结束第二障碍  判定 ;

                mWrongGPSErrorPointDistance ++ ;

                // 判定是否需要把上一点 更变一下
                if(mWrongGPSErrorPointDistance  >= ERROR_COUNT){


                    // Keeps the five most recent jump-rejected fixes, dropping the oldest first.
                    if(tempList.size() >= 5 ){
                        tempList.remove(0) ;
                    }

                    tempList.add(loc) ;


                    mResetCount ++  ;


                    // After five jump rejections in a row, the old window is discarded and the
                    // three newest rejected fixes become the reference, so a lasting move is
                    // followed. tempList gains one entry for each increment of mResetCount and is
                    // cleared only here, so it holds five entries whenever this runs.
                    if(mResetCount >= 5){
                        mResetCount = 0  ;

                        latLngErrorCheckList.clear() ;

                        if(null != tempList && tempList.size() >= 5){

                            latLngErrorCheckList.add(tempList.get(tempList.size() - 3)) ;
                            latLngErrorCheckList.add(tempList.get(tempList.size() - 2)) ;
                            latLngErrorCheckList.add(tempList.get(tempList.size() - 1)) ;

                            tempList.clear() ;

                        }


                    }


                    WriteStreamAppend.writeKeyedLog(TAG, "checkLocationNoError 偏移  大于10米" );

                    return  false ;

                }



            }
            ///  2   不正常的 数据 返回
            if(SportUtil.getMetreDistance(location, loc) < 2){

                /// 距离小于2米的时候 更新时间
                location.setTime(loc.getTime());
                // A fix within 2 m of any stored fix is rejected, and that stored fix takes over
                // its timestamp, so later time gaps are measured from this moment.
                WriteStreamAppend.writeKeyedLog(TAG, "偏移  小于2米"  );
                return false;
            }

        }


        // Reached only when no check rejected the fix, and this includes the break case.
        mResetCount  = 0 ;

        // Sliding by one keeps the window at exactly three fixes.
        latLngErrorCheckList.remove(0) ;

        latLngErrorCheckList.add(loc) ;

        return  true ;
    }




    /**
     * Recent jump-rejected fixes used to rebuild the window. Only checkLocationNoError touches
     * this list.
     */
    ArrayList<AMapLocation>  tempList = new ArrayList<>() ;

    /**
     * 当前定位点过滤
     *
     *
     * @param location
     * @return true 取当前点，false 忽略当前点
     */
    public Boolean filterPos(AMapLocation location) {

        // The first fix always passes and becomes weight1.
        if (isFirst == true) {

            isFirst = false;
            weight1.setLatitude(location.getLatitude());
            weight1.setLongitude(location.getLongitude());
            weight1.setTime(location.getTime());
            weight1.setSpeed(location.getSpeed());


            TraceLocation one = new TraceLocation() ;
            one.setLatitude(location.getLatitude());
            one.setLongitude(location.getLongitude());
            one.setTime(location.getTime());
            one.setSpeed(location.getSpeed());
            w1TempList.add(one);

            return true;
        }


        // 判断第二个点
        if (weight2 == null) {

            // First phase: no candidate anchor exists, so the fix is judged against weight1. Whole
            // seconds come from integer division, so a 1.9 s gap counts as 1 s and allows 10 m.
            long offsetTimeMils = location.getTime() - weight1.getTime();

            long maxDistance = (offsetTimeMils/1000) * CAR_MAX_SPEED;
            float distance = AMapUtils.calculateLineDistance(
                    new LatLng(weight1.getLatitude(), weight1.getLongitude()),
                    new LatLng(location.getLatitude(), location.getLongitude()));

            LogUtil.logDebugWithTag(TAG, " gui ji dian：" + " 计算 distance:" + distance +
                    " maxDis:" + maxDistance + " sudu: " + location.getSpeed() + " 偏移时间："
                    + offsetTimeMils   + "  weight1.Time :"  + weight1.getTime()
                    + " amapTime: " + location.getTime());


            String point = ":"+location.getTime() + " - " +location.getLocationType()+ "," + location.getLatitude() + "," + location.getLongitude()
                    + "," + location.getAccuracy() + "," + location.getSpeed() + " \r ";
            WriteStreamAppend.writeKeyedLog(TAG, " gui ji dian：" + point + " 计算 distance:" + distance +
                    " maxDis:" + maxDistance + " sudu: " + location.getSpeed() + " 偏移时间："
                    + offsetTimeMils   + "  weight1.Time :"  + weight1.getTime()
                    + " amapTime: " + location.getTime());





            // A fix out of reach of weight1 is not dropped for good. It becomes weight2, and the
            // following fixes are measured from it instead.
            if (distance > maxDistance) {
                weight2 = new TraceLocation();
                weight2.setLatitude(location.getLatitude());
                weight2.setLongitude(location.getLongitude());
                weight2.setTime(location.getTime());
                weight2.setSpeed(location.getSpeed());

                w2TempList.add(weight2);
                return false;
            }

            TraceLocation oneTemp = new TraceLocation() ;
            oneTemp.setLatitude(location.getLatitude());
            oneTemp.setLongitude(location.getLongitude());
            oneTemp.setTime(location.getTime());
            oneTemp.setSpeed(location.getSpeed());
            w1TempList.add(oneTemp);

            LogUtil.logDebugWithTag(TAG, " weight2 为null gui ji dian：" + point + " 计算 distance:" + distance +
                    " maxDis:" + maxDistance + " sudu: " + location.getSpeed() + " 偏移时间："
                    + offsetTimeMils + "  weight1.Time :" + weight1.getTime()
                    + " amapTime: " + location.getTime());
            // Blends 20% of the old anchor with 80% of the fix: an anchor latitude of 30.0000 and
            // a fix at 30.0010 give 30.0008. Time and speed are copied from the fix outright, so
            // the next gap starts at this fix.
            weight1.setLatitude(weight1.getLatitude() * 0.2 + location.getLatitude() * 0.8);
            weight1.setLongitude(weight1.getLongitude() * 0.2 + location.getLongitude() * 0.8);
            weight1.setTime(location.getTime());
            weight1.setSpeed(location.getSpeed());

            // The seed leaves one entry, and each in-range fix adds one. Fixes 2 and 3 are
            // rejected and fix 4 is accepted and clears the list. After that, every fourth
            // in-range fix is accepted.
            if(w1TempList.size() > 3){
                w1TempList.clear();
                return true;

            }

            WriteStreamAppend.writeKeyedLog(TAG, "########### 偏移了 #########");

            LogUtil.logDebugWithTag(TAG, "########### 偏移了 #########");

            return false;
        }//判断第二个点这里结束



        // 判断第三个点
        LogUtil.logDebugWithTag(TAG, " weight2: " + weight2.getTime());
        // Second phase: the fix is judged against weight2 with a looser limit of 16 m per whole
        // second, so an 8 s gap allows 128 m.
        long offsetTimeMils = location.getTime() - weight2.getTime();
        LogUtil.logDebugWithTag(TAG, "weight2 offsetTimeMils: " + offsetTimeMils);
        long maxDistance = (offsetTimeMils/1000)*16;
        float distance = AMapUtils.calculateLineDistance(
                new LatLng(weight2.getLatitude(), weight2.getLongitude()),
                new LatLng(location.getLatitude(), location.getLongitude()));
        LogUtil.logDebugWithTag(TAG, " guijidian2 ："+ " 计算distance:" + distance +
                " maxDis:" + maxDistance + " sudu: " + location.getSpeed() + " 偏移时间offsetTimeMils: "
                + offsetTimeMils + "  weight2.Time :" + weight2.getTime()
                + " amapTime: " + location.getTime());

        String point =  " 时间:"+location.getTime()  + " 经纬坐标："+ location.getLatitude() + "," + location.getLongitude()
                + "," + location.getAccuracy() + "," + location.getSpeed() + " \r ";
        WriteStreamAppend.writeKeyedLog(TAG, " guijidian2 ："+point+ " 计算distance:" + distance +
                " maxDis:" + maxDistance + " sudu: " + location.getSpeed() + " offsetTimeMils: "
                + offsetTimeMils + "  weight2.Time :" + weight2.getTime()
                + " amapTime: " + location.getTime());


        // Also out of reach of weight2. The candidate restarts at this fix with a one-entry list,
        // and weight1 stays unchanged.
        if (distance > maxDistance) {
            w2TempList.clear();

            weight2=new TraceLocation();
            weight2.setLatitude(location.getLatitude());
            weight2.setLongitude(location.getLongitude());
            weight2.setTime(location.getTime());
            weight2.setSpeed(location.getSpeed());

            w2TempList.add(weight2);
            WriteStreamAppend.writeKeyedLog(TAG, "########### 距离大于最大距离产生偏移了 #########");

            LogUtil.logDebugWithTag(TAG, "########### 距离大于最大距离产生偏移了 #########");

            return false;
        }

        /// 正常点记录
        TraceLocation oneTemp = new TraceLocation() ;
        oneTemp.setLatitude(location.getLatitude());
        oneTemp.setLongitude(location.getLongitude());
        oneTemp.setTime(location.getTime());
        oneTemp.setSpeed(location.getSpeed());

        w2TempList.add(oneTemp);


        // The same 20/80 blend that weight1 uses.
        weight2.setLatitude(weight2.getLatitude()*0.2 + location.getLatitude() * 0.8);
        weight2.setLongitude(weight2.getLongitude()*0.2 + location.getLongitude() * 0.8);
        weight2.setTime(location.getTime());
        weight2.setSpeed(location.getSpeed());

        LogUtil.logDebugWithTag(TAG, " weight2 w2TempList ："+  w2TempList.size() + " sudu: "
                + location.getSpeed() + " 偏移时间："
                + offsetTimeMils   + "  weight2.Time :" + weight2.getTime()
                + " amapTime: " + location.getTime());

        // Five entries (the jump fix plus four agreeing fixes) promote weight2 to weight1 and
        // switch back to the first phase, so the fifth fix of the new cluster is the first one
        // accepted. weight1 then holds that object, and weight2 becomes null.
        if (w2TempList.size() > 4) {
            w1TempList.clear();
            w2TempList.clear();
            weight1 = weight2;
            weight2 = null;
            return true;
        }

        WriteStreamAppend.writeKeyedLog(TAG, "########### 产生偏移了2 #########");

        LogUtil.logDebugWithTag(TAG, "########### 产生偏移了2 #########");
        return false;
    }

}
