/*
 * Draws a seven-bar chart of a player's score-type figures, labelled ALB to OTH, and shows the
 * player's avgTx as a percentage. Both come from the Online record of the player whose id is
 * passed as the "id" argument. onViewCreated opens the Realm, binds the views and typeface, stores
 * the id and only then calls fillChart, which needs all of those fields set. The Realm stays open
 * until onDestroyView, because fillChart reads managed objects from it.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

import java.util.ArrayList;

public class EstadisticasTiposFragment extends Fragment {

    private BarChart mChart;
    private TextView mAvgtx;
    private Typeface mType;
    private Realm mRealm;
    private Activity mActivity;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.estadisticas_tipos, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRealm = Realm.getDefaultInstance();
        Configuration configuration = mRealm.where(Configuration.class).findFirst();
        mActivity = getActivity();
        mChart = view.findViewById(R.id.estadisticas_tipos_chart);
        ImageView skull = view.findViewById(R.id.estadisticas_tipos_skull);
        TextView titulo = view.findViewById(R.id.estadisticas_tipos_titulo);
        mAvgtx = view.findViewById(R.id.estadisticas_tipos_avgx);
        TextView avgxTexto = view.findViewById(R.id.estadisticas_tipos_avgx_texto);

        mType = Typeface.createFromAsset(mActivity.getAssets(), "fonts/century.ttf");

        // SRC_IN keeps the drawable's shape and transparency but paints all its visible pixels
        // gray.
        Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.danger);
        img.setColorFilter(ContextCompat.getColor(mActivity, R.color.gris), PorterDuff.Mode.SRC_IN);
        skull.setImageDrawable(img);
        titulo.setTypeface(mType);
        mAvgtx.setTypeface(mType);
        avgxTexto.setTypeface(mType);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }


        Button btnMore = view.findViewById(R.id.b_more);
        btnMore.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
        btnMore.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.BY_SCORE_URL, getContext()));
        // This call must stay after the assignments above, because fillChart reads mRealm, mChart,
        // mType, mAvgtx and id.
        fillChart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance() in onViewCreated.
        mRealm.close();
    }

    /**
     * Builds the chart from scratch. It hides both y axes, the legend and the description, and
     * labels the x axis. It then turns the seven Online figures into one data set, with one bar at
     * each x position from 0 to 6.
     */
    void fillChart() {
        Jugador jugador = mRealm.where(Jugador.class).equalTo("id",id).findFirst();
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mType);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole x positions, so each label falls under a bar
        // and the formatter only sees bar indices.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6);
        xAxis.setTextSize(16f);
        // Maps x positions 0 to 6 in the same order as the entries added below; any other position
        // gets an empty label.
        xAxis.setValueFormatter((value, axis) -> {
            String result = "";
            switch ((int)value){
                case 0:
                    result = "ALB";
                    break;
                case 1:
                    result = "EAG";
                    break;
                case 2:
                    result = "BIR";
                    break;
                case 3:
                    result = "PAR";
                    break;
                case 4:
                    result = "BOG";
                    break;
                case 5:
                    result = "DBG";
                    break;
                case 6:
                    result = "OTH";
                    break;
            }
            return result;
        });

        // avgTx is scaled by 100 and rounded to two decimals, so 0.25 shows as "25.0" and 0.4567
        // shows as "45.67".
        double value = jugador.getOnline().getAvgTx() * 100;
        mAvgtx.setText(String.valueOf(round(value,2)));
        //ALBATROSS EAGLE BIRDIE PAR BOGEY DOUBLE OTHER
        ArrayList<BarEntry> values = new ArrayList<>();
        // Each bar is a single-value stacked entry at the x position the formatter labels. Values
        // are rounded to one decimal before the float cast.
        values.add(new BarEntry(0, new float[]{(float)round(jugador.getOnline().getALB(), 1)}));
        values.add(new BarEntry(1, new float[]{(float)round(jugador.getOnline().getEAG(), 1)}));
        values.add(new BarEntry(2, new float[]{(float)round(jugador.getOnline().getBIR(), 1)}));
        values.add(new BarEntry(3, new float[]{(float)round(jugador.getOnline().getPAR(), 1)}));
        values.add(new BarEntry(4, new float[]{(float)round(jugador.getOnline().getBOG(), 1)}));
        values.add(new BarEntry(5, new float[]{(float)round(jugador.getOnline().getDBG(), 1)}));
        values.add(new BarEntry(6, new float[]{(float)round(jugador.getOnline().getOTH(), 1)}));

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(getColors());
        // Rounding again here hides float noise left by the cast above: 2.3 stored as a float
        // reads back as about 2.2999999523, which this formatter turns back into "2.3".
        set1.setValueFormatter((value1, entry, dataSetIndex, viewPortHandler) -> String.valueOf(round(value1, 1)));
        set1.setValueTextSize(16f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);
        mChart.setExtraBottomOffset(5f);
        mChart.getDescription().setEnabled(false);
        // All three highlight modes are off, so taps and drags leave the bars unchanged.
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        // setFitBars pads the x range by half a bar width so the first and last bars are not cut
        // off at the edges.
        mChart.setFitBars(true);
    }

    /**
     * Returns six colors for seven bars. MPAndroidChart picks a bar's color by its index modulo
     * the number of colors, so the OTH bar at index 6 reuses the first color. The slot at index 5,
     * used by the DBG bar, is replaced by R.color.bar.
     */
    private int[] getColors(){
        int[] colors = {ContextCompat.getColor(mActivity, R.color.bar1),
                ContextCompat.getColor(mActivity, R.color.bar2),
                ContextCompat.getColor(mActivity, R.color.bar3),
                ContextCompat.getColor(mActivity, R.color.bar4),
                ContextCompat.getColor(mActivity, R.color.bar5),
                ContextCompat.getColor(mActivity, R.color.bar6),};
        colors[5] = ContextCompat.getColor(mActivity, R.color.bar);
        return colors;
    }

    /**
     * Scales by 10^places, rounds with Math.round and scales back. With places 2, 12.3456 becomes
     * 1234.56, then 1235, then 12.35. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

}
