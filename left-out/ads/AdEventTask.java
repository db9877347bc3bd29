/*
 * Runs one of several unrelated jobs on an executor, chosen by the int type fixed at construction.
 * The arg and target objects are cast to whatever that branch expects, so a mismatched pair fails
 * with a ClassCastException when run. Type 0 builds and sends a video-progress report. Type 1
 * delivers a decoded image to a callback, type 2 forwards an error code, and types 3 and 4 drive a
 * Google API connection through service and sign-in results. Types 5 to 10 make single calls on
 * their objects, except type 9, which drains a queue of runnables. Types 3 and 4 share state on
 * the ApiConnection: serviceReady, accountAccessor and scopes.
 */
package ads;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import advertising.AdvertisingIdProvider;
import callback.BaseCallback;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.bean.ProgressData;
import com.cloud.hisavana.sdk.common.bean.VastData;
import com.cloud.hisavana.sdk.common.bean.VastMedia;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.ads.fd;
import com.google.android.gms.signin.internal.zak;
import config.AppConfig;
import app.core.AdBaseHelper;
import gmsclient.ApiConnection;
import gmsclient.ConnectionRecord;
import gmsclient.SignInFlow;
import network.NetworkCallbackListener;
import report.ReportEvent;
import scheduler.TaskDispatcher;
import state.BundleTarget;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.W_2;

public final class AdEventTask implements Runnable {

    /**
     * Picks the branch in run(). Any value outside 0 to 10 falls through to the bundle-handler
     * default.
     */
    public final int type;

    /**
     * Not final because type 9 replaces it with the next runnable after each one it runs.
     */
    public Object arg;

    public final Object target;

