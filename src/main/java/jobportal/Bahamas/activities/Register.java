/*
 * Sign-up screen that checks name, email, password and country, then shows an interstitial ad and
 * sends the registration over Retrofit once the ad is closed or fails to load. A country string
 * resource of "0" means the user picks a country, and the country field is made visible only then.
 * Any other value fixes the country from that resource. The picker dialog lists the top-level keys
 * of the cities.json asset, filtered by a search view. A status of "1" opens a dialog that leads
 * to Login, and a status of "0" shows the email-already-exists message.
 */
package jobportal.Bahamas.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import jobportal.Bahamas.api.ApiClient;
import jobportal.Bahamas.models.ApiResponse;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;
import jobportal.Bahamas.utils.SessionManager;

import jobs.drCongoJobs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private EditText nameInput, emailInput, passwordInput, countryInput;
    private TextView nameError, emailError, passwordError, countryError, errorMessage;
    /**
     * countryDialog is built once in onCreate and re-shown on each tap; gotItDialog is created
     * when registration succeeds.
     */
    AlertDialog gotItDialog, countryDialog;
    String name, email, password, country;
    InterstitialAd interstitialAd;
    /**
     * countries holds every name from cities.json; filteredCountries is one buffer that is cleared
     * and refilled on each search.
     */
    ArrayList<String> countries, filteredCountries = new ArrayList<>();
    ListView countryList;
    SearchView countrySearch;
    CountryAdapter countryAdapter;

    /**
     * Lists the names it was built with; tapping a row closes the picker and copies that name into
     * the country input. A fresh row is inflated on every getView call.
     */
    public class CountryAdapter extends BaseAdapter {

        ArrayList<String> items;

        CountryAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position boxed as a Long, not the country name.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View view, ViewGroup parent) {
            view = getLayoutInflater().inflate(R.layout.list_item_single_country_name, parent, false);
            TextView tvName = view.findViewById(R.id.name);
            tvName.setText(items.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryDialog.dismiss();
                    // Reads from this adapter's own list, so a tap in a filtered view yields the
                    // filtered entry.
                    countryInput.setText(items.get(position));
                }
            });
            return view;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        filterCountries(newText);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterCountries(newText);
        return false;
    }

    /**
     * Case-insensitive substring match over the full list; a query of "AN" keeps every name
     * containing "an" in any case. An empty query restores the full list, and each call installs a
     * new adapter.
     */
    private void filterCountries(String newText) {
        BaseAdapter adapter;
        filteredCountries.clear();
        if (newText.isEmpty()) {
            adapter = new CountryAdapter(countries);
        } else {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).toLowerCase().contains(newText.toLowerCase())) {
                    filteredCountries.add(countries.get(i));
                }
            }
            adapter = new CountryAdapter(filteredCountries);
        }
        countryList.setAdapter(adapter);
    }

    /**
     * Names come out in the JSONObject's key order; a parse error leaves the list empty.
     */
    private ArrayList<String> loadCountryNames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            Iterator<String> iterator = new JSONObject(readCitiesJson()).keys();
            while (iterator.hasNext()) {
                names.add(iterator.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    private void hideErrors() {
        nameError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        countryError.setVisibility(View.GONE);
    }

    /**
     * When the resource is not "0", its value replaces whatever was typed. A null body is routed
     * to onFailure with the HTTP message. Statuses other than "1" and "0" only hide the progress
     * bar, which every path hides.
     */
    private void registerUser() {
        if (!getString(R.string.country).equals("0")) {
            country = getString(R.string.country);
        }
        new ApiClient().getService().register(name, email, password, country).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                String status = response.body().getStatus();
                if (status.equals("1")) {
                    showRegisteredDialog();
                } else if (status.equals("0")) {
                    errorMessage.setText(getString(R.string.email_already_exists));
                    errorMessage.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                errorMessage.setText(getString(R.string.please_check_your_internet_connection_or_try_again));
                errorMessage.setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates a new ad on each call. Registration waits for the ad's outcome: a loaded ad is shown
     * first, and registerUser runs after it closes or immediately on a load failure.
     */
    private void loadInterstitialAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Registration proceeds once the ad is closed or fails to load
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                registerUser();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                registerUser();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Non-cancelable, so the only way out is the button, which opens Login without finishing this
     * activity.
     */
    private void showRegisteredDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_register, null);
        MaterialButton gotIt = view.findViewById(R.id.gotIt);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        gotItDialog = builder.create();
        gotItDialog.show();
        gotItDialog.setCancelable(false);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotItDialog.dismiss();
                startActivity(new Intent(Register.this, Login.class));
            }
        });
    }

    /**
     * Checks stop at the first failure, and only that field's error view is shown. The password is
     * not trimmed. For example, with a valid name, email and password, an empty country and the
     * resource at "0", countryError appears. With any other resource value, the empty country is
     * accepted because registerUser fills it in.
     */
    private void validateAndRegister() {
        errorMessage.setVisibility(View.GONE);
        hideErrors();
        AppUtils.hideKeyboard(this);
        name = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        country = countryInput.getText().toString();
        TextView errorView = nameError;
        if (name.length() < 1) {
            errorView = nameError;
        } else if (email.isEmpty()) {
            // An empty email gets the "not valid" text in its error view.
            emailError.setText(getString(R.string.email_address_is_not_valid));
            errorView = emailError;
        } else if (!AppUtils.isValidEmail(email)) {
            errorView = emailError;
        } else if (password.length() < 1) {
            errorView = passwordError;
        } else if (country.isEmpty()) {
            if (!getString(R.string.country).equals("0")) {
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                loadInterstitialAd();
                return;
            }
            errorView = countryError;
        } else {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            loadInterstitialAd();
            return;
        }
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * Any other view routed here shows the not-available message.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.login:
                startActivity(new Intent(this, Login.class));
                return;
            case R.id.register:
                validateAndRegister();
                return;
            default:
                AppUtils.showMessage(this, "This feature is not available in your country.");
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The country input is hidden by default and shown only when the user must pick a country.
        if (getString(R.string.country).equals("0")) {
            findViewById(R.id.country).setVisibility(View.VISIBLE);
        }
        SessionManager session = new SessionManager(this);
        // Any stored session is cleared whenever the registration screen opens.
        session.clearSession();
        nameInput = findViewById(R.id.name);
        TextView nameLabel = findViewById(R.id.nameLabel);
        nameError = findViewById(R.id.nameError);
        nameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));
        emailInput = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));
        passwordInput = findViewById(R.id.password);
        TextView passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);
        passwordInput.addTextChangedListener(new LabelTextWatcher(passwordLabel));
        countryInput = findViewById(R.id.country);
        TextView countryLabel = findViewById(R.id.countryLabel);
        countryError = findViewById(R.id.countryError);
        countryInput.addTextChangedListener(new LabelTextWatcher(countryLabel));
        errorMessage = findViewById(R.id.errorMessage);
        // The country list must exist before the adapter and the picker dialog are built;
        // showCountryPicker must run before the click listener can show countryDialog.
        countries = loadCountryNames();
        countryAdapter = new CountryAdapter(countries);
        showCountryPicker();
        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryDialog.show();
            }
        });
    }

    /**
     * Builds the picker dialog without showing it and wires its search view to this activity's
     * query callbacks.
     */
    public void showCountryPicker() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_country, null);
        countrySearch = view.findViewById(R.id.searchView);
        countrySearch.setOnQueryTextListener(this);
        countryList = view.findViewById(R.id.listView);
        countryList.setAdapter(countryAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        countryDialog = builder.create();
    }

    /**
     * Reads the whole asset in a single read sized by available() and decodes it as UTF-8; on
     * IOException it returns null.
     */
    public String readCitiesJson() {
        try {
            InputStream inputStream = getAssets().open("cities.json");
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
