// Part of the in-app billing stand-in (see IabHelper): a finished purchase and its SKU.
package com.android.vending.billing;

public class Purchase {

    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
