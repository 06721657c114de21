/*
 * Keeps the signed-in user, product prices and per-match unlock marks in one private
 * SharedPreferences file. createLoginSession writes the user's fields, and getUserDetails rebuilds
 * a UserDto from them with defaults for any missing key. Prices are stored under the product id
 * itself, and a separate flag records that they were stored. Every write uses apply, so it is
 * visible in memory at once and reaches disk later.
 */
package com.jx.jxbetworld.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jx.jxbetworld.SplashActivity;

public class SessionManager {
    public static final String PREF_NAME = "JxBetWorldSession";
    private static final String KEY_ID = "Id";
    private static final String KEY_NAME = "Name";
    private static final String KEY_EMAIL = "EMail";
    private static final String KEY_IS_APPROVE = "IsApprove";
    private static final String KEY_USER_APP_NAME = "UserAppName";
    private static final String KEY_USER_APP_IDS = "UserAppIds";
    private static final String KEY_IMG_URL = "ImgUrl";
    private static final String KEY_IS_BANNED = "IsBanned";
    private static final String KEY_IS_PRICE_SET = "IsPriceSet";
    /**
     * The prefix is joined with the match id, so match 101 is stored under IsRewarded_101.
     */
    private static final String KEY_IS_REWARDED = "IsRewarded_";

    private final Context mContext;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        mContext = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(UserDto userDto) {
        pref.edit()
                .putInt(KEY_ID, userDto.getId())
                .putString(KEY_NAME, userDto.getName())
                .putString(KEY_EMAIL, userDto.geteMail())
                .putBoolean(KEY_IS_APPROVE, userDto.isApprove())
                .putString(KEY_USER_APP_NAME, userDto.getUserAppName())
                .putString(KEY_USER_APP_IDS, userDto.getUserAppIds())
                .putString(KEY_IMG_URL, userDto.getImgUrl())
                .putBoolean(KEY_IS_BANNED, userDto.isBanned())
                .apply();
    }

    public UserDto getUserDetails() {
        // Fields the session never stores come back empty or false, and the id defaults to 0. With
        // no stored app ids the user gets "1", the free type.
        return new UserDto(pref.getInt(KEY_ID, 0), pref.getString(KEY_NAME, ""), "", pref.getString(KEY_EMAIL, ""),
                pref.getBoolean(KEY_IS_APPROVE, false), pref.getString(KEY_USER_APP_NAME, ""), "", false, "", "",
                pref.getString(KEY_USER_APP_IDS, String.valueOf(EInAppType.T_FREE.getValue())), true, "",
                pref.getString(KEY_IMG_URL, ""), pref.getBoolean(KEY_IS_BANNED, false), false, "");
    }

    public void createPriceUserAppId(String sku, String price) {
        // The sku itself is the key, so prices share the file with the session keys above.
        pref.edit().putString(sku, price).apply();
    }

    public void createIsPriceSet() {
        pref.edit().putBoolean(KEY_IS_PRICE_SET, true).apply();
    }

    public boolean isPriceSet() {
        return pref.getBoolean(KEY_IS_PRICE_SET, false);
    }

    public void createIsRewarded(int matchId) {
        pref.edit().putBoolean(KEY_IS_REWARDED + matchId, true).apply();
    }

    public boolean isRewarded(int matchId) {
        return pref.getBoolean(KEY_IS_REWARDED + matchId, false);
    }

    public void redirectToSplashScreen() {
        Intent intent = new Intent(mContext, SplashActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the existing
        // back stack so the user cannot go back to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
