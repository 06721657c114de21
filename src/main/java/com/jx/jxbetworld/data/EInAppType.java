/*
 * Numbers the in-app products: T_FREE is 1, then four families of tips with month, three-month,
 * six-month and year terms take 2 to 17; these numbers fill the comma-separated app id lists that
 * UserDto reads.
 */
package com.jx.jxbetworld.data;

public enum EInAppType {
    T_FREE(1),
    T_VIP_SMART_MONTH(2),
    T_VIP_SMART_THREE_MONTH(3),
    T_VIP_SMART_SIX_MONTH(4),
    T_VIP_SMART_YEAR(5),
    T_PREMIUM_SMART_MONTH(6),
    T_PREMIUM_SMART_THREE_MONTH(7),
    T_PREMIUM_SMART_SIX_MONTH(8),
    T_PREMIUM_SMART_YEAR(9),
    T_HTFT_SMART_MONTH(10),
    T_HTFT_SMART_THREE_MONTH(11),
    T_HTFT_SMART_SIX_MONTH(12),
    T_HTFT_SMART_YEAR(13),
    T_CORRECTSCORE_SMART_MONTH(14),
    T_CORRECTSCORE_SMART_THREE_MONTH(15),
    T_CORRECTSCORE_SMART_SIX_MONTH(16),
    T_CORRECTSCORE_SMART_YEAR(17);

    private final int value;

    EInAppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
