/*
 * Implements several unrelated callback roles on one class, where each constructor fixes `kind`
 * and decides what the untyped `data` and `state` slots hold. For kind 4, `data` and `state` are
 * two vectors of `l_2` entries: `shiftChanges` walks `data`, folds entries that overlap the edited
 * range into one, and copies the rest into `state`. It adds the folded entry through
 * `recordChange` and then swaps the vectors, so the cleared old list becomes the next scratch
 * buffer. Kind 2 fills a `ConcurrentHashMap` in `state` from the function in `data`, and kind 3
 * keeps caption formats in `data` with their tracks in `state` at matching indices. `convertValue`
 * turns Firestore values into plain objects, using the `FirebaseFirestore` in `data` and the
 * server timestamp behavior in `state`.
 */
package app.athena

// Roles of the merged app.athena.TaskHolder that are not the event SDK's (the built file keeps initConfig,
// pickRandomEntry, getUnmodifiableMap and the holder fields): Compose text-input ChangeList (kind 4),
// EmojiCompat span callback, Firestore index backfill and UserDataWriter, ExoPlayer caption tracks (kind 3),
// kotlinx.serialization ParametrizedSerializerCache (kind 2), a Request{url} holder (kind 12), an event
// dispatch, and the in-house ad SDK's onRun callbacks (kind 7 / image decode), which wait for that SDK.
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import androidx.compose.animation.core.k0_2
import androidx.compose.foundation.text.input.internal.l_2
import androidx.compose.runtime.collection.e_2
import assertions.Assertions
import backfill.BackfillSettings
import backfill.Scheduler
import com.cloud.hisavana.sdk.W0_2
import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.google.android.exoplayer2.G_2
import com.google.android.exoplayer2.H_2
import com.google.android.gms.internal.ads.fd
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.model.p_2
import com.google.firebase.firestore.util.AsyncQueue.TimerId
import com.google.firestore.v1.Value.ValueTypeCase
import dispatch.Dispatcher
import dispatch.EventSink
import emoji.EditableSpannable
import emoji.EmojiRasterizer
import emoji.EmojiSpan
import emoji.ResultProvider
import extractor.ExtractorOutput
import extractor.TrackOutput
import http.Url
import imageload.ImageCallback
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import nativead.NativeAdHandler
import preconditions.Checks
import runnables.QueuedTask
import serialization.CacheEntry
import serialization.ParametrizedCache
import serialization.TypeKey
import serializer.Serializer
import support.Logger
import support.TaskQueue
import tasks.PendingTask
import tracks.TrackIdGenerator
import app.util2.FirestoreValue
open class TaskHolder : ParametrizedCache, Scheduler, W0_2, EventSink, ResultProvider {
    /**
     * Kind 3 gives `state` one empty `TrackOutput` slot per format in `data`, so
     * `createCaptionTracks` can store each track at its format's index.
     */
    constructor(data: List<*>) {
        this.kind = 3
        this.data = data
        this.state = arrayOfNulls<TrackOutput>(data.size)
    }

