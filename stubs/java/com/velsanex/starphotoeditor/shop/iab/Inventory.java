// Part of the in-app billing stand-in (see IabHelper): owned purchases and product details.
package com.velsanex.starphotoeditor.shop.iab;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    /**
     * Nothing fills this map, so hasDetails is always false, unlike the real inventory.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Set<String> getSkuSetFromPurchase() {
        return purchases.keySet();
    }

    public Set<String> getSkuSetFromSkuDetails() {
        return skuDetails.keySet();
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public boolean hasDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
