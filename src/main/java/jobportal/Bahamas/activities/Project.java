/*
 * Form for creating or editing a single project entry: name, URL, start and end years from string
 * arrays, an ongoing switch, and a description. An "id" extra of "0" means create mode with the
 * save button; any other value means edit mode, with the fields prefilled from extras "0" to "5"
 * and the update and delete buttons shown. Save and update both snapshot the inputs with
 * readInputs and validate them. Every completed action writes through DatabaseHelper, reopens
 * Profile with a toast code (12 saved, 13 updated, 14 deleted) and finishes.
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

public class Project extends AppCompatActivity {

    /**
     * Database row id, read from int extra "0" only in edit mode; stays 0 in create mode.
     */
    private int projectId;
    private String projectName, projectUrl, startYear, endYear, description;
    /**
     * Mirrors the switch; while true, readInputs records the end year as "Present" whatever the
     * end spinner shows.
     */
    private boolean isOngoing = false;
    /**
     * End spinner position captured when the switch turns on and restored when it turns off.
     */
    private int savedEndYearPosition = 0;
    private EditText nameInput, urlInput, descriptionInput;
    TextView nameLabel, projectLabel, descriptionLabel;
    private Spinner startYearSpinner, endYearSpinner;
    /**
     * Spinner positions index these arrays directly, and validation treats position 0 as "nothing
     * chosen".
     */
    private String[] startYears, endYears;
    private boolean isEditing = false;
    private DatabaseHelper database;
    private LinearLayout endYearContainer;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                deleteProject();
                break;
            case R.id.update:
                updateProject();
                break;
            case R.id.save:
                saveProject();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        database = new DatabaseHelper(this);
        Intent intent = getIntent();
        // The launcher must supply an "id" string extra: "0" keeps create mode, and any other
        // value switches the buttons to update and delete.
        if (!intent.getStringExtra("id").equals("0")) {
            isEditing = true;
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }

        nameLabel = findViewById(R.id.nameLabel);
        projectLabel = findViewById(R.id.projectLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        startYears = getResources().getStringArray(R.array.startYear);
        endYears = getResources().getStringArray(R.array.endYear);
        nameInput = findViewById(R.id.name);
        urlInput = findViewById(R.id.projectURL);
        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        descriptionInput = findViewById(R.id.description);

        nameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));
        urlInput.addTextChangedListener(new LabelTextWatcher(projectLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));
        startYearSpinner.setAdapter(new StringArrayAdapter(this, startYears));
        endYearSpinner.setAdapter(new StringArrayAdapter(this, endYears));

        Switch ongoing = findViewById(R.id.isOngoing);
        endYearContainer = findViewById(R.id.notGoingOn);
        // Turning the switch on remembers the end position, hides the end spinner and sets the
        // container's weight sum to 1. Turning it off restores weight 2, shows the spinner again
        // and reselects the saved position.
        ongoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                isOngoing = checked;
                if (checked) {
                    savedEndYearPosition = endYearSpinner.getSelectedItemPosition();
                    endYearContainer.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    endYearSpinner.setSelection(savedEndYearPosition);
                    isOngoing = true;
                } else {
                    endYearContainer.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    endYearSpinner.setSelection(savedEndYearPosition);
                    isOngoing = false;
                }
            }
        });
        if (isEditing) {
            // Edit extras by key: "0" is the int id, "1" the name, "2" the URL, "3" the start
            // year, "4" the end year and "5" the description. Spinner positions are found by
            // looking up each year string in its array.
            projectId = intent.getIntExtra("0", 0);
            nameInput.setText(intent.getStringExtra("1"));
            urlInput.setText(intent.getStringExtra("2"));
            startYearSpinner.setSelection(Arrays.asList(startYears).indexOf(intent.getStringExtra("3")));
            endYearSpinner.setSelection(Arrays.asList(endYears).indexOf(intent.getStringExtra("4")));
            descriptionInput.setText(intent.getStringExtra("5"));
            // An end year of "Present" turns the switch on, which also fires the listener above;
            // extra "4" must be present in edit mode.
            if (intent.getStringExtra("4").equals("Present")) {
                ongoing.setChecked(true);
                endYearContainer.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Checks run in order and stop at the first failure: name, start position 0, then end position
     * 0 unless the end year is "Present". For example, with the switch on and the end spinner at
     * 0, endYear is "Present" and the check passes. A false insert result keeps the form open with
     * an error.
     */
    private void saveProject() {
        readInputs();
        if (projectName.length() == 0) {
            AppUtils.showMessage(this, "project name");
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showMessage(this, "start year");
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            AppUtils.showMessage(this, "end year");
        } else {
            if (database.insertProject(projectName, projectUrl, startYear, endYear, description)) {
                Intent i = new Intent(this, Profile.class);
                i.putExtra("toast", 12);
                startActivity(i);
                finish();
            } else {
                AppUtils.showError(this, "There is some issue try again.");
            }
        }
    }

    /**
     * Hides the keyboard and snapshots every field; it must run before validation, which reads
     * these fields rather than the views.
     */
    private void readInputs() {
        AppUtils.hideKeyboard(this);
        projectName = nameInput.getText().toString().trim();
        projectUrl = urlInput.getText().toString().trim();
        startYear = startYears[startYearSpinner.getSelectedItemPosition()];
        endYear = isOngoing ? "Present" : endYears[endYearSpinner.getSelectedItemPosition()];
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Removes the row with projectId, then reopens Profile with code 14 and finishes so back does
     * not return to this form.
     */
    private void deleteProject() {
        database.deleteProject(projectId);
        Intent i = new Intent(this, Profile.class);
        i.putExtra("toast", 14);
        startActivity(i);
        finish();
    }

    /**
     * Applies the same checks as saveProject, then updates the row with projectId and reports code
     * 13.
     */
    private void updateProject() {
        readInputs();
        if (projectName.length() == 0) {
            AppUtils.showMessage(this, "project name");
        } else if (startYearSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showMessage(this, "start year");
        } else if (endYearSpinner.getSelectedItemPosition() == 0 && !endYear.equals("Present")) {
            AppUtils.showMessage(this, "end year");
        } else {
            database.updateProject(projectId, projectName, projectUrl, startYear, endYear, description);
            Intent i = new Intent(this, Profile.class);
            i.putExtra("toast", 13);
            startActivity(i);
            finish();
        }
    }

}
