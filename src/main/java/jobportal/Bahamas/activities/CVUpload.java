/*
 * Lets the user choose one .doc, .docx or .pdf file, checks its size, shows its name and a
 * matching icon, then on save stores the keyword, extension and current date through
 * DatabaseHelper and returns to CVManager. Calls run in order: pickFile opens the picker,
 * onActivityResult receives the path, processSelectedFile fills fileName and fileExtension, and
 * the save click reads them. A file over 4 MB is rejected and leaves the earlier selection in
 * place.
 */
package jobportal.Bahamas.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import jobportal.Bahamas.utils.AppUtils;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.LabelTextWatcher;

import jobs.drCongoJobs.R;

public class CVUpload extends AppCompatActivity {
    private EditText cvKeyword;
    private DatabaseHelper cvStorage;
    /**
     * fileName stays empty until a file passes the size check; the save branch uses its length to
     * tell whether a file has been chosen.
     */
    private String fileName = "", fileExtension;

    @SuppressLint("SetTextI18n")
    private void processSelectedFile(final String fileUrl) {
        View view = getLayoutInflater().inflate(R.layout.dialog_processing, null);
        TextView progressText = view.findViewById(R.id.progressText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        progressText.setText("Uploading document...");

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        File file = new File(fileUrl);

        // 4194304 bytes is 4 × 1024 × 1024; a 5,000,000-byte file is rejected, while one of
        // exactly 4194304 bytes is accepted.
        if (file.length() > 4194304) { //if size is bigger than 4MB
            dialog.dismiss();
            AppUtils.showToast(this, "File size is big. Maximum file size : 4MB", Toast.LENGTH_SHORT);
        } else {
            fileExtension = AppUtils.getFileExtension(file);
            fileName = AppUtils.getFileName(file);

            findViewById(R.id.fileSelected).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cvTitle)).setText(fileName);

            ImageView pdfIcon = findViewById(R.id.pdfIcon);
            ImageView docIcon = findViewById(R.id.docIcon);

            // Both icons are hidden first so that, after choosing a new file, only the one
            // matching the new extension stays visible.
            pdfIcon.setVisibility(View.GONE);
            docIcon.setVisibility(View.GONE);

            // The extension is compared with "pdf" without a dot; any other extension, such as doc
            // or docx, shows the doc icon.
            if (fileExtension.equals("pdf")) {
                pdfIcon.setVisibility(View.VISIBLE);
            } else {
                docIcon.setVisibility(View.VISIBLE);
            }

            // On the accepted path the dialog stays up for 1500 ms after the views are updated,
            // then a Handler dismisses it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 234 and non-null data are handled; get(0)
        // takes the single path, since the picker is limited to one file.
        if (requestCode == 234 && resultCode == Activity.RESULT_OK && data != null) {
            processSelectedFile(data.getStringArrayListExtra("SELECTED_DOCS").get(0));
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.save) {

            String keyword = cvKeyword.getText().toString().trim();

            if (keyword.length() == 0) {
                AppUtils.showToast(this, "CV Keyword is missing.", Toast.LENGTH_SHORT);
            } else if (fileName.length() == 0) {
                AppUtils.showToast(this, "Please select a file to continue...", Toast.LENGTH_SHORT);
            } else {
                Date date = new Date();
                // The date is formatted in MEDIUM style for the device's default locale and stored
                // as text, so its format depends on the locale at save time.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                String currentDate = dateFormat.format(date);

                // Only the keyword, extension, date and a fixed string are passed to addCV; the
                // file name and path are not stored.
                cvStorage.addCV(keyword, fileExtension, currentDate, "revert");

                // A new CVManager replaces any open one below, and this activity is finished, so
                // the CV list is built anew.
                startActivity(new Intent(CVUpload.this, CVManager.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else if (v.getId() == R.id.back)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvupload);

        cvStorage = new DatabaseHelper(this);

        TextView cvKeywordLabel = findViewById(R.id.keywordLabel);

        cvKeyword = findViewById(R.id.cvKeyword);
        cvKeyword.addTextChangedListener(new LabelTextWatcher(cvKeywordLabel));
    }

    /**
     * The DOC category accepts ".doc" and ".docx" and the PDF category accepts ".pdf"; these lists
     * decide which files the picker offers.
     */
    private final String[] docExtensions = {".doc", ".docx"}, pdfExtensions = {".pdf"};

    public void pickFile(View v) {

        // When read permission is missing, it requests read and write permission with code 1010
        // and returns without opening the picker, so the user has to tap again once permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
        } else {
            FilePickerBuilder docsBuilder = FilePickerBuilder.getInstance();
            // A maximum of one file matches the single get(0) read in onActivityResult.
            docsBuilder.setMaxCount(1);
            docsBuilder.setActivityTheme(R.style.LibAppTheme);
            docsBuilder.addFileSupport("DOC", docExtensions, R.drawable.icon_file_doc);
            docsBuilder.addFileSupport("PDF", pdfExtensions, R.drawable.icon_file_pdf);
            docsBuilder.enableDocSupport(false);
            docsBuilder.sortDocumentsBy(SortingTypes.name);
            docsBuilder.pickFile(this);
        }

    }
}
