/*
 * Bundles many unrelated helpers into one class: each constructor picks a role, records it in kind
 * and stores that role's state in the untyped slots primary, secondary and tertiary. Most methods
 * cast those slots to the types one particular constructor put there, so a method works only on an
 * instance built by its matching constructor and otherwise fails with a cast or null error. Roles
 * include a timed-cue list that answers subtitle queries, a MediaCodec adapter that caches buffer
 * arrays below API 21, and a constraint checker that guards seven controllers with one lock.
 * Others are a per-thread value store, pointer hit-path tracking, draw-scope and styled-attribute
 * accessors, a widget measurer and an audio processor chain. The get, equals, hashCode and
 * toString overrides switch on kind, so what they do also depends on which constructor ran.
 */
package com.google.common.reflect

import ads.VideoCallbacksWrapper
import ads.VideoControllerProxy

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.RemoteException
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Surface

import androidx.appcompat.app.K_2
import androidx.appcompat.widget.Z_2
import androidx.collection.C_2
import androidx.collection.S_2
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.collection.e_2
import androidx.compose.ui.input.pointer.f
import androidx.compose.ui.text.font.L_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour

import audio.AudioListener
import audio.AudioProcessor
import audio.ChainProcessor
import audio.ListenerRunnable
import audio.PcmFormat
import audio.RateProcessor

import cache.Cache
import cache.CacheDataSink
import cache.CacheDataSource

import callbacks.DrawCallback

import codec.CodecAdapter
import codec.FrameRenderedRelay

import com.google.android.exoplayer2.H_2
import com.google.android.gms.ads.query.QueryInfo
import com.google.common.collect.ImmutableList
import com.welroto.easy.files.finder.admob.VideoCallbacks

import constraints.ConstraintsCallback
import constraints.ConstraintsLogging

import controllers.ConstraintController
import controllers.TrackerController
import controllers.TrackerFlagController
import controllers.TrackerStateController

import cues.CueComparator
import cues.TimedCue

import decoder.SampleCryptoInfo

import density.Density

import di.Provider

import events.DispatchRunnable
import events.PointerEventData

import executor.SerialExecutor

import extractor.ExtractorOutput
import extractor.TrackOutput

import fn.TriFunction
import fn.ValueProvider

import holder.Holder

import inject.InstanceFactory

import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

import locale.LocaleListWrapper
import locale.LocaleWrapper

import logging.AdsLog

import math.Ranges

import measure.Measurer

import node.NodeHolder

import queries.QueryStore

import res.FontLoader

import scheduler.ContextScheduler
import scheduler.SchedulerConfig

import sources.SourceFactory

import store.EventStore

import text.Subtitle

import trackers.BroadcastTracker
import trackers.ConstraintTracker

import tracking.Trackers

import ts.SectionPayloadReader
import ts.TrackIdGenerator

import upstream.DataSource
import upstream.DataSourceFactory
import upstream.QueryListener
import upstream.ReaderFactory

import util.Assertions
import util.ByteReader
import util.TimestampAdjuster
import util.Util

import app.util2.ResourceCompat

import video.FrameRenderListener

import widgets.Widget
import widgets.WidgetContainer

import work.ConstraintListener

/**
 * Multi-purpose holder: [kind] tells which role an instance plays and how
 * [primary], [secondary] and [tertiary] are used for that role.
 */
