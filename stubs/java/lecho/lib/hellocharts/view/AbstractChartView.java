// Stand-in for hellocharts' AbstractChartView: a chart View drawn over its maximum viewport (no touch, zoom or axes).
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.model.Viewport;

public abstract class AbstractChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Viewport viewport = new Viewport(0, 0, 0, 0);
    private boolean interactive = true;
    private boolean zoomEnabled = true;

    protected AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until setMaximumViewport is called this is the empty 0,0,0,0 box and onDraw draws nothing,
     * whereas hellocharts works its viewport out from the chart data.
     */
    public Viewport getCurrentViewport() {
        return new Viewport(viewport);
    }

    public void setMaximumViewport(Viewport viewport) {
        this.viewport = new Viewport(viewport);
        postInvalidate();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    protected float toX(float x) {
        return getPaddingLeft() + (x - viewport.left) / (viewport.right - viewport.left)
                * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    protected float toY(float y) {
        return getPaddingTop() + (viewport.top - y) / (viewport.top - viewport.bottom)
                * (getHeight() - getPaddingTop() - getPaddingBottom());
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewport.right <= viewport.left || viewport.top <= viewport.bottom) return;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawChart(canvas, paint);
        canvas.restore();
    }

    protected abstract void drawChart(Canvas canvas, Paint paint);
}
