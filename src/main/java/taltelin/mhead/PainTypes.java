/*
 * Lists the rows of the tpaintype table, each with its name and a colour swatch, and opens
 * PainTypeDialog for the tapped row's _id. The database is opened in onViewCreated and queried in
 * update(), which runs on every onStart and after the dialog's callback. onDestroyView closes the
 * database along with the current cursor. Each row's _id is stored on the name view's tag so the
 * click listener can read it back.
 */
package taltelin.mhead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.PainTypeDialog;

public class PainTypes extends Fragment {
    ListCursorAdapter listCursorAdapter;
    SQLiteDatabase sqlDB;
    PDBHelper helper;
    Cursor cursor;
    ListView dptList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pain_types, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dptList = view.findViewById(R.id.dptList);
        helper = new PDBHelper(getContext());
        // This readable handle stays open for the lifetime of the fragment's view; onStart runs
        // after this line, so update() has a database to query.
        sqlDB = helper.getReadableDatabase();
        dptList.setOnItemClickListener((parent, view1, position, id) -> {
            int typeID = (int) view1.findViewById(R.id.lptName).getTag();
            // Passing update as the callback lets the dialog trigger a requery when it finishes.
            PainTypeDialog.init(getActivity(), typeID, this::update);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        update();
    }

    public void update(){
        // Each call closes the old cursor before replacing it; onDestroyView closes the latest.
        if(cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select * from tpaintype", null);
        // Flags 0 mean no auto-requery and no content observer, so the list refreshes only through
        // update().
        listCursorAdapter = new ListCursorAdapter(getContext(), cursor);
        dptList.setAdapter(listCursorAdapter);
    }
    public class ListCursorAdapter extends CursorAdapter {
        public ListCursorAdapter(Context context, Cursor cursor){
            super(context, cursor, 0);
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_pain_type, parent, false);
            setViewHolder(view);
            return view;
        }
        @Override
        public void bindView(View convertView, Context context, Cursor cursor) {
            ViewHolder holder = null;
            // newView already attaches a holder; if the tag is missing or of another type, a
            // holder is built here instead.
            try {
                holder = (ViewHolder) convertView.getTag();
            } catch (Exception ignored) {}
            if (holder == null) {
                setViewHolder(convertView);
                holder = (ViewHolder) convertView.getTag();
            }

            holder.lttName.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            holder.lttName.setText(cursor.getString(cursor.getColumnIndex("name")));
            // mutate() gives this row's drawable its own state, so tinting it with the stored
            // colour does not also recolour other rows that share the same drawable. SRC_ATOP
            // paints the colour only over the drawable's opaque pixels.
            holder.lttColor.getDrawable().mutate().setColorFilter(PainTypes.this.cursor.getInt(PainTypes.this.cursor.getColumnIndex("color")), PorterDuff.Mode.SRC_ATOP);
        }

        private void setViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.lttName = view.findViewById(R.id.lptName);
            holder.lttColor = view.findViewById(R.id.lptColor);
            view.setTag(holder);
        }
    }
    private class ViewHolder {
        TextView lttName;
        ImageView lttColor;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }
}
