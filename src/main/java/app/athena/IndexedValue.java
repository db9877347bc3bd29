/*
 * Pairs an int index with any value, and both fields are final.
 */
package app.athena;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(final int index, final Object value) {
        this.index = index;
        this.value = value;
    }
}
