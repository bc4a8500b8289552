// Stand-in for hellocharts' Line: the points of one line and how it is drawn.
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {
    private List<PointValue> values;
    private int color = 0xFF33B5E5;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasPoints = true;
    private boolean filled;
    private boolean cubic;
    private boolean square;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean labelTop;
    private int touchMargin;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    /**
     * Cubic and square can both be true here; hellocharts turns the other mode off when one is
     * set.
     */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setSquare(boolean square) {
        this.square = square;
        return this;
    }

    /**
     * Unlike hellocharts, turning labels on here leaves the selected-only flag set.
     */
    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public void setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
    }

    public void setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
    }
}
