/* Stand-in for com.chibde.visualizer.LineBarVisualizer (not served). A real audio Visualizer needs
 * RECORD_AUDIO, so this view only draws its base line in the given colour, with bars across it as
 * many as the density asks, and keeps the audio session it is given. */
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineBarVisualizer extends View {
    private final Paint paint = new Paint();
    private float density = 50f;
    private int audioSessionId;

    public LineBarVisualizer(Context context) {
        this(context, null);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setPlayer(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid, getWidth(), mid, paint);
        float step = getWidth() / Math.max(density, 1f);
        for (float x = step / 2; x < getWidth(); x += step) {
            // Every bar is a fixed 12-pixel tick about the middle line, whereas the library view
            // sizes its bars from the audio data.
            canvas.drawLine(x, mid - 6, x, mid + 6, paint);
        }
    }
}
