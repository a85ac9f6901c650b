/*
 * Lets the user add skills, each with an experience level, and delete them, with all storage in
 * DatabaseHelper. onCreate builds the form and a list adapter that reads every stored skill once.
 * After a successful add or a delete, the activity relaunches itself with a toast code and
 * finishes. The new instance then reloads the list from the database and shows the matching
 * message.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import jobportal.Bahamas.adapters.StringArrayAdapter;
import jobportal.Bahamas.models.SkillItem;
import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class Skill extends AppCompatActivity {

      private DatabaseHelper db;
      private EditText skillField;
      private Spinner experienceSpinner;
      /**
       * Built from the experienceLevel array. The spinner uses the same array, so its selected
       * position indexes straight into it; saveSkill treats position 0 as no choice.
       */
      private String[] experienceLevels;
      TextView skillLabel;

      /**
       * Validates in order: an empty trimmed skill, then the spinner at position 0, naming the
       * first missing field. A successful insert relaunches the activity with its own intent plus
       * toast=1 and finishes, so the list shows the new skill. A false insert leaves the form as
       * typed.
       */
      private void saveSkill(){
            AppUtils.hideKeyboard(this);
            String skill = skillField.getText().toString().trim();
            String experience = experienceLevels[experienceSpinner.getSelectedItemPosition()];
            String required = "";
            if (skill.length() == 0)
                  required = "skill";
            else if (experienceSpinner.getSelectedItemPosition() == 0)
                  required = "work experience";
            else{
                  if (db.insertSkill(skill, experience)) {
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

      public void onClick(View v){
            if(v.getId() == R.id.back){
                  onBackPressed();
            }else if(v.getId() == R.id.save){
                  saveSkill();
            }
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        Intent intent = getIntent();
        // 1 or 2 only when this activity relaunches itself after an add or delete; a normal launch
        // gets 0 and shows nothing.
        int toast = intent.getIntExtra("toast", 0);
        db = new DatabaseHelper(this);

        if(toast == 1)
            AppUtils.showToast(this, "Skill has been added successfully.");
        if (toast == 2)
            AppUtils.showToast(this, "Skill has been deleted successfully.");

        // Experience Spinner
        experienceSpinner = findViewById(R.id.experience);
        skillLabel = findViewById(R.id.skillLabel);
        experienceLevels = getResources().getStringArray(R.array.experienceLevel);
        experienceSpinner.setAdapter(new StringArrayAdapter(this, experienceLevels));

        skillField = findViewById(R.id.skill);
        skillField.addTextChangedListener(new LabelTextWatcher(skillLabel));

        ListView skillsList = findViewById(R.id.skillsList);
        // The adapter reads all skills in its constructor, so the list changes only through the
        // relaunch.
        skillsList.setAdapter(new SkillAdapter());
    }

    class SkillAdapter extends BaseAdapter{

        /**
         * Snapshot of the skill rows. Cursor columns 0, 1 and 2 go into SkillItem as id, name and
         * experience, and the cursor is closed once every row is read.
         */
        final ArrayList<SkillItem> skills = new ArrayList<>();

        SkillAdapter(){
            Cursor data = db.getSkills();
            while (data.moveToNext()) {
                skills.add(new SkillItem(data.getInt(0), data.getString(1), data.getString(2)));
            }
            data.close();
        }

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position boxed as a Long, not the SkillItem.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and the recycled convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.single_item_skill, null);

            TextView skillName = convertView.findViewById(R.id.skillName);
            TextView skillExperience = convertView.findViewById(R.id.skillExperience);
            ImageView deleteSkill = convertView.findViewById(R.id.deleteSkill);

            deleteSkill.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                   // Deletes by the stored id of the row at this position, then relaunches with
                   // toast=2 so the list reloads without it.
                   db.deleteSkill(skills.get(i).getId());
                   Intent intent = getIntent();
                   intent.putExtra("toast", 2);
                   startActivity(intent);
                   finish();
                }
            });

            skillName.setText(skills.get(i).getName());
            skillExperience.setText(skills.get(i).getExperience());

            return convertView;
        }
    }

}
