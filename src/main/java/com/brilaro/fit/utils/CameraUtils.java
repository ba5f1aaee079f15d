/*
 * Picks camera picture and preview sizes from the sizes a legacy android.hardware.Camera reports.
 * Each public method scores candidates by how far their aspect ratio is from a target ratio and
 * keeps the best one. Some methods first sort by pixel count or by width and height, so the order
 * decides which size wins a tie. The methods share no state besides the constants and can be
 * called in any order, but the sorting methods reorder their lists in place.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.hardware.Camera;

import com.brilaro.fit.ProductList.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtils {

    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * Largest allowed gap between a candidate's short/long ratio and the screen's width/height
     * ratio before findBestPictureResolution drops the candidate.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    /**
     * Returns the largest supported picture size whose ratio is close enough to the screen's, or
     * the camera's current picture size if none qualifies.
     */
    public static Camera.Size findBestPictureResolution(Camera camera, Context context) {
        Camera.Parameters cameraParams = camera.getParameters();
        List<Camera.Size> supportedPicResolutions = cameraParams.getSupportedPictureSizes();
        StringBuilder picResolutionSb = new StringBuilder();
        for (Camera.Size supportedPicResolution : supportedPicResolutions) {
            picResolutionSb.append(supportedPicResolution.width).append('x')
                    .append(supportedPicResolution.height).append(" ");
        }
        LogUtil.logDebugWithTag(TAG, "Supported picture resolutions: " + picResolutionSb);
        Camera.Size defaultPictureResolution = cameraParams.getPictureSize();
        LogUtil.logDebugWithTag(TAG, "default picture resolution " + defaultPictureResolution.width + "x" + defaultPictureResolution.height);
        // Sorting a copy leaves the list from the parameters in its original order.
        List<Camera.Size> sortedSupportedPicResolutions =
                new ArrayList<>(supportedPicResolutions);
        // Orders sizes by pixel count, largest first, so that index 0 after filtering is the
        // biggest candidate.
        Collections.sort(sortedSupportedPicResolutions, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            if (bPixels < aPixels) {
                return -1;
            }
            if (bPixels > aPixels) {
                return 1;
            }
            return 0;
        });
        // For a 1080x1920 portrait display this is 0.5625.
        double screenAspectRatio = context.getResources().getDisplayMetrics().widthPixels / (double) context.getResources().getDisplayMetrics().heightPixels;
        Iterator<Camera.Size> it = sortedSupportedPicResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int width = supportedPreviewResolution.width;
            int height = supportedPreviewResolution.height;
            // the candidate ratio is always short side / long side
            boolean isCandidateLandscape = width > height;
            int realWidth = isCandidateLandscape ? height : width;
            int realHeight = isCandidateLandscape ? width : height;
            double candidateAspectRatio = realWidth / (double) realHeight;
            double distortion = Math.abs(candidateAspectRatio - screenAspectRatio);
            // With a 0.5625 screen, 1920x1080 gives 0.5625 and is kept, while 4000x3000 gives
            // 0.75, a gap of 0.1875, and is removed.
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
            }
        }

        if (!sortedSupportedPicResolutions.isEmpty()) {
            Camera.Size largestPreview = sortedSupportedPicResolutions.get(0);
            return largestPreview;
        }
        return defaultPictureResolution;
    }

    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选择）
     *
     * @param surfaceWidth  需要被进行对比的原宽
     * @param surfaceHeight 需要被进行对比的原高
     * @return 得到与原宽高比例最接近的尺寸
     */
    public static Camera.Size getBestPreviewSize(
            Camera camera, int surfaceWidth, int surfaceHeight) {
        Camera.Parameters cameraParams = camera.getParameters();
        // Long side over short side, so the ratio does not depend on orientation: 1080x1920 and
        // 1920x1080 both give about 1.778.
        float reqRatio = ((float) Math.max(surfaceWidth, surfaceHeight)) / Math.min(surfaceWidth, surfaceHeight);
        LogUtil.logDebugWithTag(TAG, " width: " + surfaceWidth + " height: " + surfaceHeight +
                " rate: " + reqRatio);
        WriteStreamAppend.writeKeyedLog(TAG, " width: " + surfaceWidth + " height: " + surfaceHeight +
                " rate: " + reqRatio);
        List<Camera.Size> mPreSizeList = cameraParams.getSupportedPreviewSizes();
        // Sorts the supported preview list itself, largest pixel count first, so among equal gaps
        // the largest size is found first and kept.
        Collections.sort(mPreSizeList, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            if (bPixels < aPixels) {
                return -1;
            }
            if (bPixels > aPixels) {
                return 1;
            }
            return 0;
        });

        // A diff of -1 marks that no candidate has been taken yet, and flag marks that a size with
        // the requested height has been found.
        Camera.Size result = null;
        float diff = -1f;
        boolean flag = false;
        for (Camera.Size current : mPreSizeList) {
            float tmp_ratio = ((float) Math.max(current.width, current.height))/ Math.min(current.width, current.height);
            float tmp_diff = Math.abs(tmp_ratio - reqRatio);
            LogUtil.logDebugWithTag(TAG, " tmp_diff: " + tmp_diff + "  current.w: " + current.width + " h: " + current.height);
            WriteStreamAppend.writeKeyedLog(TAG, "CameraUtils  tmp_diff: " + tmp_diff + "  current.w: " + current.width + " h: " + current.height);
            // The first size whose height equals surfaceHeight takes precedence over any ratio
            // match found before it, and no later size can replace it.
            if (surfaceHeight == current.height && !flag) {
                flag = true;
                result = current;
            }
            if (diff < 0 && !flag ) {
                diff = tmp_diff;
                result = current;
            }
            // The strict comparison keeps the earlier, larger size when two gaps are equal.
            if (tmp_diff < diff && !flag) {
                diff = tmp_diff;
                result = current;
            }
        }
        // result is dereferenced here, so the supported list must hold at least one size.
        LogUtil.logDebugWithTag(TAG, " result w: " + result.width + " h: " + result.height);
        return result;
    }

    /**
     * Same long/short ratio match as getBestPreviewSize, but without the height rule or sorting,
     * so ties go to the first size in the camera's own order.
     */
    public static Camera.Size getBestPreviewSize2(
            Camera camera, int surfaceWidth, int surfaceHeight) {
        Camera.Parameters cameraParams = camera.getParameters();
        float reqRatio = ((float) Math.max(surfaceWidth, surfaceHeight)) / Math.min(surfaceWidth, surfaceHeight);
        LogUtil.logDebugWithTag(TAG, " width: " + surfaceWidth + " height: " + surfaceHeight +
                " rate: " + reqRatio);
        WriteStreamAppend.writeKeyedLog(TAG, " width: " + surfaceWidth + " height: " + surfaceHeight +
                " rate: " + reqRatio);
        List<Camera.Size> supportedPreviewSizes =
                cameraParams.getSupportedPreviewSizes();

        float curDiff = -1f;
        Camera.Size result = null;
        for (Camera.Size current : supportedPreviewSizes) {
            float tmp_ratio = ((float) Math.max(current.width, current.height))/ Math.min(current.width, current.height);
            float tmp_diff = Math.abs(tmp_ratio - reqRatio);
            LogUtil.logDebugWithTag(TAG, " tmp_diff: " + tmp_diff + "  current.w: " + current.width + " h: " + current.height);
            WriteStreamAppend.writeKeyedLog(TAG, "CameraUtils  tmp_diff: " + tmp_diff + "  current.w: " + current.width + " h: " + current.height);
            if (curDiff < 0) {
                curDiff = tmp_diff;
                result = current;
            }
            if (tmp_diff < curDiff) {
                curDiff = tmp_diff;
                result = current;
            }
        }
        LogUtil.logDebugWithTag(TAG, " result w: " + result.width + " h: " + result.height);
        return result;
    }

    /**
     * Sorts the caller's list in place, ascending by width and then height, and returns the size
     * whose height/width ratio is nearest screenRatio.
     */
    public static Camera.Size getProperSize(List<Camera.Size> pictureSizes, float screenRatio) {
        Collections.sort(pictureSizes, new SizeComparator());
        LogUtil.logDebugWithTag(TAG, "getProperSize -----------------------");
        // The start value of 10 lets the first size whose gap is under 10 become the initial
        // result.
        float distortion = 10f;          //先设置一个很大的变形默认值
        Camera.Size result = null;
        for(Camera.Size size : pictureSizes){
            float currentSizeRatio = (float) size.height / size.width;
            LogUtil.logDebugWithTag(TAG, "getProperSize width " + size.width + " heigth: " + size.height
                    + " curRatio: " +currentSizeRatio + " displayRatio: " + screenRatio);

            // The strict comparison keeps the earlier, smaller size when gaps are equal.
            if(Math.abs(currentSizeRatio-screenRatio)<distortion){
                distortion = Math.abs(currentSizeRatio-screenRatio);
                result = size;
                LogUtil.logDebugWithTag(TAG, "getProperSize result: " + currentSizeRatio + " gap: " + distortion);
            }
        }
        // This fallback runs only when no gap was under 10; with an empty list it finds nothing
        // and null is returned.
        if(result==null){                   //没有找到相同的比例
            for (Camera.Size size : pictureSizes) {
                float curRatio = (float) size.height / size.width;
                if (curRatio ==1.77777777f || curRatio == 0.75f) {
                    return size;
                }
            }
        }
        return result;
    }

    /**
     * Orders sizes by width ascending and breaks width ties by height ascending, returning 0 only
     * when both match.
     */
    static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width < rhs.width) {
                return -1;
            } else if (lhs.width == rhs.width) {
                if (lhs.height < rhs.height)
                    return -1;
                else if (lhs.height == rhs.height)
                    return 0;
                else
                    return 1;
            } else {
                return 1;
            }
        }
    }
}
