/*
 * Shows a player's score-to-par and scoring average from the player's Online record, each rounded
 * to one decimal, with a club-colored button that opens the scoring-average page full screen. The
 * player is looked up in Realm by the "id" fragment argument during onViewCreated. The Realm
 * instance opened there is closed again in onDestroyView.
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

public class EstadisticasPromediosFragment extends Fragment{

    Typeface type;

    Configuration configuration;
    Realm realm;
    Activity activity;
    TextView scoring_score;
    TextView scoring_score_texto;
    TextView scoring_par;
    TextView scoring_par_texto;
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.estadisticas_promedios, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();
        activity = getActivity();
        scoring_par = view.findViewById(R.id.estadisticas_promedios_par);
        scoring_par_texto = view.findViewById(R.id.estadisticas_promedios_par_texto);
        scoring_score = view.findViewById(R.id.estadisticas_promedios_score);
        scoring_score_texto = view.findViewById(R.id.estadisticas_promedios_score_texto);

        // The same asset font is applied to the title and to both label pairs.
        type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");

        TextView titulo = view.findViewById(R.id.tv_title);
        titulo.setTypeface(type);
        scoring_score.setTypeface(type);
        scoring_score_texto.setTypeface(type);
        scoring_par.setTypeface(type);
        scoring_par_texto.setTypeface(type);
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            id = bundle.getString("id");
        }

        // Both figures come from the same Online record. For example, a score-to-par of 5.26 shows
        // as "5.3": round scales it to 52.6, Math.round gives 53, and dividing by 10 gives 5.3.
        // The string concatenation then turns the double into text.
        Jugador jugador = realm.where(Jugador.class).equalTo("id",id).findFirst();

        scoring_par.setText(""+round(jugador.getOnline().getScoreToPar(),1));
        scoring_score.setText(""+round(jugador.getOnline().getScoringAverage(),1));

        Button btnMore = view.findViewById(R.id.b_more);
        // parseColor needs a valid color string in the stored configuration, and SRC paints the
        // button background in that color alone.
        btnMore.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
        btnMore.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.SCORING_AVG_URL, getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance() in onViewCreated.
        realm.close();
    }

    /**
     * Multiplies by 10^places, rounds with Math.round and divides back. With places 0 the factor
     * is 1, so 2.5 becomes 3.0 and -2.5 becomes -2.0. Negative places throw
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
