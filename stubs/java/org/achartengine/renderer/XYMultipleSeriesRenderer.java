// Stand-in for the AChartEngine library (see org.achartengine.ChartFactory): how BarChart draws.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stores each drawing setting in a plain field whose getter returns what its setter last stored.
 */
public class XYMultipleSeriesRenderer {
    private float axisTitleTextSize = 12, chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12;
    private int[] margins = {20, 30, 10, 20};
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private String chartTitle = "", xTitle = "", yTitle = "";
    /**
     * Axis bounds default to 0 and 1 and are used as they stand, while AChartEngine treats bounds
     * that were never set as unset and fits them to the data.
     */
    private double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1, barSpacing;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private boolean showGrid;
    private int gridColor;

    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    /** Top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setXAxisMin(double min) { xAxisMin = min; }
    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMax(double max) { xAxisMax = max; }
    public double getXAxisMax() { return xAxisMax; }
    public void setYAxisMin(double min) { yAxisMin = min; }
    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMax(double max) { yAxisMax = max; }
    public double getYAxisMax() { return yAxisMax; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Double[] getXTextLabelLocations() { return xTextLabels.keySet().toArray(new Double[0]); }
    public String getXTextLabel(Double x) { return xTextLabels.get(x); }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    /** Space between the groups of bars, as a share of a bar group's width. */
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    /** Number of automatic x labels; only the text labels added are drawn. */
    public void setXLabels(int count) { }
}
