/*
 * Shows articles fetched page by page from a web service in a list. onCreate sets up the list over
 * listArticles, builds the first-page URL and starts GetArticles. The read-more button advances
 * pageCurrent, rebuilds the URL with a page parameter and starts another fetch. GetArticles shows
 * a progress dialog, then downloads and parses the JSON off the main thread into a new list
 * holding the earlier pages plus the new one. Back on the main thread it shows a toast on failure,
 * hides the button on the last page and rebinds the list. Tapping a row opens
 * ArticleDetailActivity with that article's fields as extras.
 */
package ma.petrom.mmahfoud.petrom.actualite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Affichage des articles ...
 * 
 */
public class ArticlesActivity extends ActionBarActivity {
	// URL to get articles JSON
	private static String url ;

	// JSON Node names
	private static final String TAG_Articles = "ARTICLES";
	private static final String TAG_Connected = "Connected";
	String Connected;
	// articles JSONArray
	JSONArray articles = null;
	/**
	 * A new dialog is created in each onPreExecute and dismissed in the matching onPostExecute.
	 */
	private ProgressDialog pDialog;
	/**
	 * Each fetch replaces this list and never clears it: the background step copies it and appends
	 * the new page, and onPostExecute binds the copy.
	 */
	List<Article> listArticles = new ArrayList<Article>();
	ListView viewListDetail;
	/**
	 * The background step sets this to true as soon as a non-empty response arrives, even if its
	 * JSON then fails to parse. onPostExecute reads it to decide whether to show the connection
	 * toast.
	 */
	boolean connecte = false;
	
