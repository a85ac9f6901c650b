/*
 * Skills list from getSkills; not editable, so a tap opens Skill with no extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Skill;
import jobportal.Bahamas.utils.DatabaseHelper;

public class SkillsAdapter extends RecordAdapter {

    public SkillsAdapter(Context context) {
        super(context, new DatabaseHelper(context).getSkills(), Skill.class, false);
    }
}
