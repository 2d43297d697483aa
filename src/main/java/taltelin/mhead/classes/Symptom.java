/*
 * Maps one row of tsymptom (name and color) to an object with an id. It is loaded by _id, written
 * back through save and removed through delete, and each of these opens and closes its own
 * PDBHelper.
 */
package taltelin.mhead.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;

public class Symptom {
    private Context context;
    public int id=-1;
    public String name="";
    public int color=-1;

    /**
     * A new symptom has id -1 and the colorPrimary resource color.
     */
    public Symptom(Context c){
        super();
        this.context = c;
        color = ContextCompat.getColor(context, R.color.colorPrimary);
    }
    /**
     * When no row matches, id becomes -1 while name stays "" and color stays -1.
     */
    public Symptom(Context c, int symptomId){
        super();
        this.context = c;
        this.id = symptomId;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from tsymptom where _id = " + symptomId, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            this.name = ccursor.getString(ccursor.getColumnIndex("name"));
            this.color = ccursor.getInt(ccursor.getColumnIndex("color"));
        } else {
            this.id = -1;
        }
        if (ccursor != null)
            ccursor.close();
        db.close();
        dbHelper.close();
    }

    /**
     * There is no check on id: with id -1 the where clause is _id = -1.
     */
    public void delete(){
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("tsymptom", "_id = " + id, null);
        db.close();
        dbHelper.close();
    }
    /**
     * Inserts when id is -1, otherwise updates that _id; id is left unchanged either way.
     */
    public void save() {
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("name", name);
        vals.put("color", color);
        if (id != -1) {
            db.update("tsymptom", vals, "_id = " + id, null);
        } else {
            db.insert("tsymptom", null, vals);
        }
        db.close();
        dbHelper.close();
    }
}
