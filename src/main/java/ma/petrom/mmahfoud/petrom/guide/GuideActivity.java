/*
 * Shows a help screen of four collapsible sections, each with an arrow image, an HTML-formatted
 * text inside a scroll view, and a Boolean flag that records whether the section is open. onCreate
 * binds all the views and fills each text from a string resource through myImageGetter, so inline
 * img tags become bundled drawables. It then gives each arrow a click listener that flips its
 * flag, shows or hides the matching scroll view, and swaps the arrow drawable. The flags and views
 * are read and written only from onCreate and those listeners.
 */
package ma.petrom.mmahfoud.petrom.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

public class GuideActivity extends ActionBarActivity {
    LinearLayout nosStationLinearLayout;
    LinearLayout maCarteLinearLayout;
    LinearLayout mesVoitureLinearLayout;
    LinearLayout alertLinearLayout;
    TextView maCarteTextView;
    TextView nosStationTextView;
    TextView mesVoitureTextView;
    TextView alertTextView;
    ImageView readMoreStationImageView;
    ImageView readMoreCarteImageView;
    ImageView readMoreVoitureImageView;
    ImageView readMoreAlertImageView;
    ScrollView nosStationScrollView;
    ScrollView maCarteScrollView;
    ScrollView mesVoitureScrollView;
    ScrollView alertScrollView;
    /**
     * Section open flags. False means collapsed, so the first tap on an arrow shows its scroll
     * view and sets the pointing-down arrow. These boxed Booleans are unboxed in each if test, and
     * they are only ever assigned true or false.
     */
    Boolean readMoreStation = false;
    Boolean readMoreCarte = false;
    Boolean readMoreVoiture = false;
    Boolean readMoreAlert = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The OR builds one mask that holds both the home and title flags. Display options not in
        // this mask are turned off.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        // Shows the up affordance on the home icon. Its click arrives in onOptionsItemSelected and
        // falls through to the superclass there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nosStationLinearLayout = (LinearLayout) findViewById(R.id.nos_stations);
        maCarteLinearLayout = (LinearLayout) findViewById(R.id.ma_carte);
        mesVoitureLinearLayout = (LinearLayout) findViewById(R.id.mes_voitures);
        alertLinearLayout = (LinearLayout) findViewById(R.id.alert);
        nosStationScrollView = (ScrollView) findViewById(R.id.scroll_nos_stations);
        maCarteScrollView = (ScrollView) findViewById(R.id.scroll_ma_carte);
        mesVoitureScrollView = (ScrollView) findViewById(R.id.scroll_mes_voiture);
        alertScrollView = (ScrollView) findViewById(R.id.scroll_alert);
        readMoreStationImageView = (ImageView) findViewById(R.id.readmore_station);
        readMoreCarteImageView = (ImageView) findViewById(R.id.readmore_carte);
        readMoreVoitureImageView = (ImageView) findViewById(R.id.readmore_voiture);
        readMoreAlertImageView = (ImageView) findViewById(R.id.readmore_alert);
        nosStationTextView = (TextView) findViewById(R.id.nos_stations_text);
        maCarteTextView = (TextView) findViewById(R.id.ma_carte_text);
        mesVoitureTextView = (TextView) findViewById(R.id.mes_voitures_text);
        alertTextView = (TextView) findViewById(R.id.alert_text);
        // Each section's text comes from an HTML string resource. The ImageGetter turns its img
        // tags into drawables, and the null tag handler gives no custom handling to tags Html does
        // not support.
        nosStationTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_nos_station), new myImageGetter(), null));
        maCarteTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_ma_carte), new myImageGetter(), null));
        mesVoitureTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_mes_voitures), new myImageGetter(), null));
        alertTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_alert), new myImageGetter(), null));
        readMoreStationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open section is hidden with GONE, so it gives up its layout space, and its
                // arrow goes back to readmore. A closed section is made visible and gets
                // readmoredown. The three listeners below repeat this pattern, each with its own
                // flag, scroll view and arrow.
                if (readMoreStation) {
                    readMoreStation = false;
                    nosStationScrollView.setVisibility(View.GONE);
                    // The arrow is changed through the view's background, not its image content,
                    // and a new drawable is loaded from resources on every tap.
                    readMoreStationImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmore));
                } else {
                    readMoreStation = true;
                    nosStationScrollView.setVisibility(View.VISIBLE);
                    readMoreStationImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmoredown));
                }


            }
        });
        // Same toggle for the card section, driven by readMoreCarte and maCarteScrollView.
        readMoreCarteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (readMoreCarte) {
                    readMoreCarte = false;
                    maCarteScrollView.setVisibility(View.GONE);
                    readMoreCarteImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmore));
                } else {
                    readMoreCarte = true;
                    maCarteScrollView.setVisibility(View.VISIBLE);
                    readMoreCarteImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmoredown));
                }
            }
        });
        // Same toggle for the vehicles section, driven by readMoreVoiture and
        // mesVoitureScrollView.
        readMoreVoitureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (readMoreVoiture) {
                    readMoreVoiture = false;
                    mesVoitureScrollView.setVisibility(View.GONE);
                    readMoreVoitureImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmore));
                } else {
                    readMoreVoiture = true;
                    mesVoitureScrollView.setVisibility(View.VISIBLE);
                    readMoreVoitureImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmoredown));
                }
            }
        });
        // Same toggle for the alert section, driven by readMoreAlert and alertScrollView.
        readMoreAlertImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readMoreAlert) {
                    readMoreAlert = false;
                    alertScrollView.setVisibility(View.GONE);
                    readMoreAlertImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmore));
                } else {
                    readMoreAlert = true;
                    alertScrollView.setVisibility(View.VISIBLE);
                    readMoreAlertImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.readmoredown));
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_guide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is compared against the ids from menu_guide.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action, and returning true ends its handling
            // here.
            return true;
        }

        // Every other item, including the home/up icon, goes to the superclass default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Html.fromHtml calls this once for each img tag, passing the tag's src. Sources are matched
     * exactly, trailing slash included, so a src without that slash or in another letter case gets
     * no image. An unmatched source leaves id at 0, which no generated resource id uses, and the
     * method returns null.
     */
    private class myImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d;
            int id = 0;
            // The ">" prefix makes an empty or whitespace-only src visible in the log.
            Log.d("source image:", ">" + source);
            // A switch on a String compares with equals, so source must be non-null; a null value
            // throws NullPointerException here.
            switch (source) {
                case "alertt.png/":
                    id = R.drawable.alertguide;
                    break;
                case "hot1.png/":
                    id = R.drawable.hot_guide;
                    break;
                case "card0.png/":
                    id = R.drawable.card_guide;
                    break;
                case "selected0.png/":
                    id = R.drawable.selected0;
                    break;
                case "logoutguide.png/":
                    id = R.drawable.logoutguide;
                    break;
                case "refresh_reload_icon.png/":
                    id = R.drawable.refresh_reload_icon;
                    break;
                case "option.png/":
                    id = R.drawable.option;
                    break;
                case "statistiqueguide.png/":
                    id = R.drawable.statistiqueguide;
                    break;
                case "validerguide.png/":
                    id = R.drawable.validerguide;
                    break;
                case "addrefeuling.png/":
                    id = R.drawable.addrefeuling;
                    break;
                case "filter.png/":
                    id = R.drawable.filter;
                    break;
                case "annuler.png/":
                    id = R.drawable.annuler;
                    break;
            }
            if (id == 0) {
                d = null;
            } else {
                d = getResources().getDrawable(id);
                // The bounds take the drawable's intrinsic size, so a 48 by 48 pixel image gets
                // the rectangle (0, 0, 48, 48). Without bounds the drawable's rectangle is empty,
                // and it draws at zero size inside the text.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }

            return d;
        }
    }
}
