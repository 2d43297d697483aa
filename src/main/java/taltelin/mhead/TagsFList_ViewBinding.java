/*
 * Binds a ListView and a LinearLayout from a TagsFList layout to the target's fields. unbind nulls
 * both and throws IllegalStateException on a second call.
 */
package taltelin.mhead;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagsFList_ViewBinding implements Unbinder {
  private TagsFList target;

  /**
   * source must contain both ids. A missing id or a wrong view type makes Utils throw. ftlList is
   * assigned before ftlND is looked up.
   */
  public TagsFList_ViewBinding(TagsFList target, View source) {
    this.target = target;

    // The fields ftlList and ftlND are bound to the ids of the same names.
    target.ftlList = Utils.findRequiredViewAsType(source, R.id.ftlList, "field 'ftlList'", ListView.class);
    target.ftlND = Utils.findRequiredViewAsType(source, R.id.ftlND, "field 'ftlND'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagsFList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ftlList = null;
    target.ftlND = null;
  }
}
