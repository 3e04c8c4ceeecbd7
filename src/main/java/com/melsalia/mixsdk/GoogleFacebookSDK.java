/*
 * Connects Google sign-in, Facebook login and Google Play in-app billing (through IabHelper) to
 * JoySDK, reporting each outcome as a code and message via onResult: 1 init, 4/5 login, 8 logout,
 * 10/11 payment. initSDK(JoySDKParams) must run first; it reads keys, builds both login clients,
 * installs an activity callback that routes onActivityResult by request code, and starts billing
 * setup. The last login provider is stored in SharedPreferences so login and logout go straight to
 * it. A payment consumes any leftover purchase of the product before buying again, and reports
 * success only after a verified purchase is consumed.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.util.IabBroadcastReceiver;
import com.melsalia.mixsdk.util.IabHelper;
import com.melsalia.mixsdk.util.IabHelper.IabAsyncInProgressException;
import com.melsalia.mixsdk.util.IabResult;
import com.melsalia.mixsdk.util.Inventory;
import com.melsalia.mixsdk.util.Purchase;
import com.melsalia.mixsdk.utils.JoyUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFacebookSDK implements IabBroadcastReceiver.IabBroadcastListener {

    private static final String TAG = "GoogleFacebook";
    /**
     * Passed to every launchPurchaseFlow; onActivityResult sends results with this code to
     * mHelper.
     */
    private static final int RC_IN_APP_BILLING = 10001;
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Results with this request code are handed to mCallbackManager, which delivers them to the
     * callback set up in registerCallback.
     */
    private static final int RC_FACEBOOK_SIGN_IN = 64206;
    /**
     * These three stay empty until parseSDKParams fills them from JoySDKParams.
     */
    private String serverClientId = "";
    private String applicationId = "";
    private String payPublicKey = "";

    GoogleSignInClient mGoogleSignInClient;
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    CallbackManager mCallbackManager;
    /**
     * JSON built by the latest pay call and passed as developer payload to every purchase flow,
     * including the relaunch after a leftover purchase is consumed.
     */
    String payload;

    private static GoogleFacebookSDK instance;
    /**
     * Set in initSDK; login and logout read it, so they need initSDK to have run.
     */
    private SharedPreferences pref;

    /**
     * All four listeners are assigned in initPay and stay null until then.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    /**
     * Used only for leftover purchases found during pay: once the old purchase is consumed it
     * starts a new purchase flow for the same product.
     */
    IabHelper.OnConsumeFinishedListener mReconsumeFinishedListener;

    private GoogleFacebookSDK() {
    }

    /**
     * Creates the single shared instance on first call and returns it afterwards.
     */
    public static GoogleFacebookSDK getInstance() {
        if (instance == null) {
            instance = new GoogleFacebookSDK();
        }

        return instance;
    }

    /**
     * Parsing must come first because initSDK builds the Google and Facebook clients from the
     * parsed ids.
     */
    public void initSDK(JoySDKParams params) {
        parseSDKParams(params);
        initSDK();
    }

    /**
     * 解析參數
     *
     * @param params
     */
    private void parseSDKParams(JoySDKParams params) {
        serverClientId = params.getString("SERVER_CLIENT_ID");
        applicationId = params.getString("APPLICATION_ID");
        payPublicKey = params.getString("PAY_PUBLIC_KEY");
    }

    /**
     * 初始化 SDK，重寫activities的onActivityResult方法
     *
     */
    private void initSDK() {
        // Configure sign-in to request an ID token for the server client.
        Activity context = JoySDK.getInstance().getContext();
        // Private preferences file "data" holds only the login-way entry in this code.
        pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        // Asking for an ID token makes the signed-in account carry the token that
        // handleSignInResult sends as "token".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(JoySDK.getInstance().getContext(), gso);

        FacebookSdk.setApplicationId(applicationId);
        mCallbackManager = CallbackManager.Factory.create();

        // Needs mCallbackManager from the line above, since the Facebook callback is registered on
        // it.
        registerCallback();
        setActivityCallback();

        // Billing setup is asynchronous, so code 1 below is reported before setup finishes; a
        // setup failure is only logged.
        initPay();
        JoySDK.getInstance().onResult(1, Constants.INIT_SUCCESS);
    }

    /*****
     * 登入
     */
    public void login() {
        // "google" or "facebook" skips the chooser; any other value, including the empty default,
        // shows the dialog.
        String loginWay = pref.getString(Constants.LOGIN_WAY, "");
        if (loginWay.equals(Constants.LOGIN_WAY_GOOGLE)) {
            // 强制Google 登入
            googleLogin();
        } else if (loginWay.equals(Constants.LOGIN_WAY_FACEBOOK)) {
            // 強制FB登入
            facebookLogin();
        } else {
            final Activity mContext = JoySDK.getInstance().getContext();
            // Style and layout are looked up by name at runtime, so both resources must exist in
            // the host app.
            final View dialog = DialogLogo.showDialogchoice(mContext, ResourceUtil.getStyleId(mContext, "fullscrean_dialog"), ResourceUtil.getLayoutId(mContext, "logo_dialog"));

            // A null view is reported as a login failure (code 5) instead of proceeding to the
            // button lookups.
            if (null == dialog) {
                JoySDK.getInstance().onResult(5, Constants.LOGIN_INIT_FAIL);
                return;
            }

            // Both ids must exist in the layout, otherwise setOnClickListener below is called on
            // null.
            View google = dialog.findViewById(ResourceUtil.getId(mContext, "dialog_google_login"));
            View facebook = dialog.findViewById(ResourceUtil.getId(mContext, "dialog_facebook_login"));
            google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a second tap starting two sign-in flows; the chosen flow is
                    // started before the dialog closes.
                    if (!Utils.isFastDoubleClick()) {
                        googleLogin();
                        DialogLogo.closeDialog();
                    }
                }
            });
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick()) {
                        facebookLogin();
                        DialogLogo.closeDialog();
                    }
                }
            });
        }
    }

    /**
     * google confirm login
     */
    public void googleLogin() {
        // The outcome comes back through onActivityResult with RC_GOOGLE_SIGN_IN, where
        // handleSignInResult stores the login way.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        JoySDK.getInstance().getContext().startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    /**
     * FB confirm login
     */
    public void facebookLogin() {
        // A cached token is reported at once with no login screen, and stored as the login way
        // so that logout signs it out.
        if (AccessToken.getCurrentAccessToken() != null) {
            Log.d(TAG, "logged in");
            pref.edit().putString(Constants.LOGIN_WAY, Constants.LOGIN_WAY_FACEBOOK).commit();
            String uid = AccessToken.getCurrentAccessToken().getUserId();
            String token = AccessToken.getCurrentAccessToken().getToken();
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("uid", uid);
            maps.put("token", token);
            maps.put("channel", Constants.LOGIN_WAY_FACEBOOK);
            JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(maps));
            JoySDK.getInstance().onResult(4, Constants.LOGIN_SUCCESS);
        } else {
            Log.d(TAG, "not logged in");
            // The result arrives through onActivityResult with RC_FACEBOOK_SIGN_IN and then the
            // callback from registerCallback.
            LoginManager.getInstance().logInWithReadPermissions(JoySDK.getInstance().getContext(), Arrays.asList("public_profile"));
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Google sign-out finishes asynchronously, Facebook synchronously; both report code 8,
        // call onLogout and clear the stored way.
        String loginWay = pref.getString(Constants.LOGIN_WAY, "");
        if (loginWay.equals(Constants.LOGIN_WAY_GOOGLE)) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(JoySDK.getInstance().getContext(),
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // Runs on completion whether or not sign-out succeeded, since
                                    // the task result is not checked.
                                    JoySDK.getInstance().onResult(8, Constants.LOGOUT_SUCCESS);
                                    JoySDK.getInstance().onLogout();
                                    pref.edit().remove(Constants.LOGIN_WAY).commit();
                                }
                            });
        } else if (loginWay.equals(Constants.LOGIN_WAY_FACEBOOK)) {
            LoginManager.getInstance().logOut();
            JoySDK.getInstance().onResult(8, Constants.LOGOUT_SUCCESS);
            JoySDK.getInstance().onLogout();
            pref.edit().remove(Constants.LOGIN_WAY).commit();
        } else {
            // With no stored provider, code 8 is still sent but onLogout is not called and nothing
            // is cleared.
            JoySDK.getInstance().onResult(8, Constants.LOGOUT_SUCCESS);
        }
    }

    /**
     * 支付
     */
    public void pay(PayParams data) {
        try {
            // Records the product id through Utils; billing setup later passes
            // Utils.getProductIds() to supplyOrder to finish leftover purchases.
            Utils.setProductIds(data.getProductId());
            String verifyUrl = Utils.getVerifyUrl(data);

            // Payload carries orderID, verifyUrl and price; Utils.verifyDeveloperPayload later
            // checks purchases against it.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderID", data.getOrderID());
            jsonObject.put("verifyUrl", verifyUrl);
            jsonObject.put("price", data.getPrice());
            payload = jsonObject.toString();

            try {
                // mHelper is null before initPay and after onDestroy, so payment fails with code
                // 11.
                if (null == mHelper) {
                    JoySDK.getInstance().onResult(11, Constants.PAY_INIT_FAIL);
                } else {
                    // The result reaches mGotInventoryListener with the same product id, which
                    // decides between consuming a leftover purchase and buying.
                    mHelper.queryInventoryAsync(mGotInventoryListener, data.getProductId());
                }
            } catch (IabHelper.IabAsyncInProgressException e) {
                // In this case the request is only logged; no onResult is sent.
                Log.e(TAG, "Error querying inventory. Another async operation in progress.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 設置Activity回調
     */
    private void setActivityCallback() {
        // Registers with JoySDK the lifecycle hooks that clean up billing and route activity
        // results.
        JoySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();

                // Releases the receiver registered after billing setup; it stays null if setup
                // failed.
                if (null != mBroadcastReceiver) {
                    JoySDK.getInstance().getContext().unregisterReceiver(mBroadcastReceiver);
                }

                // Setting mHelper to null makes the pending listeners' null checks stop and report
                // failure.
                if (mHelper != null) {
                    mHelper.disposeWhenFinished();
                    mHelper = null;
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == RC_GOOGLE_SIGN_IN) {
                    // Success is detected by the account extra; otherwise the status extra selects
                    // the failure message, all reported with code 5.
                    if (data.hasExtra("googleSignInAccount")) {
                        // 登入成功
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        handleSignInResult(task);
                    } else {

                        Status status = data.getParcelableExtra("googleSignInStatus");
                        // SIGN_IN_FAILED also shows a toast asking the user to update the Google
                        // service; cancel and other codes only report.
                        switch (status.getStatusCode()) {
                            // Google服務沒有更新
                            case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                                Toast.makeText(JoySDK.getInstance().getContext(), Constants.UPDATE_GOOGLE_SERVICE, Toast.LENGTH_SHORT).show();
                                JoySDK.getInstance().onResult(5, Constants.UPDATE_GOOGLE_SERVICE);
                                break;
                            // 取消登入
                            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                                JoySDK.getInstance().onResult(5, Constants.LOGIN_FAIL_USER_CANCEL);
                                break;
                            default:
                                JoySDK.getInstance().onResult(5, Constants.LOGIN_FAIL);
                                break;
                        }
                    }
                } else if (requestCode == RC_FACEBOOK_SIGN_IN) {
                    // Lets the Facebook SDK finish its login and call the registered
                    // FacebookCallback.
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                } else if (requestCode == RC_IN_APP_BILLING) {
                    // 购买
                    mHelper.handleActivityResult(requestCode, resultCode, data);
                }
            }
        });

    }

    /**
     * Left empty, so purchase-update broadcasts received by mBroadcastReceiver trigger no action.
     */
    @Override
    public void receivedBroadcast() {
    }

    /**
     * Creates the billing helper, starts its setup, and builds the listeners that pay and
     * consumeInventory chain together.
     */
    private void initPay() {
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(JoySDK.getInstance().getContext(), payPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On setup failure neither the receiver nor supplyOrder runs, and pay later still
                // finds a non-null mHelper.
                if (!result.isSuccess()) {
                    Log.e(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // The receiver is registered only after a successful setup, so onDestroy
                // unregisters it only in that case.
                mBroadcastReceiver = new IabBroadcastReceiver(GoogleFacebookSDK.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                JoySDK.getInstance().getContext().registerReceiver(mBroadcastReceiver, broadcastFilter);
                // Consumes purchases still owned for previously requested product ids without
                // sending any result.
                supplyOrder(Utils.getProductIds());
            }
        });

        // Listener that's called when we finish querying the items and subscriptions we own
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            // productId is the id given to queryInventoryAsync in pay, so only that product's
            // purchase is checked.
            public void onQueryInventoryFinished(IabResult result, Inventory inventory, String productId) {
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) {
                    // 初始化 失败
                    JoySDK.getInstance().onResult(11, Constants.PAY_INIT_FAIL);
                    return;
                }

                // Is it a failure?
                if (result.isFailure()) {
                    // Inventory failure reports code 11 with the query-failure message and starts
                    // no purchase.
                    Log.e(TAG, "Failed to query inventory: " + result);
                    JoySDK.getInstance().onResult(11, Constants.PAY_FAIL_QUERY_INVENTORY_FAIL);
                } else {
                    Purchase purchase = inventory.getPurchase(productId);
                    // A purchase still owned is consumed first; mReconsumeFinishedListener then
                    // relaunches the purchase for the same product.
                    if (purchase != null) {
                        // 有购买过，未验证的帳單
                        consumeInventory(purchase, productId, false);
                    } else {
                        // 未有購買
                        try {
                            // The flow reports back through onActivityResult with
                            // RC_IN_APP_BILLING and then mPurchaseFinishedListener.
                            mHelper.launchPurchaseFlow(JoySDK.getInstance().getContext(),
                                    productId, RC_IN_APP_BILLING, mPurchaseFinishedListener, payload);
                        } catch (IabAsyncInProgressException e) {
                            Log.e(TAG, "Error launch purchase. Another async operation in progress.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        // Callback for when a purchase is finished
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            // Checks run on a new thread; consumeAsync is sent back to the main thread through
            // runOnMainThread.
            public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
                Thread thread = new Thread() {
                    public void run() {
                        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                        // if we were disposed of in the meantime, quit.
                        if (mHelper == null) {
                            JoySDK.getInstance().onResult(11, Constants.PAY_FAIL);
                            return;
                        }

                        // A failed or cancelled purchase reports code 11 and is not consumed.
                        if (result.isFailure()) {
                            JoySDK.getInstance().onResult(11, Constants.PAY_FAIL);
                            Log.e(TAG, "Error purchasing: " + result);
                            return;
                        }

                        // An unverified purchase is not consumed, so the next pay for that product
                        // finds it in inventory and takes the leftover path.
                        if (!Utils.verifyDeveloperPayload(purchase)) {
                            JoySDK.getInstance().onResult(11, Constants.PAY_FAIL_VERIFY_FAIL);
                            Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                            return;
                        }

                        JoySDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The outcome reaches mConsumeFinishedListener, the only place
                                    // that reports payment success.
                                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                                } catch (IabAsyncInProgressException e) {
                                    Log.e(TAG, "Error consuming. Another async operation in progress. " + purchase.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };

                thread.start();
            }
        };

        // Called when consumption is complete
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            // Code 10 on successful consumption, code 11 otherwise.
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                    JoySDK.getInstance().onResult(10, Constants.PAY_SUCCESS);
                } else {
                    Log.e(TAG, "Error while consuming: " + result);
                    JoySDK.getInstance().onResult(11, Constants.PAY_FAIL);
                }
            }
        };

        mReconsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                // The helper may have been disposed by onDestroy while consumption was pending.
                if (mHelper == null) {
                    JoySDK.getInstance().onResult(11, Constants.PAY_FAIL);
                    return;
                }

                // The outcome is only logged; the purchase flow below runs whether or not the
                // leftover was consumed.
                if (result.isSuccess()) {
                    Log.d(TAG, "Reconsumption finished. Purchase: " + purchase + ", result: " + result);
                } else {
                    Log.e(TAG, "Error while reconsuming: " + result);
                }

                try {
                    // Uses the consumed purchase's sku and the payload from the current pay call.
                    mHelper.launchPurchaseFlow(JoySDK.getInstance().getContext(),
                            purchase.getSku(), RC_IN_APP_BILLING, mPurchaseFinishedListener, payload);
                } catch (IabAsyncInProgressException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * isInit true is the setup recovery path, consuming with no listener; false continues to a new
     * purchase through mReconsumeFinishedListener.
     */
    private void consumeInventory(final Purchase purchase, final String productId, final Boolean isInit) {
        Thread thread = new Thread() {
            public void run() {
                // Runs for both paths, so a failed check during setup recovery still sends code
                // 11.
                if (!Utils.verifyDeveloperPayload(purchase)) {
                    JoySDK.getInstance().onResult(11, Constants.PAY_FAIL_VERIFY_FAIL);
                    return;
                }

                JoySDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // A helper disposed before this runnable runs makes it do nothing,
                            // with no result sent.
                            if (null != mHelper) {
                                if (isInit) {
                                    mHelper.consumeAsync(purchase, null);
                                } else {
                                    mHelper.consumeAsync(purchase, mReconsumeFinishedListener);
                                }
                            }
                        } catch (IabAsyncInProgressException e) {
                            Log.e(TAG, "Error consuming. Another async operation in progress. " + purchase.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        thread.start();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Stored before getResult, so the way stays "google" even when getResult throws; that
            // exception is only printed and no result is sent.
            pref.edit().putString(Constants.LOGIN_WAY, Constants.LOGIN_WAY_GOOGLE).commit();
            // The account id becomes "uid" and its ID token "token", with "channel" set to
            // "google".
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("uid", account.getId());
            maps.put("token", account.getIdToken());
            maps.put("channel", Constants.LOGIN_WAY_GOOGLE);
            JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(maps));
            JoySDK.getInstance().onResult(4, Constants.LOGIN_SUCCESS);

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    private void registerCallback() {
        // Receives Facebook login results that onActivityResult forwards through mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Same stored way and login payload as the cached-token branch of
                        // facebookLogin, sent with code 4.
                        pref.edit().putString(Constants.LOGIN_WAY, Constants.LOGIN_WAY_FACEBOOK).commit();
                        String uid = loginResult.getAccessToken().getUserId();
                        String token = loginResult.getAccessToken().getToken();
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("uid", uid);
                        maps.put("token", token);
                        maps.put("channel", Constants.LOGIN_WAY_FACEBOOK);
                        JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(maps));
                        JoySDK.getInstance().onResult(4, Constants.LOGIN_SUCCESS);
                    }

                    @Override
                    public void onCancel() {
                        JoySDK.getInstance().onResult(5, Constants.LOGIN_FAIL_USER_CANCEL);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(TAG, "login fail: " + exception.getMessage());
                        JoySDK.getInstance().onResult(5, Constants.LOGIN_FAIL);
                    }
                });
    }

    /**
     * IMPORTANT: 如非購買的課金庫存必须进行补单，消耗
     *
     * @param productIds 需要補單的productId
     */
    private void supplyOrder(final Set<String> productIds) {
        // Called once after billing setup succeeds, with the product ids recorded by earlier pay
        // calls.
        try {
            for (String ids : productIds) {
                Log.d(TAG, ids);
            }

            if (null == mHelper) {
                return;
            }

            // The product argument is null; the listener instead checks every id in productIds
            // against the returned inventory.
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv, String productId) {
                    // A failed query is only logged; leftover purchases are then handled when pay
                    // finds them.
                    if (result.isFailure()) {
                        Log.e(TAG, "Failed to query inventory: " + result);
                    } else {
                        for (String id : productIds) {
                            Purchase purchase = inv.getPurchase(id);
                            if (purchase != null) {
                                // 补单
                                consumeInventory(purchase, id, true);
                            }
                        }
                    }
                }
            }, null);

        } catch (IabAsyncInProgressException e1) {
            Log.e(TAG, "Error consuming. Another async operation in progress.");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
