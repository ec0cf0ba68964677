package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

/**
 * 適配器的接口
 */
public interface WheelAdapter {
    
    /**
     * 获得滚轮项
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 从指定位置获取滚轮项
     * @param index the item index
     * @return 滚轮项文本
     */
    String getItem(int index);
    
    /**
     * 元素的最大长度
     */
    int getMaximumLength();
}
