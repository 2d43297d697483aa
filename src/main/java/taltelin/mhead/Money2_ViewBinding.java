/*
 * Binds a Money2 screen's views through ButterKnife: the constructor finds the m2Open button and
 * m2Price text by id, stores them on the target and sends m2Open clicks to onViewClicked.
 */
package taltelin.mhead;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Money2_ViewBinding implements Unbinder {
  private Money2 target;

  private View m2OpenView;

  public Money2_ViewBinding(Money2 target) {
    // Searches the whole window, using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public Money2_ViewBinding(final Money2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m2Open, "field 'm2Open' and method 'onViewClicked'");
    target.m2Open = Utils.castView(view, R.id.m2Open, "field 'm2Open'", Button.class);
    // Kept so unbind can remove the click listener.
    m2OpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.m2Price = Utils.findRequiredViewAsType(source, R.id.m2Price, "field 'm2Price'", TextView.class);
  }

  @Override
  public void unbind() {
    Money2 target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m2Open = null;
    target.m2Price = null;

    m2OpenView.setOnClickListener(null);
    m2OpenView = null;
  }
}
