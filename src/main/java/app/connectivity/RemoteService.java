/*
 * Queues ResponseParser requests, groups them into batches and posts each batch over HTTPS to a
 * host chosen by probing, then hands each reply field to the request at that position. enqueue
 * adds to pendingQueue and submits a TaskRunner when pendingTask is empty. runSendLoop drains the
 * queue, sends batches, and either clears pendingTask when idle or schedules a delayed retry.
 * stateLock guards destroyed, pendingTask and host selection, and destroy fails whatever is still
 * queued. The chosen host and per-id hosts persist as a JSON preference through start,
 * loadSettings and saveSettings.
 */
package app.connectivity;

import com.google.common.base.Strings;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.io.ByteStreams;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.util.SparseArray;



import app.antifraud.Sink;
import app.codec.reader.TaggedHolder;
import app.executor.ModuleContainer;
import app.executor.ListenableTask;
import app.executor.ResponseParser;
import app.executor.SchedulingExecutor;
import app.executor.ServiceModule;
import support.reflect.ProtoWriter;
import tasks.TaskRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;


import org.json.JSONException;
import org.json.JSONObject;

public class RemoteService extends ServiceModule {
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(30);
    public static final int DEFAULT_READ_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(30);
    public static final int DEFAULT_RETRY_DELAY_MS = (int)TimeUnit.SECONDS.toMillis(15);

    public final ConnectivityModule connectivity;

    public final boolean useDefaultHosts;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final int retryDelayMs;
    public final int batchSize;

    public final ReadWriteLock stateLock;

    public String activeHost;
    public boolean settingsLoaded;
    public boolean useFallback;

    /**
     * Maps a message id (the upper 32 bits of a request's timestamp) to the host for its batches.
     * Key 0, when present and non-empty, replaces activeHost for ids that have no entry.
     */
    public final SparseArray settingsById;

    /**
     * Non-null while a send task is submitted or scheduled; enqueue submits a new one only when
     * this is null.
     */
    public ListenableFuture pendingTask;
    public final LinkedTransferQueue pendingQueue;

    public boolean destroyed;

    public RemoteService(ModuleContainer params, LinkModuleFactory provider) {
        super("remote-service", params);
        this.connectivity = (ConnectivityModule) params.getModule(ConnectivityModule.class);

        // A null label means no configured host, so the built-in endpoints are probed; otherwise
        // the label is the one host to use.
        this.useDefaultHosts = provider.label == null;
        // The factory fields carry these values by position: sdkVersionFloor holds the connect
        // timeout, maxRetries the read timeout, backoffMillis the retry delay and timeoutMillis
        // the batch size.
        this.connectTimeoutMs = provider.sdkVersionFloor;
        this.readTimeoutMs = provider.maxRetries;
        this.retryDelayMs = provider.backoffMillis;
        this.batchSize = provider.timeoutMillis;

        this.stateLock = new ReentrantReadWriteLock();
        this.activeHost = provider.label;

        this.settingsById = new SparseArray();
        this.pendingQueue = new LinkedTransferQueue();
    }

    public static LinkModuleFactory ofProvider() {
        LinkModuleFactory instance = new LinkModuleFactory(RemoteService.class);

        instance.sdkVersionFloor = DEFAULT_CONNECT_TIMEOUT_MS;
        instance.maxRetries = DEFAULT_READ_TIMEOUT_MS;
        instance.backoffMillis = DEFAULT_RETRY_DELAY_MS;
        instance.timeoutMillis = 64;

        return instance;
    }

    @Override
    public final void destroy() {
        ListenableFuture futureRef;
        mutex: {
            Lock _mutex = this.stateLock.writeLock();
            _mutex.lock();
            try {
                if (this.destroyed) {
                    return;
                }

                this.destroyed = true;
                futureRef = this.pendingTask;
            } finally {
                _mutex.unlock();
            }
        }

        if (futureRef != null) {
            try {
                futureRef.get(30, TimeUnit.SECONDS);
            } catch (Throwable _ex) {
                futureRef.cancel(false);
            }
        }

        ResponseParser object;
        // Records still queued are failed here; records arriving after destroyed was set are
        // failed by enqueue itself.
        while ((object = (ResponseParser) this.pendingQueue.poll()) != null) {
            IllegalStateException ex = new IllegalStateException("module destroyed");
            object.future.setException(ex);
        }
    }

