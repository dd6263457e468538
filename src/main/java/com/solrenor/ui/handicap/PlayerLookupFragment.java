/*
 * Lookup page: the search button trims the licence and asks DataManager for the player. A found
 * player fills the name, club and index, loads three statistics fragments for that player's id and
 * reveals the player section, and the calculator button sends that player on HandicapBus.
 */
package com.solrenor.ui.handicap;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.EstadisticasControlFragment;
import com.solrenor.EstadisticasPromediosFragment;
import com.solrenor.EstadisticasTiposFragment;
import com.solrenor.Models.Jugador;
import com.solrenor.R;
import com.solrenor.data.DataManager;
import com.solrenor.data.api.ApiFacade;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Looks a player up by licence and shows the player's index and statistics.
 */
public class PlayerLookupFragment extends Fragment {

    CompositeDisposable subscriptions = new CompositeDisposable();
    private View player;
    private Jugador jugador;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_lookup, container, false);
        EditText licence = view.findViewById(R.id.lookup_licence);
        player = view.findViewById(R.id.lookup_player);
        view.findViewById(R.id.lookup_search).setOnClickListener(v -> search(licence.getText().toString().trim()));
        // Built from the player that showPlayer stored most recently, with the same index the page
        // displays.
        view.findViewById(R.id.lookup_calculator).setOnClickListener(v -> HandicapBus.publishCalculatorClick(
                new HandicapBus.CalculatorRequest(jugador.getId(), jugador.getNombre(), jugador.getApellido(), jugador.getClub(), jugador.getIndex())));
        return view;
    }

    private void search(String licence) {
        // A licence that is empty or only spaces trims to empty, so it shows a hint and sends no
        // request.
        if (TextUtils.isEmpty(licence)) {
            Toast.makeText(getContext(), "Introduce una licencia", Toast.LENGTH_SHORT).show();
            return;
        }
        subscriptions.add(DataManager.getJugador(licence).subscribe(this::showPlayer, e -> {
            // A 404 from the API means no player holds that licence; any other failure, HTTP or
            // not, gets the general message.
            boolean unknown = e instanceof ApiFacade.HttpError && ((ApiFacade.HttpError) e).code == 404;
            Toast.makeText(getContext(), unknown ? "Jugador no encontrado" : "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
        }));
    }

    private void showPlayer(Jugador jugador) {
        // Kept for the calculator button, which reads it later.
        this.jugador = jugador;
        View view = getView();
        ((TextView) view.findViewById(R.id.lookup_name)).setText(jugador.getNombre() + " " + jugador.getApellido());
        ((TextView) view.findViewById(R.id.lookup_club)).setText(jugador.getClub());
        ((TextView) view.findViewById(R.id.lookup_index)).setText(String.valueOf(jugador.getIndex()));
        // One Bundle holding the player's id is set on all three statistics fragments.
        Bundle args = new Bundle();
        args.putString("id", jugador.getId());
        Fragment[] statistics = {new EstadisticasPromediosFragment(), new EstadisticasControlFragment(), new EstadisticasTiposFragment()};
        int[] containers = {R.id.lookup_promedios, R.id.lookup_control, R.id.lookup_tipos};
        for (int i = 0; i < statistics.length; i++) {
            statistics[i].setArguments(args);
            // Each container is replaced separately, so a new search swaps out the previous
            // player's statistics instead of stacking them.
            getChildFragmentManager().beginTransaction().replace(containers[i], statistics[i]).commit();
        }
        // The player section becomes visible only after its fields and statistics are in place.
        player.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
