/*
 * Drives MainActivity and its TabFree fragment under Robolectric against a local ServerStub and a
 * bound StoreStub. The tests assert on the rows, banner, toasts, session contents and started
 * activities that result. Each test writes the session and binds the store before calling launch,
 * so both are in place when the fragment starts, and it polls with waitFor for results that arrive
 * after launch returns. The static helpers bindStore, signIn, waitFor, rows and text are shared
 * with StartApp.
 */
package com.jx.jxbetworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreStub;
import com.jx.jxbetworld.data.Const;
import com.jx.jxbetworld.data.SessionManager;
import com.jx.jxbetworld.data.UserDto;
import com.jx.jxbetworld.server.ServerStub;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabFreeTest {
    /**
     * Product ids in EInAppType order, so SKUS[i] is product i + 2; bindStore prices only the
     * first skuCount of them.
     */
    static final String[] SKUS = {"j_vip_monthly", "j_vip_three_monthly", "j_vip_six_monthly", "j_vip_yearly",
            "j_premium_monthly", "j_premium_three_monthly", "j_premium_six_monthly", "j_premium_yearly",
            "j_htft_monthly", "j_htft_three_monthly", "j_htft_six_monthly", "j_htft_yearly",
            "j_correctscore_monthly", "j_correctscore_three_monthly", "j_correctscore_six_monthly", "j_correctscore_yearly"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private ServerStub server;
    private MainActivity activity;
    private TabFree tab;

    /**
     * Each test gets a fresh server serving stubs/server-data.json with the app's token;
     * stopServer stops whichever server the field holds at the end, including one a test swapped
     * in.
     */
    @Before
    public void startServer() throws Exception {
        server = new ServerStub(Const.ServiceUrl, Const.TOKEN, new File("stubs/server-data.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static StoreStub bindStore(Application app, int skuCount) {
        Map<String, String> prices = new HashMap<>();
        // Prices run from "$1.99" for SKUS[0] to "$16.99" for SKUS[15]; a smaller skuCount leaves
        // the later products unpriced.
        for (int i = 0; i < skuCount; i++) prices.put(SKUS[i], "$" + (i + 1) + ".99");
        StoreStub store = new StoreStub(prices);
        // Robolectric answers a bindService for this intent with the store binder, so the app
        // talks to the store object directly.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", "Billing"), store);
        return store;
    }

    static void signIn(SessionManager session, String name, String eMail, String userAppIds, boolean isBanned) {
        // The user has id 0 and is approved; only the name, e-mail, app ids and banned flag vary,
        // and the session keeps just the fields createLoginSession writes.
        session.createLoginSession(new UserDto(0, name, "", eMail, true, "", "", false, "", "", userAppIds, true, "", "", isBanned, true, ""));
    }

    private void launch() {
        // setupActivity runs create, start and resume, so the fragment added in onCreate can then
        // be found by the content container id.
        activity = Robolectric.setupActivity(MainActivity.class);
        tab = (TabFree) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds, running queued main-looper work between checks so that
        // posted callbacks are delivered; the final assert fails the test if the deadline passed
        // first.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_viewFree);
        // Forces a measure and layout pass at 1080 by 1920, so rows bound since the last pass
        // appear as children of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads teams, tip and score, for example "Sevilla - Valencia | MS 1  @ 1.70
            // | 2-1  WON"; a hidden score view contributes its empty or blank text.
            rows.add(text(row, R.id.tvTeams) + " | " + text(row, R.id.tvTip) + " | " + text(row, R.id.tvScore));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return tab.mRootView.findViewById(R.id.recycler_viewFree);
    }

    /**
     * Sends a down and an up 50 ms apart, 10 pixels below the row's top, for
     * RecyclerItemClickListener's gesture detector to read as a single tap.
     */
    private void tapRow(int position) {
        RecyclerView list = list();
        View row = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
    }

    /**
     * Peeks without consuming, so repeated calls see the same intent; returns null when nothing
     * was started.
     */
    private String nextStartedActivity() {
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void freeTipsListShowsTheServersMatches() throws Exception {
        signIn(session, "Ann", "ann@example.com", "1", false);
        bindStore(app, 16);
        launch();
        // Three matches are expected from the data file: the first is locked behind the video
        // prompt for a free user, and the others show tip and rate. The empty-list message stays
        // hidden.
        waitFor(() -> rows(tab.mRootView).size() == 3);
        assertEquals("[Arsenal - Chelsea | Tap to watch a video and see this tip | , "
                + "Sevilla - Valencia | MS 1  @ 1.70 | 2-1  WON, Roma - Lazio | BTTS Yes  @ 1.95 | ]", rows(tab.mRootView).toString());
        assertEquals(View.GONE, tab.tvEmptyRecyclerTodayFree.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndSendsABannedUserToTheSplashScreen() throws Exception {
        signIn(session, "Ann", "ann@example.com", "1", false);
        bindStore(app, 16);
        launch();
        waitFor(() -> rows(tab.mRootView).size() == 3);
        // A refresh is expected to build a new adapter rather than update the old one, and a user
        // who is not banned starts no activity.
        RecyclerView.Adapter<?> firstList = list().getAdapter();
        tab.onRefresh();
        waitFor(() -> rows(tab.mRootView).size() == 3);
        assertNotSame(firstList, list().getAdapter());
        assertEquals(null, nextStartedActivity());

        // After relaunching with the second account, the server's answer is expected to mark the
        // user banned; a refresh then opens the splash screen and finishes the activity.
        signIn(session, "Bob", "banned@example.com", "1", false);
        launch();
        waitFor(() -> tab.userDto.isBanned());
        tab.onRefresh();
        assertEquals(SplashActivity.class.getName(), nextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyForAUserWithNoPurchase() {
        signIn(session, "Ann", "ann@example.com", "1", false);
        launch();
        assertEquals(View.VISIBLE, tab.mLLAdViewTab1Top.getVisibility());
        assertEquals("Ad", text(tab.mRootView, R.id.avTab1Top));

        // Product 6 in the id list counts as a purchase, so the top banner hides.
        signIn(session, "Ann", "ann@example.com", "1,6", false);
        launch();
        assertEquals(View.GONE, tab.mLLAdViewTab1Top.getVisibility());
    }

    @Test
    public void rewardedVideoUnlocksATipThatStaysUnlocked() throws Exception {
        signIn(session, "Ann", "ann@example.com", "1", false);
        bindStore(app, 16);
        launch();
        waitFor(() -> rows(tab.mRootView).size() == 3);
        // Two taps land on the locked row. The latest toast says the video was not ready, yet the
        // row is expected to unlock and match 101 to be marked rewarded.
        tapRow(0);
        tapRow(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The Ad not loaded yet"));
        waitFor(() -> rows(tab.mRootView).get(0).equals("Arsenal - Chelsea | Over 2.5  @ 1.85 | "));
        assertTrue(session.isRewarded(101));

        // After a refresh, the unlock mark keeps the tip visible. The list still has exactly one
        // touch listener, read by reflection, so refreshing does not stack click handlers.
        tab.onRefresh();
        waitFor(() -> rows(tab.mRootView).size() == 3);
        assertEquals("Arsenal - Chelsea | Over 2.5  @ 1.85 | ", rows(tab.mRootView).get(0));
        Field touchListeners = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
        touchListeners.setAccessible(true);
        assertEquals(1, ((List<?>) touchListeners.get(list())).size());
    }

    @Test
    public void storeSubscriptionAndPricesGoToTheSession() throws Exception {
        // The store reports a PREMIUM yearly purchase before launch. Its product number 9 is
        // expected right after the free 1 in the session ids, and the last sku's price is expected
        // under its own key.
        bindStore(app, 16).buy("j_premium_yearly");
        signIn(session, "Ann", "ann@example.com", "1", false);
        launch();
        waitFor(session::isPriceSet);
        assertEquals("1,9", session.getUserDetails().getUserAppIds().substring(0, 3));
        assertEquals("$16.99", app.getSharedPreferences(SessionManager.PREF_NAME, 0).getString("j_correctscore_yearly", null));
    }

    @Test
    public void pricesAreNotFlaggedSetUntilAllSixteenAreKnown() throws Exception {
        // With only fifteen of the sixteen prices, the prices are stored but the set flag is
        // expected to stay false.
        bindStore(app, 15);
        signIn(session, "Ann", "ann@example.com", "1", false);
        launch();
        waitFor(() -> app.getSharedPreferences(SessionManager.PREF_NAME, 0).contains("j_vip_monthly"));
        assertFalse(session.isPriceSet());
    }

    @Test
    public void serversUserBecomesTheSessionWithAppIdsMerged() throws Exception {
        bindStore(app, 16);
        signIn(session, "Pat", "premium@example.com", "1", false);
        launch();
        // The server's account for this address is expected to replace the local one, with id 3
        // and ids merged into "1,1,6", which includes the paid product 6.
        waitFor(() -> session.getUserDetails().getId() == 3);
        UserDto user = session.getUserDetails();
        assertEquals("Pat", user.getName());
        assertEquals("1,1,6", user.getUserAppIds());
        assertTrue(user.isAnyPurchased());

        // An empty e-mail is expected to be refused with a toast.
        signIn(session, "Nobody", "", "1", false);
        launch();
        waitFor(() -> ShadowToast.showedToast("Sign in with a Google account that has an e-mail address."));
    }

    @Test
    public void bannedAndUnapprovedUsersAreToldAndSentToTheSplashScreen() throws Exception {
        // A user banned in the local session gets the banned toast and the splash screen.
        signIn(session, "Bob", "banned@example.com", "1", true);
        launch();
        waitFor(() -> ShadowToast.showedToast("Your account has been banned. Please contact us here : contact@support.example"));
        assertEquals(SplashActivity.class.getName(), nextStartedActivity());

        // Clearing the file makes getUserDetails return its defaults, where the approve flag is
        // false, which leads to the not-approved toast.
        app.getSharedPreferences(SessionManager.PREF_NAME, 0).edit().clear().commit();
        shadowOf(app).clearNextStartedActivities();
        launch();
        waitFor(() -> ShadowToast.showedToast("Your account has not been approved yet. Please contact us here : contact@support.example"));
        assertEquals(SplashActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void listAndLoginFailuresAreShown() throws Exception {
        signIn(session, "Ann", "ann@example.com", "1", false);
        bindStore(app, 16);
        // An empty match and user list should show the no-tips message. A server expecting another
        // token should toast both the token error and the server error. With no active network,
        // both connection toasts should appear.
        File empty = File.createTempFile("server", ".json");
        Files.write(empty.toPath(), "{\"Matches\": [], \"Users\": []}".getBytes());
        server.stop();
        server = new ServerStub(Const.ServiceUrl, Const.TOKEN, empty);
        launch();
        waitFor(() -> tab.tvEmptyRecyclerTodayFree.getText().toString().equals("There are no tips for today yet."));
        assertEquals(View.VISIBLE, tab.tvEmptyRecyclerTodayFree.getVisibility());

        server.stop();
        server = new ServerStub(Const.ServiceUrl, "another token", empty);
        launch();
        waitFor(() -> ShadowToast.showedToast("The token is not valid.")
                && ShadowToast.showedToast("Server is not responded. Please try again or let us know. We will fix it and make it faster."));

        server.stop();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        waitFor(() -> ShadowToast.showedToast("there is no internet connection"));
        assertTrue(ShadowToast.showedToast("There is no active network connection!"));
    }
}
