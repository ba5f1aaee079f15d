package com.brilaro.fit.utils;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the clip paths of MultiImageView: a circle, a rounded rectangle and a regular polygon.
 */
public class ClipHelper {

    /**
     * The largest circle centred in a width by height area.
     */
    public static void setCirclePath(Path path, int width, int height) {
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }

    public static void setRectangle(Path path, RectF bounds, int cornerRadius) {
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * A regular polygon with the given sides inscribed in bounds, turned by rotation degrees; the
     * first corner points up before turning.
     */
    public static void setPolygon(Path path, RectF bounds, int sides, float rotation) {
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        double step = 2 * Math.PI / sides;
        double start = Math.toRadians(rotation) - Math.PI / 2;
        for (int i = 0; i < sides; i++) {
            double angle = start + i * step;
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
    }
}
