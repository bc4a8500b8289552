// Stand-in for hellocharts' LineChartView: draws the lines it holds as straight segments, with fill and points.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends AbstractChartView {
    private LineChartData data = new LineChartData();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the data; the viewport is fitted to the bounds of all points. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        Viewport v = null;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (v == null) {
                    v = new Viewport(p.getX(), p.getY(), p.getX(), p.getY());
                } else {
                    v.left = Math.min(v.left, p.getX());
                    v.right = Math.max(v.right, p.getX());
                    v.top = Math.max(v.top, p.getY());
                    v.bottom = Math.min(v.bottom, p.getY());
                }
            }
        }
        setMaximumViewport(v == null ? new Viewport(0, 0, 0, 0) : v);
    }

    @Override
    protected void drawChart(Canvas canvas, Paint paint) {
        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            if (values.isEmpty()) continue;
            Path path = new Path();
            path.moveTo(toX(values.get(0).getX()), toY(values.get(0).getY()));
            for (int i = 1; i < values.size(); i++) path.lineTo(toX(values.get(i).getX()), toY(values.get(i).getY()));
            paint.setColor(line.getColor());
            if (line.isFilled() && values.size() > 1) {
                Path area = new Path(path);
                float base = getHeight() - getPaddingBottom();
                area.lineTo(toX(values.get(values.size() - 1).getX()), base);
                area.lineTo(toX(values.get(0).getX()), base);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(area, paint);
                paint.setColor(line.getColor());
            }
            if (line.getStrokeWidth() > 0 && values.size() > 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(line.getStrokeWidth()));
                canvas.drawPath(path, paint);
            }
            if (line.hasPoints()) {
                paint.setStyle(Paint.Style.FILL);
                for (PointValue p : values) canvas.drawCircle(toX(p.getX()), toY(p.getY()), dp(line.getPointRadius()), paint);
            }
        }
    }
}
