/*
 * Holds the symptom ids linked to one record, read from and written to the link table named in the
 * queries as pairs of record_id and symptom_id. The constructor loads list. save(rid) appends it
 * under another id, and save() replaces the record's links.
 */
package taltelin.mhead.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mhead.db.PDBHelper;

public class SymptomData {
    private Context context;
    public int record_id=-1;
    public ArrayList<Integer> list;

    /**
     * Leaves list empty when the record has no links.
     */
    public SymptomData(Context c, int record_id){
        super();
        this.context = c;
        this.record_id = record_id;
        list = new ArrayList<>();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(c);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from tsymptom\u0441 where record_id = " + record_id, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            while(!ccursor.isAfterLast()){
                list.add(ccursor.getInt(ccursor.getColumnIndex("symptom_id")));
                ccursor.moveToNext();
            }
        }
        if (ccursor != null) {
            ccursor.close();
        }
        db.close();
        dbHelper.close();
    }
    /**
     * No rows are removed first, and record_id is not changed.
     */
    public void save(int rid){
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        for (int symptom : list) {
            db.execSQL("insert into tsymptom\u0441(record_id, symptom_id) values (" + rid + "," + symptom + ");");
        }
        db.close();
        dbHelper.close();
    }

    /**
     * The delete before the inserts makes the stored links equal list: with list [1,4], exactly
     * the rows (record_id,1) and (record_id,4) remain. For record_id -1 the delete returns early.
     */
    public void save() {
        delete();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        for (int symptom : list) {
            db.execSQL("insert into tsymptom\u0441(record_id, symptom_id) values (" + record_id + "," + symptom + ");");
        }
        db.close();
        dbHelper.close();
    }
    /**
     * -1 means no record, so nothing is deleted.
     */
    public void delete(){
        if (record_id == -1)
            return;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("tsymptom\u0441", "record_id = " + record_id, null);
        db.close();
        dbHelper.close();
    }
}
