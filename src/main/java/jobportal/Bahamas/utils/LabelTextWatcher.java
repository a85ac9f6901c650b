/*
 * Keeps a field's floating label in step with the field's text. Only afterTextChanged does
 * anything, and it reads the length once the edit is complete.
 */
package jobportal.Bahamas.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a field's floating label while the field has text and hides it when the field is empty.
 */
public class LabelTextWatcher implements TextWatcher {

    private final TextView label;

    public LabelTextWatcher(TextView label) {
        this.label = label;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the field does not
        // shift when text appears or is cleared.
        label.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
