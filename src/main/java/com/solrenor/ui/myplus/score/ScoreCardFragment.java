/*
 * Score card for the round held in ScoreBus: each round value rebuilds one numeric field per hole.
 * The send button posts the strokes with the user's token to the score endpoint and shows the
 * gross total that comes back.
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.data.api.ApiFacade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The card of the round in progress: the strokes of each hole, sent to the API, which answers
 * the gross total.
 */
public class ScoreCardFragment extends Fragment {

    CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<EditText> strokes = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_card, container, false);
        LinearLayout holes = view.findViewById(R.id.score_holes);
        TextView total = view.findViewById(R.id.score_total);
        // ScoreBus is a BehaviorSubject, so the current round arrives as soon as this subscribes.
        // A count of 0 leaves no fields, and each new value discards the old fields and the total.
        subscriptions.add(ScoreBus.getRound().subscribe(count -> {
            holes.removeAllViews();
            strokes.clear();
            total.setText("");
            for (int hole = 1; hole <= count; hole++) {
                EditText field = new EditText(getContext());
                field.setHint("Hoyo " + hole);
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                holes.addView(field);
                strokes.add(field);
            }
        }));
        view.findViewById(R.id.score_send).setOnClickListener(v -> {
            List<String> values = new ArrayList<>();
            for (EditText field : strokes) {
                // Fields are read in hole order and trimmed; an empty field stays as an empty
                // entry, so holes 4, blank and 5 are sent as "4,,5".
                values.add(field.getText().toString().trim());
            }
            // The answer is moved to the main thread because it sets the total view. A body that
            // is not JSON or lacks gross makes the success handler throw, and RxJava passes that
            // to the error handler, so the toast is shown.
            subscriptions.add(ApiFacade.requestText("score", "tk", UserManager.getCachedSignedInUser().getToken(),
                    "strokes", TextUtils.join(",", values))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> total.setText("Total: " + new JSONObject(body).getInt("gross")),
                            e -> Toast.makeText(getContext(), "No se pudo enviar la tarjeta", Toast.LENGTH_SHORT).show()));
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
