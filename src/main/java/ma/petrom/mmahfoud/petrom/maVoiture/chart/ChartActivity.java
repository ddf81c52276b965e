/*
 * Shows a bar chart of one vehicle's monthly gasoil and super amounts for one year, read through
 * the database helper. The spinner's selection sets the year field, and each chart build reads it
 * in getTruitonBarDataset, which also reads the matricule extra from the launching intent. Every
 * build follows the same order: create the renderer, apply myChartSettings to it, fetch the
 * dataset, then place the resulting view in the chart layout. The back key reopens
 * StatisticsActivity with the same matricule instead of returning normally.
 */
package ma.petrom.mmahfoud.petrom.maVoiture.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Random;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.StatisticsActivity;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartActivity extends ActionBarActivity {

    private static final int SERIES_NR = 2;
    private LinearLayout layout;
    Spinner spinnerYear;
    String year;
    DetailDatabaseHelper dbDetail;
    ArrayAdapter<String> adapterYear;
    /**
     * Vehicle key, read from the intent extra on each dataset build and passed on again by
     * onBackPressed.
     */
    String matricule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        getSupportActionBar().setDisplayOptions(10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layout = (LinearLayout) findViewById(R.id.chart);

        spinnerYear=(Spinner) findViewById(R.id.year);

        String[] years={"2012","2013","2014","2015","2016","2017"};
        year=String.valueOf(spinnerYear.getSelectedItem());
        // Runs on each spinner selection and rebuilds the whole chart for the newly selected year.
        spinnerYear.setOnItemSelectedListener(new CustomOnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                dbDetail = new DetailDatabaseHelper(ChartActivity.this,getString(R.string.nom_db));
                year=String.valueOf(spinnerYear.getSelectedItem());
                XYMultipleSeriesRenderer renderer=getTruitonBarRenderer();
                myChartSettings(renderer);
                GraphicalView chartView=ChartFactory.getBarChartView(ChartActivity.this,
                        getTruitonBarDataset(), renderer, BarChart.Type.DEFAULT);
                // The chart of the year shown before is replaced.
                layout.removeAllViews();
                layout.addView(chartView, 0);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        adapterYear = new ArrayAdapter<String>(ChartActivity.this, android.R.layout.simple_spinner_item, years);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerYear.setAdapter(adapterYear);
        spinnerYear.setSelection(3);
        // Read after the adapter is attached and index 3 is selected, so the value is an entry of
        // years, here "2015".
        year=String.valueOf(spinnerYear.getSelectedItem());

        // Initial chart. If the listener also fires for the initial selection, its removeAllViews
        // drops this view, so only one chart stays in the layout.
        XYMultipleSeriesRenderer renderer=getTruitonBarRenderer();
        myChartSettings(renderer);
        GraphicalView chartView=ChartFactory.getBarChartView(ChartActivity.this,
                getTruitonBarDataset(), renderer, BarChart.Type.DEFAULT);
        layout.addView(chartView, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        return true;
    }



    /**
     * Builds the monthly gasoil and super amounts of the selected year.
     */
    private XYMultipleSeriesDataset getTruitonBarDataset() {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        new Random();

        ArrayList <String> legendTitles = new ArrayList<String>();
        legendTitles.add("Gasoil 50");
        legendTitles.add("Super");
        legendTitles.add("Autre");

        // Stored in the field so onBackPressed can send the same vehicle back to the statistics
        // screen.
        matricule= getIntent().getStringExtra("matricule");
        dbDetail = new DetailDatabaseHelper(this,getString(R.string.nom_db));

        // The returned arrays are read at indexes 1 to 12, so each must hold at least 13 entries
        // or the loops below throw ArrayIndexOutOfBoundsException.
        double[] listGasoil = dbDetail.getGasoilStatistiqueByYear(year, matricule);

        double[] listSuper = dbDetail.getSuperStatistiqueByYear(year, matricule);

        dbDetail.getAtherStatistiqueByYear(year, matricule);

        // months are stored at indexes 1 to 12
        CategorySeries seriesG= new CategorySeries(legendTitles.get(0));
        // toXYSeries places the k-th added value at x = k, so January lands on x = 1, under the
        // label added in myChartSettings.
        for(int k=1; k<=12; k++) {
            seriesG.add(listGasoil[k]);
        }
        // Series order matters: the first series added is drawn with the first renderer (red), the
        // second with the green one.
        dataset.addSeries(seriesG.toXYSeries());

        CategorySeries seriesS= new CategorySeries(legendTitles.get(1));
        for(int k=1; k<=12; k++) {
            seriesS.add(listSuper[k]);
        }
        dataset.addSeries(seriesS.toXYSeries());

        return dataset;
    }
    /** * Builds an XY multiple series renderer.
     * * @return the XY multiple series renderer */

    public XYMultipleSeriesRenderer getTruitonBarRenderer() {

        XYMultipleSeriesRenderer renderer =new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(20);
        renderer.setChartTitleTextSize(24);
        renderer.setLabelsTextSize(20);
        renderer.setLegendTextSize(30);
        // AChartEngine reads these pixel margins in the order top, left, bottom, right.
        int[] margins = { 40, 40, 15, 10 };
        renderer.setMargins(margins);

        // One SimpleSeriesRenderer per dataset series, in the same order; keep the count equal to
        // the series added in getTruitonBarDataset, two here.
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(Color.RED);

        renderer.addSeriesRenderer(r);

        SimpleSeriesRenderer r3 = new SimpleSeriesRenderer();
        r3.setColor(Color.GREEN);

        renderer.addSeriesRenderer(r3);
        return renderer;
    }


    /**
     * Sets titles, axes and month labels of the chart.
     */
    private void myChartSettings(XYMultipleSeriesRenderer renderer) {
        renderer.setChartTitle("Petrom: Statistiques des transactions");
        // The half-unit padding keeps the bars at x = 1 and x = 12 fully inside the plot.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(12.5);
        renderer.setYAxisMin(0);
        // The y range is fixed at 0 to 4000 and does not follow the data.
        renderer.setYAxisMax(4000);
        for (int i = 1; i<=12; i++) {
            // Text label i at x = i puts month numbers 1 to 12 under each pair of bars.
            renderer.addXTextLabel(i, i + "");
        }
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setBarSpacing(0.5);
        renderer.setXTitle("Mois");
        renderer.setYTitle("Montant");
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.GRAY);
        // Zero automatic x labels leaves only the text labels added above, so no numbers are drawn
        // twice on the x axis.
        renderer.setXLabels(0);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, since super is not called: this screen finishes and
        // StatisticsActivity is opened again with the matricule so it shows the same vehicle.
        Intent data = new Intent(ChartActivity.this, StatisticsActivity.class);
        data.putExtra("matricule",matricule);
        ChartActivity.this.finish();
        startActivityForResult(data, 1);
    }
}
