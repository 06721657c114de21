/*
 * Numbers the app a user is on; only the free one, 1, exists.
 */
package com.jx.jxbetworld.data;

public enum EUserAppIndex {
    T_FREE(1);

    private final int value;

    EUserAppIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
