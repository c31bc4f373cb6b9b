package eup.mobi.jedictionary.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * In-app billing through the store's billing service. Setup looks for that service (the one the store app
 * "com.android.vending" binds for "com.android.vending.billing.InAppBillingService.BIND"); this build has
 * no client for its protocol, and a device without the store has no service at all, so setup reports billing
 * unavailable. Purchases and inventory queries then end at once with the same failure: nothing is bought or
 * restored.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private Context mContext;
    private boolean mDebugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * For an operation started while another is still running. With billing unavailable nothing runs in the
     * background, so it is never thrown here.
     */
    public static class IabAsyncInProgressException extends Exception {
    }

    /**
     * The public key would verify the signatures of purchases; none are received here, so it is not kept.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, services == null || services.isEmpty()
                ? "Billing service unavailable on device."
                : "This build has no client for the billing service.");
        logDebug("Setup finished: " + result);
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        logDebug("Purchase of " + sku + " not started: billing unavailable.");
        if (listener != null) {
            listener.onIabPurchaseFinished(unavailable(), null);
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        logDebug("Inventory not queried: billing unavailable.");
        if (listener != null) {
            listener.onQueryInventoryFinished(unavailable(), null);
        }
    }

    /**
     * No purchase flow is ever started, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
        mContext = null;
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
