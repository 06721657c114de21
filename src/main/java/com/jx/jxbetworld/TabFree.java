/*
 * Shows the free-tips tab. It fetches a list of matches from a server by POST and fills a
 * RecyclerView, and users with no purchase also get a banner and rewarded video ads. On first
 * display and on each pull-to-refresh, LoadData reloads the list and a CheckLoginInfo task binds
 * the in-app billing service. Once bound, CheckSignFromGoogle reads the active subscriptions,
 * turns them into a comma-joined list of app type ids, saves a new login session and caches
 * subscription prices, while SaveGoogleLogin posts the profile and merges the server's ids into
 * the session. The userDto field is shared state that both paths replace and that the ad, refresh
 * and ban logic read. A tapped rewarded match is held in mRewardedId until onRewarded unlocks it.
 */
package com.jx.jxbetworld;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jx.jxbetworld.data.Const;
import com.jx.jxbetworld.data.DividerItem;
import com.jx.jxbetworld.data.EInAppType;
import com.jx.jxbetworld.data.EUserAppIndex;
import com.jx.jxbetworld.data.Match;
import com.jx.jxbetworld.data.MatchAdapter;
import com.jx.jxbetworld.data.RecyclerItemClickListener;
import com.jx.jxbetworld.data.SessionManager;
import com.jx.jxbetworld.data.UserAppDto;
import com.jx.jxbetworld.data.UserDto;
import com.jx.jxbetworld.data.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFree extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener {
    String TAG = "TAB1";
    View mRootView;
    Context mContext;
    /**
     * Backing list handed to each new MatchAdapter. LoadData clears and refills it, the tap
     * handler reads it by position, and onRewarded scans it by id.
     */
    private List<Match> matchListFree = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewFree;
    private MatchAdapter mAdapterFree;
    private AdView mAdViewBannerTab1Top;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Kept so that loadRewardedVideoAd can remove the previous touch listener before adding a new
     * one. Without that, each reload would stack another listener and one tap would fire several
     * handlers.
     */
    private RecyclerItemClickListener mItemClickListener;
    LinearLayout mLLFree, mLLAdViewTab1Top;
    SessionManager sessionManager;
    UserDto userDto;
    /**
     * Comma-separated app type ids. It is read from the session on create and replaced by the
     * merged list in SaveGoogleLogin.
     */
    private String UserAppIds;
    TextView tvEmptyRecyclerTodayFree;
    /**
     * Billing binder. It is null until onServiceConnected, is set back to null on disconnect, and
     * is what CheckSignFromGoogle and GetPrice call through.
     */
    IInAppBillingService mService;
    /**
     * Connection built in LoadService. CheckLoginInfo.onPostExecute unbinds with this same object,
     * so both must use the same mContext.
     */
    ServiceConnection mServiceConn;
    /**
     * Result of the last CheckSignFromGoogle run, assigned inside the binder callback.
     */
    UserAppDto mUserAppDto;
    /**
     * Id of the rewarded match tapped last, saved before the video is shown and read in onRewarded
     * when the ad grants the reward. It stays 0 until the first tap.
     */
    private int mRewardedId;


    /**
     * Inflates the tab, reads the session user and sets up the list and the banner for
     * non-purchasers. It defers the first data load and login check to a post on the swipe layout.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.tab_free, container, false);
        // The application context is used for toasts, ads, the session, Volley and service
        // binding, and binding and unbinding both go through this one context.
        mContext = getActivity().getApplicationContext();

        MobileAds.initialize(mContext, Const.AdMobAppId);

        sessionManager = new SessionManager(mContext);
        userDto = sessionManager.getUserDetails();
        // Snapshot of the session's ids taken at creation. SaveGoogleLogin later overwrites it
        // with the merged list.
        UserAppIds = userDto.getUserAppIds();

        tvEmptyRecyclerTodayFree = mRootView.findViewById(R.id.tvEmptyRecyclerTodayFree);

        RecyclerView.LayoutManager mLayoutManagerFREE = new LinearLayoutManager(mContext);
        recyclerViewFree = mRootView.findViewById(R.id.recycler_viewFree);
        recyclerViewFree.setHasFixedSize(true);
        recyclerViewFree.setLayoutManager(mLayoutManagerFREE);
        recyclerViewFree.addItemDecoration(new DividerItem(getContext(), LinearLayoutManager.VERTICAL));
        recyclerViewFree.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFree.setNestedScrollingEnabled(false);
        mLayoutManagerFREE.setAutoMeasureEnabled(true);
        mLLFree = mRootView.findViewById(R.id.llFree);
        mLLFree.setVisibility(View.VISIBLE);

        mLLAdViewTab1Top = mRootView.findViewById(R.id.llAdViewTab1Top);

        // Fetched here so that onResume, onPause and onDestroy have an instance even before the
        // first load completes. loadRewardedVideoAd fetches it again and attaches this fragment as
        // listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);


        // Only users with no purchase see the top banner, and purchasers get its container hidden.
        // The same flag later decides whether tapping a rewarded match plays a video.
        if (!userDto.isAnyPurchased()) {

            mAdViewBannerTab1Top = mRootView.findViewById(R.id.avTab1Top);
            AdRequest adRequestBannerTab1Top = new AdRequest.Builder().build();
            mAdViewBannerTab1Top.loadAd(adRequestBannerTab1Top);
            mLLAdViewTab1Top.setVisibility(View.VISIBLE);
            mLLFree.setBackgroundColor(Color.WHITE);

        } else {
            mLLAdViewTab1Top.setVisibility(View.GONE);

        }

        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted, so LoadData and the login check run after the view is attached rather than
        // inside onCreateView. Any exception they throw is shown as a toast instead of crashing
        // creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                try {

                    LoadData();

                    CheckLoginInfo mCheckLoginInfo = new CheckLoginInfo();
                    mCheckLoginInfo.execute();

                } catch (Exception ex) {
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        return mRootView;
    }

    /**
     * Re-fetches the rewarded ad instance, registers this fragment as its listener, rewires item
     * taps and starts loading the next video. It is called after each successful list load and
     * after each closed ad.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Removing first keeps at most one tap listener on the list. On the very first call the
        // field is still null.
        recyclerViewFree.removeOnItemTouchListener(mItemClickListener);
        // Reads userDto as it is now, which CheckSignFromGoogle or SaveGoogleLogin may have
        // replaced since creation. Once a purchase appears in the session, the next call adds no
        // tap listener at all.
        if (!userDto.isAnyPurchased()) {

            recyclerViewFree.addOnItemTouchListener(mItemClickListener = new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    // Only matches flagged rewarded start a video, and the id is saved before show
                    // so onRewarded knows which match to unlock. For example, tapping position 2
                    // when that match has id 57 sets mRewardedId to 57.
                    if (matchListFree.get(position).isRewarded()) {
                        mRewardedId = matchListFree.get(position).getId();
                        // A video still loading only yields a retry toast. No new load is queued
                        // from here; the load started at the end of this method goes on.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        } else {
                            Toast.makeText(mContext, "The Ad not loaded yet. Please try again after 3 second. ", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }));
        }

        // A load is started on every call, purchasers included. onRewardedVideoAdLoaded then marks
        // the adapter as having a ready ad.
        mRewardedVideoAd.loadAd(Const.AdMobRewarded, new AdRequest.Builder().build());

    }

    /**
     * Pull-to-refresh handler. A banned or unapproved userDto sends the user to the splash screen
     * and closes the activity; otherwise it repeats the same load and login check as the first
     * display. Exceptions are swallowed.
     */
    @Override
    public void onRefresh() {
        try {

            if (userDto.isBanned() || !userDto.isApprove())
            {
                sessionManager.redirectToSplashScreen();
                getActivity().finish();
            }else {
                LoadData();
                CheckLoginInfo mCheckLoginInfo = new CheckLoginInfo();
                mCheckLoginInfo.execute();
            }

        } catch (Exception ex) {
        }
    }

    /**
     * The background step only starts the bind. The purchase check runs later in the
     * ServiceConnection callback, so onPostExecute can run before CheckSignFromGoogle has.
     */
    public class CheckLoginInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... param) {
            LoadService(userDto.getName(), userDto.geteMail(), userDto.getImgUrl());
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void param) {

            try {
                // Sends the profile held in userDto at this moment. The response handler later
                // merges the server's ids into the session.
                SaveGoogleLogin(userDto.getId(), userDto.getName(), userDto.geteMail(), userDto.getImgUrl());

                try {
                    // Unbinds the connection made in LoadService. Any exception is reported as a
                    // toast, so it cannot stop the ban check below.
                    mContext.unbindService(mServiceConn);

                } catch (Exception ex) {
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Reads userDto at this moment. SaveGoogleLogin's asynchronous response may
                // replace it afterwards, and the next refresh then checks again.
                if (userDto.isBanned() || !userDto.isApprove())
                {
                    // When the user is both banned and unapproved, the banned message wins.
                    String message = "";

                    if (userDto.isBanned())
                        message = "Your account has been banned.";
                    else
                        message = "Your account has not been approved yet.";


                    Toast.makeText(mContext, message + " Please contact us here : contact@support.example", Toast.LENGTH_LONG).show();
                    sessionManager.redirectToSplashScreen();
                    getActivity().finish();
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds a connection and binds the billing service, and is called from doInBackground.
     * bindService returns at once, and onServiceConnected later stores the binder and runs
     * CheckSignFromGoogle with the profile values captured here.
     */
    void LoadService(final String userName, final String eMail, final String imgUrl) {

        try {

            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name,
                                               IBinder service) {
                    mService = IInAppBillingService.Stub.asInterface(service);
                    mUserAppDto = CheckSignFromGoogle(userName, eMail, imgUrl);
                }
            };

            // The intent is made explicit by package because newer Android versions reject
            // implicit intents for bindService.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the list, installs a fresh adapter and queues the match request. The response fills
     * the list, sets the empty-state text, stops the spinner and then sets up the rewarded ads.
     */
    void LoadData() {

        swipeRefreshLayout.setRefreshing(true);

        // Clearing before the adapter swap removes old rows at once. If the request fails, the
        // list stays empty.
        matchListFree.clear();

        mAdapterFree = new MatchAdapter(matchListFree, mContext, EUserAppIndex.T_FREE, userDto.isAnyPurchased());
        recyclerViewFree.setHasFixedSize(true);
        recyclerViewFree.setAdapter(mAdapterFree);

        String url = Const.ListMatchGMUrl;

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Only a warning. The request is still queued, and its error listener stops the
            // spinner.
            if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
                Toast.makeText(mContext, "There is no active network connection!", Toast.LENGTH_LONG).show();
            }

            // Request body: the tab's index value, the user id, a fixed device label and the
            // token.
            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put("userAppIndex", EUserAppIndex.T_FREE.getValue());
            jsonObjSend.put("userId", userDto.getId());
            jsonObjSend.put("deviceId", "device");
            jsonObjSend.put("token", Const.TOKEN);


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url, jsonObjSend, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {

                                JSONObject jsonObjectResult = jsonObject.getJSONObject("ListMatchGMResult");

                                boolean Result = jsonObjectResult.getBoolean("Result");
                                if (!Result) {
                                    Toast.makeText(mContext, "Server is not responded. Please " +
                                            "try again or let us know. We will fix it" +
                                            " and make it faster.", Toast.LENGTH_LONG).show();
                                } else {
                                    // A missing "Datas" key throws JSONException, which lands in
                                    // the catch below and only stops the spinner.
                                    JSONArray jsonArrayResult = jsonObjectResult.getJSONArray("Datas");
                                    if (jsonArrayResult != null) {
                                        for (int i = 0; i < jsonArrayResult.length(); i++) {
                                            JSONObject jObj = jsonArrayResult.getJSONObject(i);

                                            String strTheBet = jObj.getString("TheBet");
                                            // TheBet is three-state. It stays null for an empty
                                            // string or the literal "null", which org.json returns
                                            // for a JSON null. It is true only for exactly "true"
                                            // and false for any other text, so "false" gives false
                                            // and "" gives null.
                                            Boolean bTheBet = null;


                                            if (strTheBet != null && !strTheBet.equals("") && !strTheBet.equals("null")) {
                                                bTheBet = strTheBet.equals("true");
                                            }

                                            Match mMatch = new Match(mContext, jObj.getInt("Id"),
                                                    jObj.getInt("GroupIndex"),
                                                    jObj.getInt("UserAppId"),
                                                    jObj.getString("SecurityCode"),
                                                    jObj.getString("FlagUrl"),
                                                    jObj.getInt("FlagNo"),
                                                    jObj.getString("LigNameTR"),
                                                    jObj.getString("LigNameEN"),
                                                    jObj.getString("TeamName"),
                                                    jObj.getString("MatchCode"),
                                                    jObj.getString("MatchResult"),
                                                    jObj.getString("Hour"),
                                                    jObj.getString("Rate"),
                                                    jObj.getString("Score"),
                                                    bTheBet,
                                                    jObj.getString("TheBetClass"),
                                                    jObj.getString("DayName"),
                                                    jObj.getBoolean("IsRewarded"));

                                            matchListFree.add(mMatch);
                                        }
                                    }
                                }

                                // Runs after both branches, so a false Result still redraws the
                                // emptied list.
                                mAdapterFree.notifyDataSetChanged();

                                // A non-empty server message replaces the empty-state text. When
                                // rows exist, that text is overwritten and hidden below.
                                String strMessage = jsonObjectResult.getString("Message");
                                if (strMessage != null && strMessage.length() > 0) {
                                    tvEmptyRecyclerTodayFree.setText(strMessage);
                                }

                                // With no rows, the text is shown in place of the list; otherwise
                                // the list is shown and the text is hidden.
                                if (matchListFree.isEmpty()) {
                                    tvEmptyRecyclerTodayFree.setVisibility(View.VISIBLE);
                                    recyclerViewFree.setVisibility(View.GONE);
                                } else {
                                    tvEmptyRecyclerTodayFree.setText("DEAR FAMILY MEMBER.You can have a FULL TRUST ON US. Let us to decide for u and together lets WIN MORE...");
                                    tvEmptyRecyclerTodayFree.setVisibility(View.GONE);
                                    recyclerViewFree.setVisibility(View.VISIBLE);
                                }

                                // The spinner is stopped here, in the JSONException catch and in
                                // the Volley error listener.
                                swipeRefreshLayout.setRefreshing(false);

                                recyclerViewFree.setNestedScrollingEnabled(false);

                                // Ads and taps are wired only after the rows exist, because the
                                // tap handler indexes matchListFree by position. A JSONException
                                // skips this, so taps stay unwired until a later successful load.
                                loadRewardedVideoAd();

                            } catch (JSONException e) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

            VolleySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

        } catch (Exception ex) {
            // Covers failures while building the body or queueing the request, and shows one
            // generic message.
            Toast.makeText(mContext, "There is a connection problem.Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // Forwards the fragment lifecycle to the rewarded ad instance before the superclass call.
        mRewardedVideoAd.resume(mContext);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(mContext);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // Releases the rewarded ad before the superclass teardown. Exceptions are swallowed.
            mRewardedVideoAd.destroy(mContext);
            super.onDestroy();
        } catch (Exception ex) {

        }
    }

    /**
     * Records in the adapter that a video is ready. onRewardedVideoAdClosed clears it again.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mAdapterFree.setAdLoaded(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // Starts the next load and rewires taps right after a video closes. The adapter's ready
        // flag is cleared until the new load reports in.
        loadRewardedVideoAd();
        mAdapterFree.setAdLoaded(false);
    }

    /**
     * Clears the rewarded flag on every listed match whose id equals mRewardedId, stores that id
     * in the session and redraws. For example, with mRewardedId 57, the match with id 57 stops
     * requiring a video.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        for (Match match : matchListFree) {
            if (match.getId() == mRewardedId) {
                match.setRewarded(false);
            }
        }

        sessionManager.createIsRewarded(mRewardedId);

        mAdapterFree.notifyDataSetChanged();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not retried here. Tapping a rewarded match then shows the retry toast until
     * a later call to loadRewardedVideoAd succeeds.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Runs inside onServiceConnected. It asks billing for active subscriptions, maps each owned
     * sku to an EInAppType value and joins the values with commas. It then saves a new login
     * session, reloads userDto and fetches and caches prices. Exceptions are printed, and the
     * returned dto holds whatever was set before the failure.
     */
    UserAppDto CheckSignFromGoogle(final String userName, final String eMail, final String imgUrl) {

        UserAppDto userAppDto = new UserAppDto();

        try {

            // Sixteen subscription ids, four products times four periods. They are used only in
            // the price query passed to GetPrice.
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("j_vip_monthly");
            skuList.add("j_vip_three_monthly");
            skuList.add("j_vip_six_monthly");
            skuList.add("j_vip_yearly");
            skuList.add("j_premium_monthly");
            skuList.add("j_premium_three_monthly");
            skuList.add("j_premium_six_monthly");
            skuList.add("j_premium_yearly");

            skuList.add("j_htft_monthly");
            skuList.add("j_htft_three_monthly");
            skuList.add("j_htft_six_monthly");
            skuList.add("j_htft_yearly");

            skuList.add("j_correctscore_monthly");
            skuList.add("j_correctscore_three_monthly");
            skuList.add("j_correctscore_six_monthly");
            skuList.add("j_correctscore_yearly");

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            List intAppTypeList = new ArrayList();
            // T_FREE is always added first, so the joined string is never empty. For example,
            // owning j_vip_monthly and then j_htft_yearly yields the T_FREE, T_VIP_SMART_MONTH and
            // T_HTFT_SMART_YEAR values in that order.
            intAppTypeList.add(EInAppType.T_FREE.getValue());

            // Billing API version 3, subscription type, with a null continuation token that
            // requests the first batch of purchases.
            Bundle purchase = mService.getPurchases(3, mContext.getPackageName(), "subs", null);

            int response = purchase.getInt("RESPONSE_CODE");

            // Zero is the billing OK code. Any other code leaves the list holding only T_FREE.
            if (response == 0) {

                ArrayList<String> ownedSkus = purchase.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = purchase.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                // The item list and the data list are parallel, so index i pairs an owned sku with
                // its purchase data.
                for (int i = 0; i < purchaseDataList.size(); ++i) {

                    String sku = ownedSkus.get(i);

                    // Four separate chains, one per product family. Each sku matches at most one
                    // branch across them, and unknown skus add nothing.
                    if (sku.equals("j_vip_yearly"))
                        intAppTypeList.add(EInAppType.T_VIP_SMART_YEAR.getValue());
                    else if (sku.equals("j_vip_six_monthly"))
                            intAppTypeList.add(EInAppType.T_VIP_SMART_SIX_MONTH.getValue());
                    else if (sku.equals("j_vip_three_monthly"))
                                intAppTypeList.add(EInAppType.T_VIP_SMART_THREE_MONTH.getValue());
                    else if (sku.equals("j_vip_monthly"))
                                    intAppTypeList.add(EInAppType.T_VIP_SMART_MONTH.getValue());

                    if (sku.equals("j_premium_yearly"))
                        intAppTypeList.add(EInAppType.T_PREMIUM_SMART_YEAR.getValue());
                    else if (sku.equals("j_premium_six_monthly"))
                            intAppTypeList.add(EInAppType.T_PREMIUM_SMART_SIX_MONTH.getValue());
                    else if (sku.equals("j_premium_three_monthly"))
                                intAppTypeList.add(EInAppType.T_PREMIUM_SMART_THREE_MONTH.getValue());
                    else if (sku.equals("j_premium_monthly"))
                                    intAppTypeList.add(EInAppType.T_PREMIUM_SMART_MONTH.getValue());

                    if (sku.equals("j_htft_yearly"))
                        intAppTypeList.add(EInAppType.T_HTFT_SMART_YEAR.getValue());
                    else if (sku.equals("j_htft_six_monthly"))
                            intAppTypeList.add(EInAppType.T_HTFT_SMART_SIX_MONTH.getValue());
                    else if (sku.equals("j_htft_three_monthly"))
                                intAppTypeList.add(EInAppType.T_HTFT_SMART_THREE_MONTH.getValue());
                    else if (sku.equals("j_htft_monthly"))
                                    intAppTypeList.add(EInAppType.T_HTFT_SMART_MONTH.getValue());

                    if (sku.equals("j_correctscore_yearly"))
                        intAppTypeList.add(EInAppType.T_CORRECTSCORE_SMART_YEAR.getValue());
                    else if (sku.equals("j_correctscore_six_monthly"))
                            intAppTypeList.add(EInAppType.T_CORRECTSCORE_SMART_SIX_MONTH.getValue());
                    else if (sku.equals("j_correctscore_three_monthly"))
                                intAppTypeList.add(EInAppType.T_CORRECTSCORE_SMART_THREE_MONTH.getValue());
                    else if (sku.equals("j_correctscore_monthly"))
                                    intAppTypeList.add(EInAppType.T_CORRECTSCORE_SMART_MONTH.getValue());
                }
            }

            String userAppIds = TextUtils.join(",", intAppTypeList);

            userAppDto.setUserAppIds(userAppIds);

            // The new session user keeps the current id and app name, passes userName in two name
            // positions and carries the joined ids. userDto is reloaded right after, so the ad and
            // ban logic see the purchases.
            UserDto userDtoSign = new UserDto(this.userDto.getId(), userName, userName, eMail,
                    true, this.userDto.getUserAppName(), "",
                    false, "", "", userAppIds,
                    true, "", imgUrl, false, true, "");

            sessionManager.createLoginSession(userDtoSign);
            userDto = sessionManager.getUserDetails();

            // Price errors are swallowed, so the saved session and the returned ids stand even if
            // the price query fails.
            try {
                GetPrice(userAppDto, querySkus);
                SetPrice(userAppDto);
            } catch (Exception ex) {

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return userAppDto;
    }

    /**
     * Runs only while prices are not cached. It asks billing for the details of the sixteen
     * subscription ids and copies each returned price string into the dto slot for that product
     * and period. A null binder, remote failure or bad JSON leaves the slots unset, so SetPrice
     * will not mark the prices as cached.
     */
    void GetPrice(UserAppDto userAppDto, Bundle querySkus) {

        if (!sessionManager.isPriceSet()) {

            try {
                Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), "subs", querySkus);

                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = skuDetails.getStringArrayList("DETAILS_LIST");

                    // Each entry is a JSON string, read for its productId and price. Skus outside
                    // the sixteen are ignored.
                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");

                        if (sku.equals("j_vip_monthly"))
                            userAppDto.setVIPPriceMonth(price);
                        else if (sku.equals("j_vip_three_monthly"))
                                userAppDto.setVIPPriceThreeMonth(price);
                        else if (sku.equals("j_vip_six_monthly"))
                                    userAppDto.setVIPPriceSixMonth(price);
                        else if (sku.equals("j_vip_yearly"))
                                        userAppDto.setVIPPriceYear(price);

                        if (sku.equals("j_premium_monthly"))
                            userAppDto.setPREMIUMPriceMonth(price);
                        else if (sku.equals("j_premium_three_monthly"))
                                userAppDto.setPREMIUMPriceThreeMonth(price);
                        else if (sku.equals("j_premium_six_monthly"))
                                    userAppDto.setPREMIUMPriceSixMonth(price);
                        else if (sku.equals("j_premium_yearly"))
                                        userAppDto.setPREMIUMPriceYear(price);

                        if (sku.equals("j_htft_monthly"))
                            userAppDto.setHTFTPriceMonth(price);
                        else if (sku.equals("j_htft_three_monthly"))
                                userAppDto.setHTFTPriceThreeMonth(price);
                        else if (sku.equals("j_htft_six_monthly"))
                                    userAppDto.setHTFTPriceSixMonth(price);
                        else if (sku.equals("j_htft_yearly"))
                                        userAppDto.setHTFTPriceYear(price);

                        if (sku.equals("j_correctscore_monthly"))
                            userAppDto.setCORRECTSCOREPriceMonth(price);
                        else if (sku.equals("j_correctscore_three_monthly"))
                                userAppDto.setCORRECTSCOREPriceThreeMonth(price);
                        else if (sku.equals("j_correctscore_six_monthly"))
                                    userAppDto.setCORRECTSCOREPriceSixMonth(price);
                        else if (sku.equals("j_correctscore_yearly"))
                                        userAppDto.setCORRECTSCOREPriceYear(price);
                    }
                }
            } catch (NullPointerException | RemoteException | JSONException ex) {

            }
        }
    }

    /**
     * Runs only while prices are not cached, and stores each present price in the session under
     * its sku. Only when all sixteen are present is the cached flag set, after which GetPrice and
     * SetPrice both do nothing. If even one is missing, the prices found are still stored and the
     * next login check queries again.
     */
    void SetPrice(UserAppDto userAppDto)
    {
        if (!sessionManager.isPriceSet()) {

            boolean isPriceSet = true;

            if (userAppDto.getVIPPriceMonth() != null
                    && userAppDto.getVIPPriceMonth() != "")
                sessionManager.createPriceUserAppId("j_vip_monthly", userAppDto.getVIPPriceMonth());
            else
                isPriceSet = false;

            if (userAppDto.getVIPPriceThreeMonth() != null
                    && userAppDto.getVIPPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("j_vip_three_monthly", userAppDto.getVIPPriceThreeMonth());
            else
                isPriceSet = false;

            if (userAppDto.getVIPPriceSixMonth() != null
                    && userAppDto.getVIPPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("j_vip_six_monthly", userAppDto.getVIPPriceSixMonth());
            else
                isPriceSet = false;

            if (userAppDto.getVIPPriceYear() != null
                    && userAppDto.getVIPPriceYear() != "")
                sessionManager.createPriceUserAppId("j_vip_yearly", userAppDto.getVIPPriceYear());
            else
                isPriceSet = false;

            if (userAppDto.getPREMIUMPriceMonth() != null
                    && userAppDto.getPREMIUMPriceMonth() != "")
                sessionManager.createPriceUserAppId("j_premium_monthly", userAppDto.getPREMIUMPriceMonth());
            else
                isPriceSet = false;

            if (userAppDto.getPREMIUMPriceThreeMonth() != null
                    && userAppDto.getPREMIUMPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("j_premium_three_monthly", userAppDto.getPREMIUMPriceThreeMonth());
            else
                isPriceSet = false;

            if (userAppDto.getPREMIUMPriceSixMonth() != null
                    && userAppDto.getPREMIUMPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("j_premium_six_monthly", userAppDto.getPREMIUMPriceSixMonth());
            else
                isPriceSet = false;

            if (userAppDto.getPREMIUMPriceYear() != null
                    && userAppDto.getPREMIUMPriceYear() != "")
                sessionManager.createPriceUserAppId("j_premium_yearly", userAppDto.getPREMIUMPriceYear());
            else
                isPriceSet = false;


            if (userAppDto.getHTFTPriceMonth() != null
                    && userAppDto.getHTFTPriceMonth() != "")
                sessionManager.createPriceUserAppId("j_htft_monthly", userAppDto.getHTFTPriceMonth());
            else
                isPriceSet = false;

            if (userAppDto.getHTFTPriceThreeMonth() != null
                    && userAppDto.getHTFTPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("j_htft_three_monthly", userAppDto.getHTFTPriceThreeMonth());
            else
                isPriceSet = false;

            if (userAppDto.getHTFTPriceSixMonth() != null
                    && userAppDto.getHTFTPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("j_htft_six_monthly", userAppDto.getHTFTPriceSixMonth());
            else
                isPriceSet = false;

            if (userAppDto.getHTFTPriceYear() != null
                    && userAppDto.getHTFTPriceYear() != "")
                sessionManager.createPriceUserAppId("j_htft_yearly", userAppDto.getHTFTPriceYear());
            else
                isPriceSet = false;


            if (userAppDto.getCORRECTSCOREPriceMonth() != null
                    && userAppDto.getCORRECTSCOREPriceMonth() != "")
                sessionManager.createPriceUserAppId("j_correctscore_monthly", userAppDto.getCORRECTSCOREPriceMonth());
            else
                isPriceSet = false;

            if (userAppDto.getCORRECTSCOREPriceThreeMonth() != null
                    && userAppDto.getCORRECTSCOREPriceThreeMonth() != "")
                sessionManager.createPriceUserAppId("j_correctscore_three_monthly", userAppDto.getCORRECTSCOREPriceThreeMonth());
            else
                isPriceSet = false;

            if (userAppDto.getCORRECTSCOREPriceSixMonth() != null
                    && userAppDto.getCORRECTSCOREPriceSixMonth() != "")
                sessionManager.createPriceUserAppId("j_correctscore_six_monthly", userAppDto.getCORRECTSCOREPriceSixMonth());
            else
                isPriceSet = false;

            if (userAppDto.getCORRECTSCOREPriceYear() != null
                    && userAppDto.getCORRECTSCOREPriceYear() != "")
                sessionManager.createPriceUserAppId("j_correctscore_yearly", userAppDto.getCORRECTSCOREPriceYear());
            else
                isPriceSet = false;

            // Set only after every one of the sixteen checks above passed.
            if (isPriceSet) {
                sessionManager.createIsPriceSet();
            }
        }
    }

    /**
     * Posts the name, email and image url with a fixed device label and the token. On success it
     * builds a session user from the server data, merges the app ids, saves the session and
     * reloads userDto.
     */
    void SaveGoogleLogin(final int userId, final String userName, final String eMail, final String imgUrl) {

        try {
            JSONObject jsonObjSend = new JSONObject();
            String url = Const.SaveGoogleLoginGMUrl;

            jsonObjSend.put("deviceId", "device");
            jsonObjSend.put("name", userName);
            jsonObjSend.put("eMail", eMail);
            jsonObjSend.put("imgUrl", imgUrl);
            jsonObjSend.put("token", Const.TOKEN);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url, jsonObjSend, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {

                                JSONObject jsonObjectResult = jsonObject.getJSONObject("SaveGoogleLoginGMResult");

                                boolean Result = jsonObjectResult.getBoolean("Result");
                                // A false Result shows the server's message and leaves the session
                                // as it was.
                                if (!Result) {
                                    Toast.makeText(mContext, jsonObjectResult.getString("Message"), Toast.LENGTH_LONG).show();

                                } else {

                                    JSONObject jsonObjectData = jsonObjectResult.getJSONObject("Data");

                                    UserDto userDtoLogin = new UserDto(jsonObjectData.getInt("UserId"), jsonObjectData.getString("Name"), jsonObjectData.getString("Surname"), jsonObjectData.getString("EMail"),
                                            jsonObjectData.getBoolean("IsApprove"), "", "", false, "", "", jsonObjectData.getString("UserAppIds"), true, jsonObjectData.getString("Message"),
                                            jsonObjectData.getString("ImgUrl"), jsonObjectData.getBoolean("IsBanned"), false, "");

                                    // The local ids come first, then the server's, and duplicates
                                    // are kept. For example, local "1,3" and server "1,5" give
                                    // "1,3,1,5". Each part must parse as an integer.
                                    String[] strDirtyUserAppIds = userDto.getUserAppIds().split(",");
                                    String[] strCleanedUserAppIds = userDtoLogin.getUserAppIds().split(",");

                                    List intUserAppIdList = new ArrayList();

                                    for (String strDirtyUserAppId : strDirtyUserAppIds) {
                                        intUserAppIdList.add(Integer.parseInt(strDirtyUserAppId));
                                    }

                                    for (String strCleanedUserAppId : strCleanedUserAppIds) {
                                        intUserAppIdList.add(Integer.parseInt(strCleanedUserAppId));
                                    }

                                    // The merged list also becomes the fragment's UserAppIds and
                                    // the new session user's ids.
                                    UserAppIds = TextUtils.join(",", intUserAppIdList);

                                    userDtoLogin.setUserAppIds(UserAppIds);

                                    // Replacing the session and reloading userDto means the next
                                    // refresh ban check and the next loadRewardedVideoAd use the
                                    // server's banned and approved flags.
                                    sessionManager.createLoginSession(userDtoLogin);
                                    userDto = sessionManager.getUserDetails();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Each listed Volley error type shows the same toast, and any other
                            // type shows nothing.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                            } else if (error instanceof AuthFailureError) {
                                Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                            } else if (error instanceof NetworkError) {
                                Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                            } else if (error instanceof ParseError) {
                                Toast.makeText(mContext, "there is no internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            // Queued on the shared Volley queue. The response arrives asynchronously, after
            // onPostExecute's ban check has already run.
            VolleySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

        } catch (Exception ex) {
        }
    }
}