    /**
     * Argument order is (arg, type, target). The four-argument constructor below takes target
     * first.
     */
    public AdEventTask(Object arg, int type, Object target) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    // Nothing is sent unless the ad, its progress data and its impression request
                    // are all non-null; each missing piece ends the branch silently.
                    AdsDTO adsDTO = (AdsDTO) this.arg;
                    if (adsDTO != null) {
                        ProgressData progressData = (ProgressData) target;
                        if (progressData != null) {
                            AdxImpBean adxImpBean = adsDTO.getImpBeanRequest();
                            if (adxImpBean != null) {
                                Bundle bundle = AdEventReporter.createCommonBundle(null);
                                bundle.putString("request_id", adxImpBean.requestId);
                                bundle.putInt("request_type", adxImpBean.requestType);
                                bundle.putInt("is_offline_ad", adsDTO.isOfflineAd() ? 1 : 0);
                                bundle.putLong("event_ts", System.currentTimeMillis());
                                bundle.putInt("source", adsDTO.getSource());
                                bundle.putString("app_id", AppConfig.appId);
                                bundle.putString("code_seat_id", adsDTO.getCodeSeatId());
                                bundle.putInt("code_seat_type", adsDTO.getCodeSeatType());
                                Integer videoPlayTimeType = progressData.getVideoPlayTimeType();
                                // Null progress fields are written as -1 rather than left out, so
                                // the three video keys are always present.
                                bundle.putInt("video_play_time_type",
                                        videoPlayTimeType == null ? -1 : videoPlayTimeType.intValue());
                                Integer videoProgress = progressData.getProgress();
                                bundle.putInt("video_progress", videoProgress == null ? -1 : videoProgress.intValue());
                                Integer videoDuration = progressData.getDuration();
                                bundle.putInt("video_duration", videoDuration != null ? videoDuration.intValue() : -1);
                                bundle.putInt("cache_time", adsDTO.getCacheTime());
                                bundle.putString("id", String.valueOf(adsDTO.getId()));
                                bundle.putString("advertiser_id", adsDTO.getAdvertiserId());
                                bundle.putString("plan_id", adsDTO.getPlanId());
                                bundle.putString("ad_group_id", adsDTO.getAdGroupId());
                                bundle.putString("ad_creative_id", adsDTO.getAdCreativeId());
                                VastData videoInfo = adsDTO.getVideoInfo();
                                // Without video info the image size keys are absent. With video
                                // info but no main media both are 0; otherwise they hold the main
                                // media's width and height.
                                if (videoInfo != null) {
                                    VastMedia mainAd = videoInfo.getMainAd();
                                    int width;
                                    int height;
                                    if (mainAd != null) {
                                        width = mainAd.getWidth();
                                        height = mainAd.getHeight();
                                    } else {
                                        width = 0;
                                        height = 0;
                                    }
                                    bundle.putInt("image_width", width);
                                    bundle.putInt("image_height", height);
                                }
                                bundle.putInt("actual_show_rate", adsDTO.getActualShowRate());
                                // show_ts is read from the clock separately from event_ts, so the
                                // two can differ by a few milliseconds.
                                bundle.putLong("show_ts", System.currentTimeMillis());
                                bundle.putInt("is_effective_show", adsDTO.getIsEffectiveShow());
                                bundle.putString("trigger_id", adsDTO.getTriggerId());
                                bundle.putLong("show_duration", adsDTO.getActualShowTime());
                                bundle.putString("show_area", adsDTO.getShowArea());
                                bundle.putLong("ad_expire_time", adsDTO.getOfflineAdExpireTime());
                                bundle.putInt("show_times", adsDTO.getShowNum());
                                ReportEvent event = new ReportEvent("ad_ssp_video_progress", 8765);
                                // The event carries the bundle returned by buildAdvertisingBundle,
                                // not necessarily the bundle built above.
                                event.addParams(AdvertisingIdProvider.buildAdvertisingBundle(adsDTO, bundle));
                                event.send();
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    fd decodeResult = (fd) target;
                    // A status of -1 in field b is reported to the callback as error 3007. Any
                    // other status is packed with the drawable in arg and field d into an AdImage,
                    // which is returned together with field c.
                    int status = decodeResult.b;
                    BaseCallback baseCallback = (BaseCallback) decodeResult.f;
                    if (status == -1) {
                        baseCallback.onError(new TaErrorCode(3007, "parse bitmap error."));
                    } else {
                        AdImage image = new AdImage(status, (Drawable) this.arg, decodeResult.d);
                        baseCallback.onResult(decodeResult.c, image);
                    }
                    return;
                }
            case 2:
                ((AdBaseHelper) target).onError((TaErrorCode) this.arg);
                return;
            case 3:
                {
                    ApiConnection connection = (ApiConnection) target;
                    // If the connection's record is no longer registered under its api key, the
                    // result is ignored.
                    ConnectionRecord record = (ConnectionRecord) connection.manager.connections.get(connection.apiKey);
                    if (record != null) {
                        ConnectionResult connectionResult = (ConnectionResult) this.arg;
                        if (connectionResult.isSuccess()) {
                            // Marks the service ready so that a later type 4 sign-in result can
                            // request the remote service at once. Here the request goes ahead only
                            // if sign-in has already stored an account accessor.
                            connection.serviceReady = true;
                            Api.Client client = connection.client;
                            if (client.requiresSignIn()) {
                                if (connection.serviceReady) {
                                    IAccountAccessor accountAccessor = connection.accountAccessor;
                                    if (accountAccessor != null) {
                                        client.getRemoteService(accountAccessor, connection.scopes);
                                    }
                                }
                            } else {
                                // Clients that don't need sign-in ask for the service right away.
                                // A SecurityException from the broker disconnects the client and
                                // reports ConnectionResult(10) to the record instead.
                                try {
                                    client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
                                } catch (SecurityException e) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                    client.disconnect("Failed to get service from broker.");
                                    record.handleConnectionFailure(new ConnectionResult(10), null);
                                }
                            }
                        } else {
                            // A failed connection result is passed to the record unchanged.
                            record.handleConnectionFailure(connectionResult, null);
                        }
                    }
                    return;
                }
            case 4:
                {
                    zak signInResponse = (zak) this.arg;
                    ConnectionResult result = signInResponse.zaa();
                    boolean success = result.isSuccess();
                    SignInFlow flow = (SignInFlow) target;
                    if (success) {
                        zav resolveAccount = signInResponse.zab();
                        // checkNotNull throws if a successful response carries no resolve-account
                        // part.
                        Preconditions.checkNotNull(resolveAccount);
                        ConnectionResult accountResult = resolveAccount.zaa();
                        // On a resolve-account failure this path logs, fails the connection,
                        // disconnects the sign-in client and returns early, so the disconnect at
                        // the end is not reached a second time.
                        if (!accountResult.isSuccess()) {
                            String valueOf = String.valueOf(accountResult);
                            Exception exc = new Exception();
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf),
                                    exc);
                            flow.connection.onConnectionFailed(accountResult);
                            flow.signInClient.disconnect();
                            return;
                        }
                        ApiConnection connection = flow.connection;
                        IAccountAccessor accountAccessor = resolveAccount.zab();
                        Set scopes;
                        // Needs both an account accessor and the flow's scopes. They are stored on
                        // the connection so that a later type 3 success can use them. If the
                        // service is already ready, the request is made now; if either is missing,
                        // the connection fails with ConnectionResult(4).
                        if (accountAccessor != null && (scopes = flow.scopes) != null) {
                            connection.accountAccessor = accountAccessor;
                            connection.scopes = scopes;
                            if (connection.serviceReady) {
                                connection.client.getRemoteService(accountAccessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            connection.onConnectionFailed(new ConnectionResult(4));
                        }
                    } else {
                        flow.connection.onConnectionFailed(result);
                    }
                    // Every path that reaches this point disconnects the sign-in client, whether
                    // sign-in succeeded or not.
                    flow.signInClient.disconnect();
                    return;
                }
            case 5:
                ((io.grpc.android.a_2) target).f.unregisterNetworkCallback((NetworkCallbackListener) this.arg);
                return;
            case 6:
                ((io.grpc.android.a_2) target).e.unregisterReceiver((com.google.firebase.firestore.remote.e_2) this.arg);
                return;
            case 7:
                ((kotlinx.coroutines.h_2) target).D((W_2) this.arg);
                return;
            case 8:
                ((kotlinx.coroutines.h_2) this.arg).D((kotlinx.coroutines.android.d_2) target);
                return;
            case 9:
                {
                    // Each runnable runs inside its own try, and any Throwable goes to
                    // handleCoroutineException, so one failure doesn't stop the loop. After 16
                    // runs the 17th runnable is already stored in arg, so the re-dispatched task
                    // starts with it. A null from t0() ends the branch without re-dispatching.
                    int runCount = 0;
                    kotlinx.coroutines.internal.h_2 owner;
                    do {
                        try {
                            ((Runnable) this.arg).run();
                        } catch (Throwable e) {
                            CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                        }
                        owner = (kotlinx.coroutines.internal.h_2) target;
                        Runnable runnable = owner.t0();
                        if (runnable == null) {
                            return;
                        }
                        this.arg = runnable;
                    } while (++runCount < 16);
                    // After 16 tasks in a row, hand this worker back to the dispatcher so other work gets a turn.
                    TaskDispatcher dispatcher = owner.b;
                    dispatcher.dispatch(owner, this);
                    return;
                }
            case 10:
                {
                    Unit unit = Unit.INSTANCE;
                    ((kotlinx.coroutines.selects.f) this.arg).c((kotlinx.coroutines.selects.a_2) target, unit);
                    return;
                }
            default:
                ((BundleTarget) target).bundleHandler.handleBundle((Bundle) this.arg);
                return;
        }
    }

    /**
     * Takes target before arg. The boolean only selects this overload and is never stored.
     */
    public AdEventTask(Object target, int type, Object arg, boolean swapped) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
