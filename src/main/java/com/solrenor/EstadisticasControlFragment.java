/*
 * Shows three figures for one player: the Online record's esc_total and esc_cant, each rounded to
 * one decimal, and their product. The player is looked up in Realm by the "id" fragment argument.
 * A button tinted with the stored club color opens a fixed Configuration page full screen. Views,
 * typeface and the Realm instance are set up in onViewCreated, and that Realm is closed in
 * onDestroyView, so the managed Jugador and Configuration read in between are used only while it
 * is open.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

public class EstadisticasControlFragment extends Fragment{

    Typeface type;
    TextView titulo;
    TextView des;
    TextView hoyo;
    TextView hoyo_texto;
    TextView promedio;
    TextView promedio_texto;
    TextView cantidad;
    TextView cantidad_texto;

    Configuration configuration;
    Realm realm;
    Activity activity;
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.estadisticas_control, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();
        activity = getActivity();

        titulo = view.findViewById(R.id.estadisticas_control_titulo);
        des = view.findViewById(R.id.estadisticas_control_des);
        promedio = view.findViewById(R.id.estadisticas_control_rondas);
        promedio_texto = view.findViewById(R.id.estadisticas_control_rondas_texto);
        hoyo = view.findViewById(R.id.estadisticas_control_hoyo);
        hoyo_texto = view.findViewById(R.id.estadisticas_control_hoyo_texto);
        cantidad = view.findViewById(R.id.estadisticas_control_cantidad);
        cantidad_texto = view.findViewById(R.id.estadisticas_control_cantidad_texto);

        type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
        titulo.setTypeface(type);
        des.setTypeface(type);
        promedio.setTypeface(type);
        promedio_texto.setTypeface(type);
        hoyo.setTypeface(type);
        hoyo_texto.setTypeface(type);
        cantidad.setTypeface(type);
        cantidad_texto.setTypeface(type);

        // Without arguments, id stays null, and that null is what the player query below filters
        // on.
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            id = bundle.getString("id");
        }

        Jugador jugador = realm.where(Jugador.class).equalTo("id",id).findFirst();
        hoyo.setText(""+round(jugador.getOnline().getEsc_total(), 1));
        cantidad.setText(""+round(jugador.getOnline().getEsc_cant(), 1));

        double escTotal = round(jugador.getOnline().getEsc_total(), 1);
        double escCant = round(jugador.getOnline().getEsc_cant(), 1);

        // The product is taken from the already rounded inputs and is rounded again for display;
        // for example 0.46 and 4.04 become 0.5 and 4.0, giving 2.0.
        double cantidadPromedio = escCant * escTotal;

        promedio.setText(""+round(cantidadPromedio,1));

        Button btnMore = view.findViewById(R.id.b_more);
        // Color.parseColor throws IllegalArgumentException if the stored color string is not a
        // valid color. PorterDuff SRC makes the background show that color alone instead of
        // blending it with the drawable.
        btnMore.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
        btnMore.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.EQUITABLE_STROKE_CONTROL_URL, getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance() in onViewCreated.
        realm.close();
    }

    /**
     * Scales by 10^places, rounds to a whole number with Math.round, where halves go toward
     * positive infinity, and scales back. For example 3.14159 with places 1 becomes 31.4159, then
     * 31, then 3.1, while -1.25 becomes -12.5, then -12, then -1.2. Negative places throw
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
