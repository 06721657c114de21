package com.jx.jxbetworld.data;

import android.content.Context;

public class Match {
    private final int id;
    final String ligNameEN, teamName, matchResult, hour, rate, score, dayName;
    final Boolean theBet;
    private boolean isRewarded;

    // The fields that no row shows (group, security code, flag, ...) are not kept.
    public Match(Context context, int id, int groupIndex, int userAppId, String securityCode, String flagUrl,
                 int flagNo, String ligNameTR, String ligNameEN, String teamName, String matchCode,
                 String matchResult, String hour, String rate, String score, Boolean theBet, String theBetClass,
                 String dayName, boolean isRewarded) {
        this.id = id;
        this.ligNameEN = ligNameEN;
        this.teamName = teamName;
        this.matchResult = matchResult;
        this.hour = hour;
        this.rate = rate;
        this.score = score;
        this.theBet = theBet;
        this.dayName = dayName;
        // A match that this user already unlocked with a video stays unlocked.
        this.isRewarded = isRewarded && !new SessionManager(context).isRewarded(id);
    }

    public int getId() {
        return id;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }
}
