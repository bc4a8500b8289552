// Stand-in for hellocharts' SubcolumnValue: one bar of a column, with its value, color and label.
package lecho.lib.hellocharts.model;

public class SubcolumnValue {
    private final float value;
    private int color;
    private String label;
    private boolean labelTop;
    private int touchWidth;
    private boolean round;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public SubcolumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public SubcolumnValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public SubcolumnValue setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    public SubcolumnValue setTouchWidth(int touchWidth) {
        this.touchWidth = touchWidth;
        return this;
    }

    public boolean isRound() {
        return round;
    }

    public SubcolumnValue setRound(boolean round) {
        this.round = round;
        return this;
    }
}