    /**
     * Each pass takes at most batchSize records, groups them by message id and sends them. The run
     * ends by clearing pendingTask when nothing is left, by returning when destroyed, or by
     * scheduling a retry after retryDelayMs when no host can be selected or a synchronous batch
     * hit an IOException.
     */
    public static void runSendLoop(RemoteService instance) {
        String host;
        if (instance.settingsLoaded) {
            host = instance.activeHost;
        } else {
            host = null;
        }

        ArrayList asyncBatches = new ArrayList();
        while (true) {
            Lock _mutex = instance.stateLock.readLock();
            _mutex.lock();

            // pendingTask is updated before the lock is released
            try {
                if (instance.destroyed) {
                    instance.pendingTask = null;
                    return;
                }
                // A failed selection schedules another attempt after retryDelayMs and ends this
                // run.
                if (host == null && !instance.selectHost()) {
                    ModuleContainer ogm = instance.container;
                    SchedulingExecutor executor = ogm.taskExecutor;

                    TaskRunner runnable1 = new TaskRunner(instance, 11);
                    instance.pendingTask = executor.scheduleDelayed(new ListenableTask(executor, runnable1, null), instance.retryDelayMs, TimeUnit.MILLISECONDS);
                    return;
                }
                host = instance.activeHost;
            } finally {
                _mutex.unlock();
            }

            if (host == null) {
                return;
            }

            SparseArray byPrevMsgId = new SparseArray();
            for (int i = 0; i < instance.batchSize; i += 1) {
                ResponseParser s = (ResponseParser) instance.pendingQueue.poll();
                if (s == null) {
                    break;
                }

                // A request whose timestamp has 7 in its upper 32 bits is grouped under id 7; all
                // requests of one id share a batch.
                int msgId = (int)(s.timestamp >>> 32);
                ArrayList msgs = (ArrayList) byPrevMsgId.get(msgId);
                if (msgs == null) {
                    byPrevMsgId.put(msgId, msgs = new ArrayList());
                }

                msgs.add(s);
            }

            ArrayList batches = new ArrayList(byPrevMsgId.size());

            // hosts per message id fall back to the override for id 0, then to the active host
            String host2 = (String) instance.settingsById.get(0, instance.activeHost);
            if (Strings.isNullOrEmpty(host2)) {
                host2 = instance.activeHost;
            }

            for (int i = 0; i < byPrevMsgId.size(); i += 1) {
                batches.add(new Pair(instance.settingsById.get(byPrevMsgId.keyAt(i), host2), byPrevMsgId.valueAt(i)));
            }

            // The empty check and the clearing of pendingTask happen under the write lock, which
            // excludes enqueue's read-locked add. Either a record was added first, so the queue is
            // non-empty and the loop continues, or enqueue runs afterwards, sees pendingTask null
            // and submits a new task.
            if (batches.isEmpty()) {
                Lock _mutex2 = instance.stateLock.writeLock();
                _mutex2.lock();
                try {
                    if (instance.destroyed || instance.pendingQueue.isEmpty()) {
                        instance.pendingTask = null;
                        return;
                    }
                } finally {
                    _mutex2.unlock();
                }
            }

            // Walks from the end so that batches.remove(i) does not shift indices still to be
            // visited; batch 0 always stays for this thread.
            for (int i = batches.size() - 1; i >= 1; i -= 1) {
                // all batches but the first are sent asynchronously
                Pair iter = (Pair) batches.get(i);
                try {
                    asyncBatches.add(instance.container.taskExecutor.submit(() -> instance.sendBatch((String) iter.first, (List) iter.second)));
                } catch (RejectedExecutionException ex) {
                    // the remaining batches are sent on this thread
                    break;
                }

                batches.remove(i);
            }

            // sendBatch returns true only after an IOException has re-enqueued that batch. The
            // later batches are then put back unsent and host is cleared so a retry is scheduled.
            for (int i = 0; i < batches.size(); i += 1) {
                Pair b = (Pair) batches.get(i);
                if (instance.sendBatch((String) b.first, (List) b.second)) {
                    for (int j = i + 1; j < batches.size(); j += 1) {
                        ArrayList old = (ArrayList) ((Pair) batches.get(j)).second;
                        instance.pendingQueue.addAll(old);
                    }

                    host = null;
                    break;
                }
            }

            // Waits for every submitted batch and ignores failures; their boolean results are not
            // read, so an IOException in an async batch re-enqueues its records without triggering
            // the retry below.
            Iterator iter = asyncBatches.iterator();
            while (iter.hasNext()) {
                Future future = (Future) iter.next();
                try {
                    Futures.getUnchecked(future);
                } catch (Throwable ex) {
                }
            }

            if (host == null) {
                ModuleContainer ogm = instance.container;
                SchedulingExecutor executor = ogm.taskExecutor;
                TaskRunner _runnable = new TaskRunner(instance, 11);
                instance.pendingTask = executor.scheduleDelayed(new ListenableTask(executor, _runnable, null), instance.retryDelayMs, TimeUnit.MILLISECONDS);
                return;
            }
        }
    }

