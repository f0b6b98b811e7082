/*
 * Immutable pair of a placement id and an ad id.
 */
package com.calleto.adx;

public class Ad {

    public final String placementId;
    public final String adId;

    public Ad(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }
}
