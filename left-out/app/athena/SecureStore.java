/*
 * Each instance keeps two untyped slots, primary and secondary, and every method casts them to the
 * types its role needs, so an instance works only with the methods that match how its slots were
 * filled. The int constructor picks weak synchronized maps (10), atomic counters (12) or a pair of
 * sorted reference sets ordered by key and by batch id (any other value). The list constructor
 * pairs caption formats with an equally sized track array.
 */
package app.athena;

// Roles of the merged app.athena.SecureStore that are not the event SDK's VAID store (the built file keeps
// getInstance, getString2, putString, getPrefs): Compose Saver (restore/save), Firestore ReferenceSet
// (removeByBatch, containsDocument), ExoPlayer CEA-608/708 caption reader (parseSample, createCaptionTracks),
// AtomicFile (openForWrite), GMS pending-result and measurement interpreter (failPending, applyInterceptor,
// register), and the in-house ad SDK's roles (k, b, onRun), which wait for that SDK.
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import com.cloud.hisavana.sdk.O_2;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.u0_2;
import com.google.android.exoplayer2.G_2;
import com.google.android.exoplayer2.H_2;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.M_2;
import com.google.android.gms.internal.measurement.zzbv;
import app.dispatch2.TaskCompletion;
import app.dispatch3.ParsableBuffer;
import app.report.AdEventTask;
import app.result.ActionTask;
import app.result.TaskCenter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
public final class SecureStore implements Saver, O_2, ActionTask {
    public Object primary;
    public Object secondary;

    // Saver

    @Override
    public Object restore(Object obj) {
        // Restoring and saving only forward to the function in secondary and to the callback in
        // primary.
        return ((app.functions.ComposableFunction1) this.secondary).invoke(obj);
    }
    @Override
    public Object save(SaverScope scope, Object obj) {
        return ((app.functions.Callback2) this.primary).invoke(scope, obj);
    }

    // O_2
    @Override
    public int k(float left, float top, float right, float bottom) {
        // The four coordinates are stored on the holder from secondary before its e method runs
        // with the target from primary, and the int it returns is passed back unchanged.
        u0_2 adViewHolder = (u0_2) this.secondary;
        adViewHolder.k = left;
        adViewHolder.l = top;
        adViewHolder.m = right;
        adViewHolder.n = bottom;

        return adViewHolder.e((app.view.AdTarget) this.primary);
    }

    public SecureStore(int i) {
        if (i == 10) {
            this.primary = Collections.synchronizedMap(new WeakHashMap());
            this.secondary = Collections.synchronizedMap(new WeakHashMap());
        } else if (i != 12) {
            this.primary = new app.collection.SortedCollection(Collections.emptyList(), app.local.DocumentReference.BY_KEY);
            this.secondary = new app.collection.SortedCollection(Collections.emptyList(), app.local.DocumentReference.BY_BATCH_ID);
        } else {
            this.primary = new AtomicLong();
            this.secondary = new AtomicLong();
        }
    }

    /**
     * Starting from a reference made of h_2.b() and the batch id, walks the batch-ordered set
     * while the batch id matches. Each key it meets is added to the result, and each reference is
     * dropped from both sets. remove returns the updated collection, so both slots are reassigned.
     */
    public app.collection.SortedCollection removeByBatch(int i) {
        com.google.firebase.firestore.model.h_2 emptyKey = com.google.firebase.firestore.model.h_2.b();
        app.local.DocumentReference start = new app.local.DocumentReference(emptyKey, i);
        app.collection.SetIterator iterator = ((app.collection.SortedCollection) this.secondary).iteratorFrom(start);
        app.collection.SortedCollection removed = com.google.firebase.firestore.model.h_2.c;
        while (((Iterator)iterator.delegate).hasNext()) {
            app.local.DocumentReference reference = (app.local.DocumentReference) iterator.next();
            if (reference.batchId != i) {
                break;
            }
            removed = removed.insert(reference.key);
            this.primary = ((app.collection.SortedCollection) this.primary).remove(reference);
            this.secondary = ((app.collection.SortedCollection) this.secondary).remove(reference);
        }
        return removed;
    }

    /**
     * Seeks the key-ordered set from this key with batch id 0. It returns true only when the first
     * element at or after that point has an equal key, and false when nothing follows.
     */
    public boolean containsDocument(com.google.firebase.firestore.model.h_2 key) {
        app.local.DocumentReference start = new app.local.DocumentReference(key, 0);
        app.collection.SetIterator iterator = ((app.collection.SortedCollection) this.primary).iteratorFrom(start);
        if (!((Iterator)iterator.delegate).hasNext()) {
            return false;
        }
        return ((app.local.DocumentReference) iterator.next()).key.equals(key);
    }

    public SecureStore(List list) {
        this.primary = list;
        // Slots stay null until createCaptionTracks fills them, and parseSample hands this array
        // on as it is.
        this.secondary = new app.extractor.TrackOutput[list.size()];
    }

    public void parseSample(ParsableBuffer parsableBuffer, long timeUs) {
        // Nine bytes cover the two ints and the type byte read next.
        if (parsableBuffer.bytesLeft() < 9) {
            return;
        }
        int startCode = parsableBuffer.readInt();
        int identifier = parsableBuffer.readInt();
        int typeCode = parsableBuffer.readUnsignedByte();
        // Any mismatch drops the sample after nine bytes have already been consumed.
        if (startCode != 434 || identifier != 1195456820 || typeCode != 3) {
            return;
        }
        app.crypto.HexUtils.consumeCcData(timeUs, parsableBuffer, (app.extractor.TrackOutput[]) this.secondary);
    }

