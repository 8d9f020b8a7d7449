/*
 * Shows a quiz result as a pie chart with two slices, one for correct answers and one for wrong
 * ones. The result button and the toolbar's back arrow both pop the fragment back stack. The
 * counts and a fragment manager come in through the constructor. The counts survive re-creation
 * through the saved-state bundle under "correct" and "wrong"; the manager cannot be saved, so the
 * parent's is fetched again. onViewCreated finds the views, makes the toolbar the activity's
 * action bar, then builds and draws the chart from the two counts.
 */
package com.dorteza.missionmpsc.in.english;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dorteza.missionmpsc.in.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FragEngResult extends Fragment
{
    private Toolbar tb;
    /**
     * Number of correct answers; it sets both the size and the label of the first slice.
     */
    private int correct;
    private int wrong;
    private Button btn;
    /**
     * Manager whose back stack the button and the navigation arrow pop; set by the constructor, or
     * by onCreate after re-creation.
     */
    private FragmentManager fm;
    private PieChart mChart;

    /**
     * State lives in fields set here; the counts are kept in the saved state.
     */
    public FragEngResult(int correct, int wrong, FragmentManager fm)
    {
        this.correct=correct;
        this.wrong=wrong;
        this.fm=fm;
    }

    /**
     * Used by the system when it re-creates the fragment, e.g. after a rotation; onCreate then
     * takes the counts back from the saved state and the fragment manager from its host.
     */
    public FragEngResult()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment gets a bundle, so a fresh fragment keeps the values its
        // constructor set.
        if (savedInstanceState != null)
        {
            correct = savedInstanceState.getInt("correct");
            wrong = savedInstanceState.getInt("wrong");
            // A FragmentManager cannot be stored in a Bundle, so after re-creation the parent
            // fragment manager is used in its place.
            fm = getParentFragmentManager();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("correct", correct);
        outState.putInt("wrong", wrong);
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_eng_result, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Lets vector drawables, such as the back arrow set in assign, load from resources through
        // AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // initialize must run first, because assign uses the toolbar that it finds.
        initialize(view);
        assign();
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fm.popBackStack();
            }
        });

        mChart.setEntryLabelColor(Color.BLACK);
        List<PieEntry> entries = new ArrayList<>();
        // Each slice's value and label come from its count. For example, 7 correct and 3 wrong
        // give slices covering seven tenths and three tenths of the circle, labelled "Correct: 7"
        // and "Wrong: 3".
        entries.add(new PieEntry(correct, "Correct: "+correct));
        entries.add(new PieEntry(wrong, "Wrong: "+wrong));
        PieDataSet set = new PieDataSet(entries, "");

        PieData data = new PieData(set);
        mChart.setData(data);
        // Colours are applied in entry order, so correct is green and wrong is pink. The set is
        // the same object the chart's data holds, so setting colours after setData still takes
        // effect.
        set.setColors(new int[]{Color.parseColor("#FF4CAF50"), Color.parseColor("#FFE91E63")});
        // Redraws the chart with the data and colours set above.
        mChart.invalidate();
        mChart.getDescription().setEnabled(false);
    }

    private void clearFragment()
    {
        // Pops entries one at a time, each applied immediately, until the back stack is empty.
        while (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStackImmediate();
        }
    }

    private void initialize(View view)
    {
        tb = view.findViewById(R.id.frag_eng_result_tb);
        mChart=view.findViewById(R.id.frag_eng_result_pc);
        btn=view.findViewById(R.id.frag_eng_result_btn);
    }

    private void assign()
    {
        // The cast requires the host to be an AppCompatActivity; after setSupportActionBar the
        // action bar is the toolbar itself, so its title becomes "Result".
        AppCompatActivity act = (AppCompatActivity) getActivity();
        act.setSupportActionBar(tb);
        act.getSupportActionBar().setTitle("Result");
        tb.setNavigationIcon(R.drawable.ic_arrow_back);

        tb.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fm.popBackStack();

            }
        });
    }
}
