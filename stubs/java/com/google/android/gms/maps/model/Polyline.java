// Stand-in for Google Play services, which no registry serves as a jar and which needs Google's app
// on a device: only what MapsActivity calls. It draws no map; GoogleMap records what is put on it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Takes the line off the map that holds it. */
    public void remove() {
        map.remove(this);
    }
}
