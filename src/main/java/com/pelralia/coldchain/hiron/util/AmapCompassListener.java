/*
 * Turns orientation-sensor readings into a rotation angle for an AMap marker. The constructor
 * looks up the SensorManager and the default orientation sensor from the Context. A caller sets a
 * marker and pairs startListening with stopListening. Each event is throttled, corrected for
 * screen rotation and folded into a signed heading. If the heading moved far enough, it is written
 * to the marker as 360 minus the heading.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

public class AmapCompassListener implements SensorEventListener {

    private Sensor sensor;

    private SensorManager sensorManager;

    private Context context;

    private Marker marker;

    /**
     * Time of the last accepted reading; starting at zero lets the first event pass the interval
     * check.
     */
    private long lastUpdateTime = 0;
    private final int minInterval = 100; // 最小更新间隔100ms
    /**
     * Last accepted heading, starting at 0, within (-180, 180]; new readings less than 3 degrees
     * from it are dropped.
     */
    private float lastHeading;

    public AmapCompassListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 开始监听
     */
    public void startListening() {
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        sensorManager.unregisterListener(this, sensor);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // Events arriving less than 100 ms after the last accepted reading are ignored before any
        // work is done.
        if (currentTime - lastUpdateTime < minInterval)
            return;
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float displayRotation = getDisplayRotation(context);
            float heading = adjustHeading(event.values[0], displayRotation);
            // A NaN heading fails this comparison and falls through, where it is stored as 0.
            if (Math.abs(lastHeading - heading) < 3)
                return;
            lastHeading = Float.isNaN(heading) ? 0 : heading;
            if (marker != null) {
                // AMap receives 360 minus the heading, so a heading of 90 gives 270 and a heading
                // of -60 gives 420.
                marker.setRotateAngle(360 - lastHeading);
            }
            // Only accepted readings restart the interval; readings dropped for a small change
            // leave the timer as it was.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private float adjustHeading(float heading, float displayRotation) {
        // Java's % keeps the sign of its left operand, so azimuth 30 with rotation -90 gives -60;
        // 350 plus 90 gives 80; 300 plus 0 gives 300, which is folded below to -60.
        heading = (heading + displayRotation) % 360;
        if (heading > 180) {
            heading -= 360;
        } else if (heading < -180) {
            heading += 360;
        }
        return heading;
    }

    /**
     * Maps the default display's rotation to degrees that are added to the azimuth; ROTATION_270
     * becomes -90 rather than 270, and ROTATION_0 or any other value gives 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

}
