/*
 * Robolectric tests for Home, as a guest and when signed in. They cover the city spinner and the
 * three chip lists, the sign-in entries, the back-press confirmation, keyword search, and the
 * drawer shown to a signed-in user. The last test seeds a stored state through SessionManager to
 * check which cities Home offers and which city a search sends.
 */
package jobportal.Bahamas;

import static jobportal.Bahamas.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jobportal.Bahamas.activities.Home;
import jobportal.Bahamas.activities.Login;
import jobportal.Bahamas.activities.Register;
import jobportal.Bahamas.activities.SearchResult;
import jobportal.Bahamas.utils.SessionManager;
import jobs.drCongoJobs.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guestSeesSearchAndChipListsAndSignInEntries() {
        Home home = start(Home.class);
        Spinner city = home.findViewById(R.id.city);
        // The spinner must hold 7 entries, with Nassau at position 1.
        assertEquals(7, city.getCount());
        assertEquals("Nassau", city.getItemAtPosition(1));
        assertEquals(View.GONE, home.findViewById(R.id.navigation_view).getVisibility());
        for (int list : new int[] {R.id.cities, R.id.functionalAreas, R.id.companies}) {
            // Each of the three lists must lay out exactly 5 items at this screen size.
            assertEquals(5, ((RecyclerView) home.findViewById(list)).getChildCount());
        }
        click(home, R.id.sign_in_1);
        assertEquals(Login.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.sign_up_1);
        assertEquals(Register.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void backAsksAndOnlyYesCloses() {
        Home home = start(Home.class);
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the work the button click posted before finishing is checked.
        idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void keywordSearchNeedsALetterAndSendsKeywordAndCity() {
        Home home = start(Home.class);
        // A keyword of spaces only must be refused with a toast and start nothing.
        type(home, R.id.keyword, "   ");
        click(home, R.id.findJobs);
        assertEquals("Write at least one letter before search..", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        type(home, R.id.keyword, "bank");
        ((Spinner) home.findViewById(R.id.city)).setSelection(2);
        click(home, R.id.findJobs);
        Intent intent = next(home);
        assertEquals(SearchResult.class.getName(), intent.getComponent().getClassName());
        assertEquals("bank", intent.getStringExtra("keyword"));
        assertEquals("Freeport", intent.getStringExtra("city"));
    }

    @Test
    public void signedInUserGetsTheDrawerInsteadOfTheHelpBox() {
        signIn();
        Home home = start(Home.class);
        assertEquals(View.GONE, home.findViewById(R.id.helpBox).getVisibility());
        DrawerLayout drawer = home.findViewById(R.id.activity_home);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(home.findViewById(R.id.navigation_view)));
        // With animation off the drawer opens at once, so a single idle is enough before the
        // check.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void storedStateGivesItsCitiesOnceAndAnUnknownOneSearchesWithNoCity() {
        new SessionManager(context()).saveUserSession("Ann", "ann@example.com", "Barbados", "7", null, null);
        Home home = start(Home.class);
        // The stored state "Barbados" must give 2 city items. getItemCount counts adapter items
        // whether or not they are laid out.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.cities)).getAdapter().getItemCount());

        new SessionManager(context()).saveUserSession("Ann", "ann@example.com", "Atlantis", "7", null, null);
        home = start(Home.class);
        type(home, R.id.keyword, "bank");
        click(home, R.id.findJobs);
        Intent intent = next(home);
        assertEquals("bank", intent.getStringExtra("keyword"));
        // A state Home does not know must send no "city" extra at all, rather than an empty one.
        assertNull(intent.getStringExtra("city"));
    }
}
