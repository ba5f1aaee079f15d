/*
 * Describes one downloadable watch face. It holds a numeric id, a text identifier, package size in
 * bytes, creation time, download count, resource package, preview image, screen mode, component
 * config, sort order, and name and description maps. It implements both Serializable and
 * Parcelable, and Gson maps the JSON keys createTime and download_num onto createtime and
 * downloadNum. The parcel path writes and reads ten fields in one fixed order, and CREATOR hands
 * reading to the Parcel constructor.
 */
package com.brilaro.fit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WatchResponse implements Serializable, Parcelable {

    /**
     * 表盘id
     */
    private int id;
    /**
     * 表盘名称
     */
    private String watchId;
    /**
     * 字节单位
     */
    private int size;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private String createtime;
    /**
     * 下载次数
     */
    @SerializedName("download_num")
    private int downloadNum;
    /**
     * 表盘的资源包
     */
    private String resource;
    /**
     * 表盘的预览图片
     */
    private String preview;
    /**
     * 表盘需要的屏幕尺寸
     */
    private String mode;
    /**
     * 表盘组件的配置信息
     */
    private String config;
    /**
     * 排序
     */
    private int sort;

    /**
     * name and describe are raw Maps, so their key and value types are unchecked and callers must
     * cast entries.
     */
    private Map name;

    private Map describe;


    public String getConfig() {
        return config;
    }

    public String getCreatetime() {
        return createtime;
    }

    public Map getDescribe() {
        return describe;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public Map getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getResource() {
        return resource;
    }

    public int getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDescribe(Map describe) {
        this.describe = describe;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(Map name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields in the same order the Parcel constructor reads them; a new field must be
     * added at matching positions in both, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.watchId);
        dest.writeInt(this.size);
        dest.writeString(this.createtime);
        dest.writeInt(this.downloadNum);
        dest.writeString(this.resource);
        dest.writeString(this.preview);
        dest.writeString(this.mode);
        dest.writeString(this.config);
        dest.writeInt(this.sort);
    }

    /**
     * name and describe are not read here, so an object rebuilt from a parcel has both null.
     */
    protected WatchResponse(Parcel in) {
        this.id = in.readInt();
        this.watchId = in.readString();
        this.size = in.readInt();
        this.createtime = in.readString();
        this.downloadNum = in.readInt();
        this.resource = in.readString();
        this.preview = in.readString();
        this.mode = in.readString();
        this.config = in.readString();
        this.sort = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild WatchResponse objects from a parcel;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<WatchResponse> CREATOR = new Creator<WatchResponse>() {
        @Override
        public WatchResponse createFromParcel(Parcel source) {
            return new WatchResponse(source);
        }

        @Override
        public WatchResponse[] newArray(int size) {
            return new WatchResponse[size];
        }
    };
}