    @Override
    public final void start(Context context) {
        Lock mutex = this.stateLock.writeLock();
        mutex.lock();
        boolean settingsLoaded = false;
        try {
            settingsLoaded = this.loadSettings();
        } catch (Throwable th) {
        }
        try {
            this.settingsLoaded = settingsLoaded;
        } finally {
            mutex.unlock();
        }
    }

    /**
     * Reads the layout saveSettings writes: "0" holds the host, "1" an object mapping id strings
     * to hosts, and "2" the fallback flag. Entries are added to settingsById without clearing it.
     */
    public final boolean loadSettings() throws JSONException {
        // Prepare default values
        JSONObject defValues = new JSONObject();

        // Read stored properties
        JSONObject props = container.loadJsonPreference("ogm_remotesvc", defValues);
        String _prevHost = props.optString("0", "");
        JSONObject _msgIds = props.optJSONObject("1");

        // Reject missing settings, or settings stored for another configured host
        if (_prevHost.isEmpty() || _msgIds == null || !this.useDefaultHosts && !_prevHost.equals(this.activeHost))
            return false;
        Iterator iter = _msgIds.keys();
        while (iter.hasNext()) {
            String k = (String) iter.next();
            this.settingsById.put(Integer.parseInt(k), _msgIds.getString(k));
        }

        this.activeHost = _prevHost;
        this.useFallback = props.optBoolean("2", false);

        String.format("Loaded settings: %s", props);

        return true;
    }

    public final void saveSettings() throws JSONException {
        // With no known host, nothing is written, so the previously stored settings remain.
        if (this.activeHost == null) {
            return;
        }

        JSONObject props = new JSONObject();
        JSONObject prevIds = new JSONObject();
        for (int i = 0; i < this.settingsById.size(); i += 1) {
            prevIds.put(Integer.toString(this.settingsById.keyAt(i)), this.settingsById.valueAt(i));
        }

        props.put("0", this.activeHost).put("1", prevIds).put("2", this.useFallback);
        this.container.saveJsonPreference("ogm_remotesvc", props);

        String.format("Saved settings: %s", props);
    }

    /**
     * Sends one request to host and rebuilds settingsById and useFallback from the reply. Returns
     * the host named in field 1, or host itself when that field is absent or empty; selectHost
     * treats a different value as a redirect. Field 2 entries missing an id or host are stored
     * with -1 or "".
     */
    public final String probeHost(String host) throws IOException {
        ResponseParser<ByteBuffer> s = new ResponseParser<>(false, 1869374824L, null);
        this.postBatch(host, Collections.singletonList(s));
        // postBatch returns normally even when the reply had no field for this request, so an
        // unanswered probe becomes an IOException here.
        if (!s.future.isDone()) {
            throw new IOException("no probe response");
        }
        TaggedHolder buf = new TaggedHolder((ByteBuffer) Futures.getUnchecked(s.future));

        // Cleared only after a reply was read, so a probe that fails earlier keeps the previous
        // mapping.
        this.settingsById.clear();
        this.useFallback = false;

        String result = host;
        while (buf.payload.hasRemaining()) {
            switch (buf.readTag()) {
                case 1:
                    result = buf.readString();
                    if (result.isEmpty()) {
                        result = host;
                    }
                    break;

                case 2:
                    TaggedHolder buf2 = new TaggedHolder(buf.readBytes());
                    int msgId = -1;
                    String prevHost = "";

                    while (buf2.payload.hasRemaining()) {
                        switch (buf2.readTag()) {
                            case 1:
                                msgId = buf2.readInt32();
                                break;

                            case 2:
                                prevHost = buf2.readString();
                                break;

                            default:
                                buf2.skipField();
                                break;
                        }
                    }

                    this.settingsById.put(msgId, prevHost);
                    break;

                case 3:
                    this.useFallback = buf.readRawVarint() != 0L;
                    break;

                default:
                    buf.skipField();
                    break;
            }
        }

        return result;
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(this.connectTimeoutMs);
        connection.setReadTimeout(this.readTimeoutMs);
        return connection;
    }

