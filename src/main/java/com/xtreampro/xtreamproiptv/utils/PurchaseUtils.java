package com.xtreampro.xtreamproiptv.utils;

/**
 * Stand-in for the app store's billing, which this code lacks: it answers unpaid. Only a test's
 * own call to setPurchased() changes that.
 */
public final class PurchaseUtils {
    public static final PurchaseUtils instance = new PurchaseUtils();
    /**
     * False until setPurchased(true). The value is not stored, so each process start reads unpaid.
     */
    private boolean purchased;

    private PurchaseUtils() {
    }

    public final boolean isPurchased() {
        return this.purchased;
    }

    public final void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
