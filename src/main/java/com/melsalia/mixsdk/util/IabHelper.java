/*
 * startSetup binds the billing service and sets mSetupDone only when the service reports version-3
 * in-app support; every later operation calls checkSetupDone and then flagStartAsync, whose single
 * in-progress flag stays set until flagEndAsync clears it. launchPurchaseFlow stores the listener
 * and request code so that handleActivityResult, fed by the host activity, can finish the flow.
 * queryInventoryAsync and consumeAsync make their remote calls on new threads and deliver results
 * through the main-looper handler. disposeWhenFinished sets mDisposed, which stops a pending setup
 * callback and any posted listener call.
 */
package com.melsalia.mixsdk.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.melsalia.mixsdk.utils.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing (version 3) over the Play billing service: binds the service, queries owned
 * items, launches the purchase flow, checks each purchase's signature with the app's public key
 * and consumes purchases. One asynchronous operation runs at a time; listeners are called on the
 * main thread.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Codes returned by the billing service itself; 0 is success and 3 is reused locally when the
     * service cannot be bound.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Local error codes are negative so an IabResult can hold either kind without clashing with
     * the service's non-negative codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Keys of the Bundles and Intent extras exchanged with the billing service and its purchase
     * screen.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory, String productId);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so listener calls posted from the worker threads run on the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mAsyncInProgress;
    /**
     * Names the running operation only so the in-progress exception can say what is blocking;
     * reset to "" when it ends.
     */
    private String mAsyncOperation = "";
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Starts at 0; handleActivityResult also requires a stored listener, so a result with request
     * code 0 that arrives before any purchase is still refused.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is used for both binding and unbinding, so the helper does not
        // hold on to an Activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The listener is called once: from onServiceConnected on the main thread, or directly here if
     * binding fails; it is skipped when the helper was disposed before the connection arrived.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Any code but 0 leaves setup undone; for example a response of 3 reports the
                    // failure and later operations throw IllegalStateException from
                    // checkSetupDone.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits binding to that store app and is needed because newer
        // Android versions reject implicit service intents.
        serviceIntent.setPackage("com.android.vending");
        // A refused bind reports code 3 right away; no connection callback follows in that case.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the service; listeners of operations still running are not called any more.
     */
    public void disposeWhenFinished() {
        mDisposed = true;
        mSetupDone = false;
        // A non-null service means onServiceConnected has run, so only then is there a connection
        // to undo.
        if (mServiceConn != null && mService != null) {
            mContext.unbindService(mServiceConn);
        }
        mService = null;
        mServiceConn = null;
        // With the listener cleared, a purchase result arriving after dispose makes
        // handleActivityResult return false.
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The setup check runs before the flag is raised, so its IllegalStateException leaves no
        // operation marked as running.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // Each early failure clears the flag before calling the listener, so the listener
                // can start another operation at once; these failures reach the listener on the
                // calling thread.
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the purchase screen starts so its result can be matched in
            // handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The flag stays raised until handleActivityResult runs; if the host never forwards
            // the result, every further async call throws IabAsyncInProgressException.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the purchase screen's answer to the purchase listener; false when the request code is
     * not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return false so the host can handle them itself, and the
        // async flag is left as it was.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The listener is cleared and the flag ended before any callback, so the callback may
        // start a consume straight away.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as 0, so success then depends on resultCode and the
        // two purchase strings.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Cases: RESULT_OK with code 0 goes on to parse and verify; RESULT_OK with code 7 reports
        // 7; RESULT_CANCELED reports -1005 with the service code in the message; any other
        // resultCode reports -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsing happens before verification so a failed signature check can still name
                // the sku and return the parsed purchase.
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // On a bad signature the purchase object is still passed along, with code -1003, so
            // callers must check the result before trusting it.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled (response: " + responseCode + ")."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Queries the owned in-app items on a worker thread; productId is handed back to the listener
     * unchanged (null for every owned item).
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener, final String productId)
            throws IabAsyncInProgressException {
        // Throws IllegalStateException before setup, or IabAsyncInProgressException while another
        // operation runs; in both cases no thread is started.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Handed to the listener even on failure, possibly holding the purchases found on
                // earlier pages.
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    int response = queryPurchases(inventory);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Cleared on the worker before posting, so the main-thread listener can already
                // start a new operation such as consumeAsync.
                flagEndAsync();
                final IabResult finalResult = result;
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory, productId);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes the purchase on a worker thread; listener may be null.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // An empty or null token yields -1007 without any call to the service.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
                    } else {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                flagEndAsync();
                final IabResult finalResult = result;
                // With no listener the result is dropped, but the flag is still cleared above.
                if (listener != null) {
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Pages through owned items until the continuation token is null or empty; a non-zero service
     * code is returned at once, and purchases already added to the inventory stay there. Items
     * whose signature fails are logged and left out, and the result becomes -1003 only after every
     * page is read: for three owned items with one bad signature, the inventory holds two and
     * -1003 is returned.
     */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // The data and signature lists are matched by index; a null data list means this page
            // has no items.
            for (int i = 0; purchaseDataList != null && i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                if (verifyPurchase(purchaseData, signature)) {
                    inventory.addPurchase(new Purchase(purchaseData, signature));
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED for " + purchaseData);
                    verificationFailed = true;
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * SHA1withRSA signature of the purchase data, checked with the app's public key (Base64 X.509).
     */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded again on each call; any exception, such as bad Base64, an invalid
            // key, a null input or a malformed signature, is logged and counted as a failed check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the purchase JSON's UTF-8 bytes exactly as received, so the
            // string must not be reformatted before this check.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature));
        } catch (Exception e) {
            Log.e(TAG, "Purchase signature could not be verified: " + e);
            return false;
        }
    }

    /**
     * After dispose, results are dropped silently instead of reaching listeners.
     */
    private void postToListener(Runnable runnable) {
        if (!mDisposed) {
            mMainHandler.post(runnable);
        }
    }

    private void checkSetupDone(String operation) {
        // mSetupDone is also false after dispose, so operations on a disposed helper fail here
        // with an unchecked exception.
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized because worker threads end operations while the calling thread starts them;
     * checking and setting the flag must not interleave.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
