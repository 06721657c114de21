/*
 * Holds app-wide constants: server endpoints made by appending a path to ServiceUrl, the token the
 * server checks, and the ad unit identifiers.
 */
package com.jx.jxbetworld.data;

public class Const {
    // The server's address: the setting "jxbetworld.server" points it at this machine.
    public static final String ServiceUrl = System.getProperty("jxbetworld.server", "http://127.0.0.1:8099/");
    /**
     * Both endpoint URLs rely on ServiceUrl ending in a slash; a value set without one would run
     * host and path together.
     */
    public static final String ListMatchGMUrl = ServiceUrl + "ListMatchGM";
    public static final String SaveGoogleLoginGMUrl = ServiceUrl + "SaveGoogleLoginGM";

    public static final String TOKEN = "jx-free-tips-token";

    public static final String AdMobAppId = "ca-app-pub-0000000000000000~0000000000";
    public static final String AdMobRewarded = "ca-app-pub-0000000000000000/0000000000";
}
