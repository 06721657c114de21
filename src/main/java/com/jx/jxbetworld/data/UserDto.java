/*
 * Holds the user fields the session keeps and answers whether the user owns any paid product.
 * isAnyPurchased splits the comma-separated userAppIds and returns true as soon as one entry is a
 * number other than the free type.
 */
package com.jx.jxbetworld.data;

public class UserDto {
    private int id;
    private String name;
    private String eMail;
    private boolean isApprove;
    private String userAppName;
    private String userAppIds;
    private String imgUrl;
    private boolean isBanned;

    // The arguments that the app never reads back (surname, password, ...) are not kept.
    public UserDto(int id, String name, String surname, String eMail, boolean isApprove, String userAppName,
                   String password, boolean isAdmin, String phone, String deviceId, String userAppIds,
                   boolean isActive, String message, String imgUrl, boolean isBanned, boolean isGoogleSign,
                   String token) {
        this.id = id;
        this.name = name;
        this.eMail = eMail;
        this.isApprove = isApprove;
        this.userAppName = userAppName;
        this.userAppIds = userAppIds;
        this.imgUrl = imgUrl;
        this.isBanned = isBanned;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String geteMail() {
        return eMail;
    }

    public boolean isApprove() {
        return isApprove;
    }

    public String getUserAppName() {
        return userAppName;
    }

    public String getUserAppIds() {
        return userAppIds;
    }

    /**
     * This is the only setter, so the id list can be replaced after construction while the other
     * fields stay as built.
     */
    public void setUserAppIds(String userAppIds) {
        this.userAppIds = userAppIds;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isAnyPurchased() {
        // Blank entries are skipped, so "1,,6" and "1, 6" both count product 6. A non-numeric
        // entry throws NumberFormatException, and a null list throws NullPointerException.
        for (String userAppId : userAppIds.split(",")) {
            if (!userAppId.trim().isEmpty() && Integer.parseInt(userAppId.trim()) != EInAppType.T_FREE.getValue())
                return true;
        }
        return false;
    }
}
