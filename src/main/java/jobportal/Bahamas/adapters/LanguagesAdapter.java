/*
 * Languages list from getAllLanguages; not editable, so a tap opens Language with no extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Language;
import jobportal.Bahamas.utils.DatabaseHelper;

public class LanguagesAdapter extends RecordAdapter {

    public LanguagesAdapter(Context context) {
        super(context, new DatabaseHelper(context).getAllLanguages(), Language.class, false);
    }
}
