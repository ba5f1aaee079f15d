/*
 * Entity for one sport-guide item. It carries two sets of fields: server-side ones (title, detail
 * image, icon) and locally supplied ones (name, drawable id, type, description). The only
 * constructor fills the local set.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * 运动指导各个项的实体类
 */
public class SportGuideItem implements Serializable {
    private Integer id;
    private Integer parent;
    public String title;   //后台存储运动指导的项名称
    private String resource;    //后台运动指导详情页面的图片
    private String icon;        //后台运动指导标题前的图标
    private int category;

    /**
     * nativeResource and name are transient, so Java serialization skips them, and Gson skips them
     * under its default settings; they live only on the in-memory object.
     */
    public transient int nativeResource;     //本地图片资源id
    public transient String name;            //本地运动指导项名称
    public int type;                   //类型
    public String describe;                  //描述

    /**
     * Sets only the four local fields; id, parent, title, resource, icon and category keep their
     * defaults of null or 0.
     */
    public SportGuideItem(int type, String name, int nativeResource, String describe) {
        this.type = type;
        this.name = name;
        this.nativeResource = nativeResource;
        this.describe = describe;
    }


    public String getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }

    public int getNativeResource() {
        return nativeResource;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeResource(int nativeResource) {
        this.nativeResource = nativeResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
