// Stand-in for the in-app billing helper: no billing service is rebuilt here, so every purchase
// comes back unpaid (a failed result). Only a test's own call to succeedNextPurchase() lets the
// next purchase through, with a purchase that carries the SKU asked for.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    boolean mNextPurchaseSucceeds = false;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context) {
    }

    /**
     * For tests only: the next purchase flow succeeds, once.
     */
    public void succeedNextPurchase() {
        mNextPurchaseSucceeds = true;
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (mNextPurchaseSucceeds) {
            mNextPurchaseSucceeds = false;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }
}
