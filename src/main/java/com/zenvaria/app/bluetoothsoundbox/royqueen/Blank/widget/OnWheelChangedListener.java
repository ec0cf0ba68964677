package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

/**
 *轮滚控件滚动监听
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel 执行滚动的滚轮视图
     * @param oldValue 旧值 
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
