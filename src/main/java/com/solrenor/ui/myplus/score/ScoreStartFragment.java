/*
 * Course page of the score flow: it reads the first stored Configuration from Realm and shows the
 * club name, hole count and par. Its start button publishes the hole count on ScoreBus, which
 * moves the pager to the card and builds that many fields.
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.R;

import io.realm.Realm;

/**
 * The score page's first page: the club course, and the button that starts a round on it.
 */
public class ScoreStartFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_start, container, false);
        Configuration configuration = Realm.getDefaultInstance().where(Configuration.class).findFirst();
        // The hole count is stored as text: "18" becomes 18, and text that is not a whole number
        // throws here.
        int holes = Integer.parseInt(configuration.getCLUB_HOLES());
        ((TextView) view.findViewById(R.id.score_course_name)).setText(configuration.getCLUB_NAME());
        ((TextView) view.findViewById(R.id.score_course_holes)).setText(holes + " hoyos");
        ((TextView) view.findViewById(R.id.score_course_par)).setText("Par " + configuration.getS_PAR());
        view.findViewById(R.id.score_start).setOnClickListener(v -> ScoreBus.start(holes));
        return view;
    }
}