    /**
     * Kind 2 keeps the serializer factory in `data`, called only on a cache miss, and the
     * per-class cache in `state`.
     */
    constructor(listener: (KClass<*>, List<KType>) -> Serializer?) {
        this.kind = 2
        this.data = listener
        this.state = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Kind 4 backs both vectors with 16-slot arrays. Entries of `initialChanges` are copied into
     * new `l_2` objects rather than shared, because `shiftChanges` and `recordChange` mutate
     * entries in place.
     */
    constructor(initialChanges: TaskHolder?) {
        this.kind = 4
        this.data = e_2<l_2>(arrayOfNulls(16))
        this.state = e_2<l_2>(arrayOfNulls(16))
        if (initialChanges != null) {
            val changes = initialChanges.data as e_2<l_2>?
            if (changes != null) {
                val size = changes.c
                if (size > 0) {
                    val content = changes.a
                    var i = 0
                    do {
                        val original = content[i] as l_2
                        (this.data as e_2<l_2>).b(
                            l_2(
                                original.a,
                                original.b,
                                original.c,
                                original.d
                            )
                        )
                    } while (++i < size)
                }
            }
        }
    }

    /**
     * Kind 12 stores the request source as a `Url`, which `toString` prints, and wraps
     * `request.extra` in `state`.
     */
    constructor(request: PendingTask) {
        this.kind = 12
        this.data = request.source as Url
        this.state = com.google.gson.internal.d_2(request.extra as k0_2)
    }
    /**
     * Appends one entry to `state`, which is the scratch vector while `shiftChanges` runs. Without
     * `prev`, the entry is offset by `originalEnd`, read from the newest entry in `state` as its
     * `b` minus `d`, or 0 when `state` is empty. For example, start 2, end 5, delta 3 on an empty
     * `state` gives `l_2(2, 8, 2, 5)`.
     */
    fun recordChange(prev: l_2?, start: Int, end: Int, delta: Int) {
        val changes = this.state as e_2<l_2>
        val originalEnd: Int
        if (changes.n()) {
            originalEnd = 0
        } else {
            if (changes.n()) {
                throw NoSuchElementException("MutableVector is empty.")
            }
            val last = changes.a[changes.c - 1] as l_2
            originalEnd = last.b - last.d
        }
        var prevChange = prev
        if (prevChange == null) {
            val offsetStart = start - originalEnd
            prevChange = l_2(start, end + delta, offsetStart, end - start + offsetStart)
        } else {
            if (prevChange.a > start) {
                prevChange.a = start
                prevChange.c = start
            }
            val changeEnd = prevChange.b
            if (end > changeEnd) {
                val diff = changeEnd - prevChange.d
                prevChange.b = end
                prevChange.d = end - diff
            }
            prevChange.b += delta
        }
        changes.b(prevChange)
    }

    fun shiftChanges(from: Int, to: Int, shift: Int) {
        // Moving nothing and inserting nothing leaves the list unchanged.
        if (from == to && shift == 0) {
            return
        }
        val min = Math.min(from, to)
        val max = Math.max(from, to)
        // Subtracts the range width from `shift`. For example, from 5, to 3, shift 4 gives min 3,
        // max 5 and delta 4 - 2 = 2, which is how far every entry after the range moves.
        val delta = shift - (max - min)
        var previous: l_2? = null
        var inserted = false
        // Entries wholly before the range fall into the else branch without being shifted, so they
        // are copied to `state` unchanged and keep their order.
        for (i in 0 until (data as e_2<l_2>).c) {
            val current = (data as e_2<l_2>).a[i] as l_2
            when {
                (min <= current.a && current.a <= max) ||
                        (min <= current.b && current.b <= max) ||
                        (min <= current.b && current.a <= min) ||
                        (max <= current.b && current.a <= max) -> {
                    // The current change overlaps the edited range, so merge it.
                    if (previous == null) {
                        // The first overlapping entry becomes the merge target; each later
                        // overlapping entry only extends its `b` and `d`, and it is never copied
                        // on its own.
                        previous = current
                    } else {
                        previous.b = current.b
                        previous.d = current.d
                    }
                }

                else -> {
                    if (current.a > max && !inserted) {
                        // Insert the merged change before the first later change.
                        recordChange(previous, min, max, delta)
                        inserted = true
                    }
                    // Once the merged change is inserted, shift all later changes by the delta.
                    if (inserted) {
                        current.a += delta
                        current.b += delta
                    }
                    (state as e_2<l_2>).b(current)
                }
            }
        }
        // No entry started after `max`, so the folded entry is appended last.
        if (!inserted) {
            recordChange(previous, min, max, delta)
        }

        // Swap the buffers and clear the old one.
        val old = (data as e_2<l_2>)
        data = (state as e_2<l_2>)
        state = old
        old.j()
    }

    /**
     * Clears only `data`; the scratch vector in `state` is not touched.
     */
    fun reset() {
        (data as e_2<l_2>).j()
    }

    /**
     * Wraps the text once, on the first call, converting a non-`Spannable` into a
     * `SpannableString`. Later calls add spans to that same wrapper, so `getResult` returns every
     * span applied so far. Each call returns true, including when flag bit 4 skips the span.
     */
    override fun applySpan(
        editable: CharSequence,
        start: Int,
        end: Int,
        rasterizer: EmojiRasterizer
    ): Boolean {
        // Nothing to add when flag bit 4 is set.
        if ((rasterizer.flags and 4) > 0) {
            return true
        }
        if (data == null) {
            data = EditableSpannable((if (editable is Spannable) editable else SpannableString(editable)))
        }
        val copy = EmojiSpan(rasterizer)
        (data as EditableSpannable).setSpan(copy, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Stays null until `applySpan` has added at least one span.
     */
    override fun getResult(): Any? = data as EditableSpannable?

    override fun dispatch(event: String, args: ArrayList<*>) {
        // The event name is not forwarded; only `args` travel in the posted task of kind 6.
        Dispatcher.post(PendingTask(this, 6, args))
    }

    /**
     * Expects `data` to be a `TaskQueue`. Schedules a `QueuedTask` of kind 15 on it after
     * `BackfillSettings.delayMs`, under the `INDEX_BACKFILL` timer id.
     */
    override fun start() {
        val delay = BackfillSettings.delayMs
        val id = TimerId.INDEX_BACKFILL
        val task = QueuedTask(this, 15)
        (data as TaskQueue).enqueueAfterDelay(id, delay, task)
    }
    /**
     * Keys must be `String`s and values `FirestoreValue`s, or the casts throw
     * `ClassCastException`. Each value goes through `convertValue`, so nested maps and arrays are
     * converted recursively.
     */
    fun convertMap(map: Map<*, *>): HashMap<String, Any?> {
        val outKeys = HashMap<String, Any?>()
        map.forEach {
            outKeys[it.key as String] = convertValue(it.value as FirestoreValue)
        }
        return outKeys
    }

    fun convertValue(value: FirestoreValue): Any? {
        // Branches on the integer that `p_2.k` returns for the value, and builds the matching
        // public type for each case.
        return when (p_2.k(value)) {
            0 -> null
            1 -> value.booleanValue()
            // The same case yields a `Long` or a `Double`, chosen by the value's own type case.
            2 -> if (value.valueTypeCase() == ValueTypeCase.INTEGER_VALUE) value.integerValue() else value.doubleValue()
            3 -> {
                // Firebase `Timestamp` takes seconds and then nanoseconds, so `z()` and `y()` are
                // passed in that order.
                val timestamp = value.timestampValue()
                Timestamp(timestamp.z(), timestamp.y())
            }

            // Reads the behavior from `state`. PREVIOUS converts whatever `F_2.G` returns through
            // `convertValue`, or yields null when it returns null; ESTIMATE builds a `Timestamp`;
            // any other behavior yields null.
            4 -> when (state as ServerTimestampBehavior) {
                ServerTimestampBehavior.PREVIOUS -> kotlin.collections.F_2.G(value)?.let(::convertValue)
                ServerTimestampBehavior.ESTIMATE -> {
                    val time = kotlin.collections.F_2.F(value)
                    Timestamp(time.z(), time.y())
                }

                else -> null
            }

            5 -> value.stringValue()
            6 -> {
                val bytes = value.bytesValue()
                Utils.checkNotNull(bytes, "Provided ByteString must not be null.")
                com.google.firebase.firestore.b_2(bytes)
            }

            7 -> {
                val ref = com.google.firebase.firestore.model.m_2.j(value.referenceValue())
                // The resource name must have more than three segments, with "projects" at index 0
                // and "databases" at index 2, because the project id and database id are read from
                // indices 1 and 3.
                Assertions.hardAssert(
                    ref.a.size > 3 && ref.f(0) == "projects" && ref.f(2) == "databases",
                    "Tried to parse an invalid resource name: %s",
                    ref
                )
                val projectId = ref.f(1)
                val databaseId = ref.f(3)
                val referencedDatabase = com.google.firebase.firestore.model.f(projectId, databaseId)

                val key = com.google.firebase.firestore.model.h_2.c(value.referenceValue())
                val firestore: FirebaseFirestore = data as FirebaseFirestore
                val currentDatabase = firestore.c

                // A reference into another database is only logged. The returned reference is
                // still bound to the `FirebaseFirestore` held in `data`.
                if (referencedDatabase != currentDatabase) {
                    Logger.warn(
                        "DocumentSnapshot",
                        "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.",
                        key.a,
                        projectId,
                        databaseId,
                        currentDatabase.a,
                        currentDatabase.b
                    )
                }
                com.google.firebase.firestore.e_2(key, firestore)
            }

            8 -> com.google.firebase.firestore.q_2(value.geoPointValue().latitude(), value.geoPointValue().longitude())
            9 -> {
                val array = value.arrayValue()
                // Each element is converted recursively, keeping the array's order.
                val list = ArrayList<Any?>(array.valuesCount())
                for (item in array.values()) {
                    list.add(convertValue(item as FirestoreValue))
                }
                list
            }

            10 -> {
                // Reads the array stored under the "value" field of the map and copies each
                // element as a `Double`.
                val values = (value.mapValue().fields()["value"] as FirestoreValue).arrayValue().values()
                val doubleValues = DoubleArray(values.size)
                for (i in values.indices) {
                    doubleValues[i] = (values[i] as FirestoreValue).doubleValue()
                }
                com.google.firebase.firestore.A_2(doubleValues)
            }

            11 -> convertMap(value.mapValue().fields())
            else -> {
                Assertions.fail("Unknown value type: ${value.valueTypeCase()}")
                throw NullPointerException()
            }
        }
    }
    /**
     * Kind 7 hands the `TaNativeInfo` in `state` to the handler in `data`. Every other kind treats
     * `state` as an image request and `data` as a `Drawable`, which may be null.
     */
    override fun onRun() {
        when (kind) {
            7 -> (data as NativeAdHandler).onNativeInfo(state as TaNativeInfo)
            else -> {
                val req = (state as fd)
                val bitmap = req.b
                val cb = (req.f as ImageCallback)
                // A `b` of -1 is reported as error 3007 instead of building an `AdImage`.
                if (bitmap == -1) {
                    cb.onError(TaErrorCode(3007, "parse bitmap error."))
                } else {
                    val image = AdImage(bitmap, data as Drawable?, req.d)
                    cb.onImageLoaded(req.c, image)
                }
            }
        }
    }

    /**
     * Expects kind 3. Creates one text track per caption format, in list order, and stores each
     * track in `state` at its format's index.
     */
    fun createCaptionTracks(
        output: ExtractorOutput, artifacts: TrackIdGenerator
    ) {
        for (trackIndex in (state as Array<TrackOutput?>).indices) {
            // Each format gets a fresh id before `trackId` is read, so no two tracks share an id.
            artifacts.generateNewId()
            artifacts.checkInitialized()
            // Track type 3 is text.
            val track = output.track(artifacts.trackId, 3)

            val format = (data as List<*>)[trackIndex] as H_2

            val mimeType = format.y
            // Any format other than CEA-608 or CEA-708 makes `checkArgument` throw, which stops
            // the loop part way through.
            Checks.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption mime type provided: $mimeType"
            )

            // Falls back to the generator's `formatId` when the format's own `a` is null.
            var captionId = format.a
            if (captionId == null) {
                artifacts.checkInitialized()
                captionId = artifacts.formatId
            }
            val builder = G_2()
            builder.a = captionId
            builder.k = mimeType
            builder.d = format.d
            builder.c = format.c
            builder.C = format.X
            builder.m = format.H
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(builder, track)
            (state as Array<TrackOutput?>)[trackIndex] = track
        }
    }
    // Cache results per class and argument types.
    override fun cachedInvoke(callback: KClass<*>, paramTypes: ArrayList<KType>): Result<Serializer?> {
        // Two levels: the outer map keys by Java class, and each `CacheEntry` maps a list of
        // `TypeKey`s to a `Result`.
        val cache = (this.state as ConcurrentHashMap<Class<*>, CacheEntry>)
        val argCache = cache.getOrPut(callback.java) { CacheEntry() }

        val argTypeKey = paramTypes.map { TypeKey(it) }

        val kFunction = this.data as (KClass<*>, List<KType>) -> Serializer?
        val argCacheMap = argCache.map

        // `runCatching` stores failures as well, so a factory that throws for a given class and
        // argument list is not called again for it.
        return argCacheMap.getOrPut(argTypeKey) {
            runCatching { kFunction.invoke(callback, paramTypes) }
        }
    }

    /**
     * Kind 4 prints each entry as (c,d)->(a,b), separated by ", ". Kind 12 prints the url, and
     * every other kind uses the default `toString`.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> {
                val builder = StringBuilder("ChangeList(changes=[")
                val changes = data as e_2<l_2>
                val size = changes.c
                if (size > 0) {
                    val content = changes.a
                    var i = 0
                    do {
                        val change = content[i] as l_2
                        builder.append("(" + change.c + "," + change.d + ")->(" + change.a + "," + change.b + ")")
                        if (i < (data as e_2<l_2>).c - 1) {
                            builder.append(", ")
                        }
                    } while (++i < size)
                }
                builder.append("])").toString()
            }

            12 -> "Request{url=" + (data as Url?) + "}"
            else -> super.toString()
        }
    }
}
