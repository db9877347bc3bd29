/*
 * Holds one untyped field, mData, whose runtime type the chosen constructor decides: a
 * looper-bound handler, a plain object, a kind-selected object, or the l0 service. Every other
 * method casts mData (or this) to the type it expects, so on any instance only the methods
 * matching what was stored may be called; the rest throw ClassCastException. Requests check
 * connectivity and route failures through notifyError, which posts onError to the handler's thread
 * or calls it directly. Separately, visitTypes walks reflection types once each, and setMember
 * reports when a set becomes non-empty or empty.
 */
package app.core;

import app.admob.AdMobSettings;
import app.dispatch.DispatchRunnable;
import ads.AdEventTask;
import app.loader.AdLoaderImpl;
import app.measure.Clock;
import app.result.TaskCenter;
import app.support2.AdStats;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.foundation.layout.FlowLayoutOverflow;
import androidx.compose.foundation.layout.O_2;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.exoplayer2.v0_2;
import com.google.android.exoplayer2.z_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.internal.ads.Ac;
import com.google.android.gms.internal.ads.Cr;
import com.google.android.gms.measurement.internal.M_2;
import com.google.android.gms.measurement.internal.V_2;
import com.google.android.gms.measurement.internal.f0_2;
import com.google.android.gms.measurement.internal.l0;
import com.google.android.gms.measurement.internal.r0_2;
import com.google.android.gms.measurement.internal.x1_2;
import com.google.common.util.concurrent.D_2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class AdBaseHelper implements r0_2 {
    /**
     * The only state; for example kind 7 stores the HashSet that visitType needs, and kind 10
     * stores the set that setMember needs.
     */
    public Object mData;

    public abstract void onError(TaErrorCode errorCode);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void reset();

    /**
     * A null looper leaves mData null, so notifyError then calls onError on the caller's thread.
     */
    public AdBaseHelper(Looper looper) {
        initHandler(looper);
    }

    public AdBaseHelper(Object data) {
        this.mData = data;
    }

    public AdBaseHelper(int type) {
        init(type);
    }

    // Chooses the backing object according to the requested kind
    private void init(int type) {
        switch (type) {
            case 3:
                this.mData = new DispatchRunnable(this, 6);
                return;
            case 5:
                this.mData = new v0_2();
                return;
            case 7:
                this.mData = new HashSet();
                return;
            case 8:
                this.mData = null;
                return;
            // Binds to the calling thread's looper; on a thread without one, Looper.myLooper() is
            // null and mData ends up null.
            case 9:
                initHandler(Looper.myLooper());
                return;
            case 10:
                // Members are compared by reference, so two equal but distinct items count as two
                // members in setMember.
                this.mData = Collections.newSetFromMap(new IdentityHashMap());
                return;
            default:
                // Any kind not listed above, such as 0 or 4, yields settings with one preset test
                // device id, which buildRequest may later remove.
                AdMobSettings adMobSettings = new AdMobSettings();
                this.mData = adMobSettings;
                ((HashSet) adMobSettings.testDeviceIds).add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
        }
    }

    /**
     * Offline, mData is treated as the listener and gets ERROR_NETWORK_NOT_CONNECTED, and nothing
     * is queued; online, this must be an AdLoaderImpl, and task kind 23 is queued on TaskCenter.
     */
    public void startRequest() {
        if (!NetStateManager.checkNetworkState()) {
            AdBaseHelper listener = (AdBaseHelper) this.mData;
            if (listener != null) {
                listener.notifyError(TaErrorCode.ERROR_NETWORK_NOT_CONNECTED);
            }
            return;
        }
        AdLoaderImpl loader = (AdLoaderImpl) this;
        DispatchRunnable task = new DispatchRunnable(loader, 23);
        TaskCenter.INSTANCE.execute(task);
    }

    // Delivers the error on the handler's thread when one is available
    public void notifyError(TaErrorCode code) {
        // mData here must be the Cr built by initHandler; posting moves onError onto that looper's
        // thread.
        Handler handler = (Cr) this.mData;
        if (handler != null) {
            handler.post(new AdEventTask(this, 2, code, false));
        } else {
            onError(code);
        }
    }

    /**
     * This accessor and the ones below require mData to be the l0 passed to the l0 constructor,
     * and they return its fields.
     */
    @Override
    public Clock zzb() {
        return ((l0) this.mData).H;
    }

    public D_2 getCallback() {
        return Ac.a.a((DispatchRunnable) this.mData);
    }

    @Override
    public Context zza() {
        return ((l0) this.mData).a;
    }

    @Override
    public AdStats a() {
        return ((l0) this.mData).f;
    }

    @Override
    public M_2 zzj() {
        M_2 m = ((l0) this.mData).v;
        l0.g(m);
        return m;
    }

    public x1_2 getStorage() {
        x1_2 storage = ((l0) this.mData).y;
        l0.c(storage);
        return storage;
    }

    @Override
    public f0_2 d() {
        f0_2 m = ((l0) this.mData).w;
        l0.g(m);
        return m;
    }

    public V_2 getSession() {
        V_2 v = ((l0) this.mData).p;
        l0.c(v);
        return v;
    }

    /**
     * Fetches the same w component that d() returns, passing it through l0.g first, then calls its
     * w().
     */
    public void release() {
        f0_2 m = ((l0) this.mData).w;
        l0.g(m);
        m.w();
    }

    public AdBaseHelper(l0 service) {
        t_2.i(service);
        this.mData = service;
    }

    /**
     * True only when K() is 3, J() holds, and after e0() the field v0.m is 0; this must be a z_2.
     */
    public boolean isPlaying() {
        z_2 player = (z_2) this;
        if (player.K() == 3 && player.J()) {
            player.e0();
            if (player.v0.m == 0) {
                return true;
            }
        }
        return false;
    }

    public void applyOverflow(O_2 layoutOrientation, ArrayList items) {
        ((FlowLayoutOverflow.OverflowType) this.mData).ordinal();
    }

    /**
     * Stores the bundle in networkExtras under AdMobAdapter's class name; a true
     * "_emulatorLiveAds" entry drops the preset test device id, and this must be an
     * AdRequest.Builder.
     */
    public AdRequest.Builder buildRequest(Bundle bundle) {
        AdMobSettings adMobSettings = (AdMobSettings) this.mData;
        adMobSettings.getClass();
        String name = AdMobAdapter.class.getName();
        ((Bundle) adMobSettings.networkExtras).putBundle(name, bundle);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            ((HashSet) adMobSettings.testDeviceIds).remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        return (AdRequest.Builder) this;
    }

    private void initHandler(Looper looper) {
        Cr p;
        if (looper != null) {
            p = new Cr(looper, 3, false);
        } else {
            p = null;
        }
        this.mData = p;
    }

    private void visitType(Type type) {
        // Adding before dispatch marks the type as seen, so a self-referencing bound such as T
        // extends Comparable<T> stops on the second visit; null and already-seen types are
        // ignored.
        if (type != null && ((HashSet) mData).add(type)) {
            try {
                if (type instanceof TypeVariable) {
                    visitTypeVariable((TypeVariable) type);
                } else if (type instanceof WildcardType) {
                    visitWildcard((WildcardType) type);
                } else if (type instanceof ParameterizedType) {
                    visitParameterized((ParameterizedType) type);
                } else if (type instanceof Class) {
                    visitClass((Class) type);
                } else if (type instanceof GenericArrayType) {
                    visitGenericArray((GenericArrayType) type);
                } else {
                    throw new AssertionError("Unknown type: " + type);
                }
            } catch (Throwable th) {
                ((HashSet) mData).remove(type);
                throw th;
            }
        }
    }

    public void visitTypes(Type... types) {
        for (Type type : types) {
            visitType(type);
        }
    }

    /**
     * The class, array and parameterized hooks do nothing unless overridden, while type variables
     * and wildcards must always be handled.
     */
    public void visitClass(Class type) {
    }

    public void visitGenericArray(GenericArrayType type) {
    }

    public void visitParameterized(ParameterizedType type) {
    }

    public abstract void visitTypeVariable(TypeVariable type);

    public abstract void visitWildcard(WildcardType type);

    // Calls onStart when the set gains its first member and onStop when it loses its last
    public void setMember(Object item, boolean includeSelf) {
        Set set = (Set) this.mData;
        // Size is read before the change: from empty, adding A fires onStart; adding B fires
        // nothing; removing A sees 2 and fires nothing; removing B sees 1 and fires onStop.
        // Removing an absent item never fires, because remove returns false.
        int oldSize = set.size();
        if (includeSelf) {
            set.add(item);
            if (oldSize == 0) {
                onStart();
            }
        } else if (set.remove(item) && oldSize == 1) {
            onStop();
        }
    }
}
