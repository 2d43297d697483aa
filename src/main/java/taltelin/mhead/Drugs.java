/*
 * Fragment that lists every row of the tdrugs table and shows an empty-state view instead when the
 * table has no rows. onCreateView inflates the layout, and onViewCreated opens a readable database
 * and loads the list. update() reruns the query and installs a new CursorAdapter; it is also the
 * callback run after DrugAdd saves an entry. onDestroyView closes the cursor, the database and the
 * helper, and the next onViewCreated opens them again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import taltelin.mhead.classes.Drug;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.DrugAdd;

public class Drugs extends Fragment {
    ListView fdList;
    LinearLayout fdND;
    PDBHelper helper;
    SQLiteDatabase sqlDB;
    /**
     * The fragment owns this cursor. It is closed before each requery and in onDestroyView.
     */
    Cursor cursor;
    ListCursorAdapter listCursorAdapter;
    Context context;
    public Drugs() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fdList = view.findViewById(R.id.fdList);
        fdND = view.findViewById(R.id.fdND);
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.drugsTitle));
        context = getContext();
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();

        // The tapped row's _id comes from the tag that bindView stores on ldName. DrugAdd edits
        // that row and calls update() afterwards, so the list shows the change.
        fdList.setOnItemClickListener((parent, view1, position, id) -> DrugAdd.init(getActivity(), (int) view1.findViewById(R.id.ldName).getTag(), () -> update()));

        update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drugs, container, false);
    }



    /**
     * Closes the previous cursor, queries all rows and binds a fresh adapter. A count of zero
     * hides the list and shows fdND; any other count does the reverse.
     */
    void update(){
        if (cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select * from tdrugs", null);
        listCursorAdapter = new ListCursorAdapter(getContext(), cursor);
        fdList.setAdapter(listCursorAdapter);
        fdList.setVisibility((cursor.getCount() == 0) ? View.GONE : View.VISIBLE);
        fdND.setVisibility((cursor.getCount() == 0) ? View.VISIBLE : View.GONE);
    }


    public class ListCursorAdapter extends CursorAdapter {

        public ListCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_drugs, parent, false);
            setViewHolder(view);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor2) {
            // A recycled view may lack a ViewHolder tag, or hold a tag of another type; the cast
            // failure is swallowed and a new holder is built below.
            ViewHolder viewHolder = null;
            try {
                viewHolder = (ViewHolder) view.getTag();
            } catch (Exception ignored) {

            }
            if (viewHolder == null) {
                setViewHolder(view);
                viewHolder = (ViewHolder) view.getTag();
            }
            // The columns are read through the fragment's cursor field, which is the same cursor
            // update() passed to this adapter. mutate() gives this row its own drawable state, so
            // the color filter does not reach other views that share the drawable.
            viewHolder.ldColor.getDrawable().mutate().setColorFilter(cursor.getInt(cursor.getColumnIndex("color")),  PorterDuff.Mode.SRC_ATOP);
            // The row id is kept in the tag here because the item click listener reads it back
            // from ldName.
            viewHolder.ldName.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            viewHolder.ldName.setText(cursor.getString(cursor.getColumnIndex("name")));
            int insulintype = cursor.getInt(cursor.getColumnIndex("insulintype"));
            // Only values 0 to 5 index the drugType array. For example, 2 shows the third entry,
            // while -1 or 6 hides the type label.
            if (insulintype >= 0 && insulintype <=5) {
                viewHolder.ldType.setVisibility(View.VISIBLE);
                viewHolder.ldType.setText(Drugs.this.context.getResources().getStringArray(R.array.drugType)[insulintype]);
            } else
                viewHolder.ldType.setVisibility(View.GONE);
            // The dose text joins the whole-number insulinnum with the unit name, so insulinnum 10
            // gives "10 " followed by the name Drug.getUnitName returns for that row's unit value.
            final String insulinDose = String.format("%d %s", cursor.getInt(cursor.getColumnIndex("insulinnum")), Drug.getUnitName(context, cursor.getInt(cursor.getColumnIndex("unit"))));
            viewHolder.ldDose.setText(insulinDose);
        }

        /**
         * Looks up the four child views once and stores them in the view's tag, so later binds of
         * a recycled view skip findViewById.
         */
        private void setViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ldColor = view.findViewById(R.id.ldColor);
            viewHolder.ldName = view.findViewById(R.id.ldName);
            viewHolder.ldType = view.findViewById(R.id.ldType);
            viewHolder.ldDose = view.findViewById(R.id.ldDose);
            view.setTag(viewHolder);
        }
    }
    private class ViewHolder {
        ImageView ldColor;
        TextView ldName;
        TextView ldType;
        TextView ldDose;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is closed before the database and the helper that produced it.
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }
}
