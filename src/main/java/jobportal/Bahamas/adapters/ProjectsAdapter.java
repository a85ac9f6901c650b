/*
 * Projects list from getProjects; a tap opens Project with the row's id and its five texts as
 * extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Project;
import jobportal.Bahamas.utils.DatabaseHelper;

public class ProjectsAdapter extends RecordAdapter {

    public ProjectsAdapter(Context context) {
        super(context, new DatabaseHelper(context).getProjects(), Project.class, true);
    }
}
