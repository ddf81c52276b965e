/*
 * Checks the home screen: where each tile leads, and the confirmation on back. setUp imports the
 * user table and opens Home. The opens helper clicks a tile by its id name and returns the short
 * class name of the activity that starts next. Until a user is stored, the account tiles lead to
 * login; afterwards they lead to their own screens.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ma.petrom.mmahfoud.petrom.carte.LoginActivity;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new UserDatabaseHelper(context, context.getString(R.string.nom_db)).importIfNotExist();
        home = Screens.open(Home.class, new Intent());
    }

    private String opens(String tile) {
        // The view id is looked up at runtime from the tile's resource name, so tiles are named as
        // they are in the layout.
        home.findViewById(home.getResources().getIdentifier(tile, "id", home.getPackageName())).performClick();
        // getShortClassName is relative to the package, which is why the expected names start with
        // a dot.
        return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void tilesOpenTheirPartsAndTheAccountPartsAskForALoginFirst() {
        assertEquals(".station.ListStations", opens("nosStations"));
        assertEquals(".produitsServices.produitServiceActivity", opens("services"));
        assertEquals(".actualite.ArticlesActivity", opens("actualite"));
        assertEquals(".pratique.PratiqueActivity", opens("pratique"));
        assertEquals(".businessSolutions.businessActivity", opens("guide"));
        assertEquals(".contact.ContactActivity", opens("contact"));
        // No user is stored yet, so all three account tiles must lead to the login screen.
        for (String tile : new String[]{"carte", "mavoiture", "event"}) {
            assertEquals(".carte.LoginActivity", opens(tile));
        }
        // Storing a user directly, with the password hashed by LoginActivity.md5, is enough to
        // change where the same Home instance sends these tiles.
        new UserDatabaseHelper(home, home.getString(R.string.nom_db)).addUser(new User("sara", LoginActivity.md5("flotte2026"), "CL", "1002", "1"));
        assertEquals(".maVoiture.ListeCarteVoitureActivity", opens("carte"));
        assertEquals(".maVoiture.MesVoitureActivity", opens("mavoiture"));
        assertEquals(".evenement.ListEvenementActivity", opens("event"));
        // The guide is reached from the options menu, not from a tile.
        shadowOf(home).clickMenuItem(R.id.action_guide);
        assertEquals(".guide.GuideActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back does not finish at once: it shows a dialog. Negative keeps the screen, positive
        // finishes it, and settle lets each click handler run before the check.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) Screens.latestDialog();
        assertEquals("Voulez vous vraiment quitter?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertTrue(home.isFinishing());
    }
}
