/*
 * Loads, edits and writes back the tag links of one record, stored as Mdata.TTAGC rows that pair a
 * record_id with a tag_id. The constructor fills the public list from that table. Callers then
 * change list and call save() to replace the stored links, save(int) to write them under another
 * id, or delete() to clear them. Each call opens and closes its own PDBHelper.
 */
package taltelin.mhead.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mhead.db.Mdata;
import taltelin.mhead.db.PDBHelper;

public class TagData {
    private Context context;
    public ArrayList<Integer> list;
    public int record_id;

    public TagData(Context context, int record_id) {
        this.context = context;
        this.record_id = record_id;
        this.list = new ArrayList<>();
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The list keeps cursor order, stays empty when no row matches, and holds a tag id twice
        // if that link was stored twice.
        Cursor cursor = database.rawQuery("select * from " + Mdata.TTAGC + " where " + Mdata.CTagC.record_id + " = " + record_id, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                this.list.add(cursor.getInt(cursor.getColumnIndex(Mdata.CTagC.tag_id)));
            } while (cursor.moveToNext());
        }
        if(cursor!=null) cursor.close();
        database.close();
        dbHelper.close();
    }

    /**
     * Appends without deleting rows already stored for id, so a second call with the same id
     * stores each link again.
     */
    public void save(int id){
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        for (int s: list){
            database.execSQL("insert into " + Mdata.TTAGC + "(" + Mdata.CTagC.record_id + ", " + Mdata.CTagC.tag_id+ ") values (" +id+"," + s +  ");");
        }
        database.close();
        dbHelper.close();
    }

    public void save() {
        delete();
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        for (int s: list){
            database.execSQL("insert into " + Mdata.TTAGC + "(" + Mdata.CTagC.record_id + ", " + Mdata.CTagC.tag_id+ ") values (" +record_id+"," + s +  ");");
        }
        database.close();
        dbHelper.close();
    }

    public void delete() {
        // With -1 nothing is deleted; save() still goes on to insert the list under record_id -1.
        if(record_id==-1) return;
        PDBHelper dbHelper = new PDBHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        database.delete(Mdata.TTAGC, Mdata.CTagC.record_id +" = "+record_id,null);
        database.close();
        dbHelper.close();
    }

}
