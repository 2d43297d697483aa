/*
 * Opens the record named by the "id" extra, or a blank one, and builds both pages before the
 * pager's adapter exists, so every view field and chip list is set before save can run. The date
 * and time pickers and the duration slider write into record as the user acts. save copies
 * everything else back from the views: the score, the typed duration, the comment and the five
 * chip lists. It then stores the record, shows an ad and closes the screen. Leaving by the toolbar
 * arrow stores nothing, because only save and delete touch the database.
 */
package taltelin.mhead;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.Calendar;

import butterknife.BindView;
import butterknife.ButterKnife;
import taltelin.mhead.classes.MRecord;
import taltelin.mhead.classes.ads.Ads;
import taltelin.mhead.helpers.InputSetter;
import taltelin.mhead.helpers.RowLayout;
import taltelin.mhead.helpers.Utils;
import taltelin.mhead.tag.DrugList;
import taltelin.mhead.tag.PainList;
import taltelin.mhead.tag.PainPlaceList;
import taltelin.mhead.tag.SymptomLlist;
import taltelin.mhead.tag.TagList;

/**
 * The record form: one MRecord (new for id -1) edited on two pages, the pain itself and its
 * details, then saved or deleted.
 */
public class RecordAdd extends AppCompatActivity {
    /**
     * Badge colours for pain scores 1..10, read as paintColor[score - 1].
     */
    public static Integer[] paintColor = {R.color.paint1, R.color.paint2, R.color.paint3, R.color.paint4, R.color.paint5,
            R.color.paint6, R.color.paint7, R.color.paint8, R.color.paint9, R.color.paint10};

    /**
     * Package-private rather than private, because ButterKnife.bind in onCreate assigns these
     * fields through its generated binding class.
     */
    @BindView(R.id.raTabs)
    TabLayout raTabs;
    @BindView(R.id.raViewPager)
    ViewPager raViewPager;

    /**
     * The record being edited; the pickers change its mdate in place and the duration slider its
     * pain_duration, while save writes in the remaining fields.
     */
    MRecord record;
    Ads ads;
    /**
     * Views of the pain page, looked up in setPainPage; setScore, setDuration, setDateTime and
     * save all depend on that having run first.
     */
    TextView raDate, raTime, raScoreValue, raDurationValue, raDurationText;
    SeekBar raScoreSeek, raDurationSeek;
    EditText raScoreEdit, raDurationEdit, raComment;
    /**
     * Chip lists of the details page, created in setDetailsPage from the record's stored id
     * strings; save reads each one back through getTagsToSave.
     */
    PainList painList;
    PainPlaceList painPlaceList;
    SymptomLlist symptomList;
    DrugList drugList;
    TagList tagList;

    /**
     * Any id that has no row, including -1, ends up as a new record in onCreate.
     */
    public static void Start(Activity activity, int id) {
        Intent intent = new Intent(activity, RecordAdd.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_add);
        ButterKnife.bind(this);
        // An id with no row comes back as -1 with no date, so a new record is opened instead.
        record = new MRecord(this, getIntent().getIntExtra("id", -1));
        if (record.id == -1) record = new MRecord(this);
        // Created up front; save shows it just before finishing.
        ads = new Ads(this);

        Toolbar toolbar = findViewById(R.id.raToolbar);
        setSupportActionBar(toolbar);
        // record.id is read after the possible replacement, so a missing row also gets the "new"
        // title.
        setTitle(record.id == -1 ? R.string.raTitleNew : R.string.raTitleEdit);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Finishes without saving, so changes already made to record in memory are dropped.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Inflated with the pager as parent only to get its layout params (attach is false);
        // instantiateItem attaches them later.
        View pain = getLayoutInflater().inflate(R.layout.record_page_pain, raViewPager, false);
        View details = getLayoutInflater().inflate(R.layout.record_page_details, raViewPager, false);
        setPainPage(pain);
        setDetailsPage(details);
        View[] pages = {pain, details};
        int[] titles = {R.string.raTabPain, R.string.raTabDetails};
        // Hands out the two prebuilt views instead of inflating per position, so a page keeps its
        // state. isViewFromObject can compare by identity because instantiateItem returns the view
        // itself as the key.
        raViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view; pages[position] keeps it, so instantiateItem can add the
                // same view again.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Both pages stay attached, so the chip lists have loaded before save reads them.
        raViewPager.setOffscreenPageLimit(pages.length);
        // Tab labels come from getPageTitle, in the same order as pages.
        raTabs.setupWithViewPager(raViewPager);

        View raDelete = findViewById(R.id.raDelete);
        // A new record has nothing stored to delete, so the button is hidden.
        raDelete.setVisibility(record.id == -1 ? View.GONE : View.VISIBLE);
        raDelete.setOnClickListener(v -> delete());
        findViewById(R.id.raSave).setOnClickListener(v -> save());
    }

