/*
 * Lets the user add a language with a level and lists the saved languages, each with a delete
 * button, storing them through DatabaseHelper. Both add and delete end by restarting this activity
 * with its own intent plus a "toast" extra and then finishing. The list is therefore rebuilt from
 * the database in onCreate(), and the matching message shows: 1 after an add, 2 after a delete.
 */
package jobportal.Bahamas.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.models.LanguageItem;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;

import jobs.drCongoJobs.R;

public class Language extends AppCompatActivity {

    String[] languages, languageLevels;
    private Spinner languageSpinner, levelSpinner;
    private DatabaseHelper db;

    /**
     * Position 0 of each spinner counts as no choice. The language is checked first, so with
     * neither picked the error names only the language. The array lookups run before that check
     * and read the placeholder text when position 0 is selected.
     */
    private void saveLanguage() {
        String language = languages[languageSpinner.getSelectedItemPosition()];
        String languageLevel = languageLevels[levelSpinner.getSelectedItemPosition()];
        String error = null;

        if (languageSpinner.getSelectedItemPosition() == 0) {
            error = "language name";
        } else if (levelSpinner.getSelectedItemPosition() == 0) {
            error = "level";
        }

        if (error == null) {
            // addLanguage() reports success as a boolean; on false the form stays as filled and a
            // toast asks for a retry.
            if (db.addLanguage(language, languageLevel)) {
                Intent intent = getIntent();
                intent.putExtra("toast", 1);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showToast(this, "There is some issue try again.");
            }
        } else {
            AppUtils.showError(this, error);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.save) {
            saveLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        int toast = getIntent().getIntExtra("toast", 0);
        db = new DatabaseHelper(this);

        if (toast == 1) {
            AppUtils.showToast(this, "Language has been added successfully.");
        }
        if (toast == 2) {
            AppUtils.showToast(this, "Language has been deleted successfully.");
        }

        languageSpinner = findViewById(R.id.language);
        levelSpinner = findViewById(R.id.level);

        languages = getResources().getStringArray(R.array.languages);
        languageLevels = getResources().getStringArray(R.array.languageLevel);
        languageSpinner.setAdapter(new StringArrayAdapter(this, languages));
        levelSpinner.setAdapter(new StringArrayAdapter(this, languageLevels));

        ((ListView) findViewById(R.id.listLanguages)).setAdapter(new LanguageAdapter());
    }

    /**
     * Loads all rows once in its constructor; columns 0, 1 and 2 of each cursor row go to
     * LanguageItem in that order, and the cursor is closed after the loop.
     */
    class LanguageAdapter extends BaseAdapter {

        final ArrayList<LanguageItem> items = new ArrayList<>();

        LanguageAdapter() {
            Cursor cursor = db.getAllLanguages();
            while (cursor.moveToNext()) {
                items.add(new LanguageItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself through getItemId(), not the LanguageItem.
            return getItemId(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing the recycled view passed
            // in.
            view = getLayoutInflater().inflate(R.layout.single_item_language, null);
            TextView languageName = view.findViewById(R.id.languageName);
            TextView languageLevel = view.findViewById(R.id.languageLevel);
            ImageView deleteLanguage = view.findViewById(R.id.deleteLanguage);

            deleteLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the stored row id of the item at this row's position, then
                    // restarts the activity with toast 2.
                    db.deleteLanguage(items.get(position).getId());
                    Intent intent = getIntent();
                    intent.putExtra("toast", 2);
                    startActivity(intent);
                    finish();
                }
            });

            languageLevel.setText(items.get(position).getLevel());
            languageName.setText(items.get(position).getName());
            return view;
        }
    }

}
