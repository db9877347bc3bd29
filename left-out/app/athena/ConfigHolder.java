/*
 * Holds a mode number that decides what the three Object slots and the flag mean, and each
 * constructor sets the mode together with the slots it uses. In mode 6 the put methods append
 * name/value holders to a chain: primary stays the empty head, extra is the current tail, and
 * toString walks the chain from the head. In mode 7, primary holds a VIEW Intent, extra holds
 * optional ActivityOptions, and buildCustomTabIntent fills in the Intent's extras before wrapping
 * it in a LaunchRequest. In mode 2, start schedules a garbage-collection task whose delay depends
 * on the flag, and in mode 4, f builds a list with one WD per element.
 */
package app.athena;

// Roles of the merged app.athena.ConfigHolder copied from outside libraries (the built file keeps the event
// SDK's remote config file: setBaseDir, ensureDir, writeBuffer, readBuffer): ExoPlayer spherical-video matrix
// (mode 1), Firestore LRU GC scheduler (mode 2), delegate holders (modes 3, 5), GMA internals (mode 4, f),
// Guava MoreObjects.ToStringHelper (mode 6, put*, toString), AndroidX Browser CustomTabsIntent.Builder
// (mode 7, buildCustomTabIntent) and GMS measurement options (create*Option). Nothing built calls them.
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import androidx.lifecycle.n0_2;
import app.dispatch3.Slot;
import bindings.Binding;
import config.GcParams;
import gc.Collector;
import gc.DataStore;
import gc.Startable;
import launch.LaunchRequest;
import queue.TaskQueue;
import tabs.LocaleHelper;
import tabs.OptionsCompat;
import tabs.OptionsFactory;
import tabs.SessionCallback;
import tabs.TabSession;
import tasks.DelegateRunnable;
import com.google.android.gms.internal.ads.I9;
import com.google.android.gms.internal.ads.Qs;
import com.google.android.gms.internal.ads.VD;
import com.google.android.gms.internal.ads.WD;
import com.google.android.gms.internal.ads.aE;
import com.google.android.gms.internal.ads.dE;
import com.google.android.gms.internal.ads.gE;
import com.google.android.gms.internal.ads.m3_2;
import com.google.android.gms.internal.ads.zzapk;
import com.google.android.gms.internal.ads.zzfwh;
import com.google.android.gms.internal.measurement.a2_2;
import com.google.firebase.firestore.util.AsyncQueue$TimerId;
import java.util.Arrays;
public final class ConfigHolder implements Startable, dE {
    /**
     * Selects the meaning of primary, secondary, extra and flag, and toString uses it to choose
     * the output format.
     */
    public int mode;
    public boolean flag;
    public Object primary;
    public Object secondary;
    public Object extra;
    /**
     * Mode 3 with only extra set, so primary and secondary stay null.
     */
    public ConfigHolder(final zzapk extra) {
        this.mode = 3;
        this.flag = false;
        this.primary = null;
        this.secondary = null;
        this.extra = extra;
    }
    /**
     * Only modes 1 and 7 allocate anything here, so any other value leaves all slots null and flag
     * false.
     */
    public ConfigHolder(final int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                // Two 16-float arrays, each a 4x4 matrix in the column-major layout that
                // android.opengl.Matrix uses.
                this.primary = new float[16];
                this.secondary = new float[16];
                this.extra = new Slot(0);
                break;
            // Same setup as the TabSession constructor when that constructor gets no session, so
            // buildCustomTabIntent later adds a null session binder.
            case 7:
                this.primary = new Intent("android.intent.action.VIEW");
                this.secondary = new com.google.gson.internal.b_2(5);
                // The flag is later written as the enable-instant-apps extra, so it starts as
                // true.
                this.flag = true;
                break;
        }
    }
    /**
     * Mode 2 keeps the collector in extra and the task queue in primary, and while flag is false,
     * start uses the initial delay.
     */
    public ConfigHolder(final Collector extra, final TaskQueue queue, final DataStore secondary) {
        this.mode = 2;
        this.extra = extra;
        this.flag = false;
        this.primary = queue;
        this.secondary = secondary;
    }

    /**
     * Mode 6 points primary and extra at the same new holder, which acts as an empty head and
     * tail, and secondary is the text printed before the opening brace.
     */
    public ConfigHolder(final String secondary) {
        this.mode = 6;
        this.extra = (this.primary = new n0_2(18, false));
        this.flag = false;
        this.secondary = secondary;
    }

    /**
     * Mode 4 stores what f needs: primary and secondary build the shared VD, flag is passed to
     * each WD, and extra is an int array indexed by f's first argument.
     */
    public ConfigHolder(final gE primary, final aE secondary, final boolean flag, final int[] extra) {
        this.mode = 4;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * Mode 7 with an optional session, which ties the VIEW Intent to the session's browser package
     * and callback binder.
     */
    public ConfigHolder(final TabSession extra) {
        this.mode = 7;
        this.primary = new Intent("android.intent.action.VIEW");
        this.secondary = new com.google.gson.internal.b_2(5);
        this.flag = true;
        // With a null session the Intent keeps no package and no session extra, so any handler of
        // the VIEW action may open it.
        if (extra != null) {
            final Intent intent = (Intent) this.primary;
            intent.setPackage(extra.component.getPackageName());
            final SessionCallback callback = extra.callback;
            final Bundle extras = new Bundle();
            // The callback is stored as a binder under the session key, and buildCustomTabIntent
            // checks this key before it adds a null binder.
            extras.putBinder("android.support.customtabs.extra.SESSION", callback);
            intent.putExtras(extras);
        }
    }

    /**
     * Mode 3 as a delegate pair, with extra left null, unlike the zzapk constructor.
     */
    public ConfigHolder(final Object primary, final Binding secondary) {
        this.mode = 3;
        this.flag = false;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = null;
    }

    /**
     * Mode 5 keeps the Uri in primary, the two strings in secondary and extra, and the first
     * boolean in flag.
     */
    public ConfigHolder(final Uri uri, String lowerCase, String lowerCase2, boolean b, final boolean b2) {
        this.mode = 5;
        this.primary = uri;
        this.secondary = lowerCase;
        this.extra = lowerCase2;
        this.flag = b;
    }

    /**
     * Rebuilds array as a rotation about the Y axis, using elements 8 and 10 of array2 normalized
     * to unit length; for example, 3 and 4 give a length of 5, so array[0] and array[10] become
     * 0.8, array[2] becomes 0.6 and array[8] becomes -0.6, and if both are zero every one of these
     * entries becomes NaN.
     */
    public static void makeNormalMatrix(final float[] array, final float[] array2) {
        Matrix.setIdentityM(array, 0);
        final float n = array2[10];
        final float n2 = array2[8];
        final float sqrt = (float)Math.sqrt(n2 * n2 + n * n);
        array[0] = array2[10] / sqrt;
        array[2] = array2[8] / sqrt;
        array[8] = -array2[8] / sqrt;
        array[10] = array2[10] / sqrt;
    }
    /**
     * Takes the value first and the name second, which is the reverse of putString, and stores the
     * value as its decimal text.
     */
    public void putInt(final int value, final String s) {
        this.putString(s, String.valueOf(value));
    }

    public void putLong(final long value, final String s) {
        this.putString(s, String.valueOf(value));
    }

    /**
     * Appends one holder to the end of the chain and keeps the raw object, so toString formats it
     * only when printing.
     */
    public void putValue(final Object value, final String name) {
        final n0_2 holder = new n0_2(18, false);
        ((n0_2) this.extra).d = holder;
        // Moving the tail forward makes the next put link after this holder, because otherwise it
        // would replace this holder's link and drop it from the chain.
        this.extra = holder;
        holder.c = value;
        holder.b = name;
    }

    @Override
    public void start() {
        final GcParams params = ((Collector) this.extra).params;
        final long n2;
        // A true flag switches from the initial delay to the regular delay, and the
        // DelegateRunnable receives this holder so the task can call back into it.
        if (this.flag) {
            n2 = Collector.regularDelay;
        }
        else {
            n2 = Collector.initialDelay;
        }
        ((TaskQueue) this.primary).scheduleDelayed(AsyncQueue$TimerId.GARBAGE_COLLECTION, n2, new DelegateRunnable(this, 16));
    }

    /**
     * Builds the result from one WD per index in 0 to i9.a minus 1; each WD shares the same VD and
     * flag and takes array[i] for its own index.
     */
    @Override
    public zzfwh f(final int n, final I9 i9, final int[] array) {
        final aE ae = (aE)this.secondary;
        final VD vd = new VD((gE)this.primary, ae);
        final int n2 = ((int[])this.extra)[n];
        final int zzd = zzfwh.zzd;
        m3_2.l(4, "initialCapacity");
        Object[] array2 = new Object[4];
        int i = 0;
        int n3 = 0;
        // When i9.a is zero the loop does not run, so zzj receives a count of 0.
        while (i < i9.a) {
            final WD wd = new WD(n, i9, i, ae, array[i], this.flag, vd);
            final int length = array2.length;
            ++n3;
            // The array grows only when the computed capacity exceeds the current length, and
            // Arrays.copyOf keeps the entries already stored.
            final int capacity = Qs.d(length, n3);
            if (capacity > length) {
                array2 = Arrays.copyOf(array2, capacity);
            }
            array2[n3 - 1] = wd;
            ++i;
        }
        // Only the first n3 slots hold entries, and any trailing slots from growth are left out by
        // the count.
        return zzfwh.zzj(array2, n3);
    }

    /**
     * Takes the name first and stores the double as its String.valueOf text, such as 1.5 giving
     * "1.5".
     */
    public void putDouble(final String s, final double n) {
        this.putString(s, String.valueOf(n));
    }

    public void putBoolean(final String str, final boolean b) {
        this.putString(str, String.valueOf(b));
    }

    /**
     * Links a v_2 holder at the tail as putValue does, and because toString checks for that type,
     * string entries are printed even when the flag would skip empty values.
     */
    public void putString(final String s, final String s2) {
        final n0_2 holder = new com.google.common.base.v_2(18, false);
        ((n0_2) this.extra).d = holder;
        this.extra = holder;
        holder.c = s2;
        holder.b = s;
    }
    /**
     * Needs mode 7 state: primary must be the VIEW Intent, and extra must be null or
     * ActivityOptions.
     */
    public LaunchRequest buildCustomTabIntent() {
        final Intent intent = (Intent) this.primary;
        // A browser looks for the session key to recognise a custom-tab launch, so a null binder
        // is added when no session set one.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            final Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.flag);
        intent.putExtras(new Bundle());
        // Writes 0 as the share-state value on every build.
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        final String languages = LocaleHelper.getLanguageTags();
        // Adds the device language tags as an Accept-Language header only if that header is
        // missing, so a value that is already present is never overwritten.
        if (!TextUtils.isEmpty((CharSequence)languages)) {
            final Bundle extras2 = intent.hasExtra("com.android.browser.headers") ? intent.getBundleExtra("com.android.browser.headers") : new Bundle();
            if (!extras2.containsKey("Accept-Language")) {
                extras2.putString("Accept-Language", languages);
                intent.putExtra("com.android.browser.headers", extras2);
            }
        }
        // From API 34, options are created if needed and identity sharing is turned off, while
        // below 34 extra stays as it was.
        if (Build.VERSION.SDK_INT >= 34) {
            if ((ActivityOptions)this.extra == null) {
                this.extra = OptionsFactory.create();
            }
            OptionsCompat.setShareIdentity((ActivityOptions)this.extra, false);
        }
        final ActivityOptions activityOptions = (ActivityOptions)this.extra;
        // The options bundle is null when no ActivityOptions exist, which is the usual case below
        // API 34.
        final Bundle options = activityOptions != null ? activityOptions.toBundle() : null;
        return new LaunchRequest(intent, 11, options, false);
    }
    /**
     * The last argument of a2_2 differs by value type: 0 for boolean, 1 for long and 2 for string,
     * with this holder and the name passed along.
     */
    public a2_2 createLongOption(final long n, final String s) {
        final Long value = n;
        final Object g = a2_2.g;
        return new a2_2(this, s, value, 1);
    }

    public a2_2 createStringOption(final String s, final String s2) {
        final Object g = a2_2.g;
        return new a2_2(this, s, s2, 2);
    }

    public a2_2 createBooleanOption(final String s, final boolean b) {
        final Boolean value = b;
        final Object g = a2_2.g;
        return new a2_2(this, s, value, 0);
    }

    @Override
    public String toString() {
        // Only mode 6 has its own format, and every other mode uses Object.toString.
        switch (this.mode) {
            default: {
                return super.toString();
            }
            case 6: {
                // Lists the chained name/value holders, skipping empty values when the flag is set.
                final boolean flag = this.flag;
                final StringBuilder sb = new StringBuilder(32);
                sb.append((String) this.secondary);
                sb.append('{');
                // The separator is empty before the first printed entry and ", " after it, so the
                // output has no leading comma.
                final String noSeparator = "";
                // Starting from the head's link keeps the empty head holder out of the output.
                n0_2 holder = (n0_2) ((n0_2) this.primary).d;
                String s = noSeparator;
                while (holder != null) {
                    final Object value = holder.c;
                    if ((holder instanceof com.google.common.base.v_2) || value != null || !flag) {
                        sb.append(s);
                        s = ", ";
                        final String name = (String) holder.b;
                        // A null name prints the value alone, without "=".
                        if (name != null) {
                            sb.append(name);
                            sb.append('=');
                        }
                        // Arrays, including primitive ones, go through deepToString inside a
                        // one-element wrapper, and the outer brackets are then cut off; for
                        // example, int[]{1, 2} gives "[[1, 2]]", which becomes "[1, 2]", so the
                        // output reads as Name{a=1, b=[1, 2]}.
                        if (value != null && value.getClass().isArray()) {
                            String substring = Arrays.deepToString(new Object[]{ value });
                            int length;
                            length = substring.length();
                            substring = substring.substring(1, length - 1);
                            sb.append(substring);
                        }
                        else {
                            sb.append(value);
                        }
                    }
                    holder = (n0_2)holder.d;
                }
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
