/*
 * Loads the stored profile into a form of text fields and spinners, checks required fields on
 * save, writes the values back through DatabaseHelper and opens Profile. Spinner choices are
 * stored as positions, not text, so saved profiles map back correctly only while each array keeps
 * its order. Position 0 in each spinner counts as "not chosen" and fails validation.
 */
package jobportal.Bahamas.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class EditProfile extends AppCompatActivity {

    TextView nameLabel, mobileLabel, summaryLabel;
    Spinner gender, maritalStatus, country, nationality, currentSalary, expectedSalary;
    private EditText nameInput, mobileInput, summaryInput;
    private DatabaseHelper database;

    private void saveProfile() {
        AppUtils.hideKeyboard(this);
        String name = nameInput.getText().toString().trim();
        String mobileNo = mobileInput.getText().toString().trim();
        String summary = summaryInput.getText().toString().trim();
        String error = null;

        // The checks run in form order and keep only the first failing field's name. Example: with
        // all earlier fields valid, a mobile number "12345" (5 characters after trim) gives
        // "mobile no"; the summary needs at least 20 characters after trimming.
        if (name.length() < 1)
            error = "first name";
        else if (gender.getSelectedItemPosition() == 0)
            error = "gender";
        else if (maritalStatus.getSelectedItemPosition() == 0)
            error = "marital status";
        else if (country.getSelectedItemPosition() == 0)
            error = "country";
        else if (mobileNo.length() < 7)
            error = "mobile no";
        else if (nationality.getSelectedItemPosition() == 0)
            error = "nationality";
        else if (currentSalary.getSelectedItemPosition() == 0)
            error = "current salary";
        else if (expectedSalary.getSelectedItemPosition() == 0)
            error = "expected salary";
        else if (summary.length() < 20)
            error = "summary";

        if (error != null)
            AppUtils.showRequiredField(EditProfile.this, error);
        else {
            // Selected positions are saved as integers, the same values onCreate passes back to
            // setSelection.
            database.updateProfile(name, gender.getSelectedItemPosition(), maritalStatus.getSelectedItemPosition(),
                    country.getSelectedItemPosition(), mobileNo, nationality.getSelectedItemPosition(),
                    currentSalary.getSelectedItemPosition(), expectedSalary.getSelectedItemPosition(), summary);

            Intent profileIntent = new Intent(EditProfile.this, Profile.class);
            // Profile is started with the fixed extras toast = 4 and intent = 0, and this screen
            // finishes, so back does not return to the form.
            profileIntent.putExtra("toast", 4);
            profileIntent.putExtra("intent", 0);
            startActivity(profileIntent);
            finish();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            saveProfile();
        } else if (v.getId() == R.id.back)
            onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        database = new DatabaseHelper(this);

        nameInput = findViewById(R.id.fullName);
        gender = findViewById(R.id.gender);
        maritalStatus = findViewById(R.id.maritalStatus);
        country = findViewById(R.id.country);
        mobileInput = findViewById(R.id.mobileNo);
        nationality = findViewById(R.id.nationality);
        currentSalary = findViewById(R.id.currentSalary);
        expectedSalary = findViewById(R.id.expectedSalary);
        summaryInput = findViewById(R.id.summary);

        nameLabel = findViewById(R.id.nameLabel);
        mobileLabel = findViewById(R.id.mobileLabel);
        summaryLabel = findViewById(R.id.summaryLabel);

        nameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));
        mobileInput.addTextChangedListener(new LabelTextWatcher(mobileLabel));
        summaryInput.addTextChangedListener(new LabelTextWatcher(summaryLabel));

        // Adapters are set before the cursor is read so that the setSelection calls below have
        // items to select.
        currentSalary.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.currentSalary)));
        expectedSalary.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.expectedSalary)));
        country.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.countries_array)));
        nationality.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.nationalities)));
        maritalStatus.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.maritalStatus)));
        gender.setAdapter(new StringArrayAdapter(this, getResources().getStringArray(R.array.genders)));

        Cursor c = database.getProfile();
        // moveToNext moves to the first row; its columns are then read by index: 1 name, 2 gender,
        // 3 marital status, 4 country, 5 mobile, 6 nationality, 7 and 8 salaries, 9 summary.
        c.moveToNext();

        nameInput.setText(c.getString(1));

        // A stored gender of 0 is the placeholder that validation never saves, so it marks a
        // profile that was never saved; then only the name is loaded and the rest keep their
        // defaults.
        if (c.getInt(2) != 0) {
            gender.setSelection(c.getInt(2));
            maritalStatus.setSelection(c.getInt(3));
            country.setSelection(c.getInt(4));
            mobileInput.setText(c.getString(5));
            nationality.setSelection(c.getInt(6));
            currentSalary.setSelection(c.getInt(7));
            expectedSalary.setSelection(c.getInt(8));
            summaryInput.setText(c.getString(9));
        }
        // The cursor is closed once every column has been copied into the views.
        c.close();

    }
}
