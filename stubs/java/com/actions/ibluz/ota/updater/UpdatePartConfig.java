package com.actions.ibluz.ota.updater;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chip vendor's SDK: the largest size of each firmware part the speaker takes.
 */
public class UpdatePartConfig {

    private final Map<Integer, Integer> maxSizes = new HashMap<Integer, Integer>();

    public void setPartMaxSize(int partId, int maxSize) {
        maxSizes.put(partId, maxSize);
    }

    /**
     * 0 for a part the speaker does not know.
     */
    public int getPartMaxSize(int partId) {
        Integer size = maxSizes.get(partId);
        return size != null ? size : 0;
    }
}
