/*
 * Shows the saved pain records as a list that follows the stored filters and a chosen sort order.
 * update() runs MSQL's list query into the single cursor field, wraps it in a new
 * ListCursorAdapter, and then viewable() picks which of three panels is visible. Each of the three
 * header lines keeps a sort state in its own tag and re-queries through setSort. The reset button
 * clears every stored filter and calls update again. Tapping a row opens RecordAdd with the
 * record's _id, which bindView stores as the tag of the score view.
 */
package taltelin.mhead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import taltelin.mhead.classes.Configurationz;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.MSQL;
import taltelin.mhead.helpers.Utils;

public class MainTab2 extends Fragment {
    PDBHelper helper;
    SQLiteDatabase sqlDB;
    /**
     * The one open query result behind the list; update and setSort close it before replacing it,
     * and onDestroyView closes it last.
     */
    Cursor cursor;
    ListView mt2List;
    ListCursorAdapter listCursorAdapter;
    LinearLayout mt2FiltersOn;
    LinearLayout mt2ND;
    TextView fslLine1, fslLine2, fslLine3;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mt2List = view.findViewById(R.id.mt2List);
        mt2FiltersOn = view.findViewById(R.id.mt2FiltersOn);
        mt2ND = view.findViewById(R.id.mt2ND);
        fslLine1 = view.findViewById(R.id.fslLine1);
        fslLine2 = view.findViewById(R.id.fslLine2);
        fslLine3 = view.findViewById(R.id.fslLine3);
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();
        // The record id comes from the tag that bindView puts on lpPain, so a change to that tag
        // breaks opening a record from the list.
        mt2List.setOnItemClickListener((adapterView, view1, i, l) -> RecordAdd.Start(getActivity(), (Integer) view1.findViewById(R.id.lpPain).getTag()));
        view.findViewById(R.id.mt2filterndButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipped when the fragment is detached, since every setter below needs a Context.
                if(getContext()==null) return;
                Configurationz.setFilterTags(getContext(), "");
                Configurationz.setFilterDrugs(getContext(), "");
                Configurationz.setFilterPainP(getContext(), "");
                Configurationz.setFilterPainT(getContext(), "");
                Configurationz.setFilterSymptoms(getContext(), "");
                // All six filters are emptied (five text filters set to "" and the period set to
                // 0), then update re-queries and picks the visible panel again.
                Configurationz.setFilterPeriod(getContext(), 0);
                update();
            }
        });

        //sort
        fslLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTagForSort turns the line's current tag into the next one, and setSort gets
                // the line number as the tens digit plus that tag, so a tag of 2 on the first line
                // sends 12.
                fslLine1.setTag(MSQL.getTagForSort((Integer)fslLine1.getTag()));
                setSort(10+(int)fslLine1.getTag());
            }
        });
        fslLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fslLine2.setTag(MSQL.getTagForSort((Integer)fslLine2.getTag()));
                setSort(20+(int)fslLine2.getTag());
            }
        });
        fslLine3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fslLine3.setTag(MSQL.getTagForSort((Integer)fslLine3.getTag()));
                setSort(30+(int)fslLine3.getTag());
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab2, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        update();
    }

    /**
     * Runs on every onStart, so edits made on other screens show on return. The previous cursor is
     * closed and replaced here.
     */
    void update(){
        if (this.getContext() == null) return;
        if(cursor!=null) cursor.close();
        // The sort field keeps the last header choice, so a restart keeps the order the user
        // picked.
        cursor = sqlDB.rawQuery(MSQL.getListSql(this.getContext(), sort), null);
        listCursorAdapter = new ListCursorAdapter(this.getContext(),cursor);
        mt2List.setAdapter(listCursorAdapter);
        viewable();
    }

    /**
     * Needs update to have set cursor first. Records that exist but match no filter show the
     * filters notice, no records at all show the no-data panel, and otherwise the list shows.
     */
    void viewable(){
        if (this.getContext() == null) return;
        boolean hasData=Utils.hasData(this.getContext());
        if(hasData&&cursor.getCount()==0) {
            mt2FiltersOn.setVisibility(View.VISIBLE);
            mt2ND.setVisibility(View.GONE);
            mt2List.setVisibility(View.GONE);
        }
        else if(!hasData){
            mt2FiltersOn.setVisibility(View.GONE);
            mt2ND.setVisibility(View.VISIBLE);
            mt2List.setVisibility(View.GONE);
        } else {
            mt2FiltersOn.setVisibility(View.GONE);
            mt2ND.setVisibility(View.GONE);
            mt2List.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(cursor!=null) {
            cursor.close();
        }
        // Closed in reverse of the opening order in onViewCreated: cursor, then database, then
        // helper.
        sqlDB.close();
        helper.close();
    }

    /**
     * Held as each row's tag so a recycled row reuses its child views without another
     * findViewById.
     */
    private class ViewHolder {
        LinearLayout lpPainL;
        TextView lpPain;
        TextView lpDate;
        TextView lpTime;
        TextView lpLength;
    }
    /**
     * Zero until a header line is tapped; update and setSort both pass it to getListSql.
     */
    int sort = 0;
    /**
     * Re-queries with the new order and swaps in a fresh adapter, closing the old cursor first; it
     * does not call viewable, so panel visibility stays as it was.
     */
    void setSort(int sort){
        this.sort = sort;
        if(cursor!=null) cursor.close();
        cursor = sqlDB.rawQuery(MSQL.getListSql(this.getContext(), this.sort), null);
        listCursorAdapter = new ListCursorAdapter(this.getContext(),cursor);
        mt2List.setAdapter(listCursorAdapter);
    }

    //List view adapter
    public class ListCursorAdapter extends CursorAdapter {
        public ListCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor,0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_pain, parent, false);
            setViewHolder(view);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A row whose tag is not a ViewHolder makes the cast throw; the empty catch leaves
            // null, so a new holder is built below.
            ViewHolder viewHolder = null;
            try {
                viewHolder = (ViewHolder) view.getTag();
            } catch (Exception e) {
            }
            if (viewHolder==null){
                setViewHolder(view);
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.lpPain.setText(String.format("%d", cursor.getInt(cursor.getColumnIndex("pain_score"))));
            viewHolder.lpPain.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
            // pain_duration is split by 60 into two zero-padded parts, so 125 shows as 02:05.
            viewHolder.lpLength.setText(String.format("%02d:%02d",
                    (cursor.getInt(cursor.getColumnIndex("pain_duration"))/60),
                    (cursor.getInt(cursor.getColumnIndex("pain_duration"))%60)
            ));
            // mdate is parsed once and shown twice, as a date line with "." and a time line with
            // "t".
            Calendar calendar = Utils.getCalendar(cursor.getString(cursor.getColumnIndex("mdate")));
            viewHolder.lpDate.setText(Utils.getDateLine(calendar, "."));
            viewHolder.lpTime.setText(Utils.getDateLine(calendar, "t"));
            // Scores outside 1..10 stay white; a score of 3 takes paintColor[2].
            int val = Color.WHITE;
            // paintColor holds the colors for scores 1..10
            if(cursor.getInt(cursor.getColumnIndex("pain_score"))>=1&&cursor.getInt(cursor.getColumnIndex("pain_score"))<=10)
                val = ContextCompat.getColor(context, RecordAdd.paintColor[cursor.getInt(cursor.getColumnIndex("pain_score"))-1]);
            // Only shape, gradient and plain color backgrounds are recolored; any other drawable
            // type keeps its color.
            Drawable drawable = viewHolder.lpPain.getBackground();
            if(drawable instanceof ShapeDrawable){
                ((ShapeDrawable)drawable).getPaint().setColor(val);
            } else if(drawable instanceof GradientDrawable){
                ((GradientDrawable)drawable).setColor(val);
            }else if(drawable instanceof ColorDrawable){
                ((ColorDrawable)drawable).setColor(val);
            }
        }
        /**
         * Looks up the five child views once and stores them as the row's tag, which bindView
         * reads back.
         */
        private void setViewHolder(View view){
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lpTime = view.findViewById(R.id.lpTime);
            viewHolder.lpDate = view.findViewById(R.id.lpDate);
            viewHolder.lpLength = view.findViewById(R.id.lpLength);
            viewHolder.lpPain = view.findViewById(R.id.lpPain);
            viewHolder.lpPainL = view.findViewById(R.id.lpPainL);
            view.setTag(viewHolder);
        }
    }

}
