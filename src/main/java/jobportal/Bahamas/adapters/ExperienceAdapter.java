/*
 * Experience list from getExperience; a tap opens Experience with the row's id and its seven texts
 * as extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Experience;
import jobportal.Bahamas.utils.DatabaseHelper;

public class ExperienceAdapter extends RecordAdapter {

    public ExperienceAdapter(Context context) {
        super(context, new DatabaseHelper(context).getExperience(), Experience.class, true);
    }
}
