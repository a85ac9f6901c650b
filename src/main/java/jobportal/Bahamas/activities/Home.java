/*
 * Home screen for job search. A keyword field and a city spinner feed search(), which opens
 * SearchResult with both values, and three chip lists show cities, functional areas and companies.
 * onCreate() builds a SessionManager and applies the login state first. For a logged-in user that
 * hides the sign-in prompts and wires the navigation drawer; otherwise it locks the drawer closed.
 * Cities come from the cities.json asset through readCitiesJson() and loadCities(), keyed by the
 * session's STATE value or else by the country string resource. One list backs the spinner, the
 * cityNames array read by search(), and the city chips.
 */
package jobportal.Bahamas.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jobportal.Bahamas.adapters.ChipListAdapter;
import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;
import jobportal.Bahamas.utils.NavigationHelper;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    SessionManager session;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationHelper navigationHelper;
    ArrayList<String> cityChoices = new ArrayList<>();
    private EditText keywordInput;
    Spinner citySpinner;
    TextView keywordLabel, advancedSearchLink;
    RecyclerView citiesList, functionalAreasList, companiesList;
    /**
     * Array copy of the spinner's list; search() indexes it with the spinner's selected position,
     * so both must keep the same order and length.
     */
    String[] cityNames;
    Toolbar toolbar;

    // Appends to cityChoices, so repeated calls accumulate entries.
    private ArrayList<String> loadCities(String state) {
        try {
            // Looks up the key passed as state in the top-level JSON object; a missing key throws
            // JSONException before the placeholder is added, so the first call then returns an
            // empty list.
            JSONArray array = new JSONObject(readCitiesJson()).getJSONArray(state);
            // The placeholder goes first, so spinner position 0 is "Select City" and real cities
            // start at 1.
            cityChoices.add("Select City");
            for (int i = 0; i < array.length(); i++) {
                cityChoices.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityChoices;
    }

    /**
     * Runs only for a logged-in user: installs the toolbar as action bar with the drawer icon as
     * home indicator and an empty title, attaches NavigationHelper to the navigation view, and
     * binds a toggle to the DrawerLayout.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        navigationHelper = new NavigationHelper(this);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        findViewById(R.id.navigation_view).setVisibility(View.VISIBLE);
        navigationHelper.attach(navigationView);
        DrawerLayout drawerLayout = findViewById(R.id.activity_home);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState() after adding the listener makes the indicator match the drawer's current
        // open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Logged out, no drawer is built and the drawer is locked closed so it can't be swiped open.
     */
    private void applyLoginState() {
        if (session.isLoggedIn()) {
            findViewById(R.id.helpBox).setVisibility(View.GONE);
            findViewById(R.id.login).setVisibility(View.GONE);
            findViewById(R.id.register).setVisibility(View.GONE);
            setupDrawer();
        } else {
            ((DrawerLayout) findViewById(R.id.activity_home)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation is handed to NavigationHelper; returning false tells NavigationView not to
        // mark the item as selected.
        int id = item.getItemId();
        navigationHelper.navigate(id);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: "no" just dismisses the dialog and "yes" finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Really exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * sign_in and sign_in_1 both open Login, register and sign_up_1 both open Register, and any id
     * not in the switch does nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.findJobs:
                search();
                break;
            case R.id.sign_in:
                intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            case R.id.sign_in_1:
                intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
            case R.id.sign_up_1:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        session = new SessionManager(this);
        applyLoginState();

        keywordLabel = findViewById(R.id.keywordLabel);
        keywordInput = findViewById(R.id.keyword);
        keywordInput.addTextChangedListener(new LabelTextWatcher(keywordLabel));
        advancedSearchLink = findViewById(R.id.advancedSearch);
        advancedSearchLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AdvancedSearch.class);
                startActivity(intent);
            }
        });

        HashMap<String, String> details = session.getUserDetails();

        ArrayList<String> list = new ArrayList<>();
        citySpinner = findViewById(R.id.city);
        if (details.get("STATE") != null) {
            list = loadCities(details.get("STATE"));
        } else {
            // With no STATE in the session, a country string of "0" disables the spinner and hides
            // the city chips box, leaving list empty; any other value becomes the cities.json key.
            if (getString(R.string.country).equals("0")) {
                citySpinner.setEnabled(false);
                findViewById(R.id.citiesBox).setVisibility(View.GONE);
            } else {
                list = loadCities(getString(R.string.country));
            }
        }

        // toArray fills the pre-sized array in list order, so for a state with two cities
        // cityNames is ["Select City", first city, second city] and index i matches spinner item
        // i.
        cityNames = new String[list.size()];
        cityNames = list.toArray(cityNames);
        citySpinner.setAdapter(new StringArrayAdapter(this, cityNames));

        citiesList = findViewById(R.id.cities);
        functionalAreasList = findViewById(R.id.functionalAreas);
        companiesList = findViewById(R.id.companies);

        citiesList.setLayoutManager(new LinearLayoutManager(this));
        // The chips show the cities already loaded for the spinner.
        citiesList.setAdapter(new ChipListAdapter(this, list, 5, "city"));

        functionalAreasList.setLayoutManager(new LinearLayoutManager(this));
        functionalAreasList.setAdapter(new ChipListAdapter(this, Arrays.asList(getResources().getStringArray(R.array.functionalArea)), 5, "functionalArea"));

        companiesList.setLayoutManager(new LinearLayoutManager(this));
        companiesList.setAdapter(new ChipListAdapter(this, Arrays.asList(getResources().getStringArray(R.array.companies)), 5, "company"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home-button tap that opens or closes the drawer; anything
        // it doesn't consume goes to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; on
     * IOException it prints the trace and returns null.
     */
    public String readCitiesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Needs a keyword that is not blank after trimming. The city sent is the spinner text, which
     * is "Select City" when nothing was picked, or none when the spinner has no cities.
     */
    public void search() {
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.length() > 0) {
            Intent intent = new Intent(this, SearchResult.class);
            intent.putExtra("keyword", keyword);
            // getSelectedItemPosition() gives -1 for an empty spinner, hence the guard before
            // indexing cityNames.
            int position = citySpinner.getSelectedItemPosition();
            intent.putExtra("city", position < 0 ? null : cityNames[position]);
            startActivity(intent);
        } else {
            AppUtils.showToast(this, "Write at least one letter before search..");
        }
    }

}
