/*
 * Keeps one AMap's device markers grouped by their distance on the screen. setMap makes this
 * object the map's camera, marker and map-click listener, and setContext supplies the density and
 * resources that drawing needs. setItems stores the devices and draws the first grouping; until
 * both map and context are set, grouping only removes markers. markers and selectedMarker are
 * shared by the grouping, the click handlers and the zoom handler, and every regroup removes all
 * markers and drops the selection.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图点聚合
 * <p>
 * Groups the device markers of an AMap that lie close together on the screen into one marker
 * showing their count, and groups them again whenever the zoom changes. Every marker carries its
 * Cluster as object; a cluster of one device is shown with the device's own icon and can be
 * selected, a larger one zooms in when tapped.
 */
public class MarkerAggregator implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener {

    /**
     * Devices closer than this on the screen share one marker.
     */
    private static final int AGGREGATION_DISTANCE_DP = 40;

    private AMap map;
    private Context context;
    /**
     * Kept by reference as the caller passed it, so later changes to that list show up on the next
     * regroup.
     */
    private List<ClusterItem> items = new ArrayList<>();
    /**
     * Only markers this class added; clearMarkers removes exactly these from the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * At most one single-device marker, shown with the big location icon while selected.
     */
    private Marker selectedMarker;
    /**
     * -1 means no zoom has been recorded yet, so the first finished camera move always regroups.
     */
    private float zoom = -1;
    private OnAggregationMarkerClickListener listener;

    /**
     * One device placed on the map.
     */
    public static class ClusterItem {
        public LatLng position;
        public String title;
        /**
         * Position of the device in the caller's full list.
         */
        public int index;
        /**
         * These texts are for the caller; this class reads only position, title and color of an
         * item.
         */
        public String assetNumber;
        public String freezerModel;
        public String lastInspectionTime;
        public String address;
        /**
         * Channel group of the device, which picks the colour of its icon.
         */
        public String color;
    }

    /**
     * The devices shown by one marker, placed at the first of them.
     */
    public static class Cluster {
        /**
         * The first item's position, not an average, and every later item is measured against it.
         */
        public LatLng center;
        public List<ClusterItem> items = new ArrayList<>();
    }

    public interface OnAggregationMarkerClickListener {

        /**
         * A single device's marker was selected.
         */
        void onDeviceSelected(ClusterItem item);

        /**
         * The selected device's marker was tapped again and is no longer selected.
         */
        void buildHighAccuracyOption();

        /**
         * The map was tapped or regrouped while a device was selected; the listener decides
         * whether to drop the selection (by tapping the selected marker again).
         */
        void moveToLastKnownLocation();
    }

    /**
     * Passing null only forgets the map; the earlier map keeps this object as its listener.
     */
    public void setMap(AMap map) {
        this.map = map;
        if (map != null) {
            map.setOnCameraChangeListener(this);
            map.setOnMarkerClickListener(this);
            map.setOnMapClickListener(this);
        }
    }

    /**
     * Needed for the dp-to-pixel distance and for drawing count icons; without it aggregate draws
     * nothing.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnAggregationMarkerClickListener(OnAggregationMarkerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recording the zoom here keeps the next finished camera move at the same zoom from regrouping
     * a second time.
     */
    public void setItems(List<ClusterItem> items) {
        this.items = items != null ? items : new ArrayList<ClusterItem>();
        if (map != null) {
            zoom = map.getCameraPosition().zoom;
        }
        aggregate();
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    /**
     * Removes every marker this aggregator has drawn and forgets the selection.
     */
    public void clearMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        selectedMarker = null;
    }

