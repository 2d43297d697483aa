package taltelin.mhead;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagsFList_ViewBinding implements Unbinder {
  private TagsFList target;

  public TagsFList_ViewBinding(TagsFList target, View source) {
    this.target = target;

    // Field names fnlList and fnlND are bound to ids ftlList and ftlND. Keep both names and the
    // quoted descriptions in step when renaming.
    target.fnlList = Utils.findRequiredViewAsType(source, R.id.ftlList, "field 'fnlList'", ListView.class);
    target.fnlND = Utils.findRequiredViewAsType(source, R.id.ftlND, "field 'fnlND'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagsFList target = this.target;
    // Unbind is allowed only once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fnlList = null;
    target.fnlND = null;
  }
}
