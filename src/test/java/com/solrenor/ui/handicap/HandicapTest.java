/*
 * Robolectric tests of the handicap tab: looking up a player by licence, the rounded statistics,
 * the course-handicap calculator and two pure helpers. lookUp starts the home screen, selects bar
 * item 2, lets the main looper run, then types the licence into the lookup page and clicks search;
 * it also stores the activity and handicap fragment in fields for later assertions. The handicap
 * fragment's root is a ViewPager whose page 1 is the calculator, which is why back can walk from
 * calculator to lookup. The last two tests call CalculatorFragment's input filter and
 * EstadisticasControlFragment.round directly, without the UI.
 */
package com.solrenor.ui.handicap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solrenor.EstadisticasControlFragment;
import com.solrenor.R;
import com.solrenor.TestSupport;
import com.solrenor.ui.HomeActivity;
import com.solrenor.ui.HomeViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The handicap tab's player lookup, statistics and calculator. */
@RunWith(RobolectricTestRunner.class)
public class HandicapTest {

    /**
     * Both fields are set only by lookUp, so a test must call it before reading them.
     */
    private HomeActivity home;
    private HandicapPagerFragment handicap;

    private View lookUp(String licence) throws Exception {
        TestSupport.online("stubs/server/data");
        home = TestSupport.startHome();
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // An always-true await just lets pending main-looper work run, so the tab's page exists
        // before it is read.
        TestSupport.await(() -> true);
        ViewPager pager = home.findViewById(R.id.view_pager);
        handicap = (HandicapPagerFragment) ((HomeViewPagerAdapter) pager.getAdapter()).getItem(2);
        // This root is the handicap pager, so findViewById searches its child pages, including the
        // lookup views.
        View lookup = handicap.getView();
        ((EditText) lookup.findViewById(R.id.lookup_licence)).setText(licence);
        lookup.findViewById(R.id.lookup_search).performClick();
        return lookup;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lookupShowsThePlayerAndTheCalculatorGoesBackToIt() throws Exception {
        View lookup = lookUp("LM1234");
        TestSupport.await(() -> lookup.findViewById(R.id.lookup_player).getVisibility() == View.VISIBLE);
        assertEquals("Ana Ruiz", text(lookup, R.id.lookup_name));
        // Shown as text, so 12.4 is checked as a string, not a number.
        assertEquals("12.4", text(lookup, R.id.lookup_index));

        lookup.findViewById(R.id.lookup_calculator).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbarBackActionIcon).getVisibility());
        assertTrue(handicap.canGoBack());
        home.onBackPressed();
        assertFalse(handicap.canGoBack());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("salir_dialog"));
    }

    @Test
    public void emptyAndUnknownLicencesAreToldApart() throws Exception {
        lookUp("");
        // An empty licence toasts at once with no await, while an unknown one waits for the lookup
        // answer.
        assertEquals("Introduce una licencia", ShadowToast.getTextOfLatestToast());
        lookUp("XX0000");
        TestSupport.await(() -> "Jugador no encontrado".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statisticsShowThePlayersFiguresRounded() throws Exception {
        View lookup = lookUp("LM1234");
        TestSupport.await(() -> lookup.findViewById(R.id.estadisticas_tipos_chart) != null);

        assertEquals("14.3", text(lookup, R.id.estadisticas_promedios_par));
        assertEquals("86.3", text(lookup, R.id.estadisticas_promedios_score));
        assertEquals("1.3", text(lookup, R.id.estadisticas_control_hoyo));
        assertEquals("2.6", text(lookup, R.id.estadisticas_control_cantidad));
        assertEquals("3.4", text(lookup, R.id.estadisticas_control_rondas));
        // This figure keeps two decimals while the others above show one.
        assertEquals("25.68", text(lookup, R.id.estadisticas_tipos_avgx));
        BarChart chart = lookup.findViewById(R.id.estadisticas_tipos_chart);
        IBarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals(7, bars.getEntryCount());
        // Bar values are floats, compared with a 0.001 tolerance; entry 3 is the fourth bar.
        assertEquals(7.4f, bars.getEntryForIndex(3).getY(), 0.001f);
        // The formatter turns x value 6, the last of 7 bars, into the label OTH.
        assertEquals("OTH", chart.getXAxis().getValueFormatter().getFormattedValue(6, chart.getXAxis()));
    }

    @Test
    public void calculatorFollowsSlopeCrAndParAndListsTheCourses() throws Exception {
        View lookup = lookUp("LM1234");
        TestSupport.await(() -> lookup.findViewById(R.id.lookup_player).getVisibility() == View.VISIBLE);
        lookup.findViewById(R.id.lookup_calculator).performClick();
        // Page 1 of the handicap pager is the calculator opened by the click above.
        View calculator = ((HomeViewPagerAdapter) ((ViewPager) handicap.getView()).getAdapter()).getItem(1).getView();
        TestSupport.await(() -> ((RecyclerView) calculator.findViewById(R.id.calculatorRecyclerView)).getAdapter() != null);

        assertEquals("Ana", text(calculator, R.id.jugador_nombre));
        // Worked through the steps below: 12 at start, 13 after more slope, 14 after less par,
        // then 13 again with the switch off, the value from before the par step.
        assertEquals("12", text(calculator, R.id.calculador_course));
        calculator.findViewById(R.id.b_more_slope).performClick();
        TestSupport.await(() -> "13".equals(text(calculator, R.id.calculador_course)));
        calculator.findViewById(R.id.b_less_par).performClick();
        TestSupport.await(() -> "14".equals(text(calculator, R.id.calculador_course)));
        ((SwitchCompat) calculator.findViewById(R.id.s_cr_par)).setChecked(false);
        assertEquals("13", text(calculator, R.id.calculador_course));
        // Three courses are listed in the calculator's recycler.
        assertEquals(3, ((RecyclerView) calculator.findViewById(R.id.calculatorRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void indexFilterAcceptsTwoDigitsAndRejectsMore() {
        // An inner class, so it needs a CalculatorFragment instance to be created. An InputFilter
        // returns null to accept the typed text and an empty string to drop it: "4" after "1" and
        // "5" after "." pass, "4" after "123" is dropped.
        CalculatorFragment.DecimalDigitsInputFilter filter = new CalculatorFragment().new DecimalDigitsInputFilter(3, 1);
        assertNull(filter.filter("4", 0, 1, new SpannableStringBuilder("1"), 1, 1));
        assertNull(filter.filter("5", 0, 1, new SpannableStringBuilder("."), 1, 1));
        assertEquals("", filter.filter("4", 0, 1, new SpannableStringBuilder("123"), 3, 3));
    }

    @Test
    public void roundingIsHalfUpAndRefusesNegativePlaces() {
        assertEquals(2.3, EstadisticasControlFragment.round(2.349, 1), 0);
        // -0.25 becomes -0.2, so ties go toward positive infinity, not away from zero.
        assertEquals(-0.2, EstadisticasControlFragment.round(-0.25, 1), 0);
        try {
            EstadisticasControlFragment.round(1, -1);
            // Reached only if round returns normally; the expected IllegalArgumentException skips
            // it.
            throw new AssertionError("negative places accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
