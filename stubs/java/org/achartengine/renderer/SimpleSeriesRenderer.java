// Stand-in for the AChartEngine library (see org.achartengine.ChartFactory): a series' colour.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
