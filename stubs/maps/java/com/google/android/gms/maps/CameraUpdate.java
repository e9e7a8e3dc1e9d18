/*
 * Stand-in for Google Maps' CameraUpdate: where the camera is asked to go.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    public final LatLng target;
    public final LatLngBounds bounds;
    public final float zoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }
}
