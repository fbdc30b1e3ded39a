package com.mopub.mraid;

/**
 * Stand-in for the ad SDK's MRAID command failure: an exception with a message.
 */
class i extends Exception {
    i(String message) {
        super(message);
    }
}
