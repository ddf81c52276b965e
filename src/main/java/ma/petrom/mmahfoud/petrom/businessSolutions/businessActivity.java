/*
 * Acts as a menu of nine images, each bound in onCreate to a click listener that starts one
 * activity with no extras. Each target shown in this package displays a bundled HTML page in a
 * WebView. All the images are looked up in activity_business before any listener is attached.
 * Every id must therefore exist in that layout, or the setOnClickListener call on the null result
 * throws.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import ma.petrom.mmahfoud.petrom.R;

public class businessActivity extends ActionBarActivity {

	/**
	 * One field per menu image, each assigned only in onCreate and used only to attach its
	 * listener.
	 */
	ImageView portail;
	ImageView pemagestion;
	ImageView telegaugage;
	ImageView smartfuel;
	ImageView tagnfc;
	ImageView geolocalisation;
	ImageView pemacard;
	ImageView flotte;
	ImageView economiseur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		portail=(ImageView)findViewById(R.id.portail);
		pemagestion=(ImageView)findViewById(R.id.pemagestion);
		telegaugage=(ImageView)findViewById(R.id.telegaugage);
		smartfuel=(ImageView)findViewById(R.id.smartfuel);
		tagnfc=(ImageView)findViewById(R.id.tagnfc);
		geolocalisation=(ImageView)findViewById(R.id.geoloc);
		pemacard=(ImageView)findViewById(R.id.pemacard);
		flotte=(ImageView)findViewById(R.id.flotte);
		economiseur=(ImageView)findViewById(R.id.economiseur);
		
		
		// The portail image opens portailActivity, whose page is sample.html.
		portail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,portailActivity.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		pemagestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,PemaGestion.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		// The telegaugage image opens teleJaugage, which shows jauge.html.
		telegaugage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,teleJaugage.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		smartfuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,smartFuel.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		// The tagnfc image opens pemaTag, which shows PEMATAG.html.
		tagnfc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,pemaTag.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		// geolocalisation, found under the geoloc id, opens geolocActivity.
		geolocalisation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,geolocActivity.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		// pemacard opens pemaCardActivity, which shows PEMACARD.html.
		pemacard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,pemaCardActivity.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		flotte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,flotteActivity.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
		
		economiseur.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(businessActivity.this,economiseurActivity.class);
				businessActivity.this.startActivity(i);	
			}
		});
		
	}


	
}