    void setPainPage(View page) {
        raDate = page.findViewById(R.id.raDate);
        raTime = page.findViewById(R.id.raTime);
        raScoreSeek = page.findViewById(R.id.raScoreSeek);
        raScoreValue = page.findViewById(R.id.raScoreValue);
        raScoreEdit = page.findViewById(R.id.raScoreEdit);
        raDurationSeek = page.findViewById(R.id.raDurationSeek);
        raDurationValue = page.findViewById(R.id.raDurationValue);
        raDurationText = page.findViewById(R.id.raDurationText);
        raDurationEdit = page.findViewById(R.id.raDurationEdit);
        setDateTime();
        raDate.setOnClickListener(v -> new DatePickerDialog(this, (datePicker, year, month, day) -> {
            // DatePickerDialog reports a 0-based month, the same as Calendar.MONTH, so it is
            // passed on unchanged; the time of day is kept.
            record.mdate.set(year, month, day);
            setDateTime();
        }, record.mdate.get(Calendar.YEAR), record.mdate.get(Calendar.MONTH), record.mdate.get(Calendar.DAY_OF_MONTH)).show());
        // The final true asks for a 24-hour picker; only the hour and minute are changed, and the
        // date stays as it was.
        raTime.setOnClickListener(v -> new TimePickerDialog(this, (timePicker, hourOfDay, minutes) -> {
            record.mdate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            record.mdate.set(Calendar.MINUTE, minutes);
            setDateTime();
        }, record.mdate.get(Calendar.HOUR_OF_DAY), record.mdate.get(Calendar.MINUTE), true).show());

        // One setting picks the input: the slider row or the text box is shown, and save reads
        // whichever one is visible.
        boolean scoreSeek = InputSetter.showPainScoreType(this);
        page.findViewById(R.id.raScoreSeekLL).setVisibility(scoreSeek ? View.VISIBLE : View.GONE);
        raScoreEdit.setVisibility(scoreSeek ? View.GONE : View.VISIBLE);
        raScoreEdit.setText(String.valueOf(record.pain_score));
        // Progress 0..9 stands for scores 1..10. A score of 7 gives progress 6. A stored 0 is
        // clamped up to 1, giving progress 0, and 12 is clamped down to 10, giving progress 9.
        raScoreSeek.setMax(9);
        raScoreSeek.setProgress(Math.min(Math.max(record.pain_score, 1), 10) - 1);
        // Called by hand because the listener is only attached below, so setProgress above did not
        // update the label.
        setScore(raScoreSeek.getProgress());
        raScoreSeek.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label and colour change while sliding; save reads the score from the
                // slider's progress.
                setScore(progress);
            }
        });

        boolean durationSeek = InputSetter.showPainDurationType(this);
        page.findViewById(R.id.raDurationSeekLL).setVisibility(durationSeek ? View.VISIBLE : View.GONE);
        raDurationEdit.setVisibility(durationSeek ? View.GONE : View.VISIBLE);
        // Minutes are shown as hours with at most two decimals: 90 gives "1.5" and 100 gives
        // "1.67".
        raDurationEdit.setText(new DecimalFormat("0.##").format(record.pain_duration / 60f));
        // getTimeInMin(40) is 1440 minutes, 24 hours.
        raDurationSeek.setMax(40);
        raDurationSeek.setProgress(record.getSeekProgress());
        // Called by hand for the same reason as setScore above: the listener is attached only
        // afterwards.
        setDuration(raDurationSeek.getProgress());
        raDurationSeek.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a move by the user sets the duration, so an untouched slider keeps it.
                if (fromUser) record.pain_duration = record.getTimeInMin(progress);
                setDuration(progress);
            }
        });
    }

    void setDetailsPage(View page) {
        // Each list gets its chip container and the record's stored id string for that catalogue.
        painList = new PainList(this, page.findViewById(R.id.raPainTypes), record.pain_type);
        painPlaceList = new PainPlaceList(this, page.findViewById(R.id.raPainPlaces), record.pain_place);
        symptomList = new SymptomLlist(this, page.findViewById(R.id.raSymptoms), record.symproms);
        drugList = new DrugList(this, page.findViewById(R.id.raDrugs), record.drugs);
        tagList = new TagList(this, page.findViewById(R.id.raTags), record.tags);
        raComment = page.findViewById(R.id.raComment);
        raComment.setText(record.comment);
    }

    void setDateTime() {
        raDate.setText(Utils.getDateLine(record.mdate, "."));
        raTime.setText(Utils.getDateLine(record.mdate, "t"));
    }

    void setScore(int progress) {
        // Shows progress + 1 as the score; progress stays within 0..9 because the maximum is 9, so
        // paintColor[progress] is always in bounds.
        raScoreValue.setText(String.valueOf(progress + 1));
        ViewCompat.setBackgroundTintList(raScoreValue, ColorStateList.valueOf(ContextCompat.getColor(this, paintColor[progress])));
    }

    void setDuration(int progress) {
        raDurationValue.setText(record.getValueTime(progress));
        raDurationText.setText(record.getValueTimeText(progress));
    }

    void save() {
        // The slider gives progress + 1, so progress 0 saves a score of 1. The text box is parsed
        // by record.getPainScore.
        record.pain_score = InputSetter.showPainScoreType(this) ? raScoreSeek.getProgress() + 1
                : record.getPainScore(raScoreEdit.getText().toString());
        // In slider mode pain_duration was already written by the listener when the user moved it,
        // so only the text mode reads a value here.
        if (!InputSetter.showPainDurationType(this))
            record.pain_duration = record.getPainDuration(raDurationEdit.getText().toString());
        record.comment = raComment.getText().toString();
        record.pain_type = painList.getTagsToSave();
        record.pain_place = painPlaceList.getTagsToSave();
        record.symproms = symptomList.getTagsToSave();
        record.drugs = drugList.getTagsToSave();
        record.tags = tagList.getTagsToSave();
        // The in-memory id lists are rebuilt from the strings just taken, so both forms of the
        // record agree before it is stored.
        record.painTypeData.list = Utils.getListFromString(record.pain_type);
        record.painPlaceData.list = Utils.getListFromString(record.pain_place);
        record.symptomData.list = Utils.getListFromString(record.symproms);
        record.drugData.list = Utils.getListFromString(record.drugs);
        record.tagData.list = Utils.getListFromString(record.tags);
        // Stored first, then the ad, then the screen closes.
        record.save();
        ads.show();
        finish();
    }

    void delete() {
        // Nothing is removed until the positive button is pressed; cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.raDeleteTitle)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    dialog.dismiss();
                    record.delete();
                    finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Gives empty start and stop handlers, so each slider above only has to implement
     * onProgressChanged.
     */
    abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
