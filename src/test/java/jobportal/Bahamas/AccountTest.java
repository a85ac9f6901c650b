/*
 * Robolectric tests for the account screens: Register, Login and Forgot. They check field
 * validation order, the outcomes of register, login and reset, the country picker, and the
 * redirect of a signed-in user. Server responses arrive later, so each step that needs one waits
 * on a condition before asserting. The last test points the API at a local address with a system
 * property. It checks each screen's failure message and removes the property afterwards.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jobportal.Bahamas.activities.Forgot;
import jobportal.Bahamas.activities.Home;
import jobportal.Bahamas.activities.Login;
import jobportal.Bahamas.activities.Register;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * nanoTime makes each address unique per call, so a registration made in one test never meets
     * an earlier one's "email already exists" reply.
     */
    private static String email() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }


    /**
     * Each click shows only the first failing field's error. A field's error hides once it passes
     * and the next field's error appears.
     */
    @Test
    public void registerChecksFieldsInOrder() {
        Register register = start(Register.class);
        click(register, R.id.register);
        assertTrue(shown(register, R.id.nameError));
        type(register, R.id.name, "Ann");
        click(register, R.id.register);
        assertFalse(shown(register, R.id.nameError));
        assertTrue(shown(register, R.id.emailError));
        assertEquals(register.getString(R.string.email_address_is_not_valid), text(register, R.id.emailError));
        // "ann@" has an at-sign but no domain, so it must still fail the email check.
        type(register, R.id.email, "ann@");
        click(register, R.id.register);
        assertTrue(shown(register, R.id.emailError));
        type(register, R.id.email, "ann@example.com");
        click(register, R.id.register);
        assertTrue(shown(register, R.id.passwordError));
        assertFalse(shown(register, R.id.emailError));
    }

    @Test
    public void registerSucceedsOnceThenSaysTheEmailIsTaken() {
        String email = email();
        Register register = start(Register.class);
        type(register, R.id.name, "Ann");
        type(register, R.id.email, email);
        type(register, R.id.password, "secret");
        click(register, R.id.register);
        // The registration reply comes back later, so the test waits until a dialog exists before
        // reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gotIt).performClick();
        assertEquals(Login.class.getName(), next(register).getComponent().getClassName());

        // Registering the same address again, even with another password, must be refused by the
        // server with the "email already exists" text.
        Register again = start(Register.class);
        type(again, R.id.name, "Ann");
        type(again, R.id.email, email);
        type(again, R.id.password, "other");
        click(again, R.id.register);
        waitFor(() -> shown(again, R.id.errorMessage));
        assertEquals(again.getString(R.string.email_already_exists), text(again, R.id.errorMessage));
    }

    @Test
    public void countryPickerFiltersAndFillsTheField() {
        Register register = start(Register.class);
        click(register, R.id.country);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView countries = dialog.findViewById(R.id.listView);
        // The list starts with 4 countries. The query "ba" leaves 3, and row 1 of the filtered
        // list must fill the field with "Barbados" and close the dialog.
        assertEquals(4, countries.getAdapter().getCount());
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("ba", false);
        assertEquals(3, countries.getAdapter().getCount());
        // The shadow creates the list's child views, which are otherwise absent without a layout
        // pass, so getChildAt can be clicked.
        org.robolectric.Shadows.shadowOf(countries).populateItems();
        countries.getChildAt(1).performClick();
        assertEquals("Barbados", text(register, R.id.country));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginChecksEmailThenPassword() {
        Login login = start(Login.class);
        click(login, R.id.login);
        assertEquals("Required*", text(login, R.id.emailError));
        assertTrue(shown(login, R.id.emailError));
        type(login, R.id.email, "ann.example.com");
        click(login, R.id.login);
        assertEquals("Email address is not valid", text(login, R.id.emailError));
        type(login, R.id.email, "ann@example.com");
        click(login, R.id.login);
        assertTrue(shown(login, R.id.passwordError));
    }

    @Test
    public void loginRefusesWrongPasswordThenSignsInWithAFreshProfile() throws Exception {
        String email = email();
        register("Ann", email, "secret");
        DatabaseHelper db = new DatabaseHelper(context());
        // A skill row stored before login is there to prove that a successful login wipes local
        // data left by another account.
        db.insertSkill("old account", "Fresh");
        Login login = start(Login.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        waitFor(() -> shown(login, R.id.errorMessage));
        // After a wrong password the flag must stay false, so no session is written on failure.
        assertFalse(new SessionManager(context()).isLoggedIn());

        type(login, R.id.password, "secret");
        click(login, R.id.login);
        waitFor(() -> new SessionManager(context()).isLoggedIn());
        Intent home = next(login);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("Ann", new SessionManager(context()).getUserDetails().get("NAME"));
        // The skills table must now be empty, and the profile table must hold exactly one row
        // whose first column is the new session ID.
        assertFalse(db.getSkills().moveToNext());
        try (Cursor profile = db.getProfile()) {
            assertTrue(profile.moveToNext());
            assertEquals(new SessionManager(context()).getUserDetails().get("ID"), profile.getString(0));
            assertFalse(profile.moveToNext());
        }
    }

    @Test
    public void forgotChecksTheEmailAndAnswersByRegistration() throws Exception {
        Forgot forgot = start(Forgot.class);
        click(forgot, R.id.forgot);
        assertEquals("Required*", text(forgot, R.id.emailError));
        type(forgot, R.id.email, "nobody");
        click(forgot, R.id.forgot);
        assertEquals("Email address is not valid", text(forgot, R.id.emailError));
        type(forgot, R.id.email, email());
        click(forgot, R.id.forgot);
        // A well-formed but unregistered address gets this reply in the email error view rather
        // than a dialog.
        waitFor(() -> text(forgot, R.id.emailError).equals("Please enter your registered email address."));

        String email = email();
        register("Ann", email, "secret");
        type(forgot, R.id.email, email);
        click(forgot, R.id.forgot);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), next(forgot).getComponent().getClassName());
    }

    @Test
    public void signedInUserIsSentFromLoginToHome() {
        signIn();
        Login login = start(Login.class);
        assertEquals(Home.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void serverErrorsShowTheFailureMessages() {
        // The API base is redirected to a local address so that every request fails and each
        // screen's failure path runs.
        System.setProperty("jobportal.api", "http://127.0.0.1:8089/none/");
        try {
            Login login = start(Login.class);
            type(login, R.id.email, "ann@example.com");
            type(login, R.id.password, "secret");
            click(login, R.id.login);
            // Login and Forgot report failure by toast, so the test waits for the progress bar to
            // hide before reading the latest toast.
            waitFor(() -> !shown(login, R.id.progressBar));
            assertEquals("Check your internet connection or try again.", ShadowToast.getTextOfLatestToast());

            Register register = start(Register.class);
            type(register, R.id.name, "Ann");
            type(register, R.id.email, "ann@example.com");
            type(register, R.id.password, "secret");
            click(register, R.id.register);
            waitFor(() -> shown(register, R.id.errorMessage));
            assertEquals(register.getString(R.string.please_check_your_internet_connection_or_try_again), text(register, R.id.errorMessage));

            Forgot forgot = start(Forgot.class);
            type(forgot, R.id.email, "ann@example.com");
            click(forgot, R.id.forgot);
            waitFor(() -> !shown(forgot, R.id.progressBar));
            assertEquals("Some error occurred", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clearing the property in finally keeps later tests on the default API base even when
            // an assertion fails.
            System.clearProperty("jobportal.api");
        }
    }
}
