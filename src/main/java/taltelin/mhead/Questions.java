/*
 * Shows a list of questions, each paired with an answer view that opens and closes when either the
 * question or the answer is tapped, plus one entry that opens a feedback dialog. Every pair uses
 * the same toggle: a visible answer is faded out and removed from the layout by animationHide, and
 * a hidden one is made visible and faded in by animationShow, both over 300 ms. The view lookups
 * in onViewCreated must come before the listener registrations, which are made on those fields.
 */
package taltelin.mhead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import taltelin.mhead.helpers.PreRate;

public class Questions extends Fragment {
    /**
     * qMine is the only view here that opens a dialog instead of toggling an answer.
     */
    TextView  q1T, qMine;
    TextView  q11T;
    TextView q2T;
    TextView q3T;
    TextView q4T;
    TextView q5T;
    TextView q6T;
    TextView q7T;
    TextView  q9T;
    TextView  q10T;
    TextView q15T;
    TextView q111T;
    /**
     * Answer views, each paired by number with one of the question views above; these are the
     * views the animations show and hide.
     */
    TextView q1S, q11S, q2S, q3S, q4S, q5S, q6S, q7S, q9S, q10S, q15S, q111S;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity title is set before the view is returned, guarded because getActivity()
        // returns null while the fragment is detached.
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        if(getActivity() != null) {
            getActivity().setTitle(getString(R.string.qquestions));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up before any setOnClickListener call below, since those calls
        // would otherwise be made on null fields.
        q1T = view.findViewById(R.id.q1T);
        q1S = view.findViewById(R.id.q1S);
        q11T = view.findViewById(R.id.q11T);
        q11S = view.findViewById(R.id.q11S);
        q2T = view.findViewById(R.id.q2T);
        q2S = view.findViewById(R.id.q2S);
        q3T = view.findViewById(R.id.q3T);
        q3S = view.findViewById(R.id.q3S);
        q4T = view.findViewById(R.id.q4T);
        q4S = view.findViewById(R.id.q4S);
        q5T = view.findViewById(R.id.q5T);
        q5S = view.findViewById(R.id.q5S);
        q6T = view.findViewById(R.id.q6T);
        q6S = view.findViewById(R.id.q6S);
        q7T = view.findViewById(R.id.q7T);
        q7S = view.findViewById(R.id.q7S);
        q9T = view.findViewById(R.id.q9T);
        q9S = view.findViewById(R.id.q9S);
        q10T = view.findViewById(R.id.q10T);
        q10S = view.findViewById(R.id.q10S);
        qMine = view.findViewById(R.id.qMine);
        q15T = view.findViewById(R.id.q15T);
        q15S = view.findViewById(R.id.q15S);
        q111T = view.findViewById(R.id.q111T);
        q111S = view.findViewById(R.id.q111S);



        // The question and its answer get identical listeners, so tapping an open answer closes it
        // just as tapping the question does.
        q11T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends on the answer's visibility at tap time. While a hide
                // animation is running the view is still VISIBLE, so a second tap starts another
                // hide that replaces the running one.
                if (q11S.getVisibility() == View.VISIBLE) animationHide(q11S);
                else animationShow(q11S);
            }
        });
        q11S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q11S.getVisibility() == View.VISIBLE) animationHide(q11S);
                else animationShow(q11S);
            }
        });
        // The q111 and q15 pairs are wired the same way, and each listener refers only to its own
        // answer field.
        q111T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q111S.getVisibility() == View.VISIBLE) animationHide(q111S);
                else animationShow(q111S);
            }
        });
        q111S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q111S.getVisibility() == View.VISIBLE) animationHide(q111S);
                else animationShow(q111S);
            }
        });
        q15T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q15S.getVisibility() == View.VISIBLE) animationHide(q15S);
                else animationShow(q15S);
            }
        });
        q15S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q15S.getVisibility() == View.VISIBLE) animationHide(q15S);
                else animationShow(q15S);
            }
        });
        // The numbered pairs from here on follow the same pattern; only the answer view passed to
        // animationShow or animationHide changes.
        q1T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q1S.getVisibility() == View.VISIBLE) animationHide(q1S);
                else animationShow(q1S);
            }
        });
        q1S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q1S.getVisibility() == View.VISIBLE) animationHide(q1S);
                else animationShow(q1S);
            }
        });
        q2T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q2S.getVisibility() == View.VISIBLE) animationHide(q2S);
                else animationShow(q2S);
            }
        });
        q2S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q2S.getVisibility() == View.VISIBLE) animationHide(q2S);
                else animationShow(q2S);
            }
        });
        q3T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q3S.getVisibility() == View.VISIBLE) animationHide(q3S);
                else animationShow(q3S);
            }
        });
        q3S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q3S.getVisibility() == View.VISIBLE) animationHide(q3S);
                else animationShow(q3S);
            }
        });
        q4T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q4S.getVisibility() == View.VISIBLE) animationHide(q4S);
                else animationShow(q4S);
            }
        });
        q4S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q4S.getVisibility() == View.VISIBLE) animationHide(q4S);
                else animationShow(q4S);
            }
        });
        q5T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q5S.getVisibility() == View.VISIBLE) animationHide(q5S);
                else animationShow(q5S);
            }
        });
        q5S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q5S.getVisibility() == View.VISIBLE) animationHide(q5S);
                else animationShow(q5S);
            }
        });
        q6T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q6S.getVisibility() == View.VISIBLE) animationHide(q6S);
                else animationShow(q6S);
            }
        });
        q6S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q6S.getVisibility() == View.VISIBLE) animationHide(q6S);
                else animationShow(q6S);
            }
        });
        q7T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q7S.getVisibility() == View.VISIBLE) animationHide(q7S);
                else animationShow(q7S);
            }
        });
        q7S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q7S.getVisibility() == View.VISIBLE) animationHide(q7S);
                else animationShow(q7S);
            }
        });
        q9T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q9S.getVisibility() == View.VISIBLE) animationHide(q9S);
                else animationShow(q9S);
            }
        });
        q9S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q9S.getVisibility() == View.VISIBLE) animationHide(q9S);
                else animationShow(q9S);
            }
        });
        q10T.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q10S.getVisibility() == View.VISIBLE) animationHide(q10S);
                else animationShow(q10S);
            }
        });
        q10S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (q10S.getVisibility() == View.VISIBLE) animationHide(q10S);
                else animationShow(q10S);
            }
        });
        // Opens a feedback dialog through PreRate with the questTitle and questMess strings as its
        // text; this entry toggles no answer.
        qMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreRate.init(getActivity(), "support@mail.example", getString(R.string.prerate_emaail), false)
                        .setDialogText(getString(R.string.questTitle), getString(R.string.questMess))
                        .showFeedbackDialog();
            }
        });
    }
    /**
     * Makes the view visible at once, then raises its alpha with the animation's progress: at
     * interpolatedTime 0.5 the alpha is 0.5, and the final frame sets it to exactly 1.
     */
    void animationShow(View v){
        // Visibility must be set before the animation starts, because a GONE view takes no space
        // and is not drawn, so the fade would never appear.
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setAlpha(1f);
                }
                else {
                    v.setAlpha(interpolatedTime);
                    // Requesting layout on each frame, together with willChangeBounds returning
                    // true, asks for a new layout pass while the fade runs.
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Both directions last 300 ms; with the default interpolator the alpha does not change at
        // a constant rate.
        a.setDuration(300);
        v.startAnimation(a);
    }
    /**
     * Reverses animationShow: alpha falls as 1 - interpolatedTime, so at 0.25 it is 0.75. Only on
     * the final frame does the view become GONE and give up its space in the layout.
     */
    void animationHide(View v){
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // Alpha is left at 0 when the view is hidden, so it stays transparent until
                    // animationShow raises it again from 0.
                    v.setAlpha(0f);
                    v.setVisibility(View.GONE);
                }
                else {
                    v.setAlpha(1-interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }
}
