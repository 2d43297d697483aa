/*
 * Shows the stored notifications as a list, each row giving a name, a time line and a repeat
 * label, and swaps in a placeholder view when there are none. update() reloads the ids from
 * NotificationClass.getNotif and rebuilds the adapter. It runs once when the view is created and
 * again from the dialog callback after a row is tapped, so changes made in NotificationDialog
 * appear in the list. Rows get their holder from the fragment's setViewHolder, and each row's id
 * reaches the click handler through the name view's tag.
 */
package taltelin.mhead;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import taltelin.mhead.classes.NotificationClass;
import taltelin.mhead.dialogs.NotificationDialog;
import taltelin.mhead.helpers.Utils;

public class NotificationsList extends Fragment {
    ListView fnlList;
    LinearLayout fnlND;
    /**
     * Notification ids, replaced as a whole on each update(); the adapter is built over this list.
     */
    ArrayList<Integer> notifs;
    ListCursorAdapter listCursorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fnlList = view.findViewById(R.id.fnlList);
        fnlND = view.findViewById(R.id.fnlND);
        if(getActivity() != null) {
            getActivity().setTitle(getString(R.string.nlTitle));
        }
        fnlList.setOnItemClickListener((parent, view1, position, id) -> {
            // The cast unboxes the Integer tag set in getView, so the id comes from the row itself
            // rather than from its position.
            int notID = (int) view1.findViewById(R.id.lnName).getTag();
            NotificationDialog.init(getActivity(), notID, () -> update());
        });
        update();
    }
    public void update(){
        notifs = NotificationClass.getNotif(getContext());
        // With an empty list the ListView is hidden and fnlND is shown, otherwise the reverse, so
        // exactly one of the two is visible.
        fnlList.setVisibility(notifs.size()==0?View.GONE:View.VISIBLE);
        fnlND.setVisibility(notifs.size()==0?View.VISIBLE:View.GONE);
        // A new adapter is created instead of notifying the old one, so update() only needs the
        // fresh id list.
        listCursorAdapter = new ListCursorAdapter(getContext(), notifs);
        fnlList.setAdapter(listCursorAdapter);
    }

    public class ListCursorAdapter extends ArrayAdapter<Integer> {
        public ListCursorAdapter(Context context, ArrayList<Integer> notifIds) {
            super(context, 0, notifIds);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // convertView is null when no recycled row is available; otherwise its existing layout
            // is reused.
            if(view == null) view = LayoutInflater.from(getContext()).inflate(R.layout.list_notif, parent, false);
            ViewHolder holder = null;
            // A failed cast, for a tag that is not a ViewHolder, leaves holder null so that a
            // holder is built below.
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception ignored) {}
            if (holder == null) {
                setViewHolder(view);
                holder = (ViewHolder) view.getTag();
            }
            // Each bind builds a NotificationClass from the id at this position, so the row shows
            // that object's current fields.
            NotificationClass nc = new NotificationClass(getActivity(), getItem(position));
            // the notification id is read back from this tag on item click
            holder.lnName.setTag(nc.nid);
            holder.lnName.setText(nc.name);
            holder.lnTime.setText(Utils.getDateLine(nc.time, "t"));
            // repeatType 1 gets a fixed string resource; any other value takes its label from
            // getRepeatName().
            if(nc.repeatType == 1){
                holder.lnRepeat.setText(R.string.notifList1);
            }else{
                holder.lnRepeat.setText(nc.getRepeatName());
            }
            return view;
        }
    }
    private void setViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.lnName = view.findViewById(R.id.lnName);
        holder.lnTime = view.findViewById(R.id.lnTime);
        holder.lnRepeat = view.findViewById(R.id.lnRepeat);
        view.setTag(holder);
    }


    class ViewHolder {
        TextView lnName;
        TextView lnRepeat;
        TextView lnTime;
    }
}
