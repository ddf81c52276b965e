/*
 * Covers the information screens: the paged news list and its pictures, the mailed card request
 * form, the product and business tiles, the guide sections, the practical tips and useful numbers.
 * setUp starts the server through Screens before each test. StandInServer.requests records the
 * requests received, which is how the picture downloads are checked, and Screens.mail holds the
 * mail received from the form. openEach clicks a list of tiles and gathers the text of each screen
 * they open, so a test can search for each expected string in a single result.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import jakarta.mail.internet.MimeMessage;
import standin.StandInServer;
import ma.petrom.mmahfoud.petrom.actualite.Article;
import ma.petrom.mmahfoud.petrom.actualite.ArticleAdapter;
import ma.petrom.mmahfoud.petrom.actualite.ArticleDetailActivity;
import ma.petrom.mmahfoud.petrom.actualite.ArticlesActivity;
import ma.petrom.mmahfoud.petrom.businessSolutions.businessActivity;
import ma.petrom.mmahfoud.petrom.demandeCarte.DemandeCarteActivity;
import ma.petrom.mmahfoud.petrom.guide.GuideActivity;
import ma.petrom.mmahfoud.petrom.numUtile.NumUtileActivity;
import ma.petrom.mmahfoud.petrom.pratique.PratiqueActivity;
import ma.petrom.mmahfoud.petrom.produitsServices.maCarteActivity;
import ma.petrom.mmahfoud.petrom.produitsServices.produitServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() {
        Screens.startServer();
    }

    /** Clicks each tile and returns the texts of the screens they open. */
    private String openEach(Activity from, String... tiles) {
        StringBuilder shown = new StringBuilder();
        for (String tile : tiles) {
            Screens.click(from, tile);
            // follow returns the activity that the click on from started.
            Activity opened = Screens.follow(from);
            // Prefixing each screen's text with its class name lets a test check which screen
            // opened, as with "ListStations: ".
            shown.append(opened.getClass().getSimpleName()).append(": ").append(Screens.texts(opened.getWindow().getDecorView()));
        }
        return shown.toString();
    }

    @Test
    public void newsListsTheArticlesPageByPageAndARowOpensItsDetail() {
        ArticlesActivity news = Screens.open(ArticlesActivity.class, new Intent());
        Screens.settle(1000);
        ListView list = (ListView) Screens.view(news, "list_articles");
        // The first page shows five articles and loads its first picture from news.example.
        assertEquals(5, list.getCount());
        assertTrue(StandInServer.requests.contains("GET news.example /images/article1.png"));
        Screens.click(news, "readmore");
        // readmore brings the list to seven rows and then hides itself.
        assertEquals(7, list.getCount());
        assertEquals(View.GONE, Screens.view(news, "readmore").getVisibility());
        // Clicking row 0 opens the detail of the first article, with its title and date.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ArticleDetailActivity detail = (ArticleDetailActivity) Screens.follow(news);
        assertEquals("Nouvelle station à Tanger", ((TextView) Screens.view(detail, "title_article")).getText().toString());
        assertEquals("2026-12-10 09:00:00", ((TextView) Screens.view(detail, "date_article")).getText().toString());
    }

    @Test
    public void aReusedNewsRowLoadsItsOwnArticlesPicture() {
        ArticleAdapter rows = new ArticleAdapter(RuntimeEnvironment.getApplication(), java.util.Arrays.asList(
                new Article("Un", "", "", "", "http://news.example/images/article1.png", ""),
                new Article("Deux", "", "", "", "http://news.example/images/article2.png", "")));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Clearing the request log first means only loads from this adapter are counted.
        StandInServer.requests.clear();
        // Row 1 reuses row 0's view, so it must still fetch article2.png, its own picture.
        rows.getView(1, rows.getView(0, null, parent), parent);
        Screens.settle(1000);
        assertTrue(StandInServer.requests.toString(), StandInServer.requests.contains("GET news.example /images/article2.png"));
    }

    @Test
    public void newsWithoutConnectionSaysSo() {
        String port = System.getProperty("https.proxyPort");
        // Port 1 makes HTTPS connections through the proxy fail; the finally block restores the
        // old port so the tests that follow still connect.
        System.setProperty("https.proxyPort", "1");
        try {
            Screens.open(ArticlesActivity.class, new Intent());
            Screens.settle(1000);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals("Problème de connexion...", Screens.latestToast());
    }

    /**
     * Fills every field except the name, so the two sends below differ only in the name being
     * typed again after the first send clears it.
     */
    private static void fillTheRequestBeyondTheName(Activity form) {
        Screens.type(form, "numTel", "0600000000");
        Screens.type(form, "mail", "karim@mail.example");
        Screens.type(form, "ncarte", "3");
        Screens.type(form, "ville", "Agadir");
    }

    @Test
    public void cardRequestMailsTheFormAndAnEmptyFieldSendsNothing() throws Exception {
        DemandeCarteActivity form = Screens.open(DemandeCarteActivity.class, new Intent());
        Screens.type(form, "nom", "Karim Alaoui");
        // With only the name typed, numTel gets an error and no mail is sent.
        Screens.click(form, "valider");
        assertNotNull(((EditText) Screens.view(form, "numTel")).getError());
        assertEquals(0, Screens.mail.getReceivedMessages().length);

        fillTheRequestBeyondTheName(form);
        Screens.click(form, "valider");
        Screens.settle(1500);
        MimeMessage[] received = Screens.mail.getReceivedMessages();
        assertEquals(1, received.length);
        // The subject carries the name in parentheses, and the body holds each typed value after
        // its label.
        assertEquals("Demande de carte(Karim Alaoui)", received[0].getSubject());
        String body = com.icegreen.greenmail.util.GreenMailUtil.getBody(received[0]);
        assertTrue(body, body.contains("Num tel :0600000000") && body.contains("Nbr de cartes : 3") && body.contains("Ville :Agadir"));
        assertEquals("Votre demande a été envoyée. Merci", Screens.latestToast());
        // A successful send clears the form, so the name field is empty.
        assertEquals("", ((EditText) Screens.view(form, "nom")).getText().toString());

        // With the mail server stopped and cleared, the next send fails; the form keeps its
        // values, ville stays Agadir, and a failure toast appears.
        Screens.mail.stop();
        Screens.mail = null;
        Screens.type(form, "nom", "Karim Alaoui");
        fillTheRequestBeyondTheName(form);
        Screens.click(form, "valider");
        Screens.settle(1500);
        assertEquals("Votre demande n'a pas été envoyée", Screens.latestToast());
        assertEquals("Agadir", ((EditText) Screens.view(form, "ville")).getText().toString());
    }

    @Test
    public void productsTilesOpenTheirTexts() {
        produitServiceActivity products = Screens.open(produitServiceActivity.class, new Intent());
        // There are eight tiles: seven open a text resource, and nos_stations opens the station
        // list.
        String shown = openEach(products, "carburant", "gaz", "lubrifiants", "entreprise", "chimique", "entretien", "restauration", "nos_stations");
        for (String text : new String[]{"carburant_text", "gaz_text", "lubrifiant_text", "entreprise_text", "chimique_text", "entretien_text", "restauration_text"}) {
            // Each string is looked up by resource name at runtime, so the expected text follows
            // the resources.
            String expected = products.getString(products.getResources().getIdentifier(text, "string", products.getPackageName()));
            assertTrue(text, shown.contains(expected));
        }
        assertTrue(shown.contains("ListStations: "));
        maCarteActivity card = Screens.open(maCarteActivity.class, new Intent());
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains(card.getString(R.string.card_prepaye_text)));
        Screens.click(card, "get_carte");
        assertEquals(DemandeCarteActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void businessTilesOpenTheirPages() throws Exception {
        businessActivity business = Screens.open(businessActivity.class, new Intent());
        String[] tiles = {"portail", "pemagestion", "telegaugage", "smartfuel", "tagnfc", "geoloc", "pemacard", "flotte", "economiseur"};
        // tiles and pages are matched by index.
        String[] pages = {"sample.html", "pemagestion.html", "jauge.html", "smartFuel.html", "PEMATAG.html", "geoloc.html", "PEMACARD.html", "flotte.html", "economiseur.html"};
        for (int i = 0; i < tiles.length; i++) {
            Screens.click(business, tiles[i]);
            Activity page = Screens.follow(business);
            String url = shadowOf((WebView) Screens.view(page, "wv")).getLastLoadedUrl();
            assertEquals("file:android_asset/" + pages[i], url);
            // Opening and closing the asset fails the test if the page file is missing from the
            // assets.
            business.getAssets().open(pages[i]).close();
        }
    }

    @Test
    public void guideSectionsOpenAndCloseWithTheirPictures() {
        GuideActivity guide = Screens.open(GuideActivity.class, new Intent());
        View section = Screens.view(guide, "scroll_nos_stations");
        // The section starts hidden, and readmore_station toggles it open and closed.
        assertEquals(View.GONE, section.getVisibility());
        Screens.click(guide, "readmore_station");
        assertEquals(View.VISIBLE, section.getVisibility());
        Spanned text = (Spanned) ((TextView) Screens.view(guide, "nos_stations_text")).getText();
        ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        // The section text is HTML with one picture, whose source reaches the ImageSpan as
        // "hot1.png/".
        assertEquals("hot1.png/", pictures[0].getSource());
        Screens.click(guide, "readmore_station");
        assertEquals(View.GONE, section.getVisibility());
    }

    @Test
    public void practicalTopicsOpenTheirTextsAndUsefulNumbersShowTheirNumber() {
        PratiqueActivity tips = Screens.open(PratiqueActivity.class, new Intent());
        String shown = openEach(tips, "code_de_la_route", "economie_de_carburant", "moteur", "freins", "vidange", "refroidissment", "filtres", "batterie_bougies");
        for (String text : new String[]{"code_de_route_text", "economie_carburant_text", "moteur_text", "freins_text", "vidange_text", "refroidissment_text", "filtres_text", "batterie_bougies_text"}) {
            assertTrue(text, shown.contains(tips.getString(tips.getResources().getIdentifier(text, "string", tips.getPackageName()))));
        }
        NumUtileActivity numbers = Screens.open(NumUtileActivity.class, new Intent());
        Screens.click(numbers, "police");
        // The police tile shows its number, 190, in a dialog.
        assertEquals("Le numéro est : 190", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A second NumUtileActivity is built and destroyed, and the log is cleared; the change to
        // OFFHOOK must then produce exactly one PhoneCallListener entry, so the destroyed instance
        // must not log.
        Robolectric.buildActivity(NumUtileActivity.class).setup().destroy();
        ShadowLog.clear();
        shadowOf((TelephonyManager) numbers.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, ShadowLog.getLogsForTag("PhoneCallListener").size());
    }
}
