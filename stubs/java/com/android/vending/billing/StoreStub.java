/* Stand-in for the Google Play store behind the billing service (a billing service, not served here). It sells
   the subscriptions and prices that its caller gives, and owns nothing until its caller buys one: it answers unpaid. */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class StoreStub extends IInAppBillingService.Stub {
    private final Map<String, String> mPrices;
    private final ArrayList<String> mOwnedSkus = new ArrayList<>();

    public StoreStub(Map<String, String> prices) {
        mPrices = prices;
    }

    public void buy(String sku) {
        mOwnedSkus.add(sku);
    }

    /**
     * Unlike Google Play, this ignores type and continuationToken and returns no
     * INAPP_DATA_SIGNATURE_LIST.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchaseData = new ArrayList<>();
        for (String sku : mOwnedSkus) {
            purchaseData.add(json("productId", sku, "packageName", packageName));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(mOwnedSkus));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // Each detail JSON holds only productId and price, fewer fields than Google Play returns.
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mPrices.containsKey(sku))
                details.add(json("productId", sku, "price", mPrices.get(sku)));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private static String json(String key1, String value1, String key2, String value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
