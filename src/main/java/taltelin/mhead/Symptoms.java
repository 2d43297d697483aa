/*
 * onViewCreated opens the database once. Every onStart, and every change reported by the editor
 * dialog, runs update, which queries the whole tsymptom table again and sets a new adapter. Each
 * row keeps its database id as the tag of its name view, and the click listener reads the id back
 * from there. The adapter reuses rows through a ViewHolder stored as the row's own tag.
 * onDestroyView closes the cursor, the database and the helper, in that order.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.SymptomAddDialog;

/**
 * Catalogue tab that lists the rows of tsymptom with a colour swatch each, and opens the symptom
 * editor for the one tapped.
 */
public class Symptoms extends Fragment {
    /**
     * Held from onViewCreated until onDestroyView; cursor and adapter are replaced on each update.
     */
    ListCursorAdapter listCursorAdapter;
    SQLiteDatabase sqlDB;
    PDBHelper helper;
    Cursor cursor;
    @BindView(R.id.fspList)
    ListView fspList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_symptoms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();
        fspList.setOnItemClickListener((parent, view1, position, id) -> {
            // The id comes from the tag that bindView put on the name view, not from the adapter's
            // id argument.
            int symptomID = (int) view1.findViewById(R.id.lptName).getTag();
            // update is passed as the callback, so the list is queried again after the dialog
            // reports a change.
            SymptomAddDialog.init(getActivity(), symptomID, this::update);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so sqlDB and fspList are ready here.
        update();
    }

    public void update() {
        // Each call closes the old cursor before replacing it; onDestroyView closes the latest.
        if (cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select * from tsymptom", null);
        // A new adapter is made for each query instead of swapping the cursor into the old one.
        listCursorAdapter = new ListCursorAdapter(getContext(), cursor);
        fspList.setAdapter(listCursorAdapter);
    }

    public class ListCursorAdapter extends CursorAdapter {
        public ListCursorAdapter(Context context, Cursor cursor) {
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
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A recycled view without a holder gets one here, so bindView also works on views not
            // made by newView.
            if (holder == null) {
                setViewHolder(convertView);
                holder = (ViewHolder) convertView.getTag();
            }
            // The row id is stored as an Integer tag, which the click listener casts back to int.
            holder.name.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            holder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
            // mutate() gives this row's drawable its own state, so the tint stays on this row.
            holder.color.getDrawable().mutate().setColorFilter(cursor.getInt(cursor.getColumnIndex("color")), PorterDuff.Mode.SRC_ATOP);
        }

        /**
         * Caches both child views in the row's tag, so bindView skips findViewById on reused rows.
         */
        private void setViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.name = view.findViewById(R.id.lptName);
            holder.color = view.findViewById(R.id.lptColor);
            view.setTag(holder);
        }
    }

    private class ViewHolder {
        TextView name;
        ImageView color;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cursor != null) cursor.close();
        // The database is closed before the helper that opened it.
        sqlDB.close();
        helper.close();
    }
}
