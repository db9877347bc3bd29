/*
 * Multi-purpose holder whose three loose fields, target, payload and flag, take a meaning set by
 * the constructor used, which records it in type. Type 1 pairs a map of focus states with a queue
 * of actions, which cancelTransaction and commitTransaction finish in two different ways. Type 13
 * builds text that flushBuilder pushes into a LineCollector. Type 14 holds a map and a factory
 * list for createInstanceCreator. Lock-object variants guard a listener queue and a lifecycle
 * registration. Each method casts the fields to the types its matching constructor stored, so
 * calling it on another kind fails at the cast.
 */
package app.dispatch2;

import app.athena.AdCache;
import app.callback.BaseCallback;
import app.collection.EntryIterator;
import app.collection.SortedEntryMap;
import app.collection.SortedEntrySet;
import app.creator.UnavailableCreator;
import app.functions.Action;
import app.image.ImageLoader;
import query.error.QueryError;
import app.reflect.ReflectionSupport;
import app.request.ImageRequest;
import app.shared.AdsConfig;
import app.shared.ErrorConstructor;
import app.shared.LineCollector;
import app.task.TaskRunner;
import app.types.TypeInfo;
import app.util.BackgroundExecutors;
import app.util.DebugLog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.widget.ImageView;

import androidx.collection.J_2;
import androidx.collection.S_2;
import androidx.compose.ui.focus.FocusStateImpl;
import androidx.compose.ui.focus.y_2;
import androidx.fragment.app.u0_2;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.n0_2;

import app.result.ActionTask;
import app.result.AppInfo;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsProtocolBean;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.A3_2;
import com.google.android.gms.internal.ads.Bc;
import com.google.android.gms.internal.ads.Fl;
import com.google.android.gms.internal.ads.H5_2;
import com.google.android.gms.internal.ads.T6_2;
import com.google.android.gms.internal.ads.Up;
import com.google.android.gms.internal.ads.Xp;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.gu;
import com.google.android.gms.internal.ads.j5_2;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.k5_2;
import com.google.android.gms.internal.ads.s3_2;
import com.google.android.gms.internal.ads.z3_2;
import com.google.android.gms.internal.ads.zzebv;
import com.google.common.base.A_2;
import com.google.gson.ReflectionAccessFilter$FilterResult;

import io.grpc.C_2;
import io.grpc.ChannelLogger$ChannelLogLevel;
import io.grpc.f0_2;
import io.grpc.g0_2;
import io.grpc.internal.G0_2;
import io.grpc.internal.V0_2;
import io.grpc.internal.V_2;
import io.grpc.internal.k0_2;
import io.grpc.internal.o0_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

