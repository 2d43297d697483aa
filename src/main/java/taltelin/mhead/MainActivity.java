/*
 * Hosts the navigation drawer and switches the content between two kinds of screen. The first kind
 * is a tabbed ViewPager, showing either the main tabs or the karta tabs. The second is a fragment
 * placed into mainLL for drugs, notifications, tags, questions or settings. The screen field
 * records which one is active; the FAB uses it to choose which add dialog to open, and the options
 * menu uses it to decide whether to show the filter item. onCreate wires the views, drawer, ads
 * and rating prompt, opens the main screen, then checks the Adapty profile for an active premium
 * access level.
 */
package taltelin.mhead;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.adapty.utils.AdaptyResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import taltelin.mhead.classes.FilterData;
import taltelin.mhead.classes.Money;
import taltelin.mhead.classes.ads.AdsMain;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.DrugAdd;
import taltelin.mhead.dialogs.NotificationDialog;
import taltelin.mhead.dialogs.PainPlaceDialog;
import taltelin.mhead.dialogs.PainTypeDialog;
import taltelin.mhead.dialogs.SymptomAddDialog;
import taltelin.mhead.dialogs.TagAddDialog;
import taltelin.mhead.helpers.KartaTabs;
import taltelin.mhead.helpers.MainTabs;
import taltelin.mhead.helpers.PreRate;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    FrameLayout mainLL;
    FloatingActionButton fab;
    TabLayout mainTabs;
    ViewPager mainViewPager;
    /**
     * Each of these fields is non-null only while its fragment is on screen; every navigation
     * removes and nulls all of them.
     */
    Fragment drugs = null;
    Fragment notif = null;
    Fragment tags = null;
    Fragment quest = null;
    KartaTabs kartaTabs = null;
    MainTabs mainTabsMain = null;
    Fragment settings = null;

    AdsMain adsMain;

    /**
     * Set to -1 for screens that have no FAB action, such as questions and settings.
     */
    private int screen = 0; //0=main, 6=drugs, 8=notifications, 9=tags, 11=karta
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainLL = findViewById(R.id.mainLL);
        fab = findViewById(R.id.fab);
        mainTabs = findViewById(R.id.mainTabs);
        mainViewPager = findViewById(R.id.mainViewPager);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is passed where Drugs passes a real row _id to edit an existing entry.
                if (screen == 0)
                    RecordAdd.Start(MainActivity.this, -1);
                if (screen == 6 && drugs != null) {
                    // Each dialog's callback refreshes the fragment that is showing. The casts
                    // match the types assigned in onNavigationItemSelected.
                    DrugAdd.init(MainActivity.this, -1, () -> ((Drugs) drugs).update());

                } else if (screen == 8 && notif != null) {
                    NotificationDialog.init(MainActivity.this, -1, () -> ((NotificationsList) notif).update());

                } else if (screen == 9 && tags != null) {
                    TagAddDialog.init(MainActivity.this, -1, () -> ((TagsFList) tags).update());

                }
                // On the karta screen, the pager page picks the dialog: page 0 opens pain types,
                // page 1 opens pain places, and any other page opens symptoms. After a save, the
                // adapter is updated and the pager is redrawn.
                if (screen == 11 && kartaTabs != null) {
                    if (mainViewPager.getCurrentItem() == 0) {
                        PainTypeDialog.init(MainActivity.this, -1, () -> {
                            kartaTabs.update();
                            mainViewPager.invalidate();
                        });
                    } else if (mainViewPager.getCurrentItem() == 1) {
                        PainPlaceDialog.init(MainActivity.this, -1, () -> {
                            kartaTabs.update();
                            mainViewPager.invalidate();
                        });
                    } else {
                        SymptomAddDialog.init(MainActivity.this, -1, () -> {
                            kartaTabs.update();
                            mainViewPager.invalidate();
                        });
                    }
                }
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        PDBHelper.insertDrugs(this);
        adsMain = new AdsMain(this);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The Pro menu entry is shown only while Money reports that pro is not enabled.
        navigationView.getMenu().findItem(R.id.nav_pro).setVisible(!Money.isProEnabled(MainActivity.this));

        PreRate.init(this, "feedback@mail.example", getString(R.string.prerate_emaail), false).showIfNeed();

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the main screen hides the FAB, and only on page 2. The menu is invalidated
                // on every page change so onPrepareOptionsMenu can reconsider the filter item.
                if (screen == 0) {
                    if (position == 2) fab.hide();
                    else fab.show();
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setMain();
        checkForPro();
    }


    /**
     * Makes one profile request and also registers an update listener. Both enable pro only when a
     * "premium" access level exists and is active; the listener also skips the update once the
     * activity is destroyed.
     */
    void checkForPro(){
        Adapty.getProfile(result -> {
            if (result instanceof AdaptyResult.Success) {
                AdaptyProfile profile = ((AdaptyResult.Success<AdaptyProfile>) result).getValue();

                if (profile.getAccessLevels().get("premium") != null //nullable
                        && profile.getAccessLevels().get("premium").isActive())
                    Money.setProEnabled(MainActivity.this);

            }
        });

        Adapty.setOnProfileUpdatedListener(profile -> {
            if (!isDestroyed)
            if (profile.getAccessLevels().get("premium") != null //nullable
                    && profile.getAccessLevels().get("premium").isActive())
            Money.setProEnabled(MainActivity.this);

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by the Adapty profile listener, which can fire after the activity is gone.
        isDestroyed = true;
    }
    boolean isDestroyed = false;


    @SuppressLint("NewApi")
    void setTabs(){
        ColorStateList iconcolor;
        // The theme-aware getColorStateList overload requires API 23; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            iconcolor = this.getResources().getColorStateList(R.color.tab_icon, this.getTheme());
        else
            iconcolor = this.getResources().getColorStateList(R.color.tab_icon);
        Integer[] iconTab = {R.drawable.tab0, R.drawable.tab1, R.drawable.tab2};
        // Exactly three tab icons are set; a missing tab at any index is skipped by the null
        // check.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = mainTabs.getTabAt(i);
            if (tab != null) {
                tab.setIcon(iconTab[i]);
                Drawable drawable = tab.getIcon();
                // The icon is read before the custom view is set, then tinted with the tab_icon
                // state list and set back, as wrap may return a new drawable.
                tab.setCustomView(R.layout.tab_icon);
                if (drawable != null) {
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTintList(drawable, iconcolor);
                    tab.setIcon(drawable);
                }

            }
        }
    }

    /**
     * The first call builds MainTabs. Later calls refresh it and set it on the pager again,
     * because setKarta may have replaced the adapter. setupWithViewPager rebuilds the tabs, so
     * setTabs runs last to apply the icons again.
     */
    void setMain(){
        invalidateOptionsMenu();
        screen = 0;
        fab.show();
        mainTabs.setVisibility(View.VISIBLE);
        mainViewPager.setVisibility(View.VISIBLE);
        setTitle(R.string.app_name);
        if (mainTabsMain == null) {
            mainTabsMain = new MainTabs(getSupportFragmentManager(), this);
            mainViewPager.setAdapter(mainTabsMain);
            mainTabs.setupWithViewPager(mainViewPager);
        } else {
            mainTabsMain.update();
            mainViewPager.setAdapter(mainTabsMain);
            mainTabs.setupWithViewPager(mainViewPager);
        }
        setTabs();
    }

    /**
     * Used as the filter callback. It refreshes the existing main tabs without reattaching them,
     * and falls back to setMain when they have never been built.
     */
    void updateMain() {
        if (mainTabsMain != null) {
            fab.show();
            mainTabsMain.update();
        }
        else
            setMain();
    }

    /**
     * A new KartaTabs is built on every visit, and the karta screen shows the tabs without any
     * icons.
     */
    void setKarta(){
        fab.show();
        screen = 11;
        mainTabs.setVisibility(View.VISIBLE);
        mainViewPager.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.kartaTitle));
        kartaTabs = new KartaTabs(getSupportFragmentManager(), this);
        mainViewPager.setAdapter(kartaTabs);
        mainTabs.setupWithViewPager(mainViewPager);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets the activity handle back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter item is shown only on the main screen past page 0. For example, page 0 hides
        // it, while pages 1 and 2 show it.
        menu.findItem(R.id.menu_filter).setVisible(screen == 0 && mainViewPager.getCurrentItem() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_filter) {
            // After the filter dialog finishes, updateMain reloads the main tabs with the new
            // filter.
            FilterData.init(this, this::updateMain);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Any fragment left from the previous item is removed first, so mainLL holds at most one
        // of them and the FAB checks see none that is stale.
        if (notif != null) {
            getSupportFragmentManager().beginTransaction().remove(notif).commit();
            notif = null;
        }
        if (drugs != null) {
            getSupportFragmentManager().beginTransaction().remove(drugs).commit();
            drugs = null;
        }
        if (tags != null) {
            getSupportFragmentManager().beginTransaction().remove(tags).commit();
            tags = null;
        }
        if (quest != null) {
            getSupportFragmentManager().beginTransaction().remove(quest).commit();
            quest = null;
        }
        if (settings != null) {
            getSupportFragmentManager().beginTransaction().remove(settings).commit();
            settings = null;
        }
        // -1 stays for items that set no screen of their own, which disables every FAB branch and
        // the filter item. setKarta later overwrites it with 11.
        screen = -1;
        if (id == R.id.nav_main) {
            screen = 0;
            setMain();
        } else if (id == R.id.nav_drugs) {
            screen = 6;
            fab.show();
            drugs = new Drugs();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLL, drugs).commit();
        } else if (id == R.id.nav_add) {
            // Adding a record and opening the Pro dialog both reset the screen value to 0.
            screen = 0;
            RecordAdd.Start(this, -1);
        } else if (id == R.id.nav_karta) {
            // setKarta calls fab.show() afterwards, so the FAB ends up visible on the karta
            // screen.
            fab.hide();
            setKarta();
        } else if (id == R.id.nav_notif) {
            screen = 8;
            fab.show();
            notif = new NotificationsList();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLL, notif).commit();

        } else if (id == R.id.nav_quest) {
            fab.hide();
            quest = new Questions();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLL, quest).commit();
        } else if (id == R.id.nav_pro) {
            screen = 0;
            Money.showProDialogue(this);
        } else if (id == R.id.nav_settings) {
            fab.hide();
            settings = new SettingsNew();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLL, settings).commit();
        } else if (id == R.id.nav_tags) {
            screen = 9;
            fab.show();
            tags = new TagsFList();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLL, tags).commit();
        }

        // setMain already invalidates the menu, so only the other items do it here.
        if (id != R.id.nav_main)
            invalidateOptionsMenu();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, whichever item was picked.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
