package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

/**
 * 轮滚控件的滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始将调用回调
     * @param wheel 激活的滚轮视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成调用回调
     * @param wheel 未激活的车轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
