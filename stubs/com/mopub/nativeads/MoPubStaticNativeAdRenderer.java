/*
 * Inflates the binder's layout and fills its parts with fixed placeholder text and colour blocks,
 * unlike MoPub's renderer, which shows the ad's own content.
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's static native renderer: inflates the binder's layout and fills its
 * parts with placeholders.
 */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    View createAdView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(binder.layoutId, parent, false);
    }

    void renderAdView(View view) {
        setText(view, binder.titleId, "Placeholder ad");
        setText(view, binder.textId, "An ad would show here.");
        setText(view, binder.callToActionId, "Open");
        setImage(view, binder.mainImageId, Color.rgb(255, 235, 59));
        setImage(view, binder.iconImageId, Color.rgb(255, 152, 0));
        setImage(view, binder.privacyInformationIconImageId, Color.GRAY);
    }

    private static void setText(View view, int id, String text) {
        View part = view.findViewById(id);
        if (part instanceof TextView) {
            ((TextView) part).setText(text);
        }
    }

    private static void setImage(View view, int id, int color) {
        View part = view.findViewById(id);
        if (part instanceof ImageView) {
            ((ImageView) part).setImageDrawable(new ColorDrawable(color));
        }
    }
}
