package com.cloud.hisavana.sdk.api.view;

import android.util.Log;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.hisavana.sdk.AdTouchListener;
import com.cloud.hisavana.sdk.AttrDataManager;
import com.cloud.hisavana.sdk.NativeAdLoader;
import com.cloud.hisavana.sdk.NativeBaseView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import app.result.TaskCenter;

import java.util.List;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The SDK's native ad view: the ad's downloaded image with its title below; a tap opens the ad.
 */
public class TAdNativeView extends NativeBaseView {
    /** Whether the view checks it is on screen before it counts a show (the app turns it off). */
    public boolean checkVisible = true;
    private TaNativeInfo nativeInfo;

    public TAdNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaNativeInfo getNativeInfo() {
        return nativeInfo;
    }

    /** Shows the info's image and title in place of what the view showed before. */
    public void bind(TaNativeInfo info) {
        this.nativeInfo = info;
        // Old views are removed, so binding again replaces the content instead of adding to it.
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // While the material is not on disk no image is set, and the title still shows.
        if (info.getImagePath() != null) {
            image.setImageBitmap(TaNativeInfo.decodeMaterial(new java.io.File(info.getImagePath())));
        }
        column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setText(info.getTitle());
        column.addView(title);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap opens the ad's landing page and counts the click.
        setOnTouchListener(new AdTouchListener(this, info.adItem));
        setOnClickListener(v -> onAdClick(info));
    }

    private void onAdClick(TaNativeInfo info) {
        String url = info.adItem.getClickUrl();
        if (!TextUtils.isEmpty(url)) {
            // NEW_TASK lets a context that is not an activity start the viewer.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (RuntimeException e) {
                com.cloud.hisavana.sdk.LogManager.getLogger().d(Log.WARN, "ssp", "no app opens " + url);
            }
        }
        // The click goes to the ad server with where the tap went down and up (AdTouchListener), and
        // to the ad's click tracking URLs.
        AdsDTO ad = info.adItem;
        // The touch points are read now, on the main thread, before the report runs elsewhere.
        DownUpPointBean point = new DownUpPointBean(downX, downY, upX, upY, ad.getImageWidth(), ad.getImageHeight());
        List<String> clickTrackingUrls = ad.getClickTrackingUrls();
        TaskCenter.instance.submit(() -> {
            AttrDataManager.reportServerClick(point, ad, null);
            if (clickTrackingUrls != null) {
                AttrDataManager.reportTrackingUrls(clickTrackingUrls, ad);
            }
        });
        NativeAdLoader loader = info.getNativeBridge();
        // An info with no loader is still reported, but no listener hears of the click.
        if (loader != null) {
            loader.adCallback.onNativeAdClicked(info);
        }
    }
}
