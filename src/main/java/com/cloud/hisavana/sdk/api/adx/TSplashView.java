/*
 * Wraps a splash-ad engine in a layout. The constructor adds a full-size inner RelativeLayout and
 * hands it to a SplashAdView, which gets it as its container. Setters write configuration straight
 * into the engine's public fields. Getters read the engine's loaded ad bean and load status to
 * report the ad's source, bid price and readiness.
 */
package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import listener.AdListener2;
import listener.SkipListener;

import com.cloud.hisavana.sdk.SplashAdView;
import com.cloud.hisavana.sdk.common.util.OfflineAdUtil;
import request.AdRequest;

import java.util.Map;

public class TSplashView extends RelativeLayout {

    public final SplashAdView engine;

    public TSplashView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The inner layout is created before the engine because the engine's constructor takes it.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        engine = new SplashAdView(context, relativeLayout);
    }

    public void setPlacementId(String placementId) {
        engine.placementId = placementId;
        // The placement id is written to the engine and to its tracking info, so the two keep the
        // same value.
        engine.trackInfo.placementId = placementId;
    }

    public void setCurrActivityFullscreen(boolean currActivityFullscreen) {
        engine.currActivityFullscreen = currActivityFullscreen;
    }

    public void setDefaultFillTimeoutDuration(int duration) {
        engine.defaultFillTimeoutDuration = duration;
    }

    public void setContainVulgarContent(boolean containVulgarContent) {
        engine.containVulgarContent = containVulgarContent;
    }

    public int getAdSource() {
        // Returns 1 when there is no engine or no loaded ad bean; otherwise it returns the bean's
        // DSP type.
        return engine != null && engine.adBean != null ? engine.adBean.getDspType() : 1;
    }

    public String getGameScene() {
        return null;
    }

    public String getGameName() {
        return null;
    }

    public Map<String, Object> getExtInfo() {
        return null;
    }

    public int getFillAdType() {
        // Delegates entirely to the engine's offline status.
        return engine.getOfflineStatus();
    }

    public void setListener(AdListener2 listener) {
        engine.adListener = listener;
    }

    public void setLogoLayout(View view) {
        engine.logoLayout = view;
    }

    public void setRequest(AdRequest adRequest) {
    }

    public AdRequest getRequest() {
        return null;
    }

    public void setBidding(boolean flag) {
        int mStatus = engine.loadStatus;
        // bidding flag is left unchanged in status 1 and 8
        if (mStatus != 1 && mStatus != 8) {
            engine.isBidding = flag;
        }
    }

    public double getBidPrice() {
        // Reports 0 while no ad bean is loaded; otherwise it returns the bean's first price.
        return engine.adBean != null ? engine.adBean.getFirstPrice() : 0;
    }

    public int getAdStatus() {
        // Yields 0 only when the engine exists, its load status equals 4, and OfflineAdUtil does
        // not report the ad bean as expired. Any other combination yields -1.
        return engine != null && engine.loadStatus == 4 && !OfflineAdUtil.isOfflineAdExpired(engine.adBean) ? 0 : -1;
    }

    public void setSkipListener(SkipListener skipListener) {
    }
}
