package database;

/**
 * State of the ad SDK's database that AttrDataManager reads before it opens the helper.
 */
public final class DatabaseState {
    public static volatile boolean flag;

    private DatabaseState() {
    }
}
