/*
 * Runs a handicap calculator for one player. A request from HandicapBus fills in the player's
 * name, club and index, resets the slope, course rating and par spinners to defaults, and starts
 * loading a per-course list from DataManager into a RecyclerView. Edits to the index field, the
 * three spinners with their minus and plus buttons, and the CR/par switch lead to calculateCourse,
 * which writes the course handicap into mTvCourse from the shared fields index, mActualSlope, mCr
 * and mPar. The last request is kept in the fragment arguments so a rebuilt view shows it again.
 * Realm and the Rx subscriptions are opened in onCreateView and released in onDestroyView.
 */
package com.solrenor.ui.handicap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.data.DataManager;
import com.solrenor.data.IdxToHcpResponseItem;
import com.solrenor.ui.WebFragment;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CalculatorFragment extends Fragment {
    Realm realm;
    private View mClPar;
    private View mClCr;
    private Spinner mSCR1;
    private Spinner mSCR2;
    private Spinner mSPar;
    RecyclerView recyclerView;
    ViewGroup recyclerViewHeader;
    AVLoadingIndicatorView loading;
    private Spinner mSSlope;
    TextView nombre;
    TextView apellido;
    TextView club;
    EditText handicap;
    private SwitchCompat sCrPar;
    TextView mTvCourse;
    /**
     * Handicap index last typed or received. It keeps its previous value when the field is emptied
     * or holds text that won't parse, so the last valid number stays in use.
     */
    float index;
    /**
     * Slope from the slope spinner. At 113 the index passes through calculateCourse unchanged,
     * because the formula divides by 113.
     */
    float mActualSlope;
    /**
     * Course rating: the whole part comes from mSCR1 and the tenths from mSCR2, so 72 and ".3"
     * give 72.3. It is only used while sCrPar is checked.
     */
    private float mCr;
    private int mPar;
    Configuration configuration;
    TextView titulo;

    CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Handle to the current list fetch, kept so the next request can take it out of subscriptions
     * before it starts another fetch.
     */
    private Disposable listFetch;

    public CalculatorFragment() {
        // An empty Bundle from the start lets onCreateView and the bus handler store and read the
        // request through getArguments() without a null check.
        this.setArguments(new Bundle());
    }

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);

        // Realm must be open and configuration loaded before initViews runs, because initViews
        // colours the "more" button from configuration. The instance is closed in onDestroyView.
        realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();

        initViews(view);

        subscriptions.add(
                HandicapBus.getCalculatorClicks().subscribe(request -> {
                    // Keeping the request in the arguments lets a later onCreateView, after the
                    // view is destroyed and rebuilt, show the same player again from the check
                    // below.
                    getArguments().putSerializable("request", request);

                    showIndexActual(request);
                })
        );

        if (getArguments().containsKey("request")) {
            showIndexActual((HandicapBus.CalculatorRequest) getArguments().getSerializable("request"));
        }

        return view;
    }

    private void initViews(View view) {
        nombre = view.findViewById(R.id.jugador_nombre);
        apellido = view.findViewById(R.id.jugador_apellido);
        club = view.findViewById(R.id.jugador_club);

        mTvCourse = view.findViewById(R.id.calculador_course);

        mSSlope = view.findViewById(R.id.s_slope);
        Button btnLessSlope = view.findViewById(R.id.b_less_slope);
        // Minus and plus buttons move a spinner one position and stop at either end of its
        // adapter. The spinner's selection listener, set in showIndexActual, then stores the new
        // value and recomputes the result.
        btnLessSlope.setOnClickListener(v -> {
            if (-1 + mSSlope.getSelectedItemPosition() >= 0) {
                mSSlope.setSelection(-1 + mSSlope.getSelectedItemPosition(), true);
            }
        });

        Button btnMoreSlope = view.findViewById(R.id.b_more_slope);
        btnMoreSlope.setOnClickListener(v -> {
            if ((1 + mSSlope.getSelectedItemPosition()) < mSSlope.getAdapter().getCount()) {
                mSSlope.setSelection(1 + mSSlope.getSelectedItemPosition(), true);
            }
        });

        mSCR1 = view.findViewById(R.id.s_cr_1);
        mSCR2 = view.findViewById(R.id.s_cr_2);
        Button btnLessCr = view.findViewById(R.id.b_less_cr);
        // The CR buttons step only the whole-number spinner mSCR1. The tenths in mSCR2 change only
        // through its own dropdown.
        btnLessCr.setOnClickListener(v -> {
            if (-1 + mSCR1.getSelectedItemPosition() >= 0) {
                mSCR1.setSelection(-1 + mSCR1.getSelectedItemPosition(), true);
            }
        });

        Button btnMoreCr = view.findViewById(R.id.b_more_cr);
        btnMoreCr.setOnClickListener(v -> {
            if ((1 + mSCR1.getSelectedItemPosition()) < mSCR1.getAdapter().getCount()) {
                mSCR1.setSelection(1 + mSCR1.getSelectedItemPosition(), true);
            }
        });

        mSPar = view.findViewById(R.id.s_par);
        Button btnLessPar = view.findViewById(R.id.b_less_par);
        btnLessPar.setOnClickListener(v -> {
            if (-1 + mSPar.getSelectedItemPosition() >= 0) {
                mSPar.setSelection(-1 + mSPar.getSelectedItemPosition(), true);
            }
        });

        Button btnMorePar = view.findViewById(R.id.b_more_par);
        btnMorePar.setOnClickListener(v -> {
            if ((1 + mSPar.getSelectedItemPosition()) < mSPar.getAdapter().getCount()) {
                mSPar.setSelection(1 + mSPar.getSelectedItemPosition(), true);
            }
        });


        titulo = view.findViewById(R.id.calculador_titulo);

        handicap = view.findViewById(R.id.calculador_handicap);
        mClCr = view.findViewById(R.id.cl_cr);
        mClPar = view.findViewById(R.id.cl_par);

        sCrPar = view.findViewById(R.id.s_cr_par);
        // The CR and par rows are made INVISIBLE rather than GONE, so the layout keeps their
        // space. The result is recomputed because calculateCourse adds the CR minus par term only
        // while the switch is checked.
        sCrPar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mClCr.setVisibility(View.VISIBLE);
                mClPar.setVisibility(View.VISIBLE);
            } else {
                mClCr.setVisibility(View.INVISIBLE);
                mClPar.setVisibility(View.INVISIBLE);
            }

            calculateCourse();
        });

        recyclerView = view.findViewById(R.id.calculatorRecyclerView);
        recyclerViewHeader = view.findViewById(R.id.calculatorRecyclerViewHeader);
        loading = view.findViewById(R.id.loading);

        recyclerView.setNestedScrollingEnabled(false);

        TextView clubAndScoreColumnName = view.findViewById(R.id.calculatorListClubAndScoreColumnName);
        TextView slopeColumnName = view.findViewById(R.id.calculatorListSlopeColumnName);
        TextView handicapColumnName = view.findViewById(R.id.calculatorListHandicapColumnName);

        Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/century.ttf");
        handicap.setTypeface(myfont);
        mTvCourse.setTypeface(myfont);
        titulo.setTypeface(myfont);
        nombre.setTypeface(myfont);
        apellido.setTypeface(myfont);
        club.setTypeface(myfont);
        clubAndScoreColumnName.setTypeface(myfont);
        handicapColumnName.setTypeface(myfont);
        slopeColumnName.setTypeface(myfont);

        // DecimalDigitsInputFilter limits the index to a short whole part and one decimal. Its
        // trace is at the filter.
        handicap.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});

        handicap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field leaves index and the shown course handicap as they were.
                if (s.toString().trim().length() == 0) return;

                // the filter lets a lone "." through, which is not a number yet
                try {
                    index = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }

                calculateCourse();
            }
        });

        // The loading indicator colour follows the configuration stream. The "more" button below
        // uses the Realm copy read in onCreateView.
        subscriptions.add(
                DataManager.getConfiguration()
                        .subscribe(config -> {
                            loading.setIndicatorColor(Color.parseColor(config.getColor()));
                        })
        );

        Button buttonMore = view.findViewById(R.id.b_more);
        // SRC mode replaces the background's pixels entirely with the configured colour.
        buttonMore.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
        buttonMore.setOnClickListener(buttonView ->
                WebFragment.openFullScreenURL(Configuration.HCP_CALC, getContext())
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with getDefaultInstance in onCreateView, so each view lifetime opens and closes
        // one instance.
        realm.close();

        if (!subscriptions.isDisposed()) {
            // clear, unlike dispose, leaves the container usable, so a rebuilt view can add new
            // subscriptions to the same field.
            subscriptions.clear();
        }
    }

    /**
     * Resets the calculator for a new player. initViews must already have run and configuration
     * must be loaded, since this method writes into those views and reads the CR/par mode.
     */
    private void showIndexActual(HandicapBus.CalculatorRequest request) {
        this.index = request.indexActual;

        // The mode is on only when the configuration value equals "si". setChecked fires the
        // switch listener when the state changes, and that listener also recalculates.
        boolean calculadoraHcpBool = configuration.getCrParMode().equals("si");

        sCrPar.setChecked(calculadoraHcpBool);

        if (calculadoraHcpBool) {
            mClCr.setVisibility(View.VISIBLE);
            mClPar.setVisibility(View.VISIBLE);
        } else {
            mClCr.setVisibility(View.INVISIBLE);
            mClPar.setVisibility(View.INVISIBLE);
        }

        showPlayerData(request.name, request.lastname, request.club);

        // Setting the text fires the watcher, which recomputes with the slope, CR and par left
        // over from before. The final calculateCourse call below then uses the defaults set next.
        handicap.setText(index + "");

        // These defaults match the spinner positions set below: slope 55 + 58 = 113, CR 45 + 25 =
        // 70 and par 45 + 25 = 70.
        mActualSlope = 113;
        mCr = 70;
        mPar = 70;

        // The loader stays visible and the list hidden until the fetch below answers.
        loading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerViewHeader.setVisibility(View.INVISIBLE);

        List<String> slopeList = new ArrayList<>();
        for (int i = 55; i <= 155; i++) {
            slopeList.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapterSlope = new ArrayAdapter<>(getActivity(), R.layout.textview_with_font_calculator, slopeList);
        adapterSlope.setDropDownViewResource(R.layout.textview_with_font_calculator);

        mSSlope.setAdapter(adapterSlope);
        mSSlope.setSelection(58);

        mSSlope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {

                String item = parent.getItemAtPosition(position).toString();
                // Slope items are whole numbers from 55 to 155, so parseInt always gets digits.
                mActualSlope = Integer.parseInt(item);

                calculateCourse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        //CR
        List<String> crList = new ArrayList<>();
        for (int i = 45; i <= 85; i++) {
            crList.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapterCR = new ArrayAdapter<>(getActivity(), R.layout.textview_with_font_calculator, crList);
        adapterCR.setDropDownViewResource(R.layout.textview_with_font_calculator);

        mSCR1.setAdapter(adapterCR);
        mSCR1.setSelection(25);

        mSCR1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                int cr1 = Integer.parseInt(mSCR1.getItemAtPosition(position).toString());
                // Decimal items read like ".3", so prefixing "0" gives "0.3" to parse. Each CR
                // listener reads the other spinner's current item, so changing either part
                // rebuilds the full rating.
                float cr2 = Float.parseFloat(String.format("0%s", mSCR2.getItemAtPosition(mSCR2.getSelectedItemPosition()).toString()));

                mCr = cr1 + cr2;
                calculateCourse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //Decimales
        List<String> crList2 = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            // Builds the tenths ".0" to ".9", one per digit.
            crList2.add(String.format(".%d", i));
        }

        ArrayAdapter<String> adapterCR2 = new ArrayAdapter<>(getActivity(), R.layout.textview_with_font_calculator, crList2);
        adapterCR2.setDropDownViewResource(R.layout.textview_with_font_calculator);

        // No selection is set here, so the tenths start at the first item, ".0", which matches mCr
        // = 70.
        mSCR2.setAdapter(adapterCR2);

        mSCR2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {

                int cr1 = Integer.parseInt(mSCR1.getItemAtPosition(mSCR1.getSelectedItemPosition()).toString());
                float cr2 = Float.parseFloat(String.format("0%s", mSCR2.getItemAtPosition(position).toString()));

                mCr = cr1 + cr2;
                calculateCourse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        List<String> parList = new ArrayList<>();
        // Par choices run from 45 to 80, so position 25 is 70.
        for (int i = 45; i <= 80; i++) {
            parList.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapterPar = new ArrayAdapter<>(getActivity(), R.layout.textview_with_font_calculator, parList);
        adapterPar.setDropDownViewResource(R.layout.textview_with_font_calculator);

        mSPar.setAdapter(adapterPar);
        mSPar.setSelection(25);

        mSPar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {

                String item = parent.getItemAtPosition(position).toString();

                mPar = Integer.parseInt(item);

                calculateCourse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The list is loaded off the main thread and shown on it. On error only the loading
        // indicator is hidden, so the list and its header stay hidden. A fetch for an earlier
        // player is dropped.
        if (listFetch != null) subscriptions.remove(listFetch);
        // CompositeDisposable.remove also disposes the removed fetch, so its callbacks stop. The
        // new handle is stored for the next request.
        subscriptions.add(listFetch =
                DataManager.getCalculatorHandicapItems(request.playerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(items -> {
                            Log.e("success", "got: " + items.size());
                            // A fresh adapter for each result replaces the rows shown for any
                            // earlier player.
                            recyclerView.setAdapter(new CalculatorAdapter(getContext(), items));
                            loading.setVisibility(View.INVISIBLE);
                            recyclerViewHeader.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }, error -> {
                            Log.e("error", "calc", error);
                            Toast.makeText(getContext(), "Ha habido un error", Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.INVISIBLE);
                        })
        );

        calculateCourse();

    }

    /**
     * Course handicap is round(index × slope / 113), plus CR minus par when the switch is on. For
     * example, index 10.0 with slope 130 gives 1300 / 113 ≈ 11.50, which rounds to 12. With CR
     * 72.3 and par 70 the sum is ≈ 13.80, giving 14. Math.round on a float returns an int.
     */
    private void calculateCourse() {
        int course = 0;
        float cr = 0;

        if (sCrPar.isChecked()) {
            cr = mCr - mPar;
        }

        // course and cr start at 0, so with the switch off only the slope-adjusted index is
        // rounded.
        course = Math.round((index * mActualSlope / 113) + cr);
        mTvCourse.setText(String.valueOf(course));
    }

    private void showPlayerData(String name, String lastname, String club) {
        nombre.setText(name);
        apellido.setText(lastname);
        this.club.setText(club);
    }

    /**
     * Shows one row per fetched item, with club, course, handicap and slope text exactly as the
     * item returns them.
     */
    class CalculatorAdapter extends RecyclerView.Adapter<CalculatorAdapter.IdxToHcpHolder> {
        private List<IdxToHcpResponseItem> itemList;
        private Context context;

        public CalculatorAdapter(Context context, List<IdxToHcpResponseItem> itemList) {
            this.itemList = itemList;
            this.context = context;
        }


        @NonNull
        @Override
        public IdxToHcpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.calculator_item, parent, false);
            return new IdxToHcpHolder(layoutView, context);
        }

        @Override
        public void onBindViewHolder(@NonNull IdxToHcpHolder holder, int position) {
            IdxToHcpResponseItem idxToHcpResponseItem = itemList.get(position);

            // Rows alternate: even positions get R.color.view and odd ones white. The colour is
            // set on every bind because holders are reused for other positions.
            if (position % 2 == 1) {
                holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.view));
            }

            holder.club.setText(idxToHcpResponseItem.getClubName());
            holder.course.setText(idxToHcpResponseItem.getCourseName());
            holder.handicap.setText(idxToHcpResponseItem.getHandicap());
            holder.slope.setText(idxToHcpResponseItem.getSlope());
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        /**
         * Looks up the four row fields once per holder and applies the calculator font, so binding
         * only sets text and background.
         */
        class IdxToHcpHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView club, course, slope, handicap;

            public IdxToHcpHolder(View itemView, Context context) {
                super(itemView);

                this.view = itemView;
                this.club = itemView.findViewById(R.id.tv_club);
                this.course = itemView.findViewById(R.id.tv_course);
                this.slope = itemView.findViewById(R.id.slope);
                this.handicap = itemView.findViewById(R.id.handicap);

                Typeface myfont = Typeface.createFromAsset(context.getAssets(), "fonts/century.ttf");
                club.setTypeface(myfont);
                course.setTypeface(myfont);
                slope.setTypeface(myfont);
                handicap.setTypeface(myfont);
            }
        }
    }

    /**
     * Decides whether an edit to the handicap field goes in by testing the text already in the
     * field, not the characters being added.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (3, 1) the counts become {0,2} and {0,0}. "12" matches, so a third digit is
            // accepted, and then "123" no longer matches and further typing is dropped. "12."
            // matches and accepts one more digit, but "12.5" does not match, so at most one
            // decimal goes in. Deleting is unaffected, since its replacement is already empty.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //se permite borrar
            if (!mPattern.matcher(dest).matches()) return "";
            // Returning null keeps the typed characters as they are. Returning "" above replaces
            // them with nothing.
            return null;
        }

    }

}
