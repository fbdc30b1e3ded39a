package com.mopub.mraid;

/**
 * Stand-in for the ad SDK's MRAID command failure: an exception with a message.
 */
class MraidCommandException extends Exception {
    MraidCommandException(String message) {
        super(message);
    }
}
