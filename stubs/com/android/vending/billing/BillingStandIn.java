package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Play billing service (not Google's): supports in-app items, owns nothing,
 * and answers every buy unpaid. getBuyIntent gives the purchase screen's intent; the screen's
 * answer is unpaidAnswer(), a cancelled purchase (response 1). Tests and the example make it the
 * bound billing service through Robolectric.
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_TYPE_UNSUPPORTED = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_ITEM_TYPE_UNSUPPORTED;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!"inapp".equals(type)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_TYPE_UNSUPPORTED);
            return bundle;
        }
        Intent purchase = new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }

    /**
     * The purchase screen's answer to every buy: nothing was paid.
     */
    public static Intent unpaidAnswer() {
        return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
    }
}
