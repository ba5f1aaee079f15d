/*
 * Pairs a numeric value with a type code; index is transient, so serializers that honour the
 * modifier, Gson by default among them, skip it.
 */
package com.brilaro.fit.entity;

public class FriendSportData {
    public int type;//数据类型
    public transient int index;//索引
    public Number value;

    public FriendSportData(int index, int type, Number value) {
        this.type = type;
        this.index = index;
        this.value = value;
    }

    public Number getValue(){
        return  value;
    }
}
