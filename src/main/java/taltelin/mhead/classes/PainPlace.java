/*
 * Loads, creates, updates and deletes one row of tpainplace (name, description, color), each call
 * opening and closing its own PDBHelper. An id of -1 means no stored row, and save uses it to
 * choose between insert and update.
 */
package taltelin.mhead.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;

public class PainPlace {
    private Context context;
    public int id = -1;
    public String name = "", description = "";
    public int color;

    /**
     * A new place starts with id -1 and the colorAccent resource color.
     */
    public PainPlace(Context context){
        super();
        this.context = context;
        color = ContextCompat.getColor(context, R.color.colorAccent);
    }

    /**
     * If no row has this _id, id is reset to -1 and color to colorAccent, so a later save inserts
     * a new row.
     */
    public PainPlace(Context context, int place_id) {
        super();
        this.context = context;
        this.id = place_id;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from tpainplace where _id = " + place_id, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            this.name = ccursor.getString(ccursor.getColumnIndex("name"));
            this.description = ccursor.getString(ccursor.getColumnIndex("description"));
            color = ccursor.getInt(ccursor.getColumnIndex("color"));
        } else {
            this.id = -1;
            color = ContextCompat.getColor(context, R.color.colorAccent);
        }
        ccursor.close();
        db.close();
        dbHelper.close();
    }
    /**
     * Sets values only and does not set context, while save and delete build their PDBHelper from
     * it.
     */
    public PainPlace(int _id, String _name, int _color){
        super();
        this.id = _id;
        this.name = _name;
        this.color = _color;
    }
    /**
     * Updates the row with this id, or inserts when id is -1; id is not changed after an insert.
     */
    public void save(){
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("name", name);
        vals.put("description", description);
        vals.put("color", color);
        if (id != -1) {
            db.update("tpainplace", vals, "_id = " + id, null);
        } else {
            db.insert("tpainplace", null, vals);
        }
        db.close();
        dbHelper.close();
    }
    public void delete(){
        // Nothing is deleted for a place that was never stored.
        if (id == -1)
            return;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("tpainplace", "_id = " + id, null);
        db.close();
        dbHelper.close();

    }
}
