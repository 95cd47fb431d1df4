/*
 * Draws a list of latitude and longitude points as one stroked path, scaled to fit a square of the
 * view's shorter side. setLocationList copies the points and requests a redraw; onDraw finds their
 * bounding box and maps each point into pixels.
 */
package com.dradanor.orunningplus.view.traView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Draws a track of points scaled to fit the view. */
public class TrajectoryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<LatLng> points = new ArrayList<>();

    public TrajectoryView(Context context) {
        this(context, null);
    }

    public TrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setLocationList(List<LatLng> list) {
        points.clear();
        if (list != null) points.addAll(list);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A path needs two points, so fewer draws nothing.
        if (points.size() < 2) return;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // Both axes share the larger span so the track keeps its shape: lat span 0.01 and lng span
        // 0.02 give span 0.02, and in a 300 px square a point 0.01 east of minLng lands at x =
        // 150. The 1e-9 floor avoids dividing by zero when all points are equal.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-9);
        float size = Math.min(getWidth(), getHeight());
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float x = (float) ((points.get(i).longitude - minLng) / span * size);
            // Measured down from maxLat so north is at the top.
            float y = (float) ((maxLat - points.get(i).latitude) / span * size);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
