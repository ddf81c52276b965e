// Stand-in for the AChartEngine library (see ChartFactory): bars side by side per x value,
// one colour per series, with axes, grid, labels, titles and legend.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws each series value as a bar rising from the x axis, clamped to the renderer's y range. The
 * series stand side by side in their own colours within each x unit, over a five-line grid and
 * above a legend.
 */
public class BarChart {
    public enum Type {DEFAULT, STACKED}

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    /**
     * The type is ignored, so STACKED also draws the bars side by side, unlike AChartEngine, which
     * stacks the series on one another.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void draw(Canvas canvas, int width, int height) {
        XYMultipleSeriesRenderer r = renderer;
        int[] m = r.getMargins();
        float left = m[1] + r.getLabelsTextSize() * 2, top = m[0] + r.getChartTitleTextSize();
        float right = width - m[3], bottom = height - m[2] - r.getLabelsTextSize() * 2 - r.getLegendTextSize();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(r.getChartTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(r.getChartTitle(), width / 2f, m[0], paint);
        double xSpan = r.getXAxisMax() - r.getXAxisMin(), ySpan = r.getYAxisMax() - r.getYAxisMin();
        paint.setTextSize(r.getLabelsTextSize());
        for (int i = 0; i <= 4; i++) {
            double value = r.getYAxisMin() + ySpan * i / 4;
            float y = (float) (bottom - (bottom - top) * i / 4);
            if (r.isShowGrid()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(Color.BLACK);
            paint.setTextAlign(r.getYLabelsAlign());
            canvas.drawText(String.valueOf((int) value), left - 4, y, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (double x : r.getXTextLabelLocations()) {
            canvas.drawText(r.getXTextLabel(x), (float) (left + (x - r.getXAxisMin()) / xSpan * (right - left)), bottom + r.getLabelsTextSize(), paint);
        }
        paint.setTextSize(r.getAxisTitleTextSize());
        canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + r.getLabelsTextSize() * 2, paint);
        canvas.drawText(r.getYTitle(), left, top - 4, paint);
        int count = dataset.getSeriesCount();
        float unit = (float) ((right - left) / xSpan);
        float barWidth = (float) (unit * (1 - r.getBarSpacing() / (1 + r.getBarSpacing()))) / count;
        paint.setTextSize(r.getLegendTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(r.getSeriesRendererAt(s).getColor());
            for (int i = 0; i < series.getItemCount(); i++) {
                float center = (float) (left + (series.getX(i) - r.getXAxisMin()) * unit);
                float x0 = center - barWidth * count / 2 + barWidth * s;
                double value = Math.min(Math.max(series.getY(i), r.getYAxisMin()), r.getYAxisMax());
                float y = (float) (bottom - (value - r.getYAxisMin()) / ySpan * (bottom - top));
                canvas.drawRect(x0, y, x0 + barWidth, bottom, paint);
            }
            float legendX = left + s * (right - left) / count;
            canvas.drawRect(legendX, height - r.getLegendTextSize(), legendX + r.getLegendTextSize() / 2, height - 4, paint);
            canvas.drawText(series.getTitle(), legendX + r.getLegendTextSize(), height - 4, paint);
        }
    }
}
