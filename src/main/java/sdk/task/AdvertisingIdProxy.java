/*
 * Client-side Binder stub that asks a remote service for an identifier string and a boolean flag.
 * Each query obtains two pooled Parcels, writes the service's interface descriptor (plus an int
 * argument of 1 for the flag), sends a two-way transaction with code 1 or 2, rethrows any remote
 * exception, reads one reply value and recycles both parcels. The mode field picks a switch
 * branch, but in every method all branches send the same transaction. As a result, getId behaves
 * like getAdvertisingId and isAdTrackingLimited behaves like isLimitAdTrackingEnabled.
 */
package sdk.task;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements IInterface {
    /**
     * Transaction codes for remote.transact: code 1 replies with a string, and code 2 replies with
     * an int that is read as a boolean.
     */
    private static final int CODE_GET_AD_ID = 1;
    private static final int CODE_GET_AD_TRACKING_ENABLED = 2;

    /**
     * Only used to pick a switch branch. The IBinder constructor fixes it at 4, which reaches the
     * default branch in every method.
     */
    public final int mode;
    /**
     * Public and mutable. The int constructor leaves it null, so a caller must assign it before
     * asBinder returns a Binder or any query is made.
     */
    public IBinder remote;

    public AdvertisingIdProxy(IBinder remote) {
        this.remote = remote;
        this.mode = 4;
    }

    public AdvertisingIdProxy(int mode) {
        this.mode = mode;
    }

    @Override
    public final IBinder asBinder() {
        // Every case returns the same field, so mode has no effect here.
        switch (mode) {
            case 0:
                return remote;
            case 1:
                return remote;
            case 2:
                return remote;
            case 3:
                return remote;
            default:
                return remote;
        }
    }

    /**
     * Branch 2 and the default run the same steps; branch 2 just keeps the id in a local until
     * after the finally block.
     */
    public String getAdvertisingId() throws RemoteException {
        switch (mode) {
            case 2:
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Flags 0 makes this a two-way call, so the reply parcel is filled before
                    // transact returns.
                    remote.transact(CODE_GET_AD_ID, data, result, 0);
                    // Must come before readString: it consumes the reply's exception header and
                    // rethrows a remote failure, and skipping it would misalign the read.
                    result.readException();
                    id = result.readString();
                } finally {
                    // Runs even when transact or readException throws, so both parcels go back to
                    // the pool; neither may be touched afterwards.
                    result.recycle();
                    data.recycle();
                }

                return id;
            default:
                data = Parcel.obtain();
                result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    remote.transact(CODE_GET_AD_ID, data, result, 0);
                    result.readException();
                    return result.readString();
                } finally {
                    result.recycle();
                    data.recycle();
                }
        }
    }

    /**
     * Any non-zero reply int counts as true: a reply of 0 gives false, and a reply of 1 or 5 gives
     * true.
     */
    public boolean isLimitAdTrackingEnabled() throws RemoteException {
        switch (mode) {
            case 2:
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();

                boolean enabled;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(1);
                    remote.transact(CODE_GET_AD_TRACKING_ENABLED, data, result, 0);
                    result.readException();
                    enabled = result.readInt() != 0;
                } finally {
                    result.recycle();
                    data.recycle();
                }

                return enabled;
            default:
                data = Parcel.obtain();
                result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(1);
                    remote.transact(CODE_GET_AD_TRACKING_ENABLED, data, result, 0);
                    result.readException();
                    return result.readInt() != 0;
                } finally {
                    result.recycle();
                    data.recycle();
                }
        }
    }

    /**
     * Sends the same transaction as getAdvertisingId. Modes 0, 1 and the default differ only in
     * their switch label.
     */
    public String getId() throws RemoteException {
        switch (mode) {
            case 0:
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    remote.transact(CODE_GET_AD_ID, data, result, 0);
                    result.readException();
                    return result.readString();
                } finally {
                    result.recycle();
                    data.recycle();
                }
            case 1:
                data = Parcel.obtain();
                result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    remote.transact(CODE_GET_AD_ID, data, result, 0);
                    result.readException();
                    return result.readString();
                } finally {
                    result.recycle();
                    data.recycle();
                }
            default:
                data = Parcel.obtain();
                result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    remote.transact(CODE_GET_AD_ID, data, result, 0);
                    result.readException();
                    return result.readString();
                } finally {
                    result.recycle();
                    data.recycle();
                }
        }
    }

    /**
     * Matches isLimitAdTrackingEnabled: code 2, argument 1, and a non-zero reply means true.
     * Branch 1 differs only by storing the result in a local.
     */
    public boolean isAdTrackingLimited() throws RemoteException {
        switch (mode) {
            case 0:
                Parcel data = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(1);
                    remote.transact(CODE_GET_AD_TRACKING_ENABLED, data, result, 0);
                    result.readException();
                    return result.readInt() != 0;
                } finally {
                    result.recycle();
                    data.recycle();
                }
            case 1:
                data = Parcel.obtain();
                result = Parcel.obtain();

                boolean enabled;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(1);
                    remote.transact(CODE_GET_AD_TRACKING_ENABLED, data, result, 0);
                    result.readException();
                    enabled = result.readInt() != 0;
                } finally {
                    result.recycle();
                    data.recycle();
                }

                return enabled;
            default:
                data = Parcel.obtain();
                result = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(1);
                    remote.transact(CODE_GET_AD_TRACKING_ENABLED, data, result, 0);
                    result.readException();
                    // The boolean is read before finally recycles result, while the parcel still
                    // holds the reply.
                    return result.readInt() != 0;
                } finally {
                    result.recycle();
                    data.recycle();
                }
        }
    }
}