class w_2 :
    InstanceFactory,
    Subtitle,
    DataSourceFactory,
    ConstraintListener,
    SectionPayloadReader,
    CodecAdapter,
    androidx.compose.foundation.gestures.snapping.e_2,
    androidx.compose.runtime.saveable.f {

    /**
     * Role tag set by each constructor; get() branches on 1, and equals, hashCode and toString
     * give their own results only for 0, falling back to Object behaviour otherwise.
     */
    @JvmField
    val kind: Int

    /**
     * First role slot, holding for example the MediaCodec, the Context, the AtomicReference or the
     * lock object, depending on which constructor ran.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role slot, holding for example the pre-API-21 input buffers, the controller array or
     * the TypedArray.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third role slot, often a lock or a cache, such as the sorted event times, the controller
     * lock or the reused TypedValue.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Builds roles that need only empty state. Kind 9 gets the Holder that getLocales locks on,
     * kind 12 gets the three parallel lists insertSorted keeps aligned, kind 22 gets an
     * AtomicReference seeded with b_2.b plus a lock object for setThreadLocalValue, and kind 27
     * gets three WeakHashMaps. Any other kind gets a fresh Object in primary, the monitor that
     * setVideoLifecycleCallbacks and setVideoController synchronize on.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> tertiary = Holder(12)
            12 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
                tertiary = ArrayList<Any?>()
            }
            22 -> {
                primary = AtomicReference<Any?>(androidx.compose.runtime.internal.b_2.b)
                secondary = Any()
            }
            27 -> {
                primary = WeakHashMap<Any?, Any?>()
                secondary = WeakHashMap<Any?, Any?>()
                tertiary = WeakHashMap<Any?, Any?>()
            }
            else -> primary = Any()
        }
    }

    /**
     * Sets only kind and leaves all three slots null; flag is not read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the slots as given with no checks. This is the only constructor that fills the inputs
     * read by createDataSource, putQueryInfo, the pager methods d and e, and the kind 1 branch of
     * get.
     */
    constructor(primary: Any?, kind: Int, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Turns a list of TimedCue objects into a subtitle. primary is an unmodifiable copy, secondary
     * stores each cue's start and end at indexes 2i and 2i+1, and tertiary is a sorted copy of
     * every time. For cues (0, 5) and (2, 3), secondary is [0, 5, 2, 3] and tertiary is [0, 2, 3,
     * 5]; getCues scans secondary while the event-time methods search tertiary.
     */
    constructor(cues: ArrayList<*>) {
        kind = 2
        primary = Collections.unmodifiableList(ArrayList(cues))
        secondary = LongArray(cues.size * 2)
        for (i in 0 until cues.size) {
            val cue = cues[i] as TimedCue
            val times = secondary as LongArray
            times[i * 2] = cue.startTimeUs
            times[i * 2 + 1] = cue.endTimeUs
        }
        val times = secondary as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        tertiary = sorted
        // Sorting after the assignment still works because tertiary refers to this same array,
        // while secondary keeps the cue order that getCues relies on.
        Arrays.sort(sorted)
    }

    /**
     * Kind 11 holds a serial executor over the given service, a Handler on the main looper and a
     * DispatchRunnable bound to this instance.
     */
    constructor(service: ExecutorService) {
        kind = 11
        secondary = Handler(Looper.getMainLooper())
        tertiary = DispatchRunnable(this, 1)
        primary = SerialExecutor(service)
    }

    /**
     * Kind 25 handles pointer input. primary keeps the layout coordinates that dispatchChanges
     * hands to buildCache, secondary is the root NodeHolder whose content lists tracked pointers,
     * and tertiary is the map that updatePointers clears and refills on every call.
     */
    constructor(coordinates: androidx.compose.ui.layout.r) {
        kind = 25
        primary = coordinates
        secondary = NodeHolder(19)
        tertiary = C_2<Any?>(10)
    }

    /**
     * Kind 14 starts primary as an H_2 built with only the sample MIME type; advanceTrack replaces
     * it whenever the offset changes.
     */
    constructor(sampleMimeType: String?) {
        kind = 14
        val builder = com.google.android.exoplayer2.G_2()
        builder.k = sampleMimeType
        primary = H_2(builder)
    }

    /**
     * Kind 24 keeps in tertiary the draw scope whose a record backs the density, layout direction,
     * color filter and size accessors; primary is a DrawCallback bound to this instance.
     */
    constructor(scope: androidx.compose.ui.graphics.drawscope.b_2) {
        kind = 24
        tertiary = scope
        primary = DrawCallback(this, 17)
    }

    /**
     * Kind 29 keeps the runnable plus an empty CopyOnWriteArrayList and HashMap.
     */
    constructor(runnable: Runnable) {
        kind = 29
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = HashMap<Any?, Any?>()
        primary = runnable
    }

    /**
     * Kind 19 wraps styled attributes: the resource getters read secondary and resolve through
     * primary, and recycle must come last.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 19
        primary = context
        secondary = array
    }

    /**
     * Kind 18 holds the context and LocationManager, plus a K_2 in tertiary.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 18
        tertiary = K_2()
        primary = context
        secondary = locationManager
    }

    /**
     * Kind 28 handles widget layout. primary is the list collectMatchConstraints refills,
     * secondary is the single measure record that measure reuses on each call, and tertiary is the
     * root that layoutChild lays out.
     */
    constructor(container: WidgetContainer) {
        kind = 28
        primary = ArrayList<Any?>()
        secondary = androidx.constraintlayout.core.widgets.analyzer.b_2()
        tertiary = container
    }

    /**
     * Kind 8 builds one controller per constraint source, all sharing the lock in tertiary;
     * primary keeps the callback, which may be null. The network tracker feeds four of the
     * controllers.
     */
    constructor(trackers: Trackers, callback: ConstraintsCallback?) {
        kind = 8
        val batteryTracker = trackers.batteryTracker as ConstraintTracker
        val batteryController = TrackerController(batteryTracker, 0)
        val chargingTracker = trackers.chargingTracker as BroadcastTracker
        val chargingController = TrackerController(chargingTracker, 1)
        val storageTracker = trackers.storageTracker as ConstraintTracker
        val storageController = TrackerController(storageTracker, 4)
        val networkTracker = trackers.networkTracker as ConstraintTracker
        val networkController = TrackerController(networkTracker, 2)
        val networkController2 = TrackerController(networkTracker, 3)
        val stateController = TrackerStateController(networkTracker)
        // Array order matters: areAllConstraintsMet reports the first constraining controller
        // found in this order.
        val controllers = arrayOf<ConstraintController<*>>(
            batteryController,
            chargingController,
            storageController,
            networkController,
            networkController2,
            stateController,
            TrackerFlagController(networkTracker),
        )
        primary = callback
        secondary = controllers
        tertiary = Any()
    }

    /**
     * Kind 15 turns a null list into the shared empty list. A non-null list is wrapped, not
     * copied, so later changes to it stay visible through primary.
     */
    constructor(type: Int, name: String?, list: ArrayList<*>?, data: ByteArray?) {
        kind = 15
        secondary = name
        primary = if (list == null) Collections.emptyList<Any?>() else Collections.unmodifiableList(list)
        tertiary = data
    }

    /**
     * Kind 16 adapts a MediaCodec. Below API 21 the buffer arrays are fetched once here, because
     * getInputBuffer and getOutputBuffer then index into them instead of asking the codec; from 21
     * on both slots stay null.
     */
    constructor(codec: MediaCodec) {
        kind = 16
        primary = codec
        if (Util.SDK_INT < 21) {
            secondary = codec.inputBuffers
            tertiary = codec.outputBuffers
        }
    }

    /**
     * Kind 23 holds the registry, key and provider that removeListener later takes back out of the
     * registry.
     */
    constructor(registry: androidx.compose.runtime.saveable.h_2, key: String, valueProvider: ValueProvider) {
        kind = 23
        primary = registry
        secondary = key
        tertiary = valueProvider
    }

    /**
     * Kind 5 fills primary with the caller's processors followed by a new ChainProcessor and a
     * RateProcessor. The rate processor is reset to speed and pitch 1, unset formats, empty
     * buffers and a pending sample rate of -1. With two processors the array has length 4, with
     * the chain at index 2 and the rate processor at 3; secondary and tertiary keep direct
     * references to those two.
     */
    constructor(processors: Array<AudioProcessor>) {
        kind = 5
        val chain = ChainProcessor()
        val rate = RateProcessor()
        rate.speed = 1.0f
        rate.pitch = 1.0f
        val notSet = PcmFormat.NOT_SET
        rate.pendingInputFormat = notSet
        rate.pendingOutputFormat = notSet
        rate.inputFormat = notSet
        rate.outputFormat = notSet
        val empty = AudioProcessor.EMPTY_BUFFER
        rate.buffer = empty
        rate.shortBuffer = empty.asShortBuffer()
        rate.outputBuffer = empty
        rate.pendingOutputSampleRate = -1
        val all = arrayOfNulls<AudioProcessor>(processors.size + 2)
        primary = all
        System.arraycopy(processors, 0, all, 0, processors.size)
        secondary = chain
        tertiary = rate
        all[processors.size] = chain
        all[processors.size + 1] = rate
    }

    /**
     * Kind 26 captures the state's value at creation in tertiary, and isSettled compares the
     * current value against it by identity.
     */
    constructor(state: L_2, parent: w_2?) {
        kind = 26
        primary = state
        secondary = parent
        tertiary = state.value
    }

    /**
     * Kind 0 models a type variable. The bounds pass through y_2.b before use and are copied into
     * an ImmutableList, so later writes to the array do not change it.
     */
    constructor(declaration: GenericDeclaration, name: String, bounds: Array<Type>) {
        kind = 0
        y_2.b(bounds, "bound for type variable")
        primary = declaration
        secondary = name
        tertiary = ImmutableList.copyOf(bounds)
    }

    /**
     * Kind 6 creates a Handler() that binds to the calling thread's Looper, so this must run on a
     * thread that has one; secondary is a ListenerRunnable tied to this instance.
     */
    constructor(listener: AudioListener) {
        kind = 6
        tertiary = listener
        primary = Handler()
        secondary = ListenerRunnable(this, 0)
    }

    /**
     * Replaces current requests with [workSpecs] across tracked
     * controllers. Controllers are first detached, then the provided
     * [workSpecs] are handed over, then the controllers are attached again.
     */
    fun replaceWorkSpecs(workSpecs: Iterable<*>) {
        // Runs under the lock shared with resetConstraints and areAllConstraintsMet, so a check
        // never sees a half-finished swap. All controllers are detached before any gets new specs,
        // and only those with a callback are touched, each getting updateCallback(null,
        // currentValue).
        synchronized(tertiary!!) {
            for (t in secondary as Array<ConstraintController<Any?>>) {
                if (t.callback != null) {
                    t.callback = null
                    t.updateCallback(null, t.currentValue)
                }
            }
            for (t in secondary as Array<ConstraintController<Any?>>) {
                t.replace(workSpecs)
            }
            for (t in secondary as Array<ConstraintController<Any?>>) {
                // The identity test skips controllers already pointing here, so updateCallback
                // runs only for controllers whose callback actually changes.
                if (t.callback !== this) {
                    t.callback = this
                    t.updateCallback(this, t.currentValue)
                }
            }
        }
    }

    /**
     * Under the shared lock, each controller that has matching specs has them cleared and is
     * removed as a listener from its tracker; controllers with no specs are left alone.
     */
    fun resetConstraints() {
        synchronized(tertiary!!) {
            for (t in secondary as Array<ConstraintController<Any?>>) {
                val matching = t.matchingSpecs
                if (!matching.isEmpty()) {
                    matching.clear()
                    t.tracker.removeListener(t)
                }
            }
        }
    }

    /**
     * The thread whose id equals a_2.a writes straight into tertiary without locking. Other
     * threads lock on secondary and look up their id with current.a: a non-negative index
     * overwrites current.c in place, otherwise the reference is replaced with current.b(threadId,
     * obj). get reads the same reference without the lock.
     */
    fun setThreadLocalValue(obj: Any?) {
        val threadId = Thread.currentThread().id
        if (threadId == androidx.compose.runtime.a_2.a) {
            tertiary = obj
            return
        }

        synchronized(secondary!!) {
            val current = (primary as AtomicReference<*>).get() as androidx.compose.runtime.internal.g_2
            val index = current.a(threadId)
            if (index >= 0) {
                current.c[index] = obj
                return
            }
            (primary as AtomicReference<Any?>).set(current.b(threadId, obj))
        }
    }

    /**
     * These setters and the matching getters all read or write fields of the a record inside the
     * tertiary draw scope, so they apply only to kind 24 instances.
     */
    fun setPaint(paint: androidx.compose.ui.graphics.t_2?) {
        (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.c = paint
    }

    fun setDensity(density: Density) {
        (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.a = density
    }

    /**
     * The graphics layer is kept in secondary, not in the draw scope.
     */
    fun setGraphicsLayer(layer: androidx.compose.ui.graphics.layer.a_2?) {
        secondary = layer
    }

    fun setLayoutDirection(layoutDirection: LayoutDirection) {
        (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.b = layoutDirection
    }

    fun setSize(size: Long) {
        (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.d = size
    }

    /**
     * Holds the primary monitor so the stored callbacks and the controller change together. The
     * callbacks are kept even when no controller exists yet, and setVideoController replays them
     * later; a null argument reaches the controller as null rather than wrapped.
     */
    fun setVideoLifecycleCallbacks(videoLifecycleCallbacks: VideoCallbacks?) {
        synchronized(primary!!) {
            tertiary = videoLifecycleCallbacks
            val controller = secondary as VideoControllerProxy?
            if (controller == null) {
                return
            }
            try {
                controller.setLifecycleCallbacks(videoLifecycleCallbacks?.let { VideoCallbacksWrapper(it) })
            } catch (e: RemoteException) {
                // A RemoteException is logged and swallowed, so the stored callbacks stay set even
                // if the controller never received them.
                AdsLog.error("Unable to call setVideoLifecycleCallbacks on video controller.", e)
            }
        }
    }

    /**
     * Resizes container with its minimums cleared, then restores them, raising negative saved
     * values to 0; saved minimums of (-1, 40) come back as (0, 40). The orientation argument
     * becomes the root's optimizationLevel, and the root in tertiary, not container, runs layout.
     */
    fun layoutChild(
        container: WidgetContainer,
        orientation: Int,
        start: Int,
        end: Int,
    ) {
        val oldPaddingStart = container.minWidth
        val oldPaddingEnd = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(start)
        container.setHeight(end)
        container.minWidth = if (oldPaddingStart < 0) 0 else oldPaddingStart
        container.minHeight = if (oldPaddingEnd < 0) 0 else oldPaddingEnd
        val root = tertiary as WidgetContainer
        root.optimizationLevel = orientation
        root.layout()
    }

    /**
     * Takes the key's list out of registry.c, removes this entry's provider and puts the list back
     * only when something is left, so a key whose last provider goes away disappears from the map.
     * A missing key leaves the map unchanged.
     */
    fun removeListener() {
        val registry = primary as androidx.compose.runtime.saveable.h_2
        val key = secondary as String
        val list = (registry.c as MutableMap<Any?, Any?>).remove(key) as MutableList<Any?>?
        list?.remove(tertiary)
        if (!list.isNullOrEmpty()) {
            (registry.c as MutableMap<Any?, Any?>)[key] = list
        }
    }

    /**
     * Refills primary with each child that is MATCH_CONSTRAINT on either axis, then flags the
     * container's dependency graph for rebuild; an empty container leaves the list empty but still
     * sets the flag.
     */
    fun collectMatchConstraints(container: WidgetContainer) {
        val variableDimensionsWidgets = primary as ArrayList<Widget>
        variableDimensionsWidgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val c = container.children[i] as Widget
            val behaviours = c.dimensionBehaviour
            if (behaviours[0] == DimensionBehaviour.MATCH_CONSTRAINT || behaviours[1] == DimensionBehaviour.MATCH_CONSTRAINT) {
                variableDimensionsWidgets.add(c)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /** Inserts the entry ordered by the first value, then by the second one. */
    fun insertSorted(
        androidIdViewGroupValue: String,
        timeStampViewGroupValue: Double,
        rotationXAt: Double,
    ) {
        // Scans linearly for the first entry that sorts after the new one; entries equal on both
        // values are passed, so the new one goes after them. primary, tertiary and secondary get
        // the insert at the same index to stay aligned. With first values [1.0, 2.0] and second
        // values [5.0, 1.0], inserting (2.0, 0.5) stops at index 1.
        var i = 0
        while (i < (primary as ArrayList<String>).size) {
            val timeStampAt = (tertiary as ArrayList<Double>)[i]
            val rotationXAtPos = (secondary as ArrayList<Double>)[i]
            if (timeStampViewGroupValue < timeStampAt || (timeStampAt == timeStampViewGroupValue && rotationXAt < rotationXAtPos)) {
                break
            }
            i++
        }
        (primary as ArrayList<String>).add(i, androidIdViewGroupValue)
        (tertiary as ArrayList<Double>).add(i, timeStampViewGroupValue)
        (secondary as ArrayList<Double>).add(i, rotationXAt)
    }

    /**
     * Locks the same monitor as setVideoLifecycleCallbacks; the nested call re-enters it, which
     * JVM monitors allow, and hands any stored callbacks to the new controller.
     */
    fun setVideoController(controller: VideoControllerProxy?) {
        synchronized(primary!!) {
            secondary = controller
            (tertiary as VideoCallbacks?)?.let {
                setVideoLifecycleCallbacks(it)
            }
        }
    }

    /**
     * Must run before advanceTrack. It stores the timestamp adjuster, generates the id before
     * creating the track output for it, and sends the track the initial format from primary.
     */
    override fun prepareTrack(extractor: TimestampAdjuster, baseSpoolProvider: ExtractorOutput, outputConsumer: TrackIdGenerator) {
        secondary = extractor
        outputConsumer.generateNewId()
        outputConsumer.ensureInitialized()
        val track = baseSpoolProvider.track(outputConsumer.trackId, 5)
        tertiary = track
        track.format(primary as H_2)
    }

    /**
     * Writes the whole remaining input as one sample. Its time is the last unadjusted timestamp
     * plus the offset, or the first sample timestamp when the last one equals the sentinel
     * -9223372036854775807; if the time or the offset equals that sentinel, nothing is written.
     */
    override fun advanceTrack(input: ByteReader) {
        Assertions.checkNotNull(secondary as TimestampAdjuster?)

        val t = Util.SDK_INT
        val adjuster = secondary as TimestampAdjuster

        val timeUs = synchronized(adjuster) {
            val lastUs = adjuster.lastUnadjustedTimestampUs
            if (lastUs != -9223372036854775807L) lastUs + adjuster.timestampOffsetUs else adjuster.getFirstSampleTimestampUs()
        }
        val offsetAdjuster = secondary as TimestampAdjuster
        val subTimeUs = synchronized(offsetAdjuster) {
            offsetAdjuster.timestampOffsetUs
        }

        if (timeUs != -9223372036854775807L && subTimeUs != -9223372036854775807L) {
            var pcmFormat = primary as H_2

            // A new format is built only when the offset differs from the format's J. It gets o
            // set to the offset, is stored in primary and is sent to the track before the sample
            // data.
            if (subTimeUs != pcmFormat.J) {
                val builder = pcmFormat.a()
                builder.o = subTimeUs
                pcmFormat = H_2(builder)
                primary = pcmFormat
                (tertiary as TrackOutput).format(pcmFormat)
            }

            // The size is read before sampleData consumes the input, and the metadata passes flag
            // 1, that size and offset 0.
            val size = input.bytesLeft()
            (tertiary as TrackOutput).sampleData(size, input)
            (tertiary as TrackOutput).sampleMetadata(timeUs, 1, size, 0, null)
        }
    }

    /**
     * The offset argument is passed to MediaCodec as the presentation time; the buffer offset and
     * flags are both 0.
     */
    override fun queueSecureInput(index: Int, input: SampleCryptoInfo, offset: Long) {
        val info = input.cryptoInfo
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, info, offset, 0)
    }

    /**
     * Upstream reads come from the tertiary factory when it is present. A CacheDataSink is created
     * only together with an upstream source, so with tertiary null both upstream and sink are
     * null.
     */
    override fun createDataSource(): DataSource {
        val baseDataSource = if (tertiary == null) {
            null
        } else {
            (tertiary as SourceFactory).createDataSource()
        }
        val cache = primary as Cache
        val sink = if (baseDataSource != null) CacheDataSink(cache) else null
        return CacheDataSource(
            cache,
            baseDataSource,
            (secondary as ReaderFactory).createDataSource(),
            sink,
        )
    }

    /**
     * Derives a snap offset from a decay. The page size includes spacing, and a size of 0 returns
     * 0 at once. The start page is the state's d, plus one for negative velocity. The target adds
     * decayOffset / pageSize to it and is clamped to 0..pageCount, then to start ± 1, then to the
     * range again. The distance is |(target - start) * pageSize| - pageSize, kept only when
     * non-negative, and its sign follows velocity.
     */
    override fun d(velocity: Float, decayOffset: Float): Float {
        val state = primary as androidx.compose.foundation.pager.q_2
        val spacing = state.n()
        val pageSize = (state.o.value as androidx.compose.foundation.pager.m_2).c + spacing
        if (pageSize == 0) {
            return 0.0f
        }
        val startPage = if (velocity < 0.0f) state.d + 1 else state.d
        val targetPage = (decayOffset / pageSize).toInt() + startPage
        val pageCount = state.m()
        var distance = 0
        val clampedPage = Ranges.clamp(targetPage, 0, pageCount)
        state.n()
        val currentPageSize = (state.o.value as androidx.compose.foundation.pager.m_2).c
        val policy = tertiary as androidx.compose.foundation.pager.p_2
        val page = startPage.toLong()
        val step = 1L
        val lower = page - step
        val upper = page + step
        // Keep the target within one page of the start page and inside the page range.
        val travelled = Math.abs(
            (Ranges.clamp(
                Ranges.clamp(
                    clampedPage,
                    (if (lower < 0L) 0L else lower).toInt(),
                    (if (upper > 2147483647L) 2147483647L else upper).toInt(),
                ),
                0,
                state.m(),
            ) - startPage) * pageSize,
        ) - pageSize
        // For pageSize 100, d 3, positive velocity and decayOffset 250, the target is 5, clamped
        // to 4, and |1 * 100| - 100 gives 0.
        if (travelled >= 0) {
            distance = travelled
        }
        return if (distance == 0) distance.toFloat() else Math.signum(velocity) * distance
    }

    /**
     * Finds the snap bounds among the visible pages. For each page, distance is its offset minus
     * the position from snapPosition.g; the closest non-positive distance becomes the lower bound
     * and the closest non-negative one the upper bound. For distances -30, 70 and 170 the bounds
     * are -30 and 70.
     */
    override fun e(velocity: Float): Float {
        val state = primary as androidx.compose.foundation.pager.q_2
        val snapPosition = state.l().o
        val visiblePages = state.l().a as List<*>
        val size = visiblePages.size
        var upperBound = Float.POSITIVE_INFINITY
        var lowerBound = Float.NEGATIVE_INFINITY
        var i = 0
        while (i < size) {
            val page = visiblePages[i] as androidx.compose.foundation.pager.e_2
            val info = state.l()
            // info.a() packs two 32-bit sizes into one long: the vertical orientation takes the
            // low half and every other orientation the high half.
            val mainAxisSize = (if (info.e == Orientation.Vertical) info.a() and 0xffffffffL else info.a() shr 32).toInt()
            val before = -state.l().f
            val after = state.l().d
            val itemSize = state.l().b
            val offset = page.m
            val count = state.m()
            val distance = offset.toFloat() - snapPosition.g(mainAxisSize, itemSize, before, after, page.a, count)
            if (distance <= 0.0f && distance > lowerBound) {
                lowerBound = distance
            }
            if (distance >= 0.0f && distance < upperBound) {
                upperBound = distance
            }
            i++
        }
        // When only one side was found, both bounds take it. With no visible pages both end as
        // positive infinity, and the infinite result at the end turns into 0.
        if (lowerBound == Float.NEGATIVE_INFINITY) {
            lowerBound = upperBound
        }
        if (upperBound == Float.POSITIVE_INFINITY) {
            upperBound = lowerBound
        }
        // When state.c() or state.b() is false, one bound is forced to 0, or both are when
        // b_2.o(state) is nonzero and b_2.C(state) matches the branch's test.
        val atRest = com.google.firebase.b_2.o(state) == 0.0f
        if (!state.c()) {
            if (!atRest && com.google.firebase.b_2.C(state)) {
                lowerBound = 0.0f
                upperBound = 0.0f
            } else {
                upperBound = 0.0f
            }
        }
        if (!state.b()) {
            if (!atRest && !com.google.firebase.b_2.C(state)) {
                lowerBound = 0.0f
                upperBound = 0.0f
            } else {
                lowerBound = 0.0f
            }
        }
        val pair = Pair(lowerBound, upperBound)
        val (lower, upper) = pair
        // The secondary TriFunction picks the final offset; any value other than the two bounds or
        // 0 throws IllegalStateException.
        val result = ((secondary as TriFunction).invoke(velocity, lower, upper) as Number).toFloat()
        if (result != lower && result != upper && result != 0.0f) {
            throw IllegalStateException("Final Snapping Offset Should Be one of $lower, $upper or 0.0")
        }
        return if (result != Float.POSITIVE_INFINITY && result != Float.NEGATIVE_INFINITY) result else 0.0f
    }

    override fun flush() {
        (primary as MediaCodec).flush()
    }

    /**
     * Reorders the arguments into MediaCodec's order, with buffer offset 0.
     */
    override fun queueInputBuffer2(index: Int, flags: Int, size: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Counts the sorted times, which is twice the number of cues.
     */
    override fun getEventTimeCount(): Int {
        return (tertiary as LongArray).size
    }

    /**
     * Below API 21 the index goes into the array cached by the constructor.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        return if (Util.SDK_INT >= 21) {
            (primary as MediaCodec).getInputBuffer(index)
        } else {
            (secondary as Array<ByteBuffer>)[index]
        }
    }

    /**
     * A timeout of 0 makes the call return at once instead of waiting for a free buffer.
     */
    override fun dequeueInputBufferIndex(): Int {
        return (primary as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * The codec's frame-rendered events go through a FrameRenderedRelay tied to this adapter and
     * are delivered on handler.
     */
    override fun setOnFrameRenderedListener2(listener: FrameRenderListener, handler: Handler) {
        val relay = FrameRenderedRelay(this, listener, 1)
        (primary as MediaCodec).setOnFrameRenderedListener(relay, handler)
    }

    override fun setOutputSurface(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    override fun setParameters(params: Bundle) {
        (primary as MediaCodec).setParameters(params)
    }

    override fun setVideoScalingMode(mode: Int) {
        (primary as MediaCodec).setVideoScalingMode(mode)
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? {
        return if (Util.SDK_INT >= 21) {
            (primary as MediaCodec).getOutputBuffer(index)
        } else {
            (tertiary as Array<ByteBuffer>)[index]
        }
    }

    override fun getOutputFormat(): MediaFormat {
        return (primary as MediaCodec).outputFormat
    }

    /**
     * Rejects indexes outside the sorted times through Assertions.checkArgument before reading;
     * index 0 is the earliest start or end time.
     */
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index >= 0)
        val times = tertiary as LongArray
        Assertions.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * Loops until a result other than -3 arrives. On -3 below API 21, the cached output buffer
     * array is refreshed first so that getOutputBuffer sees the new buffers. Other negative codes
     * are returned unchanged.
     */
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int {
        while (true) {
            val codec = primary as MediaCodec
            val t = codec.dequeueOutputBuffer(bufferInfo, 0L)
            if (t == -3 && Util.SDK_INT < 21) {
                tertiary = codec.outputBuffers
            }
            if (t != -3) return t
        }
    }

    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (primary as MediaCodec).releaseOutputBuffer(index, render)
    }

    /**
     * The cached buffer arrays are dropped before the codec is released.
     */
    override fun release() {
        secondary = null
        tertiary = null
        (primary as MediaCodec).release()
    }

    override fun releaseOutputBuffer(index: Int, renderTimestampNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, renderTimestampNs)
    }

    /**
     * Searches the sorted times with Util.binarySearchCeil; an index at or past the end means
     * there is no later event and becomes -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val t = tertiary as LongArray
        val index = Util.binarySearchCeil(t, timeUs, false)
        return if (index < t.size) index else -1
    }

    /**
     * Kind 1 builds a new ContextScheduler on every call from the context inside primary, the
     * EventStore from the secondary provider and the SchedulerConfig from the tertiary holder.
     */
    override fun get(): Any? {
        when (kind) {
            1 -> {
                val context = (primary as androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2).a as Context
                val store = (secondary as Provider).get() as EventStore
                val config = (tertiary as Holder).get() as SchedulerConfig
                return ContextScheduler(context, store, config)
            }

            else -> {
                // Every other kind reads the per-thread value written by setThreadLocalValue. The
                // a_2.a thread gets tertiary, other threads search the current snapshot without
                // locking, and a thread with no entry gets null.
                val threadId = Thread.currentThread().id
                return if (threadId == androidx.compose.runtime.a_2.a) {
                    tertiary
                } else {
                    val current = (primary as AtomicReference<*>).get() as androidx.compose.runtime.internal.g_2
                    val index = current.a(threadId)
                    if (index >= 0) current.c[index] else null
                }
            }
        }
    }

    /**
     * Collects the cues whose range holds timeUs, with the start inclusive and the end exclusive.
     * Cues with a set line are returned in list order. Those carrying the sentinel line value are
     * sorted with CueComparator(1) and appended with lines -1, -2 and so on, and lineType 1.
     */
    override fun getCues(timeUs: Long): List<Any?> {
        val cues = ArrayList<Any?>()
        val list = ArrayList<Any?>()
        var i = 0
        while (i < (primary as List<*>).size) {
            val times = secondary as LongArray
            if (times[i * 2] <= timeUs && timeUs < times[i * 2 + 1]) {
                val timedCue = (primary as List<*>)[i] as TimedCue
                val cue = timedCue.cue
                if (cue.line == -3.4028235E38f) {
                    list.add(timedCue)
                } else {
                    cues.add(cue)
                }
            }
            i++
        }
        Collections.sort(list, CueComparator(1))
        i = 0
        while (i < list.size) {
            cues.add(
                (list[i] as TimedCue)
                    .cue
                    .buildUpon()
                    .apply {
                        // If two such cues with ranges [0, 10) and [5, 15) are active at time 7,
                        // they get lines -1 and -2 in comparator order.
                        line = (-1 - i).toFloat()
                        lineType = 1
                    }
                    .build(),
            )
            i++
        }
        return cues
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> {
                val declaration = primary as GenericDeclaration
                val name = secondary as String
                // When u_2.a is set, equality holds only against a proxy whose handler is an x_2,
                // comparing the name, declaration and bounds of the handler's a. Otherwise any
                // TypeVariable with the same name and declaration is equal, and bounds are
                // ignored.
                if (u_2.a) {
                    if (other == null || !Proxy.isProxyClass(other.javaClass) ||
                        Proxy.getInvocationHandler(other) !is x_2
                    ) {
                        return false
                    }
                    val that = (Proxy.getInvocationHandler(other) as x_2).a
                    return name == (that.secondary as String) &&
                        declaration == (that.primary as GenericDeclaration) &&
                        (tertiary as ImmutableList<*>) == (that.tertiary as ImmutableList<*>)
                }
                return if (other is TypeVariable<*>) {
                    name == other.name &&
                        declaration == other.genericDeclaration
                } else {
                    false
                }
            }
            else -> super.equals(other)
        }
    }

    /**
     * Kind 0 hashes only the declaration and name, the fields both equality branches compare.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (primary as GenericDeclaration).hashCode() xor (secondary as String).hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 0 prints only the variable's name.
            0 -> secondary as String
            else -> super.toString()
        }
    }

    /**
     * Rebuilds the hit path for one event. The map in tertiary is emptied, then changes is walked
     * as a chain. Each step looks for a child of the current node whose b equals the change; after
     * the first miss the search stops, and every remaining change gets a new node added under the
     * previous one. Each node's c records timestamp, and the node joins the group stored under
     * timestamp.
     */
    fun updatePointers(changes: List<*>, timestamp: Long, update: Boolean) {
        val hit = secondary as NodeHolder
        val previousIdToHitPath = tertiary as C_2<Any?>

        // Clear the map left over from the previous event.
        previousIdToHitPath.e = 0
        val metadata = previousIdToHitPath.a
        // The shared empty metadata S_2.a is left untouched; any other array is refilled by
        // n_2.f0, and then one byte is set to 0xFF at position capacity.
        if (metadata !== S_2.a) {
            kotlin.collections.n_2.f0(metadata)
            val values = previousIdToHitPath.a
            val capacity = previousIdToHitPath.d
            // For capacity 10 the byte lives in word 1 at byte 2, so the mask is 0xFF shifted left
            // by 16.
            val slot = capacity shr 3
            val word = values[slot]
            val mask = 255L shl ((capacity and 7) shl 3)
            values[slot] = (word and mask.inv()) or mask
        }
        previousIdToHitPath.c.fill(null, 0, previousIdToHitPath.d)
        // With the count e now 0, f becomes S_2.c(capacity).
        previousIdToHitPath.f = S_2.c(previousIdToHitPath.d) - previousIdToHitPath.e

        val size = changes.size
        var hitItem: NodeHolder = hit
        var searching = true

        for (index in 0 until size) {
            val touchEvent = changes[index] as androidx.compose.ui.p_2

            var pointer: f? = null
            if (searching) {
                val parentGroup = hitItem.content as e_2<Any?>
                val count = parentGroup.c
                if (count > 0) {
                    val elements = parentGroup.a
                    var j = 0
                    do {
                        val element = elements[j] as f
                        if (element.b == touchEvent) {
                            pointer = element
                            break
                        }
                        j++
                    } while (j < count)
                }
                if (pointer != null) {
                    pointer.p = true
                    pointer.c.b(timestamp)
                    var group = previousIdToHitPath.e(timestamp)
                    if (group == null) {
                        group = androidx.collection.G_2<f>()
                        previousIdToHitPath.g(timestamp, group)
                    }
                    (group as androidx.collection.G_2<f>).b(pointer)
                } else {
                    searching = false
                }
            }

            if (pointer == null) {
                pointer = f(touchEvent)
                pointer.c.b(timestamp)
                var group = previousIdToHitPath.e(timestamp)
                if (group == null) {
                    group = androidx.collection.G_2<f>()
                    previousIdToHitPath.g(timestamp, group)
                }
                (group as androidx.collection.G_2<f>).b(pointer)
                (hitItem.content as e_2<Any?>).b(pointer)
            }

            // The found or new node becomes the parent for the next change.
            hitItem = pointer
        }

        // When update is true, every full slot is handed to each root child through L(key, group).
        if (update) {
            val keys = previousIdToHitPath.b
            val groups = previousIdToHitPath.c
            val metadataWords = previousIdToHitPath.a
            val lastIndex = metadataWords.size - 2
            if (lastIndex >= 0) {
                var j = 0
                while (true) {
                    var word = metadataWords[j]
                    // Only words that hold at least one full slot are visited.
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                        // Each word covers 8 slots except the one at lastIndex. There, ~(j -
                        // lastIndex) is -1 and the unsigned shift gives 1, leaving 7; for j below
                        // lastIndex the shift gives 0, leaving 8.
                        val slotCount = 8 - ((j - lastIndex).inv() ushr 31)
                        for (i in 0 until slotCount) {
                            // A low byte under 128 marks a full slot; shifting by 8 moves to the
                            // next slot.
                            if ((word and 0xffL) < 128L) {
                                val slot = (j shl 3) + i
                                val key = keys[slot]
                                val group = groups[slot] as androidx.collection.G_2<f>
                                val roots = hit.content as e_2<Any?>
                                val count = roots.c
                                if (count > 0) {
                                    val elements = roots.a
                                    var k = 0
                                    do {
                                        (elements[k] as f).L(key, group)
                                        k++
                                    } while (k < count)
                                }
                            }
                            word = word shr 8
                        }
                        // A word with fewer than 8 slots can only be the last one, so the walk
                        // ends there.
                        if (slotCount != 8) return
                    }
                    if (j == lastIndex) return
                    j++
                }
            }
        }
    }

    /**
     * Under the shared lock, looks for the first controller whose current value is non-null, that
     * reports isConstrained and that lists workSpecId among its matching ids. A match is logged by
     * its class name and makes the result false; with no match the result is true.
     */
    fun areAllConstraintsMet(workSpecId: String): Boolean {
        synchronized(tertiary!!) {
            var constrainedBy: ConstraintController<Any?>? = null
            for (controller in secondary as Array<ConstraintController<Any?>>) {
                val value = controller.currentValue
                if (value != null && controller.isConstrained(value) && controller.matchingIds.contains(workSpecId)) {
                    constrainedBy = controller
                    break
                }
            }
            if (constrainedBy != null) {
                androidx.work.n_2.d()
                    .a(ConstraintsLogging.TAG, "Work " + workSpecId + " constrained by " + constrainedBy.javaClass.simpleName)
            }
            return constrainedBy == null
        }
    }

    /**
     * Returns false without dispatching when buildCache fails. Otherwise every root child runs K,
     * then every root child runs J, and the hits are cleaned up before the result reports whether
     * any of those calls returned true.
     */
    fun dispatchChanges(event: PointerEventData, isInBounds: Boolean): Boolean {
        val root = secondary as NodeHolder
        val built = root.buildCache(event.changes, primary as androidx.compose.ui.layout.r, event, isInBounds)
        if (!built) {
            return false
        }
        val children = root.content as e_2<Any?>
        val count = children.c
        var changed = false
        if (count > 0) {
            val elements = children.a
            var i = 0
            do {
                // The call sits before || so each child still runs after an earlier one returned
                // true.
                changed = (elements[i] as f).K(event, isInBounds) || changed
                i++
            } while (i < count)
        }
        val count2 = children.c
        var dispatched = false
        if (count2 > 0) {
            val elements = children.a
            var i = 0
            do {
                dispatched = (elements[i] as f).J(event) || dispatched
                i++
            } while (i < count2)
        }
        root.cleanUpHits(event)
        return dispatched || changed
    }

    fun getColorFilter(): androidx.compose.ui.graphics.t_2? {
        return (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.c
    }

    /**
     * A non-zero resource id is loaded through ResourceCompat first. When that gives null, or the
     * attribute is missing or has no resource id, the TypedArray's own getColorStateList answers.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val csl = ResourceCompat.loadColorStateList(primary as Context, resourceId)
                if (csl != null) {
                    return csl
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * Caches a wrapper for the default LocaleList under the tertiary Holder lock, so it needs an
     * instance such as one from the kind 9 constructor. The wrapper is rebuilt when none exists or
     * getDefault returns a different object than the one in primary; the comparison is by
     * identity, so an equal but new list still triggers a rebuild.
     */
    fun getLocales(): LocaleListWrapper {
        val newList = LocaleList.getDefault()
        var pair: LocaleListWrapper?
        synchronized(tertiary as Holder) {
            pair = secondary as LocaleListWrapper?
            if (pair == null || newList !== primary) {
                val localeNumber = newList.size()
                val dataList = ArrayList<LocaleWrapper>(localeNumber)
                for (i in 0 until localeNumber) {
                    dataList.add(LocaleWrapper(newList.get(i)))
                }
                val wrapper = LocaleListWrapper(dataList)
                primary = newList
                secondary = wrapper
                return wrapper
            }
        }
        return pair!!
    }

    fun getDensity(): Density {
        return (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.a
    }

    /**
     * Unlike getDrawableCompat, this falls back to the TypedArray's own drawable when there is no
     * resource id.
     */
    fun getDrawable(
        index: Int,
    ): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceCompat.loadDrawable(primary as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * Returns null when the attribute has no resource id, and otherwise loads the drawable while
     * holding the shared manager's monitor.
     */
    fun getDrawableCompat(
        index: Int,
    ): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = androidx.appcompat.widget.w_2.a()
                val context = primary as Context
                return synchronized(manager) {
                    manager.a.d(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null for a missing font resource or a restricted context; the TypedValue in tertiary
     * is created on first use and reused by later calls.
     */
    fun getFont(
        index: Int,
        i: Int,
        callback: Z_2?,
    ): Typeface? {
        val id = (secondary as TypedArray).getResourceId(index, 0)
        if (id == 0) {
            return null
        }
        if (tertiary == null) {
            tertiary = TypedValue()
        }
        val value = tertiary as TypedValue
        FontLoader.typedValueCache
        val ctx = primary as Context
        return if (!ctx.isRestricted) {
            FontLoader.loadFont(ctx, id, value, i, callback, true)
        } else {
            null
        }
    }

    fun getGraphicsLayer(): androidx.compose.ui.graphics.layer.a_2? {
        return secondary as androidx.compose.ui.graphics.layer.a_2?
    }

    fun getLayoutDirection(): LayoutDirection {
        return (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.b
    }

    fun getSize(): Long {
        return (tertiary as androidx.compose.ui.graphics.drawscope.b_2).a.d
    }

    /**
     * Returns false only while the state still holds the value captured at
     * creation and no parent in the chain reports true.
     */
    fun isSettled(): Boolean {
        // Recurses up the parent chain. An unchanged child under a root whose state has changed
        // returns true, because the root returns true; an unchanged root makes every unchanged
        // descendant return false.
        if ((primary as L_2).value === tertiary) {
            val parent = secondary as w_2?
            if (parent == null || !parent.isSettled()) {
                return false
            }
        }
        return true
    }

    /**
     * Performs the measure step.
     */
    fun measure(
        optimizationLevel: Int,
        widget: Widget,
        scope: Measurer,
    ): Boolean {
        val behaviours = widget.dimensionBehaviour

        // The single record in secondary is reused for every call, so measure calls on one
        // instance must not overlap.
        val shouldBeCalculated = secondary as androidx.constraintlayout.core.widgets.analyzer.b_2

        shouldBeCalculated.a = behaviours[0]
        shouldBeCalculated.b = behaviours[1]
        shouldBeCalculated.c = widget.getWidth()
        shouldBeCalculated.d = widget.getHeight()

        // i is cleared before measuring, so the returned value reflects only what scope.measure
        // sets.
        shouldBeCalculated.i = false
        shouldBeCalculated.j = optimizationLevel

        val horizontalDimensionFixed = (shouldBeCalculated.a === DimensionBehaviour.MATCH_CONSTRAINT)
        val verticalDimensionFixed = (shouldBeCalculated.b === DimensionBehaviour.MATCH_CONSTRAINT)

        val horizontalMatchConstraintsDimension: Boolean =
            (horizontalDimensionFixed &&
                widget.dimensionRatio > 0f)
        val verticalMatchConstraintsDimension: Boolean =
            (verticalDimensionFixed &&
                widget.dimensionRatio > 0f)

        // An axis that is MATCH_CONSTRAINT, with a positive dimension ratio and a
        // matchConstraintDefault of 4, is measured as FIXED.
        if (horizontalMatchConstraintsDimension &&
            widget.matchConstraintDefault[0] == 4
        ) {
            shouldBeCalculated.a = DimensionBehaviour.FIXED
        }
        if (verticalMatchConstraintsDimension &&
            widget.matchConstraintDefault[1] == 4
        ) {
            shouldBeCalculated.b = DimensionBehaviour.FIXED
        }

        scope.measure(
            widget,
            shouldBeCalculated,
        )

        widget.setWidth(
            shouldBeCalculated.e,
        )
        widget.setHeight(
            shouldBeCalculated.f,
        )

        // hasBaseline is set twice and the second write wins, so it ends true exactly when the
        // baseline distance g is positive.
        widget.hasBaseline = shouldBeCalculated.h
        widget.baselineDistance = shouldBeCalculated.g
        widget.hasBaseline = shouldBeCalculated.g > 0

        shouldBeCalculated.j = 0
        // j goes back to 0 after measuring.
        return shouldBeCalculated.i
    }

    /**
     * Records the value in the store's map and, when a holder exists, the QueryInfo in the
     * holder's concurrent map; the listener is notified only after both maps are updated.
     */
    fun putQueryInfo(key: String, value: String, info: QueryInfo) {
        ((tertiary as QueryStore).entries as HashMap<Any?, Any?>).put(key, value)
        val holder = secondary as NodeHolder?
        if (holder != null) {
            (holder.content as ConcurrentHashMap<Any?, Any?>).put(key, info)
        }
        (primary as QueryListener).onQueryAdded()
    }

    /**
     * A recycled TypedArray must not be read again, so this comes after every getter call.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    companion object {
        @JvmField
        var instance: w_2? = null

        /**
         * Obtains the styled attributes with no default style resource; the caller owns the result
         * and must call recycle.
         */
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): w_2 {
            return w_2(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
