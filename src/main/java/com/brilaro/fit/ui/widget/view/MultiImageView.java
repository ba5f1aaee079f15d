/*
 * Image view that draws its image through a BitmapShader clipped to a circle, a rounded rectangle
 * or a polygon, with optional border and fill, always center-cropped into the largest square that
 * fits inside the padding. Image setters convert the current drawable to a bitmap in updateBitmap,
 * then setupShader rebuilds the paints, the image and border rectangles and the shader matrix;
 * size and padding changes rerun setupShader. Until init has run, setupShader only records
 * pendingUpdate, and init replays it. onDraw clips with a path built for shapeType, or uses normal
 * ImageView drawing when the circular transform is disabled.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.ClipHelper;

public class MultiImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Values for shapeType; any other value leaves the clip path empty, so nothing is drawn.
     */
    public static final int CIRCLY = 0;
    public static final int RECTAHGE = 1;
    public static final int POLYGON = 2;
    /**
     * Area the image fills: borderRect, shrunk by borderWidth - 1 per side unless the border
     * overlays the image.
     */
    private final RectF drawableRect = new RectF(); //图片框
    private final RectF borderRect = new RectF(); //边框框
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private int borderColor = -16777216; //边框颜色
    private int borderWidth = 0; //边框宽度
    private int fillColor = 0; //空填充
    Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float radius; //图片半径
    private float borderRadius; //边框半径
    private ColorFilter colorFilter;
    private boolean initialized;
    /**
     * Set when setupShader is called before init; init then runs it once.
     */
    private boolean pendingUpdate;
    private boolean borderOverlay; //边框重叠
    /**
     * When true, no bitmap is kept and onDraw falls back to plain ImageView drawing.
     */
    private boolean disableCircularTransform;

    private int shapeType;
    private int cornerRadius;
    /**
     * Polygon side count, never below 5 when read from attributes.
     */
    private int sides;
    private float rotation;
    private int sidesCopy;

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context) {
        super(context);
        this.init();
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the MultiImageView styleable array, each into the
        // field it is assigned to; absent ones take the defaults given here.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MultiImageView, defStyleAttr, 0);
        shapeType = attributes.getInt(7, CIRCLY);
        borderWidth = attributes.getDimensionPixelSize(2, 0);
        borderColor = attributes.getColor(0, -16777216);
        borderOverlay = attributes.getBoolean(1, false);
        fillColor = attributes.getColor(4, 0);
        cornerRadius = attributes.getDimensionPixelSize(3, 0);
        sides = attributes.getInt(6, 5);
        rotation = attributes.getFloat(5, 0);
        // Counts below 5 are raised to 5, so a polygon has at least five sides.
        if (sides < 5) {
            sides = 5;
        }
        sidesCopy = sides;
        attributes.recycle();

        // Rounded polygon corners come from a CornerPathEffect on the image paint; the rectangle
        // shape instead passes cornerRadius to its clip path.
        if (shapeType == POLYGON && cornerRadius != 0) {
            imagePaint.setPathEffect(new CornerPathEffect(cornerRadius));
        }

        // If an image was set while the superclass constructor ran, setupShader only recorded
        // pendingUpdate; init now replays it.
        this.init();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    /**
     * Only the paint color changes, so a redraw is enough; width and overlay changes go through
     * setupShader because they move the rectangles.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        this.setBorderColor(this.getContext().getResources().getColor(borderColorRes));
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.setupShader();
        }
    }

    @Deprecated
    public int getFillColor() {
        return this.fillColor;
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor) {
        if (fillColor != this.fillColor) {
            this.fillColor = fillColor;
            this.fillPaint.setColor(fillColor);
            this.invalidate();
        }
    }

    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorRes) {
        this.setFillColor(this.getContext().getResources().getColor(fillColorRes));
    }

    public boolean isBorderOverlay() {
        return this.borderOverlay;
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay != this.borderOverlay) {
            this.borderOverlay = borderOverlay;
            this.setupShader();
        }
    }

    public boolean isDisableCircularTransformation() {
        return this.disableCircularTransform;
    }

    /**
     * Switching rebuilds the bitmap: true drops it so onDraw defers to ImageView, false converts
     * the current drawable again.
     */
    public void setDisableCircularTransformation(boolean disableCircularTransform) {
        if (this.disableCircularTransform != disableCircularTransform) {
            this.disableCircularTransform = disableCircularTransform;
            this.updateBitmap();
        }

    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf != this.colorFilter) {
            this.colorFilter = cf;
            this.applyColorFilter();
            this.invalidate();
        }
    }

    /**
     * imagePaint is still null while the superclass constructor runs, before field initializers
     * execute, so calls made from there skip the paint; setupShader applies the filter later.
     */
    private void applyColorFilter() {
        if (this.imagePaint != null) {
            this.imagePaint.setColorFilter(this.colorFilter);
        }
    }

    /**
     * Largest square centered in the padded area: a 200 x 100 view without padding gives side 100
     * and bounds (50, 0, 150, 100).
     */
    private RectF getSquareBounds() {
        int availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int availableHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = this.getPaddingLeft() + (float) (availableWidth - sideLength) / 2.0F;
        float top = this.getPaddingTop() + (float) (availableHeight - sideLength) / 2.0F;
        return new RectF(left, top, left + (float) sideLength, top + (float) sideLength);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is used directly, with no drawing step.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    // ColorDrawable reports no intrinsic size, so a 2 x 2 bitmap filled with the
                    // color is used instead.
                    bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                                 drawable.getIntrinsicHeight(),
                                                 BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @NonNull
    private Path createClipPath(Canvas canvas, int shapeType, int width, int height, float radius, int sides, int cornerRadius) {
        Path clipPath = new Path();
        switch (shapeType) {
            case RECTAHGE:
                ClipHelper.setRectangle(clipPath, getSquareBounds(), cornerRadius);
                break;
            case POLYGON:
                ClipHelper.setPolygon(clipPath, getSquareBounds(), sides, rotation);
                break;
            case CIRCLY:
                ClipHelper.setCirclePath(clipPath, width, height);
                break;
        }
        clipPath.close();
        return clipPath;
    }

    private void updateBitmap() {
        if (this.disableCircularTransform) {
            this.bitmap = null;
        } else {
            this.bitmap = this.drawableToBitmap(this.getDrawable());
        }

        this.setupShader();
    }

    private void setupShader() {
        if (!this.initialized) {
            this.pendingUpdate = true;
        } else {
            // Skipped only when both width and height are 0; onSizeChanged calls back here once
            // the view has a size.
            if (this.getWidth() != 0 || this.getHeight() != 0) {
                // Without a bitmap only a redraw is needed; onDraw then returns early unless the
                // transform is disabled.
                if (this.bitmap == null) {
                    this.invalidate();
                } else {

                    this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    this.imagePaint.setAntiAlias(true);
                    this.imagePaint.setShader(this.shader);
                    this.borderPaint.setStyle(Paint.Style.STROKE);
                    this.borderPaint.setAntiAlias(true);
                    this.borderPaint.setColor(this.borderColor);
                    this.borderPaint.setStrokeWidth((float) this.borderWidth);
                    this.fillPaint.setStyle(Paint.Style.FILL);
                    this.fillPaint.setAntiAlias(true);
                    this.fillPaint.setColor(this.fillColor);
                    this.bitmapHeight = this.bitmap.getHeight();
                    this.bitmapWidth = this.bitmap.getWidth();
                    this.borderRect.set(this.getSquareBounds());
                    this.borderRadius =
                            Math.min((this.borderRect.height() - (float) this.borderWidth) / 2.0F,
                                     (this.borderRect.width() - (float) this.borderWidth) / 2.0F);
                    this.drawableRect.set(this.borderRect);
                    // Example: a 100 x 100 borderRect with borderWidth 4 is inset by 3 per side to
                    // 94 x 94, giving an image radius of 47.
                    if (!this.borderOverlay && this.borderWidth > 0) {
                        this.drawableRect.inset((float) this.borderWidth - 1.0F,
                                                (float) this.borderWidth - 1.0F);
                    }

                    this.radius = Math.min((this.drawableRect.height() / 2.0F),
                                           (this.drawableRect.width() / 2.0F));
                    this.applyColorFilter();

                    // The matrix needs bitmapWidth, bitmapHeight and drawableRect, all set just
                    // above.
                    this.updateShaderMatrix();
                    this.invalidate();
                }
            }
        }
    }

    /**
     * Center-crop scaling: compares aspect ratios by cross-multiplying, scales so the image covers
     * drawableRect, and centers the overflow. A 400 x 200 bitmap in a 100 x 100 rect is relatively
     * wider (400*100 > 100*200), so scale is 100/200 = 0.5, the scaled width is 200 and dx = (100
     * - 200) * 0.5 = -50, hiding 50 px on each side.
     */
    private void updateShaderMatrix() {
        this.shaderMatrix.set(null);
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        if (((float) this.bitmapWidth * this.drawableRect.height() >
                this.drawableRect.width() * (float) this.bitmapHeight)) {
            scale = this.drawableRect.height() / (float) this.bitmapHeight;
            dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.drawableRect.width() / (float) this.bitmapWidth;
            dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // dx and dy are rounded by adding 0.5 and truncating, then offset to drawableRect's
        // top-left corner.
        this.shaderMatrix.postTranslate(((int) (dx + 0.5F) + this.drawableRect.left),
                                        ((int) (dy + 0.5F) + this.drawableRect.top));
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    private void init() {
        // Goes to super because this class's setScaleType only rejects other types and never
        // stores one.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        this.initialized = true;
        if (this.pendingUpdate) {
            this.setupShader();
            this.pendingUpdate = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.disableCircularTransform) {
            super.onDraw(canvas);
        } else {
            if (this.bitmap == null) {
                return;
            }
            // A fill color of 0 means no fill; otherwise a circle of the image radius is painted
            // behind the image for every shape type.
            if (this.fillColor != 0) {
                canvas.drawCircle(this.drawableRect.centerX(),
                                  this.drawableRect.centerY(),
                                  this.radius,
                                  this.fillPaint);
            }
            // (int) radius * 2 truncates before doubling: a radius of 47.6 gives 94.
            Path clipPath = createClipPath(canvas,
                                           shapeType,
                                           (int) radius * 2,
                                           (int) radius * 2,
                                           radius,
                                           sides,
                                           cornerRadius);

            // imagePaint carries the bitmap shader, so drawing the path paints the image only
            // inside it.
            canvas.drawPath(clipPath, imagePaint);
            if (borderWidth > 0) {
                canvas.drawPath(clipPath, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.setupShader();
    }

    @Override
    public ScaleType getScaleType() {
        // Always CENTER_CROP, matching what the shader matrix does, whatever was requested.
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws; CENTER_CROP is accepted and needs no action.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
                                                             scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Passing false is accepted and ignored; true throws.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Runs after super, so getDrawable already returns the new image; the other image setters
        // follow the same order.
        this.updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.updateBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.updateBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves the square bounds, so the rectangles and matrix are rebuilt.
        this.setupShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        this.setupShader();
    }
}