    /**
     * Greedy single pass in item order: each device joins the first group whose centre is closer
     * than the distance on screen, or it starts a new group. Example at density 2: distance is 80
     * px, and devices at x = 0, 60 and 120 on one line give two groups, because 120 is measured
     * from the first device at 0, not from 60.
     */
    private void aggregate() {
        // Clearing first also drops the selection, so after a regroup no device is shown as
        // selected.
        clearMarkers();
        if (map == null || context == null) {
            return;
        }
        Projection projection = map.getProjection();
        float distance = AGGREGATION_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterItem item : items) {
            Point point = projection.toScreenLocation(item.position);
            Cluster target = null;
            for (Cluster cluster : clusters) {
                // Centres are projected again for every comparison, so the cost grows with items
                // times groups.
                Point center = projection.toScreenLocation(cluster.center);
                if (Math.hypot(point.x - center.x, point.y - center.y) < distance) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster();
                target.center = item.position;
                clusters.add(target);
            }
            target.items.add(item);
        }
        for (Cluster cluster : clusters) {
            // Centre anchoring puts the middle of the icon on the position, which suits the round
            // count icon.
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(cluster.center);
            // Only a single device gets a title; a group shows just its count.
            if (cluster.items.size() == 1) {
                options.title(cluster.items.get(0).title).icon(getDeviceIcon(cluster.items.get(0)));
            } else {
                options.icon(getClusterIcon(cluster.items.size()));
            }
            Marker marker = map.addMarker(options);
            // The attached Cluster is how onMarkerClick tells a group from a single device.
            marker.setObject(cluster);
            markers.add(marker);
        }
    }

    /**
     * The same call restores a device's normal look when it is deselected.
     */
    private BitmapDescriptor getDeviceIcon(ClusterItem item) {
        return BitmapDescriptorFactory.fromResource(CommonUtils.getMapIconForType(item.color, false));
    }

    /**
     * Draws the count, for example "12", in white on a 36 dp green circle and turns that view into
     * a bitmap icon.
     */
    private BitmapDescriptor getClusterIcon(int count) {
        int size = CommonUtils.dpToPx(context, 36);
        TextView textView = new TextView(context);
        textView.setText(String.valueOf(count));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(size);
        textView.setHeight(size);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(context.getResources().getColor(R.color.green_bg));
        textView.setBackgroundDrawable(background);
        return BitmapDescriptorFactory.fromView(textView);
    }

    /**
     * A group zooms in on its place; a single device is selected, or deselected when it was the
     * selected one. Every click is consumed, so the map shows no info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers this class did not add carry no Cluster and are swallowed without effect.
        if (marker == null || !(marker.getObject() instanceof Cluster)) {
            return true;
        }
        Cluster cluster = (Cluster) marker.getObject();
        if (cluster.items.size() > 1) {
            // Zooming in two levels on the group's first device ends in onCameraChangeFinish with
            // a new zoom, which splits the group.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.center, map.getCameraPosition().zoom + 2));
            return true;
        }
        ClusterItem item = cluster.items.get(0);
        // A second tap on the selected device restores its normal icon and clears the selection.
        if (marker.equals(selectedMarker)) {
            marker.setIcon(getDeviceIcon(item));
            selectedMarker = null;
            if (listener != null) {
                listener.buildHighAccuracyOption();
            }
        } else {
            // The previous selection gets back its own device's icon, taken from its own Cluster.
            if (selectedMarker != null) {
                selectedMarker.setIcon(getDeviceIcon(((Cluster) selectedMarker.getObject()).items.get(0)));
            }
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big));
            selectedMarker = marker;
            if (listener != null) {
                listener.onDeviceSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null && listener != null) {
            listener.moveToLastKnownLocation();
        }
    }

    /**
     * Nothing is regrouped while the camera is still moving.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Panning keeps the groups as they are; only a new zoom level groups the devices again.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null || cameraPosition.zoom == zoom) {
            return;
        }
        // The new zoom is stored before regrouping, so the markers added here are not handled
        // again for the same zoom.
        zoom = cameraPosition.zoom;
        // The listener is told while the selected marker still exists, because aggregate next
        // removes it and clears the selection.
        if (selectedMarker != null && listener != null) {
            listener.moveToLastKnownLocation();
        }
        aggregate();
    }
}
