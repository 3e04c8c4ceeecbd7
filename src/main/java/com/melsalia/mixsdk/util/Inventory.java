package com.melsalia.mixsdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned in-app items that a query found, by product id.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
