/*
 * Keeps the profile, its entry lists, CVs and stored jobs in one SQLite file created on first use.
 * Every table but profile gets an autoincrement id followed by the columns in its array. The
 * private helpers insert, update, delete and all work on any table through those arrays. The
 * public methods only pick a table and pass values in array order; list methods hand back open
 * cursors that the caller must close, as RecordAdapter.rows does.
 */
package jobportal.Bahamas.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jobportal.Bahamas.models.Job;

/**
 * The app's local records: the profile, its entries, CVs and the jobs applied for or saved. Each
 * list's cursor gives the row id first, then the texts in the order the screens read them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The profile table is built from these names alone, so its id is a plain column holding the
     * user id, not an autoincrement key.
     */
    private static final String[] PROFILE = {"id", "name", "gender", "marital_status", "country", "mobile", "nationality", "current_salary", "expected_salary", "summary"};
    /**
     * Each array names a table's columns after id. The add, insert and update methods pass values
     * in this order, and the cursors return them in it.
     */
    private static final String[] EDUCATION = {"degree_level", "degree_title", "major_subjects", "country", "city", "institution", "start_year", "end_year", "description"};
    private static final String[] EXPERIENCE = {"title", "country", "city", "company", "start_year", "end_year", "description"};
    private static final String[] PROJECTS = {"name", "url", "start_year", "end_year", "description"};
    private static final String[] SKILLS = {"name", "experience"};
    private static final String[] LANGUAGES = {"name", "level"};
    private static final String[] WEBSITES = {"title", "url"};
    private static final String[] CVS = {"keyword", "extension", "date", "status"};
    /**
     * kind keeps applied and saved jobs in one table; job_id is the server's id, separate from the
     * row id.
     */
    private static final String[] JOBS = {"kind", "job_id", "title", "city", "company", "min_exp", "type", "shift", "min_edu", "posted", "apply_by"};
    /**
     * The tables clearAll empties, so a new table has to be listed here too.
     */
    private static final String[] TABLES = {"profile", "education", "experience", "projects", "skills", "languages", "websites", "cvs", "jobs"};

    /**
     * Kept for clearCache, which needs the app's cache directory.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1: onCreate runs only when jobportal.db does not exist yet.
        super(context, "jobportal.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are declared without types, so SQLite keeps each value as given; values() turns
        // everything except null into a string.
        db.execSQL("CREATE TABLE profile (" + String.join(", ", PROFILE) + ")");
        createTable(db, "education", EDUCATION);
        createTable(db, "experience", EXPERIENCE);
        createTable(db, "projects", PROJECTS);
        createTable(db, "skills", SKILLS);
        createTable(db, "languages", LANGUAGES);
        createTable(db, "websites", WEBSITES);
        createTable(db, "cvs", CVS);
        createTable(db, "jobs", JOBS);
    }

    private void createTable(SQLiteDatabase db, String table, String[] columns) {
        // id comes first, so all() and the adapters find it at cursor index 0. AUTOINCREMENT keeps
        // ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", columns) + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Pairs columns[i] with values[i], so values needs at least as many items as columns or the
     * loop throws ArrayIndexOutOfBoundsException. A non-null value is stored as text, e.g. gender
     * 2 becomes "2"; null stays SQL NULL.
     */
    private ContentValues values(String[] columns, Object... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            contentValues.put(columns[i], values[i] == null ? null : String.valueOf(values[i]));
        }
        return contentValues;
    }

    private boolean insert(String table, String[] columns, Object... values) {
        // SQLiteDatabase.insert returns -1 on failure, which becomes false; the new row id is
        // otherwise dropped.
        return getWritableDatabase().insert(table, null, values(columns, values)) != -1;
    }

    private void update(String table, int id, String[] columns, Object... values) {
        // Rewrites every listed column of the row with that id; an id matching no row changes
        // nothing and is not reported.
        getWritableDatabase().update(table, values(columns, values), "id = ?", new String[]{String.valueOf(id)});
    }

    private void delete(String table, int id) {
        // Removes at most one row, since id is the primary key; an unknown id is ignored.
        getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    private Cursor all(String table) {
        // Returns all columns, id first, sorted by id so lists show records in the order they were
        // added.
        return getReadableDatabase().query(table, null, null, null, null, null, "id");
    }

    public void insertProfile(String userId, int gender, int maritalStatus, int country, String mobile, int nationality, int currentSalary, int expectedSalary, String summary) {
        // The userId goes into the id column, and the name starts as "" until updateProfile sets
        // it.
        insert("profile", PROFILE, userId, "", gender, maritalStatus, country, mobile, nationality, currentSalary, expectedSalary, summary);
    }

    public void updateProfile(String name, int gender, int maritalStatus, int country, String mobile, int nationality, int currentSalary, int expectedSalary, String summary) {
        // With no where clause, every profile row is changed. The column list starts at index 1,
        // so id keeps the stored user id.
        getWritableDatabase().update("profile", values(Arrays.copyOfRange(PROFILE, 1, PROFILE.length), name, gender, maritalStatus, country, mobile, nationality, currentSalary, expectedSalary, summary), null, null);
    }

    public Cursor getProfile() {
        // Named columns, so index 0 is the user id and 1 the name, following PROFILE.
        return getReadableDatabase().query("profile", PROFILE, null, null, null, null, null);
    }

    /**
     * EditProfile never saves gender 0, so a non-zero gender means the profile has been saved.
     */
    public boolean hasCompleteProfile() {
        // Compared as text against "0"; a row whose gender is NULL makes the comparison unknown
        // and is not counted.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "profile", "gender != ?", new String[]{"0"}) > 0;
    }

    public boolean addEducation(String degreeLevel, String degreeTitle, String majorSubjects, String country, String city, String institution, String startYear, String endYear, String description) {
        // Returns false when the insert fails; the value order must match EDUCATION.
        return insert("education", EDUCATION, degreeLevel, degreeTitle, majorSubjects, country, city, institution, startYear, endYear, description);
    }

    public void updateEducation(int id, String degreeLevel, String degreeTitle, String majorSubjects, String country, String city, String institution, String startYear, String endYear, String description) {
        update("education", id, EDUCATION, degreeLevel, degreeTitle, majorSubjects, country, city, institution, startYear, endYear, description);
    }

    public void deleteEducation(int id) {
        delete("education", id);
    }

    public Cursor getEducation() {
        return all("education");
    }

    public boolean addExperience(String title, String country, String city, String companyName, String startYear, String endYear, String description) {
        return insert("experience", EXPERIENCE, title, country, city, companyName, startYear, endYear, description);
    }

    public void updateExperience(int id, String title, String country, String city, String companyName, String startYear, String endYear, String description) {
        update("experience", id, EXPERIENCE, title, country, city, companyName, startYear, endYear, description);
    }

    public void deleteExperience(int id) {
        delete("experience", id);
    }

    public Cursor getExperience() {
        return all("experience");
    }

    public boolean insertProject(String name, String url, String startYear, String endYear, String description) {
        return insert("projects", PROJECTS, name, url, startYear, endYear, description);
    }

    public void updateProject(int id, String name, String url, String startYear, String endYear, String description) {
        update("projects", id, PROJECTS, name, url, startYear, endYear, description);
    }

    public void deleteProject(int id) {
        delete("projects", id);
    }

    public Cursor getProjects() {
        return all("projects");
    }

    /**
     * Skills, languages and websites have only add, list and delete methods.
     */
    public boolean insertSkill(String name, String experience) {
        return insert("skills", SKILLS, name, experience);
    }

    public Cursor getSkills() {
        return all("skills");
    }

    public void deleteSkill(int id) {
        delete("skills", id);
    }

    public boolean addLanguage(String name, String level) {
        return insert("languages", LANGUAGES, name, level);
    }

    public Cursor getAllLanguages() {
        return all("languages");
    }

    public void deleteLanguage(int id) {
        delete("languages", id);
    }

    public boolean insertWebsite(String title, String url) {
        return insert("websites", WEBSITES, title, url);
    }

    public Cursor getWebsites() {
        return all("websites");
    }

    public void deleteWebsite(int id) {
        delete("websites", id);
    }

    public boolean addCV(String keyword, String extension, String date, String status) {
        return insert("cvs", CVS, keyword, extension, date, status);
    }

    public Cursor getCVs() {
        return all("cvs");
    }

    public boolean hasCv() {
        // Counts every row, whatever its status text.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "cvs") > 0;
    }

    /**
     * Stores the job under its kind, or returns false when a job with that id is stored under it
     * already.
     */
    private boolean storeJob(String kind, String jobId, String... fields) {
        // The check is per kind. Saving job "42" and then applying for it stores two rows, while
        // saving "42" twice returns false the second time.
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), "jobs", "kind = ? AND job_id = ?", new String[]{kind, jobId}) > 0) {
            return false;
        }
        // values holds kind and job_id, then the nine fields at positions 2 to 10; more than nine
        // fields would overrun the array.
        Object[] values = new Object[JOBS.length];
        values[0] = kind;
        values[1] = jobId;
        System.arraycopy(fields, 0, values, 2, fields.length);
        return insert("jobs", JOBS, values);
    }

    public boolean applyForJob(String jobId, String title, String city, String companyName, String minExp, String type, String shift, String minEdu, String postedDate, String applyBy) {
        return storeJob("applied", jobId, title, city, companyName, minExp, type, shift, minEdu, postedDate, applyBy);
    }

    public boolean saveJob(String jobId, String title, String city, String companyName, String minExp, String type, String shift, String minEdu, String postedDate, String applyBy) {
        return storeJob("saved", jobId, title, city, companyName, minExp, type, shift, minEdu, postedDate, applyBy);
    }

    /**
     * The jobs stored under a kind: "applied", "saved" or "skipped".
     */
    public ArrayList<Job> getJobs(String kind) {
        ArrayList<Job> jobs = new ArrayList<>();
        // Selects the JOBS columns rather than id, so index 0 is kind and the Job is built from
        // indexes 1 to 10. Try-with-resources closes the cursor after every row is copied.
        try (Cursor c = getReadableDatabase().query("jobs", JOBS, "kind = ?", new String[]{kind}, null, null, "id")) {
            while (c.moveToNext()) {
                jobs.add(new Job(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)));
            }
        }
        return jobs;
    }

    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : TABLES) {
            // Deletes rows, not tables. The AUTOINCREMENT counters remain, so new ids continue
            // past the highest one used before.
            db.delete(table, null, null);
        }
    }

    /**
     * Deletes the files in the app's cache directory.
     */
    public void clearCache() {
        // listFiles returns null when the directory cannot be listed. Only its direct entries are
        // passed to delete, and each result is ignored.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
