/*
 * Runs an advanced job search form: a keyword field, six spinners filled from string-array
 * resources, and a gender radio group. On the show-results click, if at least one filter is set,
 * it starts SearchResult with the "advanced" flag plus only the filters that were set, then closes
 * the form. Position 0 of every spinner and an unchecked gender group both mean "no filter", so
 * each array's first entry acts as the "any" choice. The clear click returns every input to that
 * unfiltered state.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class AdvancedSearch extends AppCompatActivity {

    EditText keywordInput;
    Spinner cityInput, salaryInput, jobTypeInput, experienceInput, careerLevelInput, functionalAreaInput;
    RadioGroup genderInput;
    TextView keywordLabel;

    /**
     * Kept as fields so search() can turn a spinner's selected position back into the same string
     * its adapter shows. This works only because each array is used both for its adapter and for
     * that lookup.
     */
    String cities[], salaries[], jobTypes[], experienceLevels[], careerLevels[], functionalAreas[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);

        keywordInput = findViewById(R.id.keyword);
        keywordLabel = findViewById(R.id.keywordLabel);

        keywordInput.addTextChangedListener(new LabelTextWatcher(keywordLabel));

        cityInput = findViewById(R.id.city);
        salaryInput = findViewById(R.id.salary);
        jobTypeInput = findViewById(R.id.jobType);
        experienceInput = findViewById(R.id.experience);
        careerLevelInput = findViewById(R.id.careerLevel);
        functionalAreaInput = findViewById(R.id.functionalArea);
        genderInput = findViewById(R.id.gender);

        // Each array is read once here and shared with its spinner's adapter, so index positions
        // in the adapter and in the array always match.
        cities = getResources().getStringArray(R.array.cities);
        salaries = getResources().getStringArray(R.array.salary);
        jobTypes = getResources().getStringArray(R.array.jobType);
        experienceLevels = getResources().getStringArray(R.array.experienceLevel);
        careerLevels = getResources().getStringArray(R.array.careerLevel);
        functionalAreas = getResources().getStringArray(R.array.functionalArea);

        cityInput.setAdapter(new StringArrayAdapter(this, cities));
        salaryInput.setAdapter(new StringArrayAdapter(this, salaries));
        jobTypeInput.setAdapter(new StringArrayAdapter(this, jobTypes));

        experienceInput.setAdapter(new StringArrayAdapter(this, experienceLevels));
        careerLevelInput.setAdapter(new StringArrayAdapter(this, careerLevels));
        functionalAreaInput.setAdapter(new StringArrayAdapter(this, functionalAreas));

    }

    /**
     * Resets every input to the exact state that search() treats as "nothing selected": empty
     * keyword, position 0 everywhere, no gender checked.
     */
    private void clearFilters() {
        keywordInput.setText("");

        cityInput.setSelection(0);
        salaryInput.setSelection(0);
        jobTypeInput.setSelection(0);
        experienceInput.setSelection(0);
        careerLevelInput.setSelection(0);
        functionalAreaInput.setSelection(0);

        // A checked id of -1 means no radio button is selected, so clearCheck() runs only when one
        // is.
        if (genderInput.getCheckedRadioButtonId() != -1)
            genderInput.clearCheck();
    }

    /**
     * Hides the keyboard, then either rejects an all-empty form with a message or builds the
     * SearchResult intent from the non-default inputs.
     */
    private void search() {
        AppUtils.hideKeyboard(this);

        String keyword = keywordInput.getText().toString();

        // The form counts as empty only when the keyword is empty, all six spinners are at
        // position 0 and no gender is checked; any one non-default input lets the search go ahead.
        if (keyword.isEmpty() && cityInput.getSelectedItemPosition() == 0 && salaryInput.getSelectedItemPosition() == 0 &&
                jobTypeInput.getSelectedItemPosition() == 0 && experienceInput.getSelectedItemPosition() == 0 && careerLevelInput.getSelectedItemPosition() == 0
                && functionalAreaInput.getSelectedItemPosition() == 0 && genderInput.getCheckedRadioButtonId() == -1) {
            AppUtils.showMessage(AdvancedSearch.this, "Please select at least one option");
        } else {
            Intent listIntent = new Intent(AdvancedSearch.this, SearchResult.class);
            // The "advanced" extra is always set; each filter extra below is added only when that
            // filter was chosen, so a missing extra means no filter for that field.
            listIntent.putExtra("advanced", true);

            if (!keyword.isEmpty()) listIntent.putExtra("keyword", keyword);

            // Example: picking the fourth city (position 3) sends cities[3] under "city", while
            // position 0 adds no "city" extra at all.
            if (cityInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("city", cities[cityInput.getSelectedItemPosition()]);

            if (salaryInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("salary", salaries[salaryInput.getSelectedItemPosition()]);

            if (jobTypeInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("jobType", jobTypes[jobTypeInput.getSelectedItemPosition()]);

            if (experienceInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("experience", experienceLevels[experienceInput.getSelectedItemPosition()]);

            if (careerLevelInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("careerLevel", careerLevels[careerLevelInput.getSelectedItemPosition()]);

            if (functionalAreaInput.getSelectedItemPosition() != 0)
                listIntent.putExtra("functionalArea", functionalAreas[functionalAreaInput.getSelectedItemPosition()]);

            if (genderInput.getCheckedRadioButtonId() != -1)
                listIntent.putExtra("gender", (genderInput.getCheckedRadioButtonId() == R.id.male ? "Male" : (genderInput.getCheckedRadioButtonId() == R.id.female ? "Female" : "No Preference")));

            startActivity(listIntent);
            // Finishing after the start removes this form from the back stack, so leaving the
            // results does not come back to it.
            finish();
        }
    }

    /**
     * Dispatches on the clicked view's id; any id other than back, clear or showResults is
     * ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.clear) {
            clearFilters();
        } else if (v.getId() == R.id.showResults) {
            search();
        }
    }
}
