// Stand-in for AMap's MapView (not the real library): no map is rendered; the view fills itself
// with one colour per map type and writes the type name and zoom on it, and its AMap keeps every
// setting made on it so that tests can read them back.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final String STATE_KEY = "stubs.mapview";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** "new", then "created", "resumed", "paused", "destroyed" as the lifecycle calls arrive. */
    private String lifecycle = "new";

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the map type and zoom that onSaveInstanceState stored, if any. */
    public void onCreate(Bundle savedInstanceState) {
        lifecycle = "created";
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY);
        if (saved != null) {
            map.setMapType(saved.getInt("mapType", AMap.MAP_TYPE_NORMAL));
            map.moveCamera(CameraUpdateFactory.zoomTo(saved.getFloat("zoom", map.getZoom())));
        }
    }

    public void onResume() {
        lifecycle = "resumed";
    }

    public void onPause() {
        lifecycle = "paused";
    }

    public void onDestroy() {
        lifecycle = "destroyed";
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putInt("mapType", map.getMapType());
        state.putFloat("zoom", map.getZoom());
        outState.putBundle(STATE_KEY, state);
    }

    /** The last lifecycle call received: "new", "created", "resumed", "paused" or "destroyed". */
    public String getLifecycleState() {
        return lifecycle;
    }

    /** The name drawn for a map type. */
    public static String typeName(int mapType) {
        switch (mapType) {
            case AMap.MAP_TYPE_SATELLITE:
                return "SATELLITE";
            case AMap.MAP_TYPE_NIGHT:
                return "NIGHT";
            case AMap.MAP_TYPE_NAVI:
                return "NAVI";
            default:
                return "NORMAL";
        }
    }

    private static int typeColor(int mapType) {
        switch (mapType) {
            case AMap.MAP_TYPE_SATELLITE:
                return Color.rgb(0x3B, 0x5E, 0x3B);
            case AMap.MAP_TYPE_NIGHT:
                return Color.rgb(0x1B, 0x26, 0x31);
            case AMap.MAP_TYPE_NAVI:
                return Color.rgb(0xE3, 0xEC, 0xF6);
            default:
                return Color.rgb(0xF2, 0xEF, 0xE9);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(typeColor(type));
        boolean dark = type == AMap.MAP_TYPE_SATELLITE || type == AMap.MAP_TYPE_NIGHT;
        paint.setColor(dark ? Color.WHITE : Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText(typeName(type), x, y, paint);
        canvas.drawText("zoom " + map.getZoom(), x, y + paint.getTextSize() * 1.5f, paint);
    }
}
