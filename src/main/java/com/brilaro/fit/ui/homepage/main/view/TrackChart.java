/*
 * Draws a route as a line through coordinate points, with a ring at the first and last point.
 * setLatLngs stores the list, scans it for the latitude and longitude bounds and requests a
 * redraw. onDraw sets the drawing area from the view size and the marker radius, computePoints
 * scales each coordinate into that area, and drawTrack strokes the path and the markers. Points
 * are recomputed on every draw from the stored bounds.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductNeed.entity.LatLng;

import java.util.List;

public class TrackChart extends View {
    private static final String TAG = TrackChart.class.getSimpleName();
    Paint linePaint;
    Paint pointPaint;
    Paint fillPaint;


    private List<LatLng> latLngs;
    /**
     * Ring colors for the first and last point; lineColor is the path stroke.
     */
    int startColor =   0xFF8CD600;
    int endColor = 0xFFF74D31;
    int lineColor = 0xFF46C76D;

    float smallPointRadius = dpToPx(2.5f);

    DisplayMetrics displayMetrics;

    float viewWidth = 0;
    /**
     * dpToPx rounds half away from zero: at density 3, 3.5 dp becomes 10.5 plus 0.5, giving 11 px.
     */
    float pointRadius = dpToPx(3.5f);

    float leftPadding = 0f;
    float drawHeight = 0f;
    float topBound = 0f;
    float rightBound = 0f;

    /**
     * Filled by computePoints, in the same order as latLngs.
     */
    Point[] points;


    private Context context;

    double maxLongitude = 0;
    double minLongitude = 0;
    double maxLatitude = 0;
    double minLatitude = 0;

    public TrackChart(Context context) {
        super(context);

        this.context = context;
        initPaints();
    }

    public TrackChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaints();
    }
     private int dpToPx(float dp){
        return (int) (dp * getContext().getResources().getDisplayMetrics().density +
                (dp >= 0 ? 0.5f : -0.5f));
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth()-getPaddingLeft()-getPaddingRight();
        // These bounds are reset on every draw. computePoints shifts topBound, and resetting it
        // here keeps that shift from building up across redraws.
        leftPadding = pointRadius * 1.5f;
        drawHeight = getHeight() - 2 * pointRadius;

        topBound = 1.5f * pointRadius;
        rightBound = viewWidth - pointRadius;

        // With no coordinates the view draws nothing.
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }

        computePoints();
        drawTrack(canvas);
    }

    // Maps coordinates to view points, keeping the track width between half and all of the available width
    private void computePoints() {
        points = new Point[latLngs.size()];
        // Latitude span over longitude span; dividing the height by it gives the width that keeps
        // the track's proportions.
        double lngLatDis = (maxLatitude - minLatitude) / (maxLongitude - minLongitude);
        float drawHeight = this.drawHeight - leftPadding;
        float drawWidth = this.rightBound - this.topBound - pointRadius;
        float drawWidth2 = drawHeight / (float) lngLatDis;

        // Example: drawWidth 300 and height 200. A ratio of 0.5 asks for 400, which is clamped to
        // 300. A ratio of 4 asks for 50, which is raised to 100, half the height.
        if (drawWidth2 > drawWidth || Float.isNaN(drawWidth2)) {
            drawWidth2 = drawWidth;
        } else {
            if (drawWidth2 < drawHeight / 2) {
                drawWidth2 = drawHeight / 2;
            }
        }


        // topBound is used as the horizontal start. Shifting it by half the unused width centers
        // the track: 100 px in the second example.
        topBound += ((drawWidth - drawWidth2)) / 2;
        LatLng latLng;
        int index = 0;
        for (int i = 0, size = latLngs.size(); i < size; i++) {
            latLng = latLngs.get(i);
            double px = topBound + (maxLongitude == minLongitude ? 0.5 : (latLng.longitude - minLongitude) / (maxLongitude - minLongitude)) * drawWidth2;
            // Latitude grows upward: the smallest maps to drawHeight and the largest to
            // leftPadding.
            double py = this.drawHeight - (maxLatitude == minLatitude ? 0.5 : (latLng.latitude - minLatitude) / (maxLatitude - minLatitude)) * drawHeight;
            points[index++] = new Point((int) px, (int) py);
        }
    }

    private void drawTrack(Canvas canvas) {

        Path path = new Path();
        final int size = latLngs.size();
        // With one point the loop does not run, and only the markers are drawn.
        for (int i = 0; i < size - 1; i++) {
            Point p1 = points[i];
            Point p2 = points[i + 1];
            if (i == 0) {
                path.moveTo(p1.x, p1.y);
            }
            path.lineTo(p2.x, p2.y);
        }
        canvas.drawPath(path, linePaint);

        pointPaint.setColor(startColor);
        // The end ring is drawn after the start ring, so it lies on top when both points coincide.
        // Ring centers are offset by half the radius from the point.
        canvas.drawCircle(points[0].x + pointRadius / 2, points[0].y + pointRadius / 2, pointRadius, pointPaint);
        pointPaint.setColor(endColor);

        canvas.drawCircle(points[points.length - 1].x + pointRadius / 2, points[points.length - 1].y + pointRadius / 2, pointRadius, pointPaint);
    }

    private void initPaints() {

        linePaint = new Paint();
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(6f);
        pointPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);



        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        viewWidth = getWidth();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

    }

    /**
     * latLngs must not be null. The first element seeds all four bounds, and each element after it
     * widens them. An empty list leaves the old bounds in place, and onDraw never uses them
     * because it returns early.
     */
    public void setLatLngs(List<LatLng> latLngs) {

        this.latLngs = latLngs;
        int index = 0;
        for (LatLng latLng : latLngs) {
            double[] data = {latLng.latitude, latLng.longitude};
            if (index == 0) {
                maxLongitude = data[1];
                minLongitude = data[1];
                maxLatitude = data[0];
                minLatitude = data[0];

            }
            if (minLatitude > data[0])
            {
                minLatitude = data[0];
            }
            if (maxLatitude < data[0]) {
                maxLatitude = data[0];

            }
            if (minLongitude > data[1]) {
                minLongitude = data[1];

            }
            if (maxLongitude < data[1]) {
                maxLongitude = data[1];

            }
            index++;
        }

        invalidate();
    }


}
