/*
 * Binds one ListView to a Symptoms object's fspList field and clears it in unbind. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package taltelin.mhead;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Symptoms_ViewBinding implements Unbinder {
  private Symptoms target;

  public Symptoms_ViewBinding(Symptoms target, View source) {
    this.target = target;

    // The field fspList is bound to the id of the same name.
    target.fspList = Utils.findRequiredViewAsType(source, R.id.fspList, "field 'fspList'", ListView.class);
  }

  @Override
  public void unbind() {
    Symptoms target = this.target;
    // A second call finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fspList = null;
  }
}
