/*
 * Implements Map over two parallel arrays: hashes holds each key's hash in ascending order, and
 * array holds the key and value of entry i at slots 2i and 2i+1. Lookups binary-search the hashes
 * and then scan the run of equal hashes for an equals match, so get, put, remove and the contains
 * checks all go through indexOf or indexOfNullKey. put and removeAt shift entries to keep that
 * order, growing or shrinking through allocArrays. Spent arrays of capacity 4 or 8 go to recycle,
 * which keeps them in class-wide free lists that allocArrays reuses. Several methods compare count
 * before and after a step and throw ConcurrentModificationException if it changed; the instance
 * methods take no lock themselves.
 */
package com.cloud.hisavana.sdk;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

import collections.MapViews;

public final class HashArrayMap implements Map {

    @Override
    public final void clear() {
        // Swaps in the shared empty arrays before recycling, so the old arrays are detached from
        // this map before recycle overwrites their first slots with pool links.
        int size = this.count;
        if (size > 0) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            this.hashes = AttrDataManager.emptyIntArray;
            this.array = AttrDataManager.emptyObjectArray;
            this.count = 0;
            recycle(oldHashes, oldArray, size);
        }
        // count was just set to 0, so a non-zero value here can only come from another thread
        // putting into the map during the clear.
        if (this.count > 0) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        // Any non-negative index is a hit; misses come back as a negative, complemented insertion
        // point.
        return indexOfKey(key) >= 0;
    }

    @Override
    public final boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * Gives this map a hashes array of the given capacity and an entries array of twice that
     * length. Capacities 4 and 8 are first popped from the matching free list under the class
     * lock.
     */
    public final void allocArrays(int size) {
        if (size == 8) {
            synchronized (HashArrayMap.class) {
                Object[] cached = freeArrays8;
                if (cached != null) {
                    this.array = cached;
                    // A pooled entries array links to the next pooled array through slot 0 and
                    // carries its own hashes array in slot 1. Both slots are cleared before the
                    // array is used for entries.
                    freeArrays8 = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    freeArrays8Count--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (HashArrayMap.class) {
                Object[] cached = freeArrays4;
                if (cached != null) {
                    this.array = cached;
                    freeArrays4 = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    freeArrays4Count--;
                    return;
                }
            }
        }
        // Other capacities, or an empty pool, get fresh arrays. Nothing is copied here, so callers
        // copy the old entries themselves.
        this.hashes = new int[size];
        this.array = new Object[size << 1];
    }

    @Override
    public final Set entrySet() {
        // The view holder and each view are created on first request and then cached, so repeated
        // calls return the same object.
        if (this.views == null) {
            this.views = new MapViews(this);
        }
        MapViews mapViews = this.views;
        if (((MapSetView) mapViews.entrySet) == null) {
            mapViews.entrySet = new MapSetView(mapViews, 0);
        }
        return (MapSetView) mapViews.entrySet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal sizes plus every entry of this map mapping to an equal value in the other map
        // means equality. A null value also requires the other map to contain the key, because get
        // returns null for a missing key as well.
        int i = 0;
        if (obj instanceof HashArrayMap) {
            HashArrayMap other = (HashArrayMap) obj;
            if (this.count != other.count) {
                return false;
            }
            while (i < this.count) {
                try {
                    Object[] entries = this.array;
                    Object key = entries[i << 1];
                    Object value = entries[(i << 1) + 1];
                    Object otherValue = other.get(key);
                    if (value != null) {
                        if (!value.equals(otherValue)) {
                            return false;
                        }
                    } else if (otherValue != null || !other.containsKey(key)) {
                        return false;
                    }
                    i++;
                } catch (ClassCastException e) {
                    return false;
                } catch (NullPointerException e) {
                    return false;
                }
            }
            return true;
        } else if (!(obj instanceof Map)) {
            return false;
        } else {
            Map map = (Map) obj;
            if (this.count != map.size()) {
                return false;
            }
            while (i < this.count) {
                try {
                    Object[] entries = this.array;
                    Object key = entries[i << 1];
                    Object value = entries[(i << 1) + 1];
                    Object otherValue = map.get(key);
                    if (value != null) {
                        if (!value.equals(otherValue)) {
                            return false;
                        }
                    } else if (otherValue != null || !map.containsKey(key)) {
                        return false;
                    }
                    i++;
                } catch (ClassCastException e) {
                    return false;
                } catch (NullPointerException e) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Scans only the value slots (odd indexes) and turns slot i into entry index i >> 1; for
     * example, slot 5 gives entry 2. The first match wins, and -1 means none.
     */
    public final int indexOfValue(Object value) {
        int end = this.count * 2;
        Object[] entries = this.array;
        int i = 1;
        if (value == null) {
            while (i < end) {
                if (entries[i] == null) {
                    return i >> 1;
                }
                i += 2;
            }
            return -1;
        }
        while (i < end) {
            if (value.equals(entries[i])) {
                return i >> 1;
            }
            i += 2;
        }
        return -1;
    }

    @Override
    public final Object get(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // A null return does not tell an absent key from one that maps to null.
            return this.array[(index << 1) + 1];
        }
        return null;
    }

    @Override
    public final int hashCode() {
        // Sums value.hashCode() ^ key hash over all entries, reusing the stored hash instead of
        // rehashing keys. A null value counts as 0, and a null key is stored with hash 0.
        int[] hashArray = this.hashes;
        Object[] entries = this.array;
        int size = this.count;
        int i = 0;
        int valueSlot = 1;
        int result = 0;
        while (i < size) {
            Object value = entries[valueSlot];
            int hash = hashArray[i];
            result += (value == null ? 0 : value.hashCode()) ^ hash;
            i++;
            valueSlot += 2;
        }
        return result;
    }

    /**
     * Finds the entry whose key equals the given non-null key among the entries that share its
     * hash.
     */
    public final int indexOf(int hash, Object key) {
        int size = this.count;
        if (size == 0) {
            return -1;
        }
        // A negative binarySearch result is already the complemented insertion point, so it is
        // passed straight back.
        int index = binarySearch(size, hash, this.hashes);
        if (index < 0) {
            return index;
        }
        Object[] entries = this.array;
        if (key.equals(entries[index << 1])) {
            return index;
        }
        // Equal hashes sit next to each other, so the search scans that run forward and then
        // backward from the probed index.
        int end = index + 1;
        while (end < size && this.hashes[end] == hash) {
            if (key.equals(entries[end << 1])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (key.equals(entries[i << 1])) {
                return i;
            }
        }
        // On a miss, end is one past the run of equal hashes, so a new key goes after its
        // collisions. For example, hashes [3,5,5,9] with an unmatched hash-5 key give ~3 = -4, and
        // put inserts at 3.
        return ~end;
    }

    public final int indexOfKey(Object key) {
        // Null keys are stored with hash 0 and matched by comparison with null, so they need their
        // own search.
        return key == null ? indexOfNullKey() : indexOf(key.hashCode(), key);
    }

    /**
     * Mirrors indexOf for the null key; non-null keys whose hashCode is 0 share the same run of
     * zero hashes and are skipped by the null check.
     */
    public final int indexOfNullKey() {
        int size = this.count;
        if (size == 0) {
            return -1;
        }
        int index = binarySearch(size, 0, this.hashes);
        if (index < 0) {
            return index;
        }
        Object[] entries = this.array;
        if (entries[index << 1] == null) {
            return index;
        }
        int end = index + 1;
        while (end < size && this.hashes[end] == 0) {
            if (entries[end << 1] == null) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (entries[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    @Override
    public final boolean isEmpty() {
        return this.count <= 0;
    }

    @Override
    public final Set keySet() {
        if (this.views == null) {
            this.views = new MapViews(this);
        }
        MapViews mapViews = this.views;
        if (((MapSetView) mapViews.keySet) == null) {
            mapViews.keySet = new MapSetView(mapViews, 1);
        }
        return (MapSetView) mapViews.keySet;
    }

    @Override
    public final Object put(Object key, Object value) {
        int hash;
        int index;
        int newCapacity;
        int size = this.count;
        if (key == null) {
            index = indexOfNullKey();
            hash = 0;
        } else {
            hash = key.hashCode();
            index = indexOf(hash, key);
        }
        // An existing key has its value replaced in place, and the old value is returned with
        // count unchanged.
        if (index >= 0) {
            int slot = (index << 1) + 1;
            Object[] entries = this.array;
            Object old = entries[slot];
            entries[slot] = value;
            return old;
        }
        // indexOf returned the complemented insertion point, so ~index recovers the position that
        // keeps the hashes sorted.
        int insertAt = ~index;
        int[] oldHashes = this.hashes;
        if (size >= oldHashes.length) {
            // Once 8 or more entries are stored, capacity grows by half, for example 8 to 12 and
            // 12 to 18. Smaller maps step from 0 to 4 to 8, which are the pooled sizes.
            if (size >= 8) {
                newCapacity = (size >> 1) + size;
            } else {
                newCapacity = size >= 4 ? 8 : 4;
            }
            Object[] oldArray = this.array;
            allocArrays(newCapacity);
            // A changed count means the map was modified by another thread while the arrays were
            // being reallocated.
            if (size != this.count) {
                throw new ConcurrentModificationException();
            }
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }
            // The old arrays go to the pool only after their contents are copied, because recycle
            // overwrites slots 0 and 1 and clears the rest.
            recycle(oldHashes, oldArray, size);
        }
        // Opens a gap at insertAt by moving later hashes one place right and later key/value pairs
        // two slots right.
        if (insertAt < size) {
            int[] currentHashes = this.hashes;
            System.arraycopy(currentHashes, insertAt, currentHashes, insertAt + 1, size - insertAt);
            Object[] entries = this.array;
            System.arraycopy(entries, insertAt << 1, entries, (insertAt + 1) << 1, (this.count - insertAt) << 1);
        }
        int currentSize = this.count;
        // Also rejects an insertion point past the end of the hashes array, which would otherwise
        // throw on the write below.
        if (size != currentSize || insertAt >= this.hashes.length) {
            throw new ConcurrentModificationException();
        }
        this.hashes[insertAt] = hash;
        Object[] entries = this.array;
        entries[insertAt << 1] = key;
        entries[(insertAt << 1) + 1] = value;
        // Returns null for a new key, which is the same result as replacing a null value.
        this.count = currentSize + 1;
        return null;
    }

    @Override
    public final void putAll(Map map) {
        int size = this.count;
        int needed = map.size() + size;
        int[] oldHashes = this.hashes;
        // Grows once to exactly the combined size so that the puts below need no further growth.
        // Duplicate keys only replace values, so they leave spare capacity behind.
        if (oldHashes.length < needed) {
            Object[] oldArray = this.array;
            allocArrays(needed);
            if (this.count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, size);
                System.arraycopy(oldArray, 0, this.array, 0, size << 1);
            }
            recycle(oldHashes, oldArray, size);
        }
        if (this.count != size) {
            throw new ConcurrentModificationException();
        }
        // Each entry goes through put, so hashes stay sorted and an existing key keeps its
        // position with the new value.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Object remove(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    /**
     * Expects an entry index in 0..count-1, which is not checked here, and returns that entry's
     * value.
     */
    public final Object removeAt(int index) {
        Object[] oldArray = this.array;
        Object value = oldArray[(index << 1) + 1];
        int size = this.count;
        int newSize = 0;
        // Removing the only entry returns the map to the shared empty arrays and recycles the old
        // ones.
        if (size <= 1) {
            recycle(this.hashes, oldArray, size);
            this.hashes = AttrDataManager.emptyIntArray;
            this.array = AttrDataManager.emptyObjectArray;
        } else {
            int last = size - 1;
            int[] oldHashes = this.hashes;
            int length = oldHashes.length;
            int newCapacity = 8;
            // The arrays are kept when capacity is at most 8 or at least a third of it is in use.
            // Later entries shift left, and the freed last pair is nulled so it holds no stale
            // references.
            if (length <= 8 || size >= oldHashes.length / 3) {
                if (index < last) {
                    int from = index + 1;
                    int[] currentHashes = this.hashes;
                    int moved = last - index;
                    System.arraycopy(oldHashes, from, currentHashes, index, moved);
                    Object[] entries = this.array;
                    System.arraycopy(entries, from << 1, entries, index << 1, moved << 1);
                }
                Object[] entries = this.array;
                int lastSlot = last << 1;
                entries[lastSlot] = null;
                entries[lastSlot + 1] = null;
            } else {
                // Shrink the backing arrays when they are mostly empty
                if (size > 8) {
                    // The new capacity is based on the size before removal. For example, capacity
                    // 27 holding 8 entries (fewer than 9) shrinks to 8, and with more than 8
                    // entries it becomes size plus half.
                    newCapacity = size + (size >> 1);
                }
                allocArrays(newCapacity);
                if (size != this.count) {
                    throw new ConcurrentModificationException();
                }
                // Copies the entries before and after index into the new arrays, skipping the
                // removed entry.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, index << 1);
                }
                if (index < last) {
                    int from = index + 1;
                    int[] newHashes = this.hashes;
                    int moved = last - index;
                    System.arraycopy(oldHashes, from, newHashes, index, moved);
                    System.arraycopy(oldArray, from << 1, this.array, index << 1, moved << 1);
                }
            }
            newSize = last;
        }
        if (size != this.count) {
            throw new ConcurrentModificationException();
        }
        this.count = newSize;
        return value;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object[] entries = this.array;
            Object key = entries[i << 1];
            // An entry that is this map itself prints as a marker, because appending it would call
            // this toString again without end.
            if (key != this) {
                sb.append(key);
            } else {
                sb.append("(this Map)");
            }
            sb.append('=');
            Object[] currentEntries = this.array;
            Object value = currentEntries[(i << 1) + 1];
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Collection values() {
        if (this.views == null) {
            this.views = new MapViews(this);
        }
        MapViews mapViews = this.views;
        if (((MapValuesView) mapViews.values) == null) {
            mapViews.values = new MapValuesView(mapViews);
        }
        return (MapValuesView) mapViews.values;
    }

    /**
     * Searches the first size hashes and returns the index of one matching hash (any of a run of
     * equal hashes) or ~insertionPoint. For example, [2,7] searched for 5 returns ~1 = -2.
     */
    public static int binarySearch(int size, int hash, int[] sortedHashes) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            try {
                int midHash = sortedHashes[mid];
                if (midHash < hash) {
                    low = mid + 1;
                } else if (midHash <= hash) {
                    return mid;
                } else {
                    high = mid - 1;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }
        return ~low;
    }

    // Keeps up to ten spare arrays of capacity 4 and 8 each for reuse
    public static void recycle(int[] hashArray, Object[] entries, int size) {
        // Only arrays whose hashes length is 4 or 8 are pooled. Other lengths, and arrays arriving
        // when the pool is full, are simply dropped.
        if (hashArray.length == 8) {
            synchronized (HashArrayMap.class) {
                if (freeArrays8Count < 10) {
                    // Pushes the entries array onto the free list: slot 0 links the old head, slot
                    // 1 carries the hashes array, and slots 2 to 2*size-1 are cleared so pooled
                    // arrays keep no keys or values reachable.
                    entries[0] = freeArrays8;
                    entries[1] = hashArray;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        entries[i] = null;
                    }
                    freeArrays8 = entries;
                    freeArrays8Count++;
                }
            }
        } else if (hashArray.length == 4) {
            synchronized (HashArrayMap.class) {
                if (freeArrays4Count < 10) {
                    entries[0] = freeArrays4;
                    entries[1] = hashArray;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        entries[i] = null;
                    }
                    freeArrays4 = entries;
                    freeArrays4Count++;
                }
            }
        }
    }

    /**
     * Key hashes in ascending order; only the first count of them are in use.
     */
    public int[] hashes = AttrDataManager.emptyIntArray;
    /**
     * The key of entry i sits at slot 2i and its value at slot 2i+1, parallel to hashes.
     */
    public Object[] array = AttrDataManager.emptyObjectArray;
    /**
     * Entry count; several methods compare it before and after a step to detect concurrent
     * changes.
     */
    public int count = 0;
    public MapViews views;
    /**
     * Head of the class-wide free list of entries arrays for capacity 4, read and written only
     * under the HashArrayMap class lock; the count beside it caps the list.
     */
    public static Object[] freeArrays4;
    public static int freeArrays4Count;
    /**
     * Same free list as the one above, for capacity 8.
     */
    public static Object[] freeArrays8;
    public static int freeArrays8Count;
}
