/*
 * Stand-in for Google Maps' SupportMapFragment: its view lists the map's markers (see GoogleMap).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFE8F0E0);
        map.setView(view);
        return view;
    }

    /**
     * Never null here, unlike the library's getMap, which gives null while the map is not ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
