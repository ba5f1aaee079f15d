package com.brilaro.fit.ui.homepage.sleep.view.calendar;

/**
 * Calendar day states; the constant names stand as written, including Unkown, since code elsewhere
 * may refer to them by name.
 */
public enum RecordState {
    Sign,//签约过
    UnSign,//未签约
    Buckle,//补签了
    Unkown//无状态

}
