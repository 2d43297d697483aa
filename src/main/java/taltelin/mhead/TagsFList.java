/*
 * Shows every row of the ttag table as a name with a colour swatch tinted by its stored colour, or
 * an empty-state layout when the table has no rows. onViewCreated opens a readable database that
 * stays open for the view's lifetime. onStart calls update, which re-queries the table and
 * installs a new CursorAdapter. Tapping a row opens TagAddDialog for that row's _id, and the
 * dialog's callback runs update again. onDestroyView closes the cursor, the database and the
 * helper, so update depends on running between these two callbacks.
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

import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.TagAddDialog;

public class TagsFList extends Fragment {
    ListView ftlList;
    LinearLayout ftlND;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tags_flist, container, false);
    }

    PDBHelper helper;
    SQLiteDatabase sqlDB;
    Cursor cursor;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ftlList = view.findViewById(R.id.ftlList);
        ftlND = view.findViewById(R.id.ftlND);
        if (getActivity() != null) getActivity().setTitle(getString(R.string.tglTitle));
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();

        ftlList.setOnItemClickListener((parent, view1, position, id) -> {
            // The tag read here is the row's _id, which bindView stores on the name view; it is
            // unboxed to int.
            int ID = (int) view1.findViewById(R.id.lttName).getTag();
            // Passing update as the callback reloads the list once the dialog finishes, so edits
            // show without leaving the screen.
            TagAddDialog.init(getActivity(), ID, () -> update());
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        update();
    }

    public void update() {
        // Each call closes the cursor field and replaces it with a new one; the cursor held when
        // the view is destroyed is closed there.
        if (cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select * from ttag", null);
        // With a zero count the list is hidden and ftlND takes its place; otherwise the reverse.
        ftlList.setVisibility(cursor.getCount() == 0 ? View.GONE : View.VISIBLE);
        ftlND.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        // A fresh adapter is built around the new cursor, because the previous adapter's cursor
        // was closed a few lines above.
        listCursorAdapter = new ListCursorAdapter(getContext(), cursor);
        ftlList.setAdapter(listCursorAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }

    ListCursorAdapter listCursorAdapter;

    public class ListCursorAdapter extends CursorAdapter {
        public ListCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }


        // The newView method is used to inflate a new view and return it,
        // you don't bind any data to the view at this point.
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_tags, parent, false);
            setViewHolder(view);
            return view;
        }

        // The bindView method is used to bind all data to a given view
        // such as setting the text on a TextView.
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // newView normally sets the holder already. The try and null check rebuild it if the
            // tag is missing or is some other type, since a ClassCastException is swallowed and
            // leaves holder null.
            ViewHolder holder = null;
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
            }
            if (holder == null) {
                setViewHolder(view);
                holder = (ViewHolder) view.getTag();
            }
            // The _id is stored here so the click listener can find the row without going back to
            // the cursor.
            holder.lttName.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            holder.lttName.setText(cursor.getString(cursor.getColumnIndex("name")));
            // mutate() gives this row its own drawable state, so tinting one swatch does not
            // recolour the others sharing the resource. SRC_ATOP paints the stored colour int over
            // the drawable's opaque pixels.
            holder.lttColor.getDrawable().mutate().setColorFilter(cursor.getInt(cursor.getColumnIndex("color")), PorterDuff.Mode.SRC_ATOP);
        }

        /**
         * Caches both view lookups in the row view's tag so bindView does not search the hierarchy
         * on every scroll.
         */
        private void setViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.lttName = view.findViewById(R.id.lttName);
            holder.lttColor = view.findViewById(R.id.lttColor);
            view.setTag(holder);
        }
    }

    private class ViewHolder {
        TextView lttName;
        ImageView lttColor;
    }
}
