/*
 * Lets the user add, edit or delete one education entry on their profile. onCreate binds the form
 * and fills the spinners from string-array resources. When the "id" extra is not "0", it switches
 * to edit mode and pre-fills every field from numbered intent extras. Save and update both call
 * readInputs, run the same ordered checks and then write through DatabaseHelper; a successful
 * write or delete opens Profile with a numeric "toast" extra and finishes this screen. The ongoing
 * switch and readInputs share isOngoing, which makes the end year read as "Present" instead of the
 * spinner value.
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

public class Education extends AppCompatActivity {
    private DatabaseHelper recordStore;
    private Spinner degreeLevelSpinner, countrySpinner, startYearSpinner, endYearSpinner;
    private EditText degreeTitleInput, cityInput, majorSubjectsInput, institutionInput, descriptionInput;
    TextView degreeLabel, majorSubjectsLabel, cityLabel, institutionLabel, descriptionLabel;
    /**
     * Each array backs its spinner's adapter, so a selected position indexes straight into it; the
     * checks treat position 0 as no choice.
     */
    private String[] degreeLevels, countries, startYears, endYears;
    /**
     * Set by the ongoing switch; when true, readInputs stores "Present" as the end year and the
     * end-year check passes whatever the spinner shows.
     */
    private boolean isOngoing;
    private String degreeLevel, degreeTitle, majorSubjects, country, city, institution, startYear, endYear, description;
    /**
     * recordId is the database id of the entry being edited, read from extra "0";
     * savedEndYearPosition keeps the end-year choice while ongoing is switched on and off.
     */
    private int recordId, savedEndYearPosition;
    private LinearLayout ongoingLayout;

    /**
     * Adds a new entry. Checks run in form order and the first failure wins: with no degree level
     * and an empty city, only "degree level" is reported. Major subjects and description are never
     * checked. If addEducation returns false, a retry message is shown and the form stays open.
     */
    private void saveRecord() {
        String errorMessage;
        // Must run first, because the checks read the fields it fills.
        readInputs();
        if (degreeLevelSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "degree level";
        } else if (degreeTitle.length() == 0) {
            errorMessage = "degree title";
        } else if (countrySpinner.getSelectedItemPosition() == 0) {
            errorMessage = "country";
        } else if (city.length() == 0) {
            errorMessage = "city";
        } else if (institution.length() == 0) {
            errorMessage = "institution";
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "start year";
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            errorMessage = "end year";
        } else {
            if (recordStore.addEducation(degreeLevel, degreeTitle, majorSubjects, country, city, institution, startYear, endYear, description)) {
                Intent intent = new Intent(this, Profile.class);
                // This class sends code 6 for an add, 7 for an update and 8 for a delete.
                intent.putExtra("toast", 6);
                startActivity(intent);
                finish();
                return;
            }
            AppUtils.showMessage(this, "There is some issue please try again.");
            return;
        }
        AppUtils.showRequiredField(this, errorMessage);
    }

    /**
     * Copies every input into the fields. Text is trimmed, so input made only of spaces counts as
     * empty. Spinner values are taken from the arrays by position, so position 0 yields the
     * array's first entry.
     */
    private void readInputs() {
        AppUtils.hideKeyboard(this);
        degreeLevel = degreeLevels[degreeLevelSpinner.getSelectedItemPosition()];
        degreeTitle = degreeTitleInput.getText().toString().trim();
        majorSubjects = majorSubjectsInput.getText().toString().trim();
        country = countries[countrySpinner.getSelectedItemPosition()];
        city = cityInput.getText().toString().trim();
        institution = institutionInput.getText().toString().trim();
        startYear = startYears[startYearSpinner.getSelectedItemPosition()];
        endYear = isOngoing ? "Present" : endYears[endYearSpinner.getSelectedItemPosition()];
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Removes the entry with recordId without checking a result, then returns to Profile with code
     * 8.
     */
    private void deleteRecord() {
        recordStore.deleteEducation(recordId);
        Intent intent = new Intent(this, Profile.class);
        intent.putExtra("toast", 8);
        startActivity(intent);
        finish();
    }

    /**
     * Runs the same checks as saveRecord but overwrites the entry recordId. The result of
     * updateEducation is not checked, so Profile opens with code 7 whenever the checks pass.
     */
    private void updateRecord() {
        String errorMessage;
        readInputs();
        if (degreeLevelSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "degree level";
        } else if (degreeTitle.length() == 0) {
            errorMessage = "degree title";
        } else if (countrySpinner.getSelectedItemPosition() == 0) {
            errorMessage = "country";
        } else if (city.length() == 0) {
            errorMessage = "city";
        } else if (institution.length() == 0) {
            errorMessage = "institution";
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            errorMessage = "start year";
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            errorMessage = "end year";
        } else {
            recordStore.updateEducation(recordId, degreeLevel, degreeTitle, majorSubjects, country, city, institution, startYear, endYear, description);
            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("toast", 7);
            startActivity(intent);
            finish();
            return;
        }
        AppUtils.showRequiredField(this, errorMessage);
    }

    /**
     * Dispatches the four buttons by view id; any other id does nothing.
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
        setContentView(R.layout.activity_education);
        isOngoing = false;
        savedEndYearPosition = 0;
        recordStore = new DatabaseHelper(this);
        Intent intent = getIntent();
        String mode = intent.getStringExtra("id"); // "0" when adding a new entry

        degreeLabel = findViewById(R.id.degreeLabel);
        majorSubjectsLabel = findViewById(R.id.majorSubjectsLabel);
        cityLabel = findViewById(R.id.cityLabel);
        institutionLabel = findViewById(R.id.institutionLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        // The arrays must be loaded before the adapters are built and before the edit-mode indexOf
        // lookups below.
        degreeLevels = getResources().getStringArray(R.array.degreeLevel);
        countries = getResources().getStringArray(R.array.countries_array);
        startYears = getResources().getStringArray(R.array.startYear);
        endYears = getResources().getStringArray(R.array.endYear);

        degreeLevelSpinner = findViewById(R.id.degreeLevel);
        degreeLevelSpinner.setAdapter(new StringArrayAdapter(this, degreeLevels));
        countrySpinner = findViewById(R.id.country);
        countrySpinner.setAdapter(new StringArrayAdapter(this, countries));

        degreeTitleInput = findViewById(R.id.degreeTitle);
        cityInput = findViewById(R.id.city);
        majorSubjectsInput = findViewById(R.id.majorSubjects);
        institutionInput = findViewById(R.id.institution);
        descriptionInput = findViewById(R.id.description);

        degreeTitleInput.addTextChangedListener(new LabelTextWatcher(degreeLabel));
        cityInput.addTextChangedListener(new LabelTextWatcher(cityLabel));
        majorSubjectsInput.addTextChangedListener(new LabelTextWatcher(majorSubjectsLabel));
        institutionInput.addTextChangedListener(new LabelTextWatcher(institutionLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));

        startYearSpinner = findViewById(R.id.startYear);
        startYearSpinner.setAdapter(new StringArrayAdapter(this, startYears));
        endYearSpinner = findViewById(R.id.endYear);
        endYearSpinner.setAdapter(new StringArrayAdapter(this, endYears));

        Switch ongoing = findViewById(R.id.isOngoing);
        ongoingLayout = findViewById(R.id.notGoingOn);
        // Turning ongoing on remembers the end-year position, hides the spinner and drops the
        // row's weight sum to 1. Turning it off restores weight 2, shows the spinner and reselects
        // the remembered position. For example, pick position 5, switch on, then switch off, and
        // position 5 is selected again.
        ongoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOngoing = isChecked;
                if (isChecked) {
                    savedEndYearPosition = endYearSpinner.getSelectedItemPosition();
                    ongoingLayout.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    isOngoing = true;
                    endYearSpinner.setSelection(savedEndYearPosition);
                } else {
                    ongoingLayout.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    isOngoing = false;
                    endYearSpinner.setSelection(savedEndYearPosition);
                }
            }
        });

        // Any id other than "0" means edit mode: Save is hidden, Update and Delete are shown, and
        // the form is filled from extras "0" (the int id) through "9" in form order.
        if (!mode.equals("0")) {
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);

            recordId = intent.getIntExtra("0", 0);

            // indexOf returns -1 when the stored text matches no array entry exactly, so stored
            // values must equal the resource strings.
            degreeLevelSpinner.setSelection(Arrays.asList(degreeLevels).indexOf(intent.getStringExtra("1")));
            degreeTitleInput.setText(intent.getStringExtra("2"));
            majorSubjectsInput.setText(intent.getStringExtra("3"));
            countrySpinner.setSelection(Arrays.asList(countries).indexOf(intent.getStringExtra("4")));
            cityInput.setText(intent.getStringExtra("5"));
            institutionInput.setText(intent.getStringExtra("6"));
            startYearSpinner.setSelection(Arrays.asList(startYears).indexOf(intent.getStringExtra("7")));
            endYearSpinner.setSelection(Arrays.asList(endYears).indexOf(intent.getStringExtra("8")));
            descriptionInput.setText(intent.getStringExtra("9"));

            // An end year of "Present" marks an ongoing entry. setChecked fires the listener,
            // which saves the current end-year position before hiding the spinner.
            if (intent.getStringExtra("8").equals("Present")) {
                ongoing.setChecked(true);
                ongoingLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}