	/**
	 * Both start at 1. nbrPages is overwritten by NBRPAGES from each successful response and
	 * compared with pageCurrent to hide the read-more button.
	 */
	int nbrPages=1;
	int pageCurrent=1;
	/**
	 * Page size, sent as the BY parameter of every request.
	 */
	final int prpage=5;
	String title;
	String image;
	String thumbnail;
	String body;
	String date;
	Button readMoreImageView;
	/**
	 * Keys read from each object of the ARTICLES array; getString throws JSONException when one is
	 * missing.
	 */
	String TAG_Title = "TITRE";
	String TAG_Image = "IMAGE";
	String TAG_Thumbnail = "TMB";
	String TAG_Body = "BODY";
	String TAG_Date = "DATE";
	String TAG_Nbr_Pages="NBRPAGES";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_articles);
		
		// personnalisation de l'actionBar
				this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				this.readMoreImageView=(Button)findViewById(R.id.readmore);
			
				String x[]=new String[]{"http://www.fullscreensavers.com/pics/nature01.jpg","http://www.pixfan.com/wp-content/uploads/2011/04/sam_lim-1.jpg",
						"http://www.nature-pictures.info/wp-content/uploads/2013/05/the-15-craziest-things-in-nature-you-wont-believe-actually-exist-4.jpg"};
				String y[]=new String[]{"Bonjour c'est un article de test éàç\r\n"+
						"Vous pouvez voir ce le mot suivant<font color='red'> en rouge</font>\n\r\n"+
						"cette ligne est en gras</b>","<body><h1><font color='green'>Heading Text</font></h1><p>This tutorial               explains how to display    explains how to display explains how to display  explains how to display  explains how to display "+
			              "<strong >  explains how to display</strong>  explains how to display  explains how to display explains how to display  <blockquote>" +  
			                        "explains how to</blockquote> display  explains how to display explains how to display  explains how to display              <strong>HTML </strong>text in android text view.&nbsp;</p> " + 
			                "               <img src=\"hughjackman.jpg\">              <blockquote>Example from <a href= \"www.javatechig.com \">              Javatechig.com<a></blockquote></body>"};
				
				
				viewListDetail = (ListView) findViewById(R.id.list_articles);
				
				viewListDetail.setDivider(null);
				viewListDetail.setDividerHeight(0);
				// The list starts empty, and after every fetch the adapter is replaced rather than
				// notified.
				viewListDetail.setAdapter(new ArticleAdapter(getApplicationContext(), listArticles));
				
				viewListDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Intent i=new Intent(ArticlesActivity.this,ArticleDetailActivity.class);
						// getItemAtPosition returns ArticleAdapter.getItem, which is the Article
						// at that position.
						Article article=(Article)parent.getItemAtPosition(position);
						i.putExtra("title", article.getTitre());
						i.putExtra("image", article.getImage());
						i.putExtra("texte", article.getTexte());
						i.putExtra("date", article.getDate());
						ArticlesActivity.this.startActivity(i);
					}
				});
				
				// The static url field is read later in the background step, so it must be set
				// before execute. The first request carries no page number.
				url="https://card.fuelservices.example/api/mobile.php?key=" + getResources().getString(R.string.keywebservice)
							+ "&todo=ARTICLES&BY="+prpage;
				new GetArticles().execute();
				
				readMoreImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// pageCurrent advances before the request is made and is not rolled back
						// if the fetch fails.
						pageCurrent++;
						url="https://card.fuelservices.example/api/mobile.php?key=" + getResources().getString(R.string.keywebservice)
								+ "&todo=ARTICLES&BY="+prpage+"&P="+pageCurrent;
						new GetArticles().execute();
					}
				});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_articles, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetArticles extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(ArticlesActivity.this);
			pDialog.setMessage("Chargement des données...");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// the shown adapter keeps its list: the new page is added to a copy
			listArticles = new ArrayList<Article>(listArticles);

			// Making a request to url and getting response
			String jsonStr="";
			try{
			 // Any exception from the call is swallowed and leaves jsonStr empty, which the check
			 // below handles like a null response.
			 jsonStr = sh.makeServiceCall(url, 1);
			}
			catch(Exception e)
			{
				
			}
			if (jsonStr != null && !jsonStr.equals("")) {
				try {
					 
					connecte = true;
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					articles = jsonObj.getJSONArray(TAG_Articles);
					// getJSONArray and getInt throw if ARTICLES or NBRPAGES is absent, which skips
					// every article of this page.
					nbrPages=jsonObj.getInt(TAG_Nbr_Pages);
					// looping through all articles
					for (int i = 0; i < articles.length(); i++) {
						JSONObject c = articles.getJSONObject(i);

						title = c.getString(TAG_Title);
						image = c.getString(TAG_Image);
						thumbnail = c.getString(TAG_Thumbnail);
						body = c.getString(TAG_Body);
						// The DATE value is parsed as yyyyMMdd HH:mm:ss and rewritten as
						// yyyy-MM-dd HH:mm:ss, so 20150312 14:05:00 becomes 2015-03-12 14:05:00.
						// If parsing throws, d stays null and the raw value is kept.
						SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");     
				        Date d=null;
				        try {
				            d = sdf.parse(c.getString(TAG_Date) );      
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				        date= d == null ? c.getString(TAG_Date) : formatter.format(d);
				        
				        // The extract is the first 100 characters of the body plus an ellipsis,
				        // added even to short bodies. A 30-character body gives 33 characters and
				        // a 250-character body gives 103.
				        String extrait = body.substring(0, Math.min(body.length(), 100))+"...";

						listArticles.add(new Article(title, body,extrait, date, image,
								thumbnail));
					}
				} catch (JSONException e) {
					// A parse error part way through the page keeps the articles already added
					// from it.
					e.printStackTrace();
				}
			} else {
				 
				connecte = false;
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			/**
			 * Updating parsed JSON data into ListView
			 * */
			if (connecte == false) {
				Toast.makeText(getApplicationContext(), "Problème de connexion...",
						Toast.LENGTH_SHORT).show();
			}
		// With NBRPAGES of 3, the button stays visible after page 1 and hides once two clicks
		// bring pageCurrent to 3. Because nbrPages starts at 1, a failed first load also hides it.
		if(nbrPages==pageCurrent)
		{
			readMoreImageView.setVisibility(View.GONE);
		}
			// A new adapter is needed because the previous adapter still holds the previous list
			// object.
			viewListDetail.setAdapter(new ArticleAdapter(getApplicationContext(), listArticles));

		}

	}

}
