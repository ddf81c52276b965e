// Stand-in for Google Play services, which no registry serves as a jar and which needs Google's app
// on a device: only what MapsActivity calls. It draws no map; GoogleMap records what is put on it.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
