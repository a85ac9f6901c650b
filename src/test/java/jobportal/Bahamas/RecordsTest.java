/*
 * Drives the profile record screens under Robolectric the way a user would: it fills spinners,
 * switches and text fields, presses save, update and delete, and checks the toast or stored row
 * each step leaves. Education, Experience and Project forms start blank, are saved, and are then
 * reopened from Profile's list through saveThenOpenFromProfile, so editing goes through the intent
 * Profile itself sends. Skill, Language and Website screens instead finish and restart themselves
 * after every change, and restarted follows that restart. The shared db field reads back what the
 * screens wrote, so the cursor column indexes in the assertions depend on each table's column
 * order.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jobportal.Bahamas.activities.*;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * The assertions rely on this helper reading back the rows the activities write. Each test
     * checks its table through it after the screens save or delete.
     */
    private final DatabaseHelper db = new DatabaseHelper(context());

    /**
     * Selects by position, not by label. The label at each position comes from the screen's own
     * adapter, and the assertions below show what some positions are stored as.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }


    /**
     * Starts the form with the string id extra "0", which is how these tests open a blank form for
     * a new record. The edit screen reached later from Profile shows R.id.update instead.
     */
    private static <T extends Activity> T add(Class<T> type) {
        return start(type, new Intent(context(), type).putExtra("id", "0"));
    }

    /** Saves, checks the status code sent to Profile, then opens the stored row from Profile's list. */
    private <T extends Activity> T saveThenOpenFromProfile(Activity form, int button, int code, Class<T> type, int list) {
        click(form, button);
        // next(form) takes the intent the form started after saving. Its toast extra carries a
        // numeric status code, and getIntExtra gives 0 if the extra is absent, so a missing code
        // fails the check.
        assertEquals(code, next(form).getIntExtra("toast", 0));
        // A fresh Profile is started rather than following the form's intent, so its list is
        // loaded from the stored rows. Each test has saved exactly one record, so that record sits
        // at position 0.
        Profile profile = start(Profile.class);
        RecyclerView rows = profile.findViewById(list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. start has
        // already run setup and idled the looper, so the first row is bound. Clicking it makes
        // Profile start the edit screen, whose intent next(profile) picks up.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return start(type, next(profile));
    }

    /**
     * Counts the rows and closes the cursor in one call, so a query result can be passed straight
     * in without being left open.
     */
    private int count(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    @Test
    public void educationIsAddedEditedAndDeleted() {
        Education form = add(Education.class);
        // Each save is pressed with one more field filled, so the validation toasts are reached in
        // order: degree level, then degree title, then end year.
        click(form, R.id.save);
        assertEquals("Please enter your degree level.", ShadowToast.getTextOfLatestToast());
        // Position 3 passes the degree level check. Position 0 fails it again on the edit screen
        // further down.
        select(form, R.id.degreeLevel, 3);
        click(form, R.id.save);
        assertEquals("Please enter your degree title.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.degreeTitle, "Biology");
        select(form, R.id.country, 1);
        type(form, R.id.city, "Nassau");
        type(form, R.id.institution, "College");
        select(form, R.id.startYear, 5);
        click(form, R.id.save);
        assertEquals("Please enter your end year.", ShadowToast.getTextOfLatestToast());
        ((Switch) form.findViewById(R.id.isOngoing)).setChecked(true);
        // With isOngoing checked, the end year check no longer applies, so this save succeeds and
        // must send status 6.
        Education edit = saveThenOpenFromProfile(form, R.id.save, 6, Education.class, R.id.listEducation);

        // The edit screen shows the update button and restores the saved title and switch state
        // from the stored row.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.update).getVisibility());
        assertEquals("Biology", text(edit, R.id.degreeTitle));
        assertTrue(((Switch) edit.findViewById(R.id.isOngoing)).isChecked());
        select(edit, R.id.degreeLevel, 0);
        click(edit, R.id.update);
        assertEquals("Please enter your degree level.", ShadowToast.getTextOfLatestToast());
        select(edit, R.id.degreeLevel, 4);
        type(edit, R.id.degreeTitle, "Chemistry");
        click(edit, R.id.update);
        assertEquals(7, next(edit).getIntExtra("toast", 0));
        // Reads the first stored row. Column 1 is the degree level label (position 4 is stored as
        // "Masters"), column 2 is the title, and column 8 holds "Present" because the record is
        // ongoing.
        try (Cursor c = db.getEducation()) {
            c.moveToNext();
            assertEquals("Masters", c.getString(1));
            assertEquals("Chemistry", c.getString(2));
            assertEquals("Present", c.getString(8));
        }
        // Delete must send status 8 and leave the education table empty.
        click(edit, R.id.delete);
        assertEquals(8, next(edit).getIntExtra("toast", 0));
        assertEquals(0, count(db.getEducation()));
    }

    @Test
    public void experienceIsAddedEditedAndDeleted() {
        Experience form = add(Experience.class);
        // Job title is checked first, then company. Country and city are filled in between, so
        // only the company is missing at the second save.
        click(form, R.id.save);
        assertEquals("Please enter your job title.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.title, "Cook");
        select(form, R.id.country, 1);
        type(form, R.id.city, "Nassau");
        click(form, R.id.save);
        assertEquals("Please enter your company.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.companyName, "Coral Resorts");
        select(form, R.id.startYear, 5);
        select(form, R.id.endYear, 2);
        // No end-year switch is used here, so both start and end year positions are set before
        // saving with status 9.
        Experience edit = saveThenOpenFromProfile(form, R.id.save, 9, Experience.class, R.id.listExperience);
        assertEquals("Coral Resorts", text(edit, R.id.companyName));
        // endYear comes back at the same position 2, so the spinner is restored from the stored
        // row.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.endYear)).getSelectedItemPosition());
        type(edit, R.id.city, "Freeport");
        click(edit, R.id.update);
        assertEquals(10, next(edit).getIntExtra("toast", 0));
        // Column 3 of the experience row holds the city, which the update changed to "Freeport".
        try (Cursor c = db.getExperience()) {
            c.moveToNext();
            assertEquals("Freeport", c.getString(3));
        }
        click(edit, R.id.delete);
        assertEquals(11, next(edit).getIntExtra("toast", 0));
        assertEquals(0, count(db.getExperience()));
    }

    @Test
    public void projectIsAddedEditedAndDeleted() {
        Project form = add(Project.class);
        click(form, R.id.save);
        // Project's messages are bare field names rather than sentences, and the assertions must
        // match them exactly.
        assertEquals("project name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name, "Booking site");
        click(form, R.id.save);
        assertEquals("start year", ShadowToast.getTextOfLatestToast());
        select(form, R.id.startYear, 1);
        ((Switch) form.findViewById(R.id.isOngoing)).setChecked(true);
        Project edit = saveThenOpenFromProfile(form, R.id.save, 12, Project.class, R.id.listProjects);
        assertEquals("Booking site", text(edit, R.id.name));
        ((Switch) edit.findViewById(R.id.isOngoing)).setChecked(false);
        // Turning isOngoing off makes end year required again. Position 0 fails that check and
        // position 1 passes it.
        select(edit, R.id.endYear, 0);
        click(edit, R.id.update);
        assertEquals("end year", ShadowToast.getTextOfLatestToast());
        select(edit, R.id.endYear, 1);
        click(edit, R.id.update);
        assertEquals(13, next(edit).getIntExtra("toast", 0));
        try (Cursor c = db.getProjects()) {
            c.moveToNext();
            // Column 4 holds the end year, and position 1 of the endYear spinner is stored as
            // "2026".
            assertEquals("2026", c.getString(4));
        }
        click(edit, R.id.delete);
        assertEquals(14, next(edit).getIntExtra("toast", 0));
        assertEquals(0, count(db.getProjects()));
    }

    /** The screen restarts itself after a change: start the intent it sent. */
    private <T extends Activity> T restarted(Activity screen, Class<T> type) {
        // Requires that the screen finished itself before its restart intent is used, so a screen
        // that only reloads in place fails here.
        assertTrue(screen.isFinishing());
        return start(type, next(screen));
    }

    private static ListView rows(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // ListView children exist only after layout. populateItems has Robolectric create the item
        // views, so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void skillsAreAddedListedAndDeleted() {
        // Skill is started without extras. It checks the skill text first, then the experience
        // spinner.
        Skill skill = start(Skill.class);
        click(skill, R.id.save);
        assertEquals("Please enter your skill.", ShadowToast.getTextOfLatestToast());
        type(skill, R.id.skill, "Typing");
        click(skill, R.id.save);
        assertEquals("Please enter your work experience.", ShadowToast.getTextOfLatestToast());
        // Experience position 2 is what the list row later shows as "1 Year".
        select(skill, R.id.experience, 2);
        click(skill, R.id.save);
        skill = restarted(skill, Skill.class);
        assertEquals("Skill has been added successfully.", ShadowToast.getTextOfLatestToast());
        ListView list = rows(skill, R.id.skillsList);
        assertEquals("1 Year", ((TextView) list.getChildAt(0).findViewById(R.id.skillExperience)).getText().toString());
        // Each row has its own delete button. Clicking it deletes the row and restarts the screen
        // again.
        list.getChildAt(0).findViewById(R.id.deleteSkill).performClick();
        skill = restarted(skill, Skill.class);
        assertEquals("Skill has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        // This count comes from the reloaded list, not from the database.
        assertEquals(0, rows(skill, R.id.skillsList).getCount());
    }

    @Test
    public void languagesAreAddedListedAndDeleted() {
        Language language = start(Language.class);
        // A language is chosen first, so the only failing check is the level, whose message is the
        // bare word "level".
        select(language, R.id.language, 1);
        click(language, R.id.save);
        assertEquals("level", ShadowToast.getTextOfLatestToast());
        select(language, R.id.level, 4);
        click(language, R.id.save);
        language = restarted(language, Language.class);
        assertEquals("Language has been added successfully.", ShadowToast.getTextOfLatestToast());
        ListView list = rows(language, R.id.listLanguages);
        // Level position 4 is listed as "Native".
        assertEquals("Native", ((TextView) list.getChildAt(0).findViewById(R.id.languageLevel)).getText().toString());
        list.getChildAt(0).findViewById(R.id.deleteLanguage).performClick();
        language = restarted(language, Language.class);
        assertEquals("Language has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(db.getAllLanguages()));
    }

    @Test
    public void websitesAreAddedListedAndDeleted() {
        Website website = start(Website.class);
        type(website, R.id.title, "Blog");
        // A title alone is not enough, because the URL check fails the save.
        click(website, R.id.save);
        assertEquals("Please enter your url.", ShadowToast.getTextOfLatestToast());
        type(website, R.id.url, "https://ann.example.com");
        click(website, R.id.save);
        website = restarted(website, Website.class);
        assertEquals("Website has been added successfully.", ShadowToast.getTextOfLatestToast());
        ListView list = rows(website, R.id.listWebsites);
        assertEquals("https://ann.example.com", ((TextView) list.getChildAt(0).findViewById(R.id.websiteURL)).getText().toString());
        list.getChildAt(0).findViewById(R.id.deleteWebsite).performClick();
        website = restarted(website, Website.class);
        assertEquals("Website has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(db.getWebsites()));
    }
}
