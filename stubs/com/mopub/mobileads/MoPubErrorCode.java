package com.mopub.mobileads;

/**
 * Stand-in for the ad SDK's error codes.
 */
public enum MoPubErrorCode {
    /**
     * This stub has only this one code; the real enum has many.
     */
    MISSING_AD_UNIT_ID
}
