// Stand-in for hellocharts' AbstractChartData: the axes and value-label settings shared by chart data.
package lecho.lib.hellocharts.model;

public abstract class AbstractChartData {
    private Axis axisXBottom;
    private Axis axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor;
    private boolean valueLabelTouchAll;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
    }

    public void setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
        this.valueLabelBackgroundAuto = valueLabelBackgroundAuto;
    }

    public void setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
    }

    public void setValueLabelTouchAll(boolean valueLabelTouchAll) {
        this.valueLabelTouchAll = valueLabelTouchAll;
    }
}