    /**
     * Each request not yet done becomes its own length-delimited field, and all of them go out in
     * one POST body; reply tag N belongs to the Nth request written. Example: of three requests
     * with the second already done, the first and third go out as fields 1 and 2, and reply tag 2
     * reaches the third.
     */
    public final void postBatch(String host, List batch) throws IOException {
        final ArrayList<ResponseParser> subBatch = new ArrayList(batch.size());
        final ProtoWriter writer = new ProtoWriter();

        for (int i = 0; i < batch.size(); i += 1) {
            ResponseParser t = (ResponseParser) batch.get(i);
            if (t.future.isDone()) {
                // skip requests that are already done
                continue;
            }
            subBatch.add(t);

            ResponseParser s = (ResponseParser) batch.get(i);
            Objects.requireNonNull(s);

            final Sink chain = new Sink(s, 3);
            int startIndex = writer.startLengthDelimited();
            chain.accept(writer);
            // the field number is the 1-based position in subBatch, which response tags refer to
            writer.finishLengthDelimited(subBatch.size(), startIndex);
        }

        Pair v2 = new Pair(subBatch, writer.flushBuffer());
        List unwrapped = (List) v2.first;
        if (unwrapped.isEmpty()) {
            return;
        }

        final String urlString = "https://".concat(host);
        URL url = new URL(urlString);

        HttpURLConnection conn = this.openConnection(url);
        conn.setDoOutput(true);
        // A chunk length of 0 makes HttpURLConnection use its default chunk size, so the body
        // streams without a length known up front.
        conn.setChunkedStreamingMode(0);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        conn.setRequestProperty("Host", url.getHost());
        conn.setRequestProperty("x-ogm-sid", this.container.instanceId.toString());
        conn.setRequestProperty("x-ogm-sdy", "com.example.sdk");
        conn.setRequestProperty("x-ogm-svr", "0.5.13.4");
        conn.setRequestProperty("x-ogm-app", this.container.appInfo.bundle);
        conn.setRequestProperty("x-ogm-os", "Android");
        conn.setRequestProperty("x-requested-with", this.container.appInfo.bundle);

        try {
            OutputStream wr = conn.getOutputStream();

            try {
                ByteBuffer b = (ByteBuffer) v2.second;
                wr.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                b.remaining();
                unwrapped.size();
            } catch (Throwable buf) {
                // On a failed write, the stream is closed and the original error is rethrown, with
                // any close failure attached as suppressed.
                try {
                    wr.close();
                } catch (Throwable e2) {
                    buf.addSuppressed(e2);
                }

                throw buf;
            }

            wr.close();
            // Any status other than 200 becomes an IOException, so sendBatch re-enqueues the
            // requests.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String _ex = String.format(Locale.ROOT, "invalid response code %d: %s", conn.getResponseCode(), conn.getResponseMessage());
                throw new IOException(_ex);
            }

            try (InputStream responseStream = conn.getInputStream()){
                byte[] responseBytes;
                // InputStream.readAllBytes is used on API 33 and above and Guava's
                // ByteStreams.toByteArray below it; both read the stream to its end.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    responseBytes = responseStream.readAllBytes();
                } else {
                    responseBytes = ByteStreams.toByteArray(responseStream);
                }
                TaggedHolder rdr = new TaggedHolder(ByteBuffer.wrap(responseBytes));
                rdr.payload.remaining();

                while (rdr.payload.hasRemaining()) {
                    int tag = rdr.readTag();
                    // A tag of 0 or above the request count throws IndexOutOfBoundsException,
                    // which is not an IOException, so sendBatch fails every request in the batch
                    // with it.
                    ResponseParser<ByteBuffer> s = (ResponseParser<ByteBuffer>)unwrapped.get(tag - 1);
                    ByteBuffer data = rdr.readBytes();
                    s.parseResponse(new TaggedHolder(data));
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Returns true only for an IOException, after the records have gone back to the queue; any
     * other error completes every request's future with that error and returns false, as success
     * does.
     */
    public final boolean sendBatch(String host, List batch) {
        try {
            this.postBatch(host, batch);
        } catch (IOException ex) {
            for (Object object : batch) {
                this.enqueue((ResponseParser) object);
            }
            return true;
        } catch (Throwable ex) {
            for (Object object : batch) {
                ((ResponseParser) object).future.setException(ex);
            }
        }
        return false;
    }

    /**
     * Candidates are taken from the end of the list, so the last one added is probed first:
     * cn-endpoint.example for a carrier whose country code is "cn", otherwise
     * global-endpoint.example. A reply naming another host pushes that host so it is probed next,
     * and a probe that throws moves on to the next candidate.
     */
    public final boolean selectHost() {
        ArrayList candidates = new ArrayList(3);
        final NetworkSnapshot status = this.connectivity.lastSnapshot;

        // An activeSubscriptionIndex of -1 leaves the carrier unknown, so the non-"cn" order applies.
        final CarrierInfo info = status.activeSubscriptionIndex == -1 ? null : (CarrierInfo) status.subscriptions.get(status.activeSubscriptionIndex);

        // a configured host is used as is; the default hosts are ordered by the carrier's country
        if (!this.useDefaultHosts) {
            candidates.add(this.activeHost);
        } else if (info != null
                && ("cn".equalsIgnoreCase(info.networkCountryCode) || "cn".equalsIgnoreCase(info.countryCode))) {
            candidates.add("global-endpoint.example");
            candidates.add("cn-endpoint.example");
        } else {
            candidates.add("cn-endpoint.example");
            candidates.add("global-endpoint.example");
        }

        while (!candidates.isEmpty()) {
            String h = (String) candidates.remove(candidates.size() - 1);
            try {
                String result = this.probeHost(h);
                if (!result.equals(h)) {
                    candidates.add(result);
                    continue;
                }

                // In configured-host mode the label stays as activeHost, and a redirected host is
                // stored under key 0, which runSendLoop uses for ids without their own entry.
                if (this.useDefaultHosts) {
                    this.activeHost = h;
                } else if (!h.equals(this.activeHost)) {
                    this.settingsById.put(0, h);
                }

                this.settingsLoaded = true;
            } catch (Throwable ex) {
                continue;
            }

            try {
                this.saveSettings();
            } catch (Throwable ex) {
            }

            return true;
        }

        // When every candidate has failed, stored mappings are dropped, and in default-host mode
        // the host is forgotten as well, so the next run probes again.
        this.settingsById.clear();
        this.settingsLoaded = false;
        if (this.useDefaultHosts) {
            this.activeHost = null;
        }

        return false;
    }

    /**
     * Records that are already done are dropped. A record is added under the read lock, and a task
     * is submitted only when pendingTask was null. The read lock is released before the write lock
     * is taken because ReentrantReadWriteLock cannot upgrade a held read lock; pendingTask is then
     * rechecked because another thread may have submitted a task in between.
     */
    public final void enqueue(ResponseParser record) {
        ListenableFuture futureRef;

        if (record.future.isDone()) {
            return;
        }

        Lock mutex = this.stateLock.readLock();
        mutex.lock();
        try {
            if (this.destroyed) {
                IllegalStateException ex = new IllegalStateException("module destroyed");
                (record.future).setException(ex);
                return;
            }

            this.pendingQueue.add(record);
            futureRef = this.pendingTask;
        } finally {
            mutex.unlock();
        }

        if (futureRef != null) {
            return;
        }

        mutex = this.stateLock.writeLock();
        mutex.lock();
        try {
            if (!this.destroyed && this.pendingTask == null) {
                try {
                    TaskRunner call = new TaskRunner(this, 11);
                    this.pendingTask = this.container.taskExecutor.submit(call, null);
                } catch (RejectedExecutionException ex) {
                }
            }
        } finally {
            mutex.unlock();
        }

    }
}
