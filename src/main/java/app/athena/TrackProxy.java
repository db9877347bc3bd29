/*
 * Client-side proxy that packs trackEvent into binder transaction code 1 with the interface token,
 * the string, a marker of 1, the TrackData and the long, then reads the reply for a remote
 * exception.
 */
package app.athena;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.athena.data.TrackData;

import ipc.TrackStub;

public final class TrackProxy implements ITrackInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void trackEvent(final String s, final TrackData trackData, final long n) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.transsion.athena.IAthenaTrackInterface");
            obtain.writeString(s);
            // The 1 marks the parcelable that follows as present, so trackData must not be null.
            obtain.writeInt(1);
            trackData.writeToParcel(obtain, 0);
            obtain.writeLong(n);
            if (!this.remote.transact(1, obtain, obtain2, 0)) {
                int stubState = TrackStub.state;
            }
            // Throws again, in this process, any exception that the remote side wrote into the
            // reply.
            obtain2.readException();
        }
        finally {
            // Both parcels are recycled in finally, so they are returned even when the transaction
            // or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
