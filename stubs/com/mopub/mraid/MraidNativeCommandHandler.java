package com.mopub.mraid;

/**
 * Stand-in for the ad SDK's MRAID native command handler: only its command failure callback.
 */
class MraidNativeCommandHandler {
    interface MraidCommandFailureListener {
        void onFailure(MraidCommandException exception);
    }
}
