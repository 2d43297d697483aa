/*
 * Holds one reminder row of tnotif in memory and keeps the row and NorificationsSetter in step.
 * One constructor starts a blank reminder with all seven day flags on. The other loads a row by
 * _id and unpacks its dof digit string into the flags. save packs the flags back, writes the row
 * and then calls NorificationsSetter with the id, while delete calls it before removing the row.
 * Each database method opens and closes its own PDBHelper.
 */
package taltelin.mhead.classes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import taltelin.mhead.R;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.Utils;

public class NotificationClass {
    private Activity context;
    /**
     * -1 marks a reminder without a row: save inserts instead of updating, and delete does
     * nothing.
     */
    public int nid = -1;
    public Calendar time;
    public String name = "";
    public String dof0 = "";
    /**
     * Only the value 2 is special: with it, dof picks the days, while any other value saves an
     * empty dof0 and loads all seven flags as true.
     */
    public int repeatType = 1;
    public ArrayList<Boolean> dof;

    public NotificationClass(Activity c) {
        context = c;
        time = Utils.getCalendar("");
        dof = new ArrayList<Boolean>();
        for (int i = 0; i < 7; i++)
            dof.add(true);
    }

    /**
     * nid is kept as passed even if no row matches; then name, repeatType and dof0 keep their
     * defaults, dof stays empty and time comes from Utils.getCalendar("").
     */
    public NotificationClass(Activity c, int nid) {
        context = c;
        this.nid = nid;
        dof = new ArrayList<Boolean>();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select * from tnotif where _id = " + nid, null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            name = ccursor.getString(ccursor.getColumnIndex("name"));
            repeatType = ccursor.getInt(ccursor.getColumnIndex("repeatType"));
            dof0 = ccursor.getString(ccursor.getColumnIndex("dof"));
            // A flag is set if its digit appears anywhere in the string, so "135" gives
            // true,false,true,false,true,false,false.
            if (repeatType == 2 && dof0 != null && !dof0.equals("")) {
                dof.add(dof0.contains("1"));
                dof.add(dof0.contains("2"));
                dof.add(dof0.contains("3"));
                dof.add(dof0.contains("4"));
                dof.add(dof0.contains("5"));
                dof.add(dof0.contains("6"));
                dof.add(dof0.contains("7"));
            } else {
                for (int i = 0; i < 7; i++)
                    dof.add(true);
            }
            time = Utils.getCalendar(ccursor.getString(ccursor.getColumnIndex("mtime")));
        } else {
            time = Utils.getCalendar("");
        }
        ccursor.close();
        db.close();
        dbHelper.close();
    }

    /**
     * Returns false for a null or empty list, as after loading an _id with no row, and when all
     * flags are false.
     */
    public boolean checkDof() {
        if (dof == null || dof.size() == 0)
            return false;
        for (boolean d : dof)
            if (d)
                return true;
        return false;
    }

    /**
     * Joins the names of the set days in index order with single spaces, e.g. flags 0 and 2 set
     * give dof_1, a space, dof_3. A null list gives ""; otherwise seven entries are needed or
     * get() throws.
     */
    public String getRepeatName() {
        String dofName = "";
        String splitter = " ";
        if (dof != null) {
            if (dof.get(0))
                dofName += context.getString(R.string.dof_1);
            if (dof.get(1)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_2);
            }

            if (dof.get(2)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_3);
            }
            if (dof.get(3)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_4);
            }
            if (dof.get(4)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_5);
            }
            if (dof.get(5)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_6);
            }
            if (dof.get(6)) {
                if (!dofName.equals(""))
                    dofName += splitter;
                dofName += context.getString(R.string.dof_7);
            }
        }
        return dofName;
    }

    public void save() {
        // selected weekdays are stored as a string of digits 1..7
        if (repeatType == 2) {
            dof0 = "";
            // Index i-1 becomes digit i: flags 0 and 2 set produce "13", and all flags false
            // produce "".
            for (int i = 1; i <= 7; i++)
                if (dof.get(i - 1)) dof0 += i;
        } else dof0 = "";
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("repeatType", repeatType);
        vals.put("name", name);
        vals.put("dof", dof0);
        vals.put("mtime", Utils.getDateLine(time, "--"));
        if (nid != -1) {
            db.update("tnotif", vals, "_id = " + nid, null);
        } else {
            db.insert("tnotif", null, vals);
        }
        db.close();
        dbHelper.close();
        // The row is written and the database closed before NorificationsSetter runs; an existing
        // reminder is deleted there and then set again under the same id.
        if (nid != -1) {
            NorificationsSetter.deleteNotification(context, nid);
            NorificationsSetter.setNotification(context, nid);
        } else {
            // The new row's _id is taken as the largest _id in tnotif; nid itself stays -1.
            int posLast = getTopID();
            NorificationsSetter.setNotification(context, posLast);
        }
    }

    /**
     * Returns every _id in tnotif, or an empty list when the table has none; no ORDER BY is given,
     * so the order is not fixed.
     */
    public static ArrayList<Integer> getNotif(Context context) {
        ArrayList<Integer> data = new ArrayList<Integer>();
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select _id  from tnotif", null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            while (!ccursor.isAfterLast()) {
                data.add(ccursor.getInt(ccursor.getColumnIndex("_id")));
                ccursor.moveToNext();
            }
        }
        ccursor.close();
        db.close();
        dbHelper.close();
        return data;
    }
    /**
     * max() always yields one row, so -1 remains only if no cursor comes back.
     */
    public int getTopID() {
        int id = -1;
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        Cursor ccursor = db.rawQuery("select max(_id) as m from tnotif", null);
        if (ccursor != null && ccursor.getCount() > 0) {
            ccursor.moveToFirst();
            id = ccursor.getInt(ccursor.getColumnIndex("m"));
        }
        ccursor.close();
        db.close();
        dbHelper.close();
        return id;
    }
    /**
     * NorificationsSetter gets the id while the row still exists, before it is removed.
     */
    public void delete() {
        if (nid == -1)
            return;
        NorificationsSetter.deleteNotification(context, nid);
        PDBHelper dbHelper;
        SQLiteDatabase db;
        dbHelper = new PDBHelper(context);
        db = dbHelper.getReadableDatabase();
        db.delete("tnotif", "_id = " + nid, null);
        db.close();
        dbHelper.close();
    }
}
