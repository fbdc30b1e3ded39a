/*
 * Callbacks through which an AdSlot reports the end of a request: loaded, with the slot to show,
 * or failed.
 */
package nono.camera.ads;

public interface AdSlotListener {
    void onAdLoaded(AdSlot slot);
    void onAdFailed();
}
