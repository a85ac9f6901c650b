/*
 * Lets the user add, edit or delete one work-experience entry. An "id" extra other than "0" puts
 * the screen in edit mode, which is then filled from numbered extras. Save and update read the
 * inputs, run the same ordered required-field checks and write through DatabaseHelper; a
 * successful write or delete opens Profile with a "toast" code (9 add, 10 update, 11 delete) and
 * finishes. isOngoing, set by the switch, turns the end year into "Present" and lets the end-year
 * check pass.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class Experience extends AppCompatActivity {
    private DatabaseHelper recordStore;
    private Spinner countrySpinner, startYearSpinner, endYearSpinner;
    private EditText companyInput, titleInput, cityInput, descriptionInput;
    TextView companyLabel, titleLabel, cityLabel, descriptionLabel;
    private String[] countries, startYears, endYears;
    /**
     * isEditing is fixed in onCreate from the "id" extra and later decides whether the form is
     * pre-filled.
     */
    private boolean isOngoing, isEditing;
    String title, country, city, companyName, startYear, endYear, description;
    /**
     * recordId comes from extra "0" in edit mode; savedEndYearPosition holds the end-year choice
     * while ongoing is on.
     */
    private int recordId, savedEndYearPosition;
    private LinearLayout ongoingLayout;

    /**
     * Adds a new entry. Only the first missing field is reported, in the order job title, country,
     * city, company, start year, end year; description is never checked. If addExperience returns
     * false, a retry message is shown and the form stays open.
     */
    private void saveRecord() {
        String errorMessage;
        readInputs();
        if (title.length() == 0) {
            errorMessage = "job title";
        } else if (countrySpinner.getSelectedItemPosition() == 0) {
            errorMessage = "country";
        } else if (city.length() == 0) {
            errorMessage = "city";
        } else if (companyName.length() == 0) {
            errorMessage = "company";
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "start year";
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            errorMessage = "end year";
        } else {
            if (recordStore.addExperience(title, country, city, companyName, startYear, endYear, description)) {
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("toast", 9);
                startActivity(intent);
                finish();
                return;
            } else {
                AppUtils.showMessage(this, "There is some issue try again.");
                return;
            }
        }
        AppUtils.showRequiredField(this, errorMessage);
    }

    /**
     * Trims all text, so blank input fails the length checks. Spinner values are looked up by
     * position in their arrays, so position 0 yields the array's first entry.
     */
    private void readInputs() {
        AppUtils.hideKeyboard(this);
        title = titleInput.getText().toString().trim();
        country = countries[countrySpinner.getSelectedItemPosition()];
        city = cityInput.getText().toString().trim();
        companyName = companyInput.getText().toString().trim();
        startYear = startYears[startYearSpinner.getSelectedItemPosition()];
        endYear = isOngoing ? "Present" : endYears[endYearSpinner.getSelectedItemPosition()];
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Removes recordId without checking a result and returns to Profile with code 11.
     */
    private void deleteRecord() {
        recordStore.deleteExperience(recordId);
        Intent intent = new Intent(this, Profile.class);
        intent.putExtra("toast", 11);
        startActivity(intent);
        finish();
    }

    /**
     * Repeats saveRecord's checks for the entry recordId. The result of updateExperience is not
     * checked, so code 10 is sent whenever the checks pass.
     */
    private void updateRecord() {
        String errorMessage;
        readInputs();
        if (title.length() == 0) {
            errorMessage = "job title";
        } else if (countrySpinner.getSelectedItemPosition() == 0) {
            errorMessage = "country";
        } else if (city.length() == 0) {
            errorMessage = "city";
        } else if (companyName.length() == 0) {
            errorMessage = "company";
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "start year";
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            errorMessage = "end year";
        } else {
            recordStore.updateExperience(recordId, title, country, city, companyName, startYear, endYear, description);
            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("toast", 10);
            startActivity(intent);
            finish();
            return;
        }
        AppUtils.showRequiredField(this, errorMessage);
    }

    /**
     * Routes the back, delete, save and update buttons by id; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                deleteRecord();
                break;
            case R.id.save:
                saveRecord();
                break;
            case R.id.update:
                updateRecord();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        isOngoing = isEditing = false;
        savedEndYearPosition = 0;
        recordStore = new DatabaseHelper(this);
        Intent intent = getIntent();
        String mode = intent.getStringExtra("id"); // "0" when adding a new entry
        // Button visibility is switched here, before the views are bound; the fields themselves
        // are filled only at the end, once the adapters exist.
        if (!mode.equals("0")) {
            isEditing = true;
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }
        titleInput = findViewById(R.id.title);
        countrySpinner = findViewById(R.id.country);
        cityInput = findViewById(R.id.city);
        companyInput = findViewById(R.id.companyName);
        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        descriptionInput = findViewById(R.id.description);

        titleLabel = findViewById(R.id.titleLabel);
        cityLabel = findViewById(R.id.cityLabel);
        companyLabel = findViewById(R.id.companyLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        titleInput.addTextChangedListener(new LabelTextWatcher(titleLabel));
        cityInput.addTextChangedListener(new LabelTextWatcher(cityLabel));
        companyInput.addTextChangedListener(new LabelTextWatcher(companyLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));

        // Adapters must be set before the edit-mode setSelection calls below, which need the items
        // to be present.
        countries = getResources().getStringArray(R.array.countries_array);
        countrySpinner.setAdapter(new StringArrayAdapter(this, countries));
        startYears = getResources().getStringArray(R.array.startYear);
        startYearSpinner.setAdapter(new StringArrayAdapter(this, startYears));
        endYears = getResources().getStringArray(R.array.endYear);
        endYearSpinner.setAdapter(new StringArrayAdapter(this, endYears));

        Switch ongoing = findViewById(R.id.isOngoing);
        ongoingLayout = findViewById(R.id.notGoingOn);
        // On: remember the end-year position, hide the spinner and drop the weight sum to 1. Off:
        // restore weight 2, show the spinner and reselect the remembered position, so a choice at
        // position 3 is back at 3 after switching on and then off.
        ongoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOngoing = isChecked;
                if (isChecked) {
                    savedEndYearPosition = endYearSpinner.getSelectedItemPosition();
                    ongoingLayout.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    isOngoing = true;
                } else {
                    ongoingLayout.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    isOngoing = false;
                    endYearSpinner.setSelection(savedEndYearPosition);
                }
            }
        });
        if (isEditing) {
            recordId = intent.getIntExtra("0", 0);
            titleInput.setText(intent.getStringExtra("1"));
            // Selections use indexOf, which gives -1 when the stored string matches no entry
            // exactly.
            countrySpinner.setSelection(Arrays.asList(countries).indexOf(intent.getStringExtra("2")));
            cityInput.setText(intent.getStringExtra("3"));
            companyInput.setText(intent.getStringExtra("4"));
            startYearSpinner.setSelection(Arrays.asList(startYears).indexOf(intent.getStringExtra("5")));
            endYearSpinner.setSelection(Arrays.asList(endYears).indexOf(intent.getStringExtra("6")));
            descriptionInput.setText(intent.getStringExtra("7"));
            // For an ongoing entry, setChecked(true) runs the listener, which saves the current
            // end-year position and hides the spinner.
            if (intent.getStringExtra("6").equals("Present")) {
                ongoing.setChecked(true);
                ongoingLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}
