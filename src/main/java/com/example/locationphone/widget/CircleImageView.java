/*
 * Draws the drawable as a centre-cropped disc inside the padded area. onDraw gets a bitmap from
 * toBitmap and fits a circle to the shorter side of the content box. It then paints with a shader
 * whose matrix scales and centres the image on that circle. paint and shaderMatrix are reused on
 * every draw.
 */
package com.example.locationphone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *    desc   : 圆形 ImageView，图片居中裁剪后画在内切圆中
 */
public class CircleImageView extends AppCompatImageView {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only the circle is painted; with no bitmap or no room
        // the view stays blank.
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // Example: 200 by 100 content with no padding gives radius 50, centred at (100, 50).
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Centre-crop: the bitmap is scaled until it covers the circle, then centred on it.
        float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
        // Example: a 400 by 200 bitmap on that circle takes max(100/400, 100/200) = 0.5, giving
        // 200 by 100; the height fills the circle and the sides are cut.
        shaderMatrix.setScale(scale, scale);
        // In the example the offsets are 100 - 100 = 0 and 50 - 50 = 0.
        shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Null for no drawable or one without a size (such as a plain colour).
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Other drawables are rendered at their intrinsic size into a new bitmap on every onDraw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
