/*
 * Binds a tab strip and a view pager from a RecordAdd layout to the target's raTabs and
 * raViewPager fields. unbind nulls both and may run only once. No listeners are attached, so
 * unbinding only clears fields.
 */
package taltelin.mhead;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class RecordAdd_ViewBinding implements Unbinder {
  private RecordAdd target;

  /**
   * Searches the target's whole window, starting from its decor view.
   */
  public RecordAdd_ViewBinding(RecordAdd target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordAdd_ViewBinding(RecordAdd target, View source) {
    this.target = target;

    target.raTabs = Utils.findRequiredViewAsType(source, R.id.raTabs, "field 'raTabs'", TabLayout.class);
    target.raViewPager = Utils.findRequiredViewAsType(source, R.id.raViewPager, "field 'raViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RecordAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.raTabs = null;
    target.raViewPager = null;
  }
}
