/*
 * Maps integer gift codes 0 to 7 to named constants, with UNKNOWN (-1) as the fallback.
 */
package com.telletor.weibo.android.entertainment.constant;

public enum GiftType {
    UNKNOWN(-1),
    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3),
    ZUANJIE(4),
    JINXIE(5),
    CHAOPAO(6),
    HANMA(7);

    private int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in turn; an unmatched code such as 8 returns UNKNOWN.
     */
    public static GiftType typeOfValue(int value) {
        for (GiftType gr : GiftType.values()) {
            if (gr.getValue() == value) return gr;
        }
        return UNKNOWN;
    }
}
