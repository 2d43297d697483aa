/*
 * Loads five id-keyed lookup maps, for tags, drugs, pain places, pain types and symptoms, on a
 * background thread started by the constructor.
 */
package taltelin.mhead.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import taltelin.mhead.classes.Drug;
import taltelin.mhead.tag.DrugList;
import taltelin.mhead.tag.PainList;
import taltelin.mhead.tag.PainPlaceList;
import taltelin.mhead.tag.SymptomLlist;
import taltelin.mhead.tag.TagItem;
import taltelin.mhead.tag.TagList;

public class ListTags {
    HashMap<Integer, TagItem>tagHashMap;
    HashMap<Integer, Drug> drugHashMap;
    HashMap<Integer, TagItem>painPlaceHashMap;
    HashMap<Integer, TagItem>painTypeHashMap;
    HashMap<Integer, TagItem>symptomHashMap;
    public ListTags(Context context){
        // Each field stays null until the task assigns it, in this order; code that reads them
        // right after construction can see null.
        AsyncTask.execute(() -> {
            tagHashMap = TagList.getAllTagsList(context);
            drugHashMap = DrugList.getAllDrugs(context);
            painPlaceHashMap = PainPlaceList.getAllTagsList(context);
            painTypeHashMap = PainList.getAllTagsList(context);
            symptomHashMap = SymptomLlist.getAllTagsList(context);
        });
    }
}
