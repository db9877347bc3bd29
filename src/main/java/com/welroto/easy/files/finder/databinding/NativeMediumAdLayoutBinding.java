/*
 * Gives typed access to the views of the medium native ad layout. inflate builds the layout with
 * no parent and casts its root to NativeAdView, the constructor looks up the icon, headline,
 * advertiser and call-to-action views once, and getRoot returns that root for placing on screen.
 */
package com.welroto.easy.files.finder.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welroto.easy.files.finder.R;

/** View binding of res/layout/native_medium_ad_layout.xml, in the form the view-binding generator writes. */
public final class NativeMediumAdLayoutBinding {
    private final NativeAdView rootView;
    public final ImageView adIcon;
    public final TextView adHeadline;
    public final TextView adAdvertiser;
    public final Button adCallToAction;

    private NativeMediumAdLayoutBinding(NativeAdView rootView) {
        this.rootView = rootView;
        this.adIcon = rootView.findViewById(R.id.ad_icon);
        this.adHeadline = rootView.findViewById(R.id.ad_headline);
        this.adAdvertiser = rootView.findViewById(R.id.ad_advertiser);
        this.adCallToAction = rootView.findViewById(R.id.ad_call_to_action);
    }

    public NativeAdView getRoot() {
        return rootView;
    }

    public static NativeMediumAdLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, so the
        // cast throws ClassCastException unless that root is a NativeAdView.
        return new NativeMediumAdLayoutBinding((NativeAdView) inflater.inflate(R.layout.native_medium_ad_layout, null, false));
    }
}
