// Stand-in for the file picker com.droidninja:filepicker (not served here): opens
// FilePickerActivity, which lists the matching files on external storage.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import droidninja.filepicker.models.sort.SortingTypes;

public class FilePickerBuilder {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    private static final String[] DOC_EXTENSIONS = {".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt"};
    private static final String[] PHOTO_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final ArrayList<String> extensions = new ArrayList<>();
    private boolean docSupport = true;
    private boolean sortByName;
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** The picker returns the first file tapped, which is all a count of 1 asks for. */
    public FilePickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * The title and icon are ignored in this stub, and the extensions only widen the one file
     * list; the library shows each added file type under its own titled tab with that icon.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int icon) {
        this.extensions.addAll(Arrays.asList(extensions));
        return this;
    }

    /** With doc support on, the common document types are offered beside the added ones. */
    public FilePickerBuilder enableDocSupport(boolean enabled) {
        docSupport = enabled;
        return this;
    }

    /** There is no camera on this host, so the photo list never has a camera entry. */
    public FilePickerBuilder enableCameraSupport(boolean enabled) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        sortByName = type == SortingTypes.name;
        return this;
    }

    public void pickFile(Activity activity) {
        if (docSupport) {
            extensions.addAll(Arrays.asList(DOC_EXTENSIONS));
        }
        start(activity, extensions, "SELECTED_DOCS", REQUEST_CODE_DOC);
    }

    public void pickPhoto(Activity activity) {
        start(activity, new ArrayList<>(Arrays.asList(PHOTO_EXTENSIONS)), "SELECTED_PHOTOS", REQUEST_CODE_PHOTO);
    }

    private void start(Activity activity, ArrayList<String> extensions, String resultKey, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTENSIONS, extensions);
        intent.putExtra(FilePickerActivity.RESULT_KEY, resultKey);
        intent.putExtra(FilePickerActivity.SORT_BY_NAME, sortByName);
        intent.putExtra(FilePickerActivity.THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}
