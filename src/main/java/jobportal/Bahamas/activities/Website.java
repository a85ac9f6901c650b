/*
 * Lets the user add titled website links and delete them, with all storage in DatabaseHelper.
 * onCreate wires the fields to their floating labels and sets up a list adapter that reads every
 * stored website once. A successful add or a delete relaunches this activity with a toast code and
 * finishes it. The new instance then rebuilds the list and shows the matching message.
 */
package jobportal.Bahamas.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import jobportal.Bahamas.models.WebsiteItem;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class Website extends AppCompatActivity {

      private EditText titleField, urlField;
      private DatabaseHelper db;
      TextView titleLabel, urlLabel;

      /**
       * Rejects an empty trimmed title first, then an empty url; the url is checked only for being
       * non-empty. A successful insert relaunches with toast=1 and finishes so the list reloads. A
       * false insert shows a retry toast and keeps the form.
       */
      private void saveWebsite() {
            AppUtils.hideKeyboard(this);
            String title = titleField.getText().toString().trim();
            String url = urlField.getText().toString().trim();
            String required = "";
            if (title.length() == 0)
                  required = "title";
            else if (url.length() == 0)
                  required = "url";
            else {
                  if (db.insertWebsite(title, url)) {
                        Intent intent = getIntent();
                        intent.putExtra("toast", 1);
                        startActivity(intent);
                        finish();
                  } else {
                        AppUtils.showToast(this, "There is some issue try again.");
                  }
                  return;
            }
            AppUtils.showRequiredField(this, required);
      }

      public void onClick(View v) {
            if (v.getId() == R.id.back) {
                  onBackPressed();
            } else if (v.getId() == R.id.save) {
                  saveWebsite();
            }
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        Intent intent = getIntent();
        // 1 after an add and 2 after a delete, set only by this activity's own relaunch; 0 on a
        // normal launch.
        int toast = intent.getIntExtra("toast", 0);
        db = new DatabaseHelper(this);

        titleField = findViewById(R.id.title);
        urlField = findViewById(R.id.url);
        titleLabel = findViewById(R.id.titleLabel);
        urlLabel = findViewById(R.id.urlLabel);
        titleField.addTextChangedListener(new LabelTextWatcher(titleLabel));
        urlField.addTextChangedListener(new LabelTextWatcher(urlLabel));

        if(toast == 1)
            AppUtils.showToast(this, "Website has been added successfully.");
        if (toast == 2)
            AppUtils.showToast(this, "Website has been deleted successfully.");

        ListView websiteList = findViewById(R.id.listWebsites);
        // The adapter loads every website in its constructor, so the list changes only when the
        // activity relaunches.
        websiteList.setAdapter(new WebsiteAdapter());
    }

    class WebsiteAdapter extends BaseAdapter{

        /**
         * Filled once from the cursor. Columns 0, 1 and 2 go into WebsiteItem as id, title and
         * url, then the cursor is closed.
         */
        final ArrayList<WebsiteItem> websites = new ArrayList<>();

        WebsiteAdapter(){
            Cursor data = db.getWebsites();
            while (data.moveToNext()) {
                websites.add(new WebsiteItem(data.getInt(0), data.getString(1), data.getString(2)));
            }
            data.close();
        }

        @Override
        public int getCount() {
            return websites.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position boxed as a Long, not the WebsiteItem.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call, ignoring convertView.
            convertView = getLayoutInflater().inflate(R.layout.single_item_website, null);

            TextView websiteTitle = convertView.findViewById(R.id.websiteTitle);
            TextView websiteURL = convertView.findViewById(R.id.websiteURL);
            ImageView deleteWebsite = convertView.findViewById(R.id.deleteWebsite);

            deleteWebsite.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                   // Deletes by the stored id of this row, then relaunches with toast=2 so the
                   // rebuilt list no longer shows it.
                   db.deleteWebsite(websites.get(i).getId());
                   Intent intent = getIntent();
                   intent.putExtra("toast", 2);
                   startActivity(intent);
                   finish();
                }
            });

            websiteTitle.setText(websites.get(i).getTitle());
            websiteURL.setText(websites.get(i).getUrl());

            return convertView;
        }
    }

}
