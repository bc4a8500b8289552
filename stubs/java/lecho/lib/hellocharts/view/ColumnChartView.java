// Stand-in for hellocharts' ColumnChartView: draws the columns it holds as bars, one slot per column.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

public class ColumnChartView extends AbstractChartView {
    private ColumnChartData data = new ColumnChartData();

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    public ColumnChartData getChartData() {
        return data;
    }

    /** Sets the data; the viewport is fitted to it: one unit per column, from 0 to the highest (or stacked) value. */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        float top = 0;
        float bottom = 0;
        for (Column column : data.getColumns()) {
            float up = 0;
            float down = 0;
            for (SubcolumnValue v : column.getValues()) {
                float y = v.getValue();
                if (data.isStacked()) {
                    if (y >= 0) up += y;
                    else down += y;
                } else {
                    up = Math.max(up, y);
                    down = Math.min(down, y);
                }
            }
            top = Math.max(top, up);
            bottom = Math.min(bottom, down);
        }
        setMaximumViewport(new Viewport(-0.5f, top, data.getColumns().size() - 0.5f, bottom));
    }

    @Override
    protected void drawChart(Canvas canvas, Paint paint) {
        List<Column> columns = data.getColumns();
        float width = (toX(1) - toX(0)) * data.getFillRatio();
        float space = dp(data.getSubSpace());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < columns.size(); i++) {
            List<SubcolumnValue> values = columns.get(i).getValues();
            if (values.isEmpty()) continue;
            float left = toX(i) - width / 2;
            float subWidth = data.isStacked() ? width : (width - space * (values.size() - 1)) / values.size();
            float up = 0;
            float down = 0;
            for (int j = 0; j < values.size(); j++) {
                SubcolumnValue v = values.get(j);
                float y = v.getValue();
                float from = 0;
                float l = left;
                if (data.isStacked()) {
                    from = y >= 0 ? up : down;
                    if (y >= 0) up += y;
                    else down += y;
                } else {
                    l = left + j * (subWidth + space);
                }
                RectF rect = new RectF(l, toY(Math.max(from, from + y)), l + subWidth, toY(Math.min(from, from + y)));
                float radius = v.isRound() ? Math.min(rect.width(), rect.height()) / 2 : 0;
                paint.setColor(v.getColor());
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }
}
