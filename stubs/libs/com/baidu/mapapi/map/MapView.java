/*
 * Stand-in for the Baidu map SDK's MapView (a renderer here). It draws a plain grid instead of map
 * tiles, the markers (as tappable images at their positions), the location layer, zoom buttons and
 * a scale bar; a drag pans the map. The projection is a plain one: at zoom z one dp spans
 * 360 / (256 * 2^z) degrees of latitude and of longitude.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout zoomBar;
    private final int slop;
    private boolean scaleControl = true;
    private boolean dragging;
    private float lastX, lastY, downX, downY;
    boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomBar = new LinearLayout(context);
        zoomBar.setOrientation(LinearLayout.VERTICAL);
        zoomBar.addView(zoomButton("+", 1));
        zoomBar.addView(zoomButton("−", -1));
        addView(zoomBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    private TextView zoomButton(String text, final int step) {
        TextView b = new TextView(getContext());
        int size = dp(40);
        b.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        b.setGravity(Gravity.CENTER);
        b.setText(text);
        b.setTextSize(22);
        b.setTextColor(Color.DKGRAY);
        b.setBackgroundColor(Color.WHITE);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(map.zoom + step).build()));
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
    }

    /**
     * Empty in this stub; the Baidu MapView resumes and pauses its map rendering in onResume and
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        map.loadedCallback = null;
        map.statusListener = null;
        map.markerListener = null;
        markersChanged();
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Degrees per pixel at the current zoom. */
    private double degreesPerPixel() {
        // The scale stays the same at every latitude here, unlike the Baidu map's Mercator
        // projection, where a degree of latitude grows taller away from the equator.
        return 360.0 / (256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density);
    }

    MapStatus status() {
        double d = degreesPerPixel(), halfW = getWidth() / 2.0 * d, halfH = getHeight() / 2.0 * d;
        LatLng t = map.target;
        return new MapStatus(t, map.zoom, new LatLngBounds(new LatLng(t.latitude + halfH, t.longitude + halfW),
                new LatLng(t.latitude - halfH, t.longitude - halfW)));
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) / degreesPerPixel());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) / degreesPerPixel());
    }

    void moved() {
        requestLayout();
        invalidate();
    }

    /** Rebuilds the marker images, lowest zIndex first, under the zoom buttons. */
    void markersChanged() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Marker) removeViewAt(i);
        }
        List<Marker> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.options.zIndex - b.options.zIndex;
            }
        });
        for (final Marker m : sorted) {
            ImageView image = new ImageView(getContext());
            if (m.options.icon != null) image.setImageBitmap(m.options.icon.getBitmap(getContext()));
            image.setTag(m);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.markerListener != null) map.markerListener.onMarkerClick(m);
                }
            });
            addView(image, getChildCount() - 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        moved();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Marker)) continue;
            LatLng p = ((Marker) child.getTag()).getPosition();
            int cx = (int) x(p), cy = (int) y(p), w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h, cx - w / 2 + w, cy);
        }
        if (!loaded && getWidth() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.loadedCallback != null) map.loadedCallback.onMapLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double d = degreesPerPixel();
        int step = dp(64);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFD6D2C8);
        float ox = (float) (-(map.target.longitude / d) % step + getWidth() / 2.0) % step;
        float oy = (float) ((map.target.latitude / d) % step + getHeight() / 2.0) % step;
        for (float gx = ox < 0 ? ox + step : ox; gx < getWidth(); gx += step) canvas.drawLine(gx, 0, gx, getHeight(), paint);
        for (float gy = oy < 0 ? oy + step : oy; gy < getHeight(); gy += step) canvas.drawLine(0, gy, getWidth(), gy, paint);
        MyLocationData me = map.myLocation;
        if (map.myLocationEnabled && me != null) {
            LatLng p = new LatLng(me.latitude, me.longitude);
            float radius = (float) (me.accuracy / (d * 111320));
            MyLocationConfiguration c = map.myLocationConfig;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c != null ? c.accuracyCircleFillColor : 0x331E90FF);
            canvas.drawCircle(x(p), y(p), radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(c != null ? c.accuracyCircleStrokeColor : 0x661E90FF);
            canvas.drawCircle(x(p), y(p), radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x(p), y(p), dp(8), paint);
            paint.setColor(0xFF1E90FF);
            canvas.drawCircle(x(p), y(p), dp(6), paint);
        }
        if (scaleControl) {
            int meters = (int) Math.max(1, Math.round(dp(80) * d * 111320));
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12));
            canvas.drawLine(dp(10), getHeight() - dp(10), dp(90), getHeight() - dp(10), paint);
            canvas.drawText(meters >= 1000 ? meters / 1000 + "公里" : meters + "米", dp(10), getHeight() - dp(14), paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.hypot(ev.getX() - downX, ev.getY() - downY) > slop) {
            return true;
        }
        return false;
    }

    /**
     * Only a one-finger drag pans the map in this stub; the Baidu MapView also zooms on a pinch or
     * double tap and can rotate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) > slop) {
                    dragging = true;
                    if (map.statusListener != null) map.statusListener.onMapStatusChangeStart(status());
                }
                if (dragging) {
                    double d = degreesPerPixel();
                    map.target = new LatLng(map.target.latitude + (ev.getY() - lastY) * d, map.target.longitude - (ev.getX() - lastX) * d);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    moved();
                    if (map.statusListener != null) map.statusListener.onMapStatusChange(status());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (map.statusListener != null) map.statusListener.onMapStatusChangeFinish(status());
                } else if (map.myLocation != null && map.myLocationListener != null
                        && Math.hypot(ev.getX() - x(new LatLng(map.myLocation.latitude, map.myLocation.longitude)),
                        ev.getY() - y(new LatLng(map.myLocation.latitude, map.myLocation.longitude))) < dp(16)) {
                    map.myLocationListener.onMyLocationClick();
                }
                return true;
            default:
                return true;
        }
    }
}
