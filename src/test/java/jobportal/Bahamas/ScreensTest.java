/*
 * Runs single screens end to end under Robolectric: the CV upload flow with picked files, the
 * order of the change password checks, the delayed feedback confirmation, and the titles of the
 * matched jobs and match settings screens. CV files are made with ProfileTest's file helper and
 * chosen with its pick helper. Each screen is driven through TestSupport, which idles the main
 * looper after each click, so toasts and started intents can be read right away.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.ProfileTest.file;
import static jobportal.Bahamas.ProfileTest.pick;
import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jobportal.Bahamas.activities.*;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void cvUploadPicksADocumentChecksItAndStoresTheCv() throws Exception {
        // Granted before the upload screen starts, so its reading of the stored files is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 4194305 bytes is one byte over 4 × 1048576 = 4194304, so this file must trip the 4MB
        // limit. The 2048-byte docx stays under it.
        file("b-big.pdf", 4194305);
        file("a-cv.docx", 2048);
        file("photo.png", 64);
        CVUpload upload = start(CVUpload.class);
        // The keyword is checked before the file, so the empty form reports the keyword first.
        click(upload, R.id.save);
        assertEquals("CV Keyword is missing.", ShadowToast.getTextOfLatestToast());
        type(upload, R.id.cvKeyword, "cook");
        click(upload, R.id.save);
        assertEquals("Please select a file to continue...", ShadowToast.getTextOfLatestToast());
        // pickFile is called directly with null as its view argument, the same as the button
        // handler would call it.
        upload.pickFile(null);
        pick(upload, "b-big.pdf", "a-cv.docx", "b-big.pdf");
        assertEquals("File size is big. Maximum file size : 4MB", ShadowToast.getTextOfLatestToast());
        // A rejected file leaves the selected-file panel hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.fileSelected).getVisibility());
        upload.pickFile(null);
        pick(upload, "a-cv.docx", "a-cv.docx", "b-big.pdf");
        // The accepted docx shows its name and the doc icon, not the pdf icon.
        assertEquals("a-cv.docx", text(upload, R.id.cvTitle));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.docIcon).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.pdfIcon).getVisibility());
        click(upload, R.id.save);
        // Saving starts CVManager. Starting it from that intent shows the one stored CV with the
        // keyword typed above.
        CVManager manager = start(CVManager.class, next(upload));
        assertEquals(View.GONE, manager.findViewById(R.id.progressBar).getVisibility());
        RecyclerView cvs = manager.findViewById(R.id.listCVs);
        assertEquals(1, cvs.getAdapter().getItemCount());
        assertEquals("cook", ((TextView) cvs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvKeyword)).getText().toString());
        click(manager, R.id.uploadCV);
        assertEquals(CVUpload.class.getName(), next(manager).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksInOrderThenConfirmsAndOpensHome() {
        ChangePassword change = start(ChangePassword.class);
        // Each row holds old, new and confirm passwords and the expected toast. Each row passes
        // every earlier check and trips only the next one, which proves the check order. A
        // five-letter new password is reported as missing.
        String[][] steps = {
                {"", "secret1", "secret1", "Old password is missing."},
                {"old", "short", "short", "New password is missing."},
                {"old", "secret1", "secret2", "Password and confirm password do not match."},
                {"secret1", "secret1", "secret1", "New password should not same as old password."}};
        for (String[] step : steps) {
            type(change, R.id.existingPassword, step[0]);
            type(change, R.id.newPassword, step[1]);
            type(change, R.id.confirmPassword, step[2]);
            click(change, R.id.save);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the old password changes, so new and confirm keep "secret1" from the last step and
        // every check now passes.
        type(change, R.id.existingPassword, "old");
        click(change, R.id.save);
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast());
        // After success the screen starts Home.
        assertEquals(Home.class.getName(), next(change).getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsSubjectAndMessageThenConfirmsAfterTheWait() {
        Feedback feedback = start(Feedback.class);
        assertEquals(View.GONE, feedback.findViewById(R.id.progressBar).getVisibility());
        click(feedback, R.id.submit);
        assertEquals("Subject is missing.", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.subject, "Hello");
        click(feedback, R.id.submit);
        assertEquals("Message is missing.", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.message, "Nice app");
        click(feedback, R.id.submit);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.progressBar).getVisibility());
        // The confirmation comes from a delayed post. Idling the main looper for 3000 ms runs it,
        // and only then do the toast and the hidden progress bar appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Your feedback/complaint has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, feedback.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void matchedJobsAndMatchSettingsDenyAccessUnderTheirTitles() {
        MatchedJobs matched = start(MatchedJobs.class);
        // Both screens show their own title text, and MatchedJobs has hidden its progress bar once
        // start returns.
        assertEquals("Matched Jobs", text(matched, R.id.title));
        assertEquals(View.GONE, matched.findViewById(R.id.progressBar).getVisibility());
        MatchSettings settings = start(MatchSettings.class);
        assertEquals("Matched Job Settings", text(settings, R.id.title));
        click(settings, R.id.back);
        // The back button finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
