package com.mopub.mraid;

/**
 * Stand-in for the ad SDK's MRAID failure callback.
 */
interface ag {
    void onFailure(i error);
}
