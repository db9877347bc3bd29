/*
 * Binder interface with one call that hands an event name, its TrackData and a long value across
 * processes.
 */
package app.athena;

import android.os.IInterface;
import android.os.RemoteException;

import com.transsion.athena.data.TrackData;

public interface ITrackInterface extends IInterface {
    public void trackEvent( final String s, final TrackData trackData, final long n) throws RemoteException;
}
