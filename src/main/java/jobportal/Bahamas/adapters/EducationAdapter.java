/*
 * Education list from getEducation; a tap opens Education with the row's id and its nine texts as
 * extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Education;
import jobportal.Bahamas.utils.DatabaseHelper;

public class EducationAdapter extends RecordAdapter {

    public EducationAdapter(Context context) {
        super(context, new DatabaseHelper(context).getEducation(), Education.class, true);
    }
}
