// Stand-in for hellocharts' PointValue: one point of a line, with its label.
package lecho.lib.hellocharts.model;

public class PointValue {
    private final float x;
    private final float y;
    private String label;
    private boolean hasLine = true;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }
}
