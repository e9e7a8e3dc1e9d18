/*
 * Stand-in for Google Maps (rendering needs Google Play services, which no machine here has).
 * Only the members the app calls: markers become rows of the map's view; clicking one calls the
 * info-window listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private LinearLayout view;
    private CameraUpdate camera;

    void setView(LinearLayout view) {
        this.view = view;
        for (Marker marker : markers) {
            mostrar(marker);
        }
    }

    public void clear() {
        markers.clear();
        if (view != null) {
            view.removeAllViews();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mostrar(marker);
        return marker;
    }

    private void mostrar(final Marker marker) {
        if (view == null) {
            return;
        }
        TextView row = new TextView(view.getContext());
        row.setText(String.format("%s %s", marker.getTitle(), marker.getSnippet()));
        row.setPadding(16, 16, 16, 16);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.addView(row);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Only stores the update here, as moveCamera does. The library animates the camera to it.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Ignored here. The library shows the device location layer and throws SecurityException
     * without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
