/*
 * Lists the rows of the tpainplace table by name and opens PainPlaceDialog for the tapped row's
 * _id. The database is opened in onViewCreated and queried in update(), which runs on every
 * onStart and again through the dialog's callback. onDestroyView closes the database along with
 * the last cursor, so update() may run only between those two points. The adapter stores each
 * row's _id on the name view's tag, and the click listener reads it back from there.
 */
package taltelin.mhead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.PainPlaceDialog;

public class PainPlaces extends Fragment {
    ListView fppList;
    ListCursorAdapter listCursorAdapter;
    SQLiteDatabase sqlDB;
    PDBHelper helper;
    Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pain_places, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fppList = view.findViewById(R.id.fppList);
        helper = new PDBHelper(getContext());
        // Opened here, before onStart, so update() always finds sqlDB set.
        sqlDB = helper.getReadableDatabase();
        fppList.setOnItemClickListener((parent, view1, position, id) -> {
            int typeID = (int) view1.findViewById(R.id.lppName).getTag();
            PainPlaceDialog.init(getActivity(), typeID, this::update);
        });
    }

    @Override
    public void onStart() {
        // Querying on every start reloads the list each time the fragment comes back on screen.
        super.onStart();
        update();
    }

    public void update(){
        // Each call closes the previous cursor before replacing it; the last one is closed in
        // onDestroyView.
        if(cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select * from tpainplace", null);
        // Flags 0 mean the adapter registers no content observer and never requeries on its own,
        // so changes appear only through update().
        listCursorAdapter = new ListCursorAdapter(getContext(), cursor);
        fppList.setAdapter(listCursorAdapter);
    }
    public class ListCursorAdapter extends CursorAdapter {
        ListCursorAdapter(Context context, Cursor cursor){
            super(context, cursor, 0);
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_pain_place, parent, false);
            setViewHolder(view);
            return view;
        }
        @Override
        public void bindView(View convertView, Context context, Cursor cursor) {
            // newView normally attaches the holder; this lookup covers a recycled view whose tag
            // is missing or of another type.
            ViewHolder holder = null;
            try {
                holder = (ViewHolder) convertView.getTag();
            } catch (Exception ignored) {}
            if (holder == null) {
                setViewHolder(convertView);
                holder = (ViewHolder) convertView.getTag();
            }

            // CursorAdapter needs an "_id" column; its value becomes the tag that the click
            // listener casts to int.
            holder.lttName.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            holder.lttName.setText(cursor.getString(cursor.getColumnIndex("name")));
        }
        private void setViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.lttName = view.findViewById(R.id.lppName);
            view.setTag(holder);
        }
    }
    private class ViewHolder {
        TextView lttName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }
}
