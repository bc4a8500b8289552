// Stand-in for hellocharts' ColumnChartData: the columns of a column chart and how they are laid out.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
    private List<Column> columns = new ArrayList<>();
    private float fillRatio = 0.75f;
    private int subSpace;
    private boolean stacked;

    public List<Column> getColumns() {
        return columns;
    }

    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    /**
     * Any ratio is stored as given, where hellocharts clamps it to 0..1.
     */
    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
        return this;
    }

    public int getSubSpace() {
        return subSpace;
    }

    public void setSubSpace(int subSpace) {
        this.subSpace = subSpace;
    }

    public boolean isStacked() {
        return stacked;
    }

    public ColumnChartData setStacked(boolean stacked) {
        this.stacked = stacked;
        return this;
    }
}
