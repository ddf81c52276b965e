// Stand-in for Google Play services, which no registry serves as a jar and which needs Google's app
// on a device: only what MapsActivity calls. It draws no map; GoogleMap records what is put on it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where the camera goes; a zoom below 0 keeps the current zoom. */
public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