public final class PendingState
	implements fu, ActionTask, V0_2
{
	/**
	 * Selects which role the fields play; constructors taking typed arguments fix it themselves,
	 * while others take it as a parameter.
	 */
	public final int type;
	/**
	 * Depending on type, this is a lock object, a map, an application Context, a StringBuilder, a
	 * name or a peer object.
	 */
	public Object target;
	public Object payload;
	/**
	 * In most roles a one-shot guard: receiver registered, drain in progress, error already
	 * reported, lifecycle registered or transport shut down; for type 14 it enables unsafe
	 * allocation.
	 */
	public boolean flag;

	/**
	 * Types other than 1, 9 and 12 get a fresh Object as target, which the queue and lifecycle
	 * methods synchronize on.
	 */
	public PendingState(int type)
	{
		this.type = type;
		switch (type) {
		default :
			target = new Object();
			break;

		case 1 : {
			long[] emptyGroups = S_2.a;
			target = new J_2();
			// Actions queued here run in insertion order only when cancelTransaction is called;
			// the array starts with room for 16.
			payload = new androidx.compose.runtime.collection.e_2(new Action[16]);
			break;
		}

		case 7 : {
			target = new Object();
			payload = null;
			flag = false;
			break;
		}

		case 9 : {
			payload = BackgroundExecutors.background;
			break;
		}

		case 12 : {
			target = new ArrayList();
			payload = jw.b;
			flag = false;
			break;
		}
		}
	}

	/**
	 * Records only type; target and payload stay null.
	 */
	public PendingState(int type, boolean flag)
	{
		this.type = type;
	}

	public PendingState(Context context, int type)
	{
		this.type = type;
		switch (type) {
		default :
			target = new Object();
			break;

		case 9 : {
			Executor executor = BackgroundExecutors.background;
			payload = executor;
			// Starts background work with this holder and the context as soon as it is
			// constructed, on the same executor kept in payload.
			executor.execute(new gu(this, 7, context));
			break;
		}
		}
	}

	public PendingState(Fl target, Bc payload)
	{
		type = 10;
		this.target = target;
		this.payload = payload;
		flag = false;
	}

	public PendingState(Xp target, Up payload, boolean flag)
	{
		type = 11;
		this.target = target;
		this.payload = payload;
		this.flag = flag;
	}

	public PendingState(Runnable runnable, boolean flag, String name, int type)
	{
		this.type = type;
		payload = runnable;
		this.flag = flag;
		target = name;
	}

	public PendingState(s3_2 s3)
	{
		type = 6;
		target = s3.B();
		flag = s3.E();
		payload = s3.z();
		s3.A();
	}

	public PendingState(String target)
	{
		type = 6;
		this.target = target;
		flag = false;
		payload = z3_2.z();
		int ignored = A3_2.zza;
	}

	public PendingState(androidx.collection.s target, AdCache payload)
	{
		type = 2;
		this.target = target;
		this.payload = payload;
	}

	public PendingState(Context context, Handler handler, com.google.android.exoplayer2.w_2 listener)
	{
		type = 4;
		// Keeps the application context rather than the passed one; payload holds the receiver
		// that unregisterReceiver2 later removes.
		target = context.getApplicationContext();
		payload = new com.google.android.exoplayer2.a_2(this, handler, listener);
	}

	/**
	 * Type 13 accumulates a line in target until flushBuilder hands it to the collector.
	 */
	public PendingState(LineCollector payload)
	{
		type = 13;
		this.payload = payload;
		target = new StringBuilder();
	}

	/**
	 * Type 14: target maps types to registered creators, payload is the factory list read for the
	 * access filter, and flag allows unsafe allocation.
	 */
	public PendingState(Map target, List payload, boolean flag)
	{
		type = 14;
		this.target = target;
		this.flag = flag;
		this.payload = payload;
	}

	public PendingState(o0_2 payload, k0_2 target)
	{
		type = 17;
		this.payload = payload;
		flag = false;
		this.target = target;
	}

	public PendingState(Object target) {
		type = 18;
		this.target = target;
	}

	/**
	 * Abandons a transaction: clears the focus-state map and the flag, runs every queued action,
	 * then empties the queue.
	 */
	public static final void cancelTransaction(PendingState state) {
		((J_2) state.target).c();
		int i = 0;
		state.flag = false;
		androidx.compose.runtime.collection.e_2 actions =
			(androidx.compose.runtime.collection.e_2) state.payload;
		// With count 3, items 0, 1 and 2 are invoked; the count check keeps an empty queue from
		// invoking anything.
		int count = actions.c;
		if (count > 0) {
			Object[] items = actions.a;
			do {
				((Action) items[i]).invoke();
			} while (++i < count);
		}
		// Runs after the loop, so actions queued during it are dropped without running.
		actions.j();
	}

	/**
	 * Applies a transaction: for each node key in the map, looks up its pending FocusStateImpl and
	 * stores it into node.c. It then clears the map, flag and action queue without running the
	 * actions, unlike cancelTransaction.
	 */
	public static final void commitTransaction(PendingState state) {
		J_2 states = (J_2) state.target;
		Object[] keys = states.b;
		long[] metadata = states.a;
		// The metadata is scanned in 64-bit words, each holding one control byte for each of eight
		// slots.
		int lastIndex = metadata.length - 2;
		if (lastIndex >= 0) {
			int i = 0;
			while (true) {
				long slot = metadata[i];
				// skips groups of eight slots that hold no entry
				if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
					// Every word before lastIndex yields count 8. At i equal to lastIndex, i -
					// lastIndex is 0, ~0 shifted right by 31 is 1, so count is 7.
					int count = 8 - (~(i - lastIndex) >>> 31);
					for (int j = 0; j < count; j++) {
						// A low byte below 128, high bit clear, is treated as a filled slot, so
						// its key is read.
						if ((0xffL & slot) < 128L) {
							// The key index is word index times eight plus the byte position; for
							// example i = 2 and j = 3 gives 19.
							y_2 node = (y_2) keys[(i << 3) + j];
							FocusStateImpl impl = (FocusStateImpl) ((J_2) androidx.compose.ui.focus.a_2.J(node).c).b(node);
							if (impl == null) {
								android.support.v4.media.session.g_2.u("committing a node that was not updated in the current transaction");
								throw null;
							}
							node.c = impl;
						}
						// Moves the next slot's control byte into the low eight bits.
						slot >>= 8;
					}
					// A partial count only occurs on the last word, so the scan ends there.
					if (count != 8) {
						break;
					}
				}
				if (i == lastIndex) {
					break;
				}
				i++;
			}
		}
		// The map and queue are cleared even when no entry was processed, leaving the holder ready
		// for the next transaction.
		states.c();
		state.flag = false;
		((androidx.compose.runtime.collection.e_2) state.payload).j();
	}

	/**
	 * Success path: marks up as succeeded, passes it to xp, and calls xp.h() only when the type 11
	 * constructor set flag.
	 */
	@Override
	public void c(Object value) {
		Up up = (Up) payload;
		up.h(true);
		Xp xp = (Xp) target;
		xp.a(up);
		if (flag) xp.h();
	}

	/**
	 * Linear search for the first change whose id matches pointerId via m_2.a; returns that
	 * change's h flag, and false when the list is empty or nothing matches.
	 */
	public boolean hasPointer(long pointerId) {
		ArrayList entries = (ArrayList) ((AdCache) payload).changes;
		int size = entries.size();
		Object found = null;
		int i = 0;
		while (i < size) {
			Object entry = entries.get(i);
			androidx.compose.ui.input.pointer.p_2 change = (androidx.compose.ui.input.pointer.p_2) entry;
			long id = change.a;
			if (androidx.compose.ui.input.pointer.m_2.a(id, pointerId)) {
				found = entry;
				break;
			}
			i += 1;
		}
		androidx.compose.ui.input.pointer.p_2 match = (androidx.compose.ui.input.pointer.p_2) found;
		return match != null ? match.h : false;
	}

	/**
	 * Starts from the map that target's G builds for the query and version, then inserts every
	 * entry keyed by entry.a.
	 */
	public SortedEntryMap applyEntries(SortedEntrySet entries, com.google.firebase.firestore.core.s query,
		com.google.firebase.firestore.model.b_2 version) {
		SortedEntryMap result = ((n0_2) target).G(query, version, null);
		Iterator iterator = entries.iterator();
		while (true) {
			EntryIterator iter = (EntryIterator) iterator;
			if (!((Iterator) iter.source).hasNext()) return result;
			com.google.firebase.firestore.model.k_2 entry = (com.google.firebase.firestore.model.k_2) iter.next();
			// insert returns a new map, so result must be reassigned or the entry is lost.
			result = result.insert(entry.a, entry);
		}
	}

	/**
	 * Keeps only documents the query's e accepts, in a set ordered by query.b(). Because insert
	 * returns a new set, the result is reassigned for each match.
	 */
	public static SortedEntrySet filterEntries(com.google.firebase.firestore.core.s query, SortedEntryMap entries) {
		SortedEntrySet filtered = new SortedEntrySet(Collections.emptyList(), query.b());
		Iterator iterator = entries.iterator();
		while (true) {
			if (!iterator.hasNext()) return filtered;
			Map.Entry entry = (Map.Entry) iterator.next();
			com.google.firebase.firestore.model.k_2 doc = (com.google.firebase.firestore.model.k_2) entry.getValue();
			if (query.e(doc)) {
				filtered = filtered.insert(doc);
			}
		}
	}

	/**
	 * Pushes the current text as one line onto the collector's deque, then starts an empty builder
	 * and clears flag for the next line.
	 */
	public void flushBuilder(boolean closeParen) {
		String s = ((StringBuilder) target).toString();
		ArrayDeque queue = (ArrayDeque) ((LineCollector) payload).lines;
		queue.add(s);
		target = new StringBuilder();
		flag = false;
	}

	/**
	 * Tries creators in a fixed order: special handling for EnumSet and EnumMap, then a no-args
	 * constructor as the access filter permits. Default collection and map creators come next,
	 * then an error for interfaces and abstract classes, and last unsafe allocation or an error
	 * creator.
	 */
	public com.google.gson.internal.l_2 createInstanceCreator(TypeInfo token) {
		Map map = (Map) target;
		Type type = token.type;
		Object created = map.get(type);
		if (created != null) throw new ClassCastException();
		Class rawType = token.rawType;
		created = map.get(rawType);
		if (created != null) throw new ClassCastException();
		com.google.gson.internal.l_2 result = null;
		if (EnumSet.class.isAssignableFrom(rawType))
			result = new com.transsion.core.pool.e_2(type, 29);
		else if (rawType == EnumMap.class)
			result = new com.google.android.gms.internal.appset.g_2(type);
		if (result != null) return result;
		List factories = (List) payload;
		// The filter result derived from the payload list decides which constructor and unsafe
		// branches below are allowed.
		ReflectionAccessFilter$FilterResult filterResult = com.google.gson.internal.a_2.e(factories);
		if (Modifier.isAbstract(rawType.getModifiers())) result = null;
		else {
			Constructor ctor;
			try {
				ctor = rawType.getDeclaredConstructor();
			} catch (NoSuchMethodException e) {
				ctor = null;
			}
			if (ctor == null) result = null;
			else {
				// Outside ALLOW, the constructor is refused when o_2.a.a rejects it, or under
				// BLOCK_ALL when it is not public. The refusal is returned as an ErrorConstructor
				// holding the message, not thrown.
				if (filterResult != ReflectionAccessFilter$FilterResult.ALLOW
					&& (!com.google.gson.internal.o_2.a.a(null, ctor)
						|| filterResult == ReflectionAccessFilter$FilterResult.BLOCK_ALL && !Modifier.isPublic(ctor.getModifiers()))) {
					String reason = "Unable to invoke no-args constructor of "
						+ rawType
						+ "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.";
					result = new ErrorConstructor(reason, 6);
				} else if (filterResult == ReflectionAccessFilter$FilterResult.ALLOW) {
					com.google.firebase.b_2 helper = ReflectionSupport.accessor;
					String error;
					try {
						ctor.setAccessible(true);
						error = null;
					} catch (Exception e) {
						error = "Failed making constructor '"
							+ ReflectionSupport.describe(ctor)
							+ "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
							+ e.getMessage();
					}
					if (error != null) {
						result = new QueryError(error, 5);
					} else {
						result = new com.google.gson.internal.d_2(ctor, 0);
					}
				} else {
					result = new com.google.gson.internal.d_2(ctor, 0);
				}
			}
		}
		if (result != null) return result;
		Class c = rawType;
		result = null;
		// The narrower checks come first, SortedSet before Set and ConcurrentNavigableMap before
		// ConcurrentMap before SortedMap, because a narrower type also passes the wider test.
		if (Collection.class.isAssignableFrom(c)) {
			if (SortedSet.class.isAssignableFrom(c)) {
				result = new com.google.gson.internal.b_2(0);
			} else if (Set.class.isAssignableFrom(c)) {
				result = new com.google.gson.internal.c_2(0);
			} else if (Queue.class.isAssignableFrom(c)) {
				result = new com.google.common.util.concurrent.f(1);
			} else {
				result = new com.google.gson.internal.b_2(1);
			}
		} else if (Map.class.isAssignableFrom(c)) {
			if (ConcurrentNavigableMap.class.isAssignableFrom(c)) {
				result = new com.google.gson.internal.c_2(1);
			} else if (ConcurrentMap.class.isAssignableFrom(c)) {
				result = new com.google.common.util.concurrent.f(2);
			} else if (SortedMap.class.isAssignableFrom(c)) {
				result = new com.google.gson.internal.b_2(2);
			} else {
				Type type2 = type;
				// A parameterized Map picks by key type: Map<String,Integer> gives f(3),
				// Map<Long,Object> gives c_2(2); a raw Map also gives f(3).
				if (type2 instanceof ParameterizedType) {
					Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
					Class keyClass = new TypeInfo<>(keyType).rawType;
					if (String.class.isAssignableFrom(keyClass)) {
						result = new com.google.common.util.concurrent.f(3);
					} else {
						result = new com.google.gson.internal.c_2(2);
					}
				} else {
					result = new com.google.common.util.concurrent.f(3);
				}
			}
		}
		if (result != null) return result;
		Class type2 = rawType;
		// Reached only when no constructor or default creator applied; interfaces and abstract
		// classes get a descriptive error creator.
		String message = describeUninstantiable(type2);
		if (message != null) return new ErrorConstructor(message, 5);
		ReflectionAccessFilter$FilterResult allow = ReflectionAccessFilter$FilterResult.ALLOW;
		if (filterResult == allow) {
			// Unsafe allocation is used only under ALLOW with flag set; otherwise the caller gets
			// an UnavailableCreator explaining how to proceed.
			boolean useJdkUnsafe = flag;
			if (useJdkUnsafe) {
				return new com.transsion.core.pool.e_2(type2, 28);
			}
			String reason = "Unable to create instance of "
				+ type2
				+ "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.";
			return new UnavailableCreator(reason, 2);
		}
		// Any filter result other than ALLOW ends here with a QueryError.
		String reason2 = "Unable to create instance of "
			+ type2
			+ "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.";
		return new QueryError(reason2, 4);
	}

	/**
	 * The interface test comes first because getModifiers also reports interfaces as abstract, so
	 * swapping the checks would give interfaces the abstract-class message.
	 */
	public static String describeUninstantiable(Class cl) {
		int modifiers = cl.getModifiers();
		if (Modifier.isInterface(modifiers)) {
			return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
				.concat(cl.getName());
		}
		if (Modifier.isAbstract(modifiers)) {
			return "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: "
				.concat(cl.getName());
		}
		return null;
	}

	/**
	 * Failure path: acts only when up.c() is true, then records the throwable, marks up as failed
	 * and notifies xp, calling h() when flag is set.
	 */
	@Override
	public void j(Throwable throwable) {
		Up up = (Up) payload;
		if (up.c()) {
			up.g(throwable);
			up.h(false);
			Xp xp = (Xp) target;
			xp.a(up);
			if (flag) xp.h();
		}
	}

	/**
	 * Does nothing unless flag is set; clearing flag afterwards makes a repeated call a no-op.
	 */
	public void unregisterReceiver2() {
		if (!flag) return;
		Context context = (Context) target;
		com.google.android.exoplayer2.a_2 receiver =
			(com.google.android.exoplayer2.a_2) payload;
		context.unregisterReceiver(receiver);
		flag = false;
	}

	/**
	 * The future is stored only while flag is false; the check and store share target's lock.
	 */
	public void setFuture(ScheduledFuture future) {
		synchronized (target) {
			if (!flag) payload = future;
		}
	}

	/**
	 * Under target's lock, shuts down the client through h() and clears payload, so a second call
	 * finds null and returns without acting.
	 */
	public static void disconnect(PendingState state) {
		synchronized (state.target) {
			com.google.android.gms.common.internal.f client = (H5_2) state.payload;
			if (client != null) {
				client.h();
				state.payload = null;
				Binder.flushPendingCommands();
				return;
			}
		}
	}

	/**
	 * owner.getClass() throws on a null owner before the task is built; the work itself runs later
	 * on owner.k.
	 */
	@SuppressWarnings("unchecked")
	public void m(boolean flag) {
		k0_2 pwr = (k0_2) target;
		o0_2 owner = (o0_2) payload;
		owner.getClass();
		m0_2 task = new m0_2(owner, 2, pwr, flag);
		owner.k.execute(task);
	}

	/**
	 * Logs the shutdown, then sets flag, which o() requires, before handing the follow-up task to
	 * owner.k.
	 */
	@SuppressWarnings("unchecked")
	public void n(f0_2 status) {
		o0_2 owner = (o0_2) payload;
		owner.i.n(ChannelLogger$ChannelLogLevel.INFO, "{0} SHUTDOWN with {1}",
			((k0_2) target).f(), o0_2.j(status));
		flag = true;
		G0_2 task = new G0_2(this, 17, status);
		owner.k.execute(task);
	}

	/**
	 * Must follow n(), which sets flag; otherwise the check fails with the message shown.
	 */
	@SuppressWarnings("unchecked")
	public void o() {
		boolean shutdown = flag;
		A_2.s("transportShutdown() must be called before transportTerminated().",
			shutdown);
		o0_2 owner = (o0_2) payload;
		V_2 transport = (k0_2) target;
		owner.i.n(ChannelLogger$ChannelLogLevel.INFO, "{0} Terminated",
			transport.f());
		long cid = transport.f().c;
		Long key = Long.valueOf(cid);
		// Drops the transport from owner.g.c by its numeric id before scheduling the follow-up
		// task.
		C_2 removed = (C_2) owner.g.c.remove(key);
		m0_2 task = new m0_2(owner, 2, transport, false);
		g0_2 executor = owner.k;
		executor.execute(task);
		Iterator iterator = owner.j.iterator();
		if (!iterator.hasNext()) {
			executor.execute(new io.grpc.internal.m0_2(this, 1));
			return;
		}
		if (iterator.next() == null) {
			transport.c();
			throw null;
		}
		throw new ClassCastException();
	}

	/**
	 * Displays an image into a view. When flag is set, the local path in target is tried first; on
	 * success the callback gets onFinish(200, null), otherwise the image is loaded another way.
	 * Type 15 reads its fields from u0_2, every other type from ImageRequest.
	 */
	@Override
	public void onRun() {
		switch (type) {
		case 15 : {
			u0_2 data = (u0_2) payload;
			boolean hasImage = flag;
			BaseCallback callback = (BaseCallback) data.f;
			ImageView target = (ImageView) data.e;
			boolean rendered = false;
			if (hasImage) {
				String path = "file://" + (String) this.target;
				rendered = AppInfo.displayImage(path, target);
			}
			if (rendered) {
				if (callback != null) {
					callback.onFinish(200, null);
				}
			} else {
				boolean offline = false;
				AdsProtocolBean ad = (AdsDTO) data.c;
				// The offline flag defaults to false when no ad object is attached.
				if (ad != null) {
					offline = ad.isOfflineAd();
				}
				com.cloud.hisavana.sdk.d_2 downloadCallback =
					new com.cloud.hisavana.sdk.d_2(callback, 7, target);
				ImageLoader.load(1, data.b, 1, downloadCallback,
					(String) data.d, offline, false, false);
				com.cloud.hisavana.sdk.y_2.f().d(3, "ssp", "loadImageView,ssp");
			}
			break;
		}

		default : {
			ImageRequest data = (ImageRequest) payload;
			boolean hasImage = flag;
			String url = (String) this.target;
			BaseCallback callback = (BaseCallback) data.callback;
			ImageView target = (ImageView) data.imageView;
			boolean rendered = false;
			if (hasImage) {
				String path = "file://" + url;
				rendered = AppInfo.displayImage(path, target);
			}
			if (rendered) {
				if (callback != null) {
					callback.onFinish(200, null);
				}
			} else if (target != null) {
				com.transsion.core.pool.e_2 pool = com.transsion.core.pool.e_2.u();
				TaskRunner task = new TaskRunner(url, 29, callback, target);
				pool.m(task);
			}
			break;
		}
		}
	}

	/**
	 * synchronized together with flag means only the first call publishes; code 3, for example,
	 * gives "Error from: <a>, code: 3".
	 */
	public synchronized void reportError(int i) {
		if (flag) return;
		flag = true;
		Fl rewarded = (Fl) target;
		String msg = "Error from: " + rewarded.a + ", code: " + i;
		zze error = new zze(i, msg, "undefined", null, null);
		publishError(error);
	}

	/**
	 * The event code is 3 when the config flag z5 is true and 1 otherwise; the event goes to the
	 * Bc held in payload.
	 */
	public synchronized void publishError(zze error) {
		boolean enabled = true == ((Boolean) AdsConfig.instance.flags.get(T6_2.z5)).booleanValue();
		int code = enabled ? 3 : 1;
		zzebv event = new zzebv(code, error);
		Bc bc = (Bc) payload;
		bc.b(event);
	}

	/**
	 * Creates the deque on first use; both the creation and the add happen under target's lock.
	 */
	public void enqueue(Listener listener) {
		synchronized (target) {
			ArrayDeque deque = (ArrayDeque) payload;
			if (deque == null)
				payload = new ArrayDeque();
			deque = (ArrayDeque) payload;
			deque.add(listener);
		}
	}

	/**
	 * Calls each queued listener with result until the deque is empty. A null deque means nothing
	 * was ever enqueued, so it returns at once.
	 */
	public void drainQueue(Task result) {
		synchronized (target) {
			ArrayDeque deque = (ArrayDeque) payload;
			if (deque == null) return;
			// flag marks a drain in progress, so a concurrent or nested call returns and leaves
			// its listeners to the loop already running.
			if (!flag) flag = true;
			else return;
		}
		while (true) {
			Listener listener;
			synchronized (target) {
				ArrayDeque deque = (ArrayDeque) payload;
				// Each poll happens under the lock. flag is cleared in the same critical section
				// that finds the deque empty, so a later enqueue is picked up by the next
				// drainQueue call.
				listener = (Listener) deque.poll();
				if (listener == null) {
					flag = false;
					break;
				}
			}
			// Invoked outside the lock, so target's lock is not held while listener code runs.
			listener.onResult(result);
		}
	}

	/**
	 * Registers activity lifecycle callbacks at most once, guarded by flag under target's lock. It
	 * prefers the application context and falls back to the passed one when that is null.
	 */
	public void registerLifecycle(Context context) {
		synchronized (target) {
			if (flag) return;
			Context app = context.getApplicationContext();
			if (app == null) {
				app = context;
			}
			Application ctx = app instanceof Application ? (Application) app : null;
			j5_2 lifecycle;
			// Returns without setting flag, so a later call with a usable context can still
			// register.
			if (ctx == null) {
				DebugLog.error("Can not cast Context to Application");
				return;
			}
			j5_2 j5 = (j5_2) payload;
			if (j5 == null) {
				j5 = new j5_2();
				payload = j5;
			}
			lifecycle = (j5_2) payload;
			// lifecycle.v keeps the callbacks from being registered twice even when a new holder
			// shares the same j5_2. The current activity is passed in when the context is one, and
			// the config value from f1 is stored.
			if (!lifecycle.v) {
				ctx.registerActivityLifecycleCallbacks(lifecycle);
				if (context instanceof Activity) {
					lifecycle.a((Activity) context);
				}
				lifecycle.b = ctx;
				lifecycle.w = (Long) AdsConfig.instance.flags.get(T6_2.f1);
				lifecycle.v = true;
			}
			flag = true;
		}
	}

	/**
	 * Creates the same j5_2 that registerLifecycle uses, so listeners may be added before
	 * registration happens.
	 */
	public void addListener(k5_2 listener) {
		synchronized (target) {
			j5_2 lifecycle = (j5_2) payload;
			if (lifecycle == null) {
				j5_2 created = new j5_2();
				payload = created;
			}
			lifecycle = (j5_2) payload;
			// The listener list is guarded by lifecycle.c, taken while target's lock is held;
			// other code locking both should use this order.
			synchronized (lifecycle.c) {
				lifecycle.f.add(listener);
			}
		}
	}

	/**
	 * Type 14 shows the contents of its creator map; other types use the default representation.
	 */
	@Override public String toString() {
		switch (type) {
		default :
			return super.toString();
		case 14 :
			return target.toString();
		}
	}
}
