/*
 * Connects twenty-five text views in a Questions layout to matching fields on a Questions object.
 * A click on any of them goes to that object's single onViewClicked method. The constructor finds
 * each view under the given root and casts it to TextView. It stores the view both on the target
 * and in a private field here, then attaches a debounced click listener. The binding stays active
 * until unbind, which may be called only once. unbind clears the target's fields, detaches every
 * listener through the views kept here, and drops those references.
 */
package taltelin.mhead;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Questions_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value is how a second unbind
   * is detected and rejected.
   */
  private Questions target;

  /**
   * Each boundXxxView field keeps the raw View found for one id. unbind uses these to remove the
   * click listener later without searching the layout again. The cast TextView lives separately on
   * the target, where its owner may null or replace it.
   */
  private View boundQ1TView;

  private View boundQ1SView;

  private View boundQ11TView;

  private View boundQ11SView;

  private View boundQ2TView;

  private View boundQ2SView;

  private View boundQ3TView;

  private View boundQ3SView;

  private View boundQ4TView;

  private View boundQ4SView;

  private View boundQ5TView;

  private View boundQ5SView;

  private View boundQ6TView;

  private View boundQ6SView;

  private View boundQ7TView;

  private View boundQ7SView;

  private View boundQ9TView;

  private View boundQ9SView;

  private View boundQ10TView;

  private View boundQ10SView;

  private View boundQMineView;

  private View boundQ15TView;

  private View boundQ15SView;

  private View boundQ111TView;

  private View boundQ111SView;

  /**
   * source must be a root that contains every id listed below. If any id is missing or is not a
   * TextView, ButterKnife's Utils throws. Fields bound before that point are then already assigned
   * on the target.
   */
  public Questions_ViewBinding(Questions target, View source) {
    this.target = target;

    // A single local is reused for all twenty-five lookups. Each block repeats the same four
    // steps: find, cast onto the target, keep here, attach a listener. Adding a view needs all
    // four, plus a matching pair of lines in unbind.
    View view;
    // The description string only appears in the exception message when the id is absent. It names
    // both the field and the click method this view feeds.
    view = Utils.findRequiredView(source, R.id.q1T, "field 'q1T' and method 'onViewClicked'");
    // Looked up once as a plain View, then cast. The cast goes to the target field, while the
    // uncast reference is kept for unbind.
    target.q1T = Utils.castView(view, R.id.q1T, "field 'q1T'", TextView.class);
    boundQ1TView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable step posted by the
    // previous debounced click has run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the tapped view itself. onViewClicked must tell the questions
        // apart by that view, for example by its id; a tap on q1S arrives as the q1S TextView. The
        // listener also holds on to target, which is why unbind removes it.
        target.onViewClicked(clicked);
      }
    });
    // The S view of each pair is bound right after its T view. unbind clears the pairs in this
    // same order.
    view = Utils.findRequiredView(source, R.id.q1S, "field 'q1S' and method 'onViewClicked'");
    target.q1S = Utils.castView(view, R.id.q1S, "field 'q1S'", TextView.class);
    boundQ1SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q11T, "field 'q11T' and method 'onViewClicked'");
    target.q11T = Utils.castView(view, R.id.q11T, "field 'q11T'", TextView.class);
    boundQ11TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q11S, "field 'q11S' and method 'onViewClicked'");
    target.q11S = Utils.castView(view, R.id.q11S, "field 'q11S'", TextView.class);
    boundQ11SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The listeners are separate objects with identical bodies. Changing what one view does on
    // click means changing onViewClicked, not these blocks.
    view = Utils.findRequiredView(source, R.id.q2T, "field 'q2T' and method 'onViewClicked'");
    target.q2T = Utils.castView(view, R.id.q2T, "field 'q2T'", TextView.class);
    boundQ2TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q2S, "field 'q2S' and method 'onViewClicked'");
    target.q2S = Utils.castView(view, R.id.q2S, "field 'q2S'", TextView.class);
    boundQ2SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q3T, "field 'q3T' and method 'onViewClicked'");
    target.q3T = Utils.castView(view, R.id.q3T, "field 'q3T'", TextView.class);
    boundQ3TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q3S, "field 'q3S' and method 'onViewClicked'");
    target.q3S = Utils.castView(view, R.id.q3S, "field 'q3S'", TextView.class);
    boundQ3SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q4T, "field 'q4T' and method 'onViewClicked'");
    target.q4T = Utils.castView(view, R.id.q4T, "field 'q4T'", TextView.class);
    boundQ4TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q4S, "field 'q4S' and method 'onViewClicked'");
    target.q4S = Utils.castView(view, R.id.q4S, "field 'q4S'", TextView.class);
    boundQ4SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q5T, "field 'q5T' and method 'onViewClicked'");
    target.q5T = Utils.castView(view, R.id.q5T, "field 'q5T'", TextView.class);
    boundQ5TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q5S, "field 'q5S' and method 'onViewClicked'");
    target.q5S = Utils.castView(view, R.id.q5S, "field 'q5S'", TextView.class);
    boundQ5SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q6T, "field 'q6T' and method 'onViewClicked'");
    target.q6T = Utils.castView(view, R.id.q6T, "field 'q6T'", TextView.class);
    boundQ6TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q6S, "field 'q6S' and method 'onViewClicked'");
    target.q6S = Utils.castView(view, R.id.q6S, "field 'q6S'", TextView.class);
    boundQ6SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q7T, "field 'q7T' and method 'onViewClicked'");
    target.q7T = Utils.castView(view, R.id.q7T, "field 'q7T'", TextView.class);
    boundQ7TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q7S, "field 'q7S' and method 'onViewClicked'");
    target.q7S = Utils.castView(view, R.id.q7S, "field 'q7S'", TextView.class);
    boundQ7SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q9T, "field 'q9T' and method 'onViewClicked'");
    target.q9T = Utils.castView(view, R.id.q9T, "field 'q9T'", TextView.class);
    boundQ9TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q9S, "field 'q9S' and method 'onViewClicked'");
    target.q9S = Utils.castView(view, R.id.q9S, "field 'q9S'", TextView.class);
    boundQ9SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q10T, "field 'q10T' and method 'onViewClicked'");
    target.q10T = Utils.castView(view, R.id.q10T, "field 'q10T'", TextView.class);
    boundQ10TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q10S, "field 'q10S' and method 'onViewClicked'");
    target.q10S = Utils.castView(view, R.id.q10S, "field 'q10S'", TextView.class);
    boundQ10SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // qMine is the only view here without a T/S partner. It is still bound, kept and listened to
    // exactly like the paired views.
    view = Utils.findRequiredView(source, R.id.qMine, "field 'qMine' and method 'onViewClicked'");
    target.qMine = Utils.castView(view, R.id.qMine, "field 'qMine'", TextView.class);
    boundQMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q15T, "field 'q15T' and method 'onViewClicked'");
    target.q15T = Utils.castView(view, R.id.q15T, "field 'q15T'", TextView.class);
    boundQ15TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q15S, "field 'q15S' and method 'onViewClicked'");
    target.q15S = Utils.castView(view, R.id.q15S, "field 'q15S'", TextView.class);
    boundQ15SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // q111T and q111S are distinct ids from q11T/q11S and q1T/q1S despite the similar names. Each
    // has its own target field, kept view and listener.
    view = Utils.findRequiredView(source, R.id.q111T, "field 'q111T' and method 'onViewClicked'");
    target.q111T = Utils.castView(view, R.id.q111T, "field 'q111T'", TextView.class);
    boundQ111TView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.q111S, "field 'q111S' and method 'onViewClicked'");
    target.q111S = Utils.castView(view, R.id.q111S, "field 'q111S'", TextView.class);
    boundQ111SView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any clearing. A second
    // unbind therefore fails at the null check with IllegalStateException. It never reaches the
    // setOnClickListener calls on kept views that were nulled by the first call, which would throw
    // NullPointerException.
    Questions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in Questions that reads these fields sees null. The target also no longer
    // holds views from a layout that may be discarded.
    target.q1T = null;
    target.q1S = null;
    target.q11T = null;
    target.q11S = null;
    target.q2T = null;
    target.q2S = null;
    target.q3T = null;
    target.q3S = null;
    target.q4T = null;
    target.q4S = null;
    target.q5T = null;
    target.q5S = null;
    target.q6T = null;
    target.q6S = null;
    target.q7T = null;
    target.q7S = null;
    target.q9T = null;
    target.q9S = null;
    target.q10T = null;
    target.q10S = null;
    target.qMine = null;
    target.q15T = null;
    target.q15S = null;
    target.q111T = null;
    target.q111S = null;

    // Clearing the listener breaks the link from each view back to target, which the anonymous
    // listener holds. Dropping the kept reference then lets the view go as well. Each pair of
    // lines mirrors one block in the constructor.
    boundQ1TView.setOnClickListener(null);
    boundQ1TView = null;
    boundQ1SView.setOnClickListener(null);
    boundQ1SView = null;
    boundQ11TView.setOnClickListener(null);
    boundQ11TView = null;
    boundQ11SView.setOnClickListener(null);
    boundQ11SView = null;
    boundQ2TView.setOnClickListener(null);
    boundQ2TView = null;
    boundQ2SView.setOnClickListener(null);
    boundQ2SView = null;
    boundQ3TView.setOnClickListener(null);
    boundQ3TView = null;
    boundQ3SView.setOnClickListener(null);
    boundQ3SView = null;
    boundQ4TView.setOnClickListener(null);
    boundQ4TView = null;
    boundQ4SView.setOnClickListener(null);
    boundQ4SView = null;
    boundQ5TView.setOnClickListener(null);
    boundQ5TView = null;
    boundQ5SView.setOnClickListener(null);
    boundQ5SView = null;
    boundQ6TView.setOnClickListener(null);
    boundQ6TView = null;
    boundQ6SView.setOnClickListener(null);
    boundQ6SView = null;
    boundQ7TView.setOnClickListener(null);
    boundQ7TView = null;
    boundQ7SView.setOnClickListener(null);
    boundQ7SView = null;
    boundQ9TView.setOnClickListener(null);
    boundQ9TView = null;
    boundQ9SView.setOnClickListener(null);
    boundQ9SView = null;
    boundQ10TView.setOnClickListener(null);
    boundQ10TView = null;
    boundQ10SView.setOnClickListener(null);
    boundQ10SView = null;
    boundQMineView.setOnClickListener(null);
    boundQMineView = null;
    boundQ15TView.setOnClickListener(null);
    boundQ15TView = null;
    boundQ15SView.setOnClickListener(null);
    boundQ15SView = null;
    boundQ111TView.setOnClickListener(null);
    boundQ111TView = null;
    boundQ111SView.setOnClickListener(null);
    boundQ111SView = null;
  }
}
