/*
 * Shows one article from the intent's extras. The title and date go in as plain text, and the
 * texte extra is rendered as HTML; through the empty-string prefix, a missing texte becomes the
 * text null. The picture is fetched in the background by an ImageDownloaderTask, which fills the
 * image view when it is done.
 */
package ma.petrom.mmahfoud.petrom.actualite;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

/**
 * One article: the title, date, picture and text extras that ArticlesActivity hands on.
 */
public class ArticleDetailActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title_article)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.date_article)).setText(getIntent().getStringExtra("date"));
        ((TextView) findViewById(R.id.texte_article)).setText(Html.fromHtml("" + getIntent().getStringExtra("texte"), null, null));
        // The download runs off the main thread. If it fails, or the screen is gone, the image
        // view keeps what the layout gave it.
        new ImageDownloaderTask((ImageView) findViewById(R.id.image_article)).execute(getIntent().getStringExtra("image"));
    }
}