    /**
     * For each format in list order, this generates an id, opens a track and requires a CEA-608 or
     * CEA-708 mime type through checkArgument. It then copies the format id and selected fields
     * into a new G_2, hands that to the output and stores the track in the matching slot.
     */
    public void createCaptionTracks(app.extractor.ExtractorOutput extractorOutput, app.ts.TrackIdGenerator idGenerator) {
        int i = 0;
        while (true) {
            app.extractor.TrackOutput[] outputs = (app.extractor.TrackOutput[]) this.secondary;
            if (i >= outputs.length) {
                return;
            }
            idGenerator.generateNewId();
            idGenerator.checkInitialized();
            app.extractor.TrackOutput output = extractorOutput.track(idGenerator.trackId, 3);
            H_2 format = (H_2) ((List) this.primary).get(i);
            String str = format.y;
            app.dispatch3.DebugUtil.checkArgument("application/cea-608".equals(str) || "application/cea-708".equals(str), "Invalid closed caption mime type provided: " + str);
            G_2 builder = new G_2();
            idGenerator.checkInitialized();
            builder.a = idGenerator.formatId;
            builder.k = str;
            builder.d = format.d;
            builder.c = format.c;
            builder.C = format.X;
            builder.m = format.H;
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(builder, output);
            outputs[i] = output;
            i++;
        }
    }
    /**
     * If both the file and the backup exist, the file is deleted and the backup kept; if only the
     * file exists, it is renamed to the backup, with just a warning on failure. On
     * FileNotFoundException the parent directories are created and opening is retried once. A
     * missing parent, a failed mkdirs or a second failure ends in an IOException.
     */
    public app.dispatch3.AtomicFileOutputStream openForWrite() throws IOException {
        File file = (File) this.primary;
        if (file.exists()) {
            File file2 = (File) this.secondary;
            if (file2.exists()) {
                file.delete();
            } else if (!file.renameTo(file2)) {
                app.dispatch3.DebugUtil.warn("AtomicFile", "Couldn't rename file " + file + " to backup file " + file2);
            }
        }
        try {
            return new app.dispatch3.AtomicFileOutputStream(file);
        } catch (FileNotFoundException e) {
            File parentFile = file.getParentFile();
            if (parentFile == null || !parentFile.mkdirs()) {
                throw new IOException("Couldn't create ".concat(String.valueOf(file)), e);
            }
            try {
                return new app.dispatch3.AtomicFileOutputStream(file);
            } catch (FileNotFoundException e2) {
                throw new IOException("Couldn't create ".concat(String.valueOf(file)), e2);
            }
        }
    }

    @Override
    public void b(int i, String str) {
        u0_2 adViewHolder = (u0_2) this.secondary;
        adViewHolder.a.D();
        TaskCenter.instance.execute(new AdEventTask(adViewHolder.b, str, i, 5));
    }

    public void failPending(boolean failAll, Status status) {
        Map resultsCopy;
        Map tasksCopy;
        // Each map is copied under its own lock, so the loops work on snapshots and complete tasks
        // without holding either lock.
        synchronized (((Map) this.primary)) {
            resultsCopy = new HashMap((Map) this.primary);
        }
        synchronized (((Map) this.secondary)) {
            tasksCopy = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) resultsCopy.entrySet()) {
            if (failAll || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) tasksCopy.entrySet()) {
            // A task is failed with an ApiException wrapping status when failAll is set or when
            // its own flag is true.
            if (failAll || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletion) entry2.getKey()).setException(new ApiException(status));
            }
        }
    }

    public com.google.android.gms.internal.measurement.n_2 applyInterceptor(app.crypto.RsaCrypter state, com.google.android.gms.internal.measurement.n_2 node) {
        com.google.android.gms.internal.measurement.s handler;
        M_2.e(state);
        // Only q_2 nodes are dispatched; other nodes come back unchanged after M_2.e runs on the
        // state.
        if (!(node instanceof com.google.android.gms.internal.measurement.q_2)) {
            return node;
        }
        com.google.android.gms.internal.measurement.q_2 call = (com.google.android.gms.internal.measurement.q_2) node;
        ArrayList list = call.b;
        Map map = (Map) this.primary;
        String str = call.a;
        // A handler registered for the name wins; otherwise the fallback handler in secondary
        // receives the name, the state and the argument list.
        if (map.containsKey(str)) {
            handler = (com.google.android.gms.internal.measurement.s) ((Map) this.primary).get(str);
        } else {
            handler = (com.google.android.gms.internal.measurement.s) this.secondary;
        }
        return handler.b(str, state, list);
    }

    public void register(com.google.android.gms.internal.measurement.s handler) {
        // Registers the handler under the string form of each entry in its list; a name registered
        // again points at the newest handler.
        Iterator it = ((ArrayList) handler.a).iterator();
        while (it.hasNext()) {
            ((Map) this.primary).put(((zzbv) it.next()).toString(), handler);
        }
    }

    /**
     * Hands the info in secondary to the callback in primary.
     */
    @Override
    public void onRun() {
        ((app.nativead.NativeAdCallback) this.primary).onNativeAd((TaNativeInfo) this.secondary);
    }
}
