/*
 * Parses one purchase JSON string on construction, keeping the raw JSON and signature next to the
 * fields read from it. Malformed JSON throws JSONException from the constructor.
 */
package com.melsalia.mixsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the purchase JSON the billing service returns with its signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // optString gives "" for a missing key, so a purchase without productId has sku "".
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // "token" is read first and "purchaseToken" is the fallback; if both are missing the token
        // is "".
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
