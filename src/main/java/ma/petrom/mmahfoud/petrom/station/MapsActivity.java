/*
 * Shows a chosen fuel station on a map, fills a sliding drawer with its services, prices and phone
 * number, and draws a driving route to it from the user's position. onCreate reads the selected
 * station's coordinates and three parallel lat/lng/name lists from the launching Intent, loads
 * stations from the local database and finds the selected one by its coordinates. onResume builds
 * the map once and adds the markers, while a background task fetches directions and draws them as
 * a polyline when it finishes. Tapping a marker refills the drawer for that station and fetches a
 * new route. A GoogleApiClient connected in onStart and disconnected in onStop delivers fused
 * location updates that glide and rotate a car marker while updates are requested.
 */
package ma.petrom.mmahfoud.petrom.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.actualite.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.PrixDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;

import org.w3c.dom.Document;

public class MapsActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * The user's position as read once from GPSTracker in onCreate. The route and marker code
     * treats a zero on either axis of mylatlng as having no fix.
     */
    Double user_longitude;
    Double user_latitude;
    GPSTracker gps;
    LatLng mylatlng;
    /**
     * Destination of the route. It is replaced on each marker tap and doubles as the key for
     * finding the matching entry in listStation.
     */
    LatLng StationLatLng;
    /**
     * rectLine is rebuilt by each ChangeDirection run on a background thread. polylin is the drawn
     * copy, removed on the next marker tap before a new route is drawn.
     */
    Polyline polylin;
    PolylineOptions rectLine;
    /**
     * stationMarker is the selected station. maPositionMarker is the user's car, created either by
     * setUpMap or by the first onLocationChanged.
     */
    Marker stationMarker, maPositionMarker;
    TextView nomView, distanceView, adresseView, villeView, prixGasoilView, prixSSPView, numTelView;
    ImageView cafeimageView, oilimageView, carimageView, cardimageView, plateimageView, shoppingimageView, melangeView,
            showerimageView, iv_header;
    Context context;

    /**
     * Parsed from the string extras of the launching Intent.
     */
    double selected_Station_Lat;
    double selected_Station_Long;
    /**
     * Route source: getDocument fetches a directions document and getDirection turns it into an
     * ordered list of points.
     */
    GMapV2Direction md = new GMapV2Direction();

    ListStations nearPlaces;
    /**
     * Parallel lists from the Intent. setUpMap reads lat and lng at the same index as listStation,
     * so their order must match the database order.
     */
    ArrayList<String> lat = new ArrayList<String>();
    ArrayList<String> lng = new ArrayList<String>();
    ArrayList<String> nameStations = new ArrayList<String>();
    String selected_Station_Name;
    SlidingDrawer mySlidingDrawer;
    /**
     * Station shown in the drawer. It starts as a blank Station and stays blank if no database
     * entry matches the coordinates.
     */
    Station myStation;
    List<Station> listStation;
    /**
     * Two fixed decimals before the "dh" suffix, e.g. 9.5 is shown as "9.50dh".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    protected static final String TAG = "MapsActivity";
    /**
     * Location updates are requested every 10000 ms and accepted as often as every 5000 ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Bundle keys written in onSaveInstanceState and read back in updateValuesFromBundle.
     */
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";
    protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";


    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected Location mCurrentLocation;
    /**
     * Set to false in onCreate before the saved state is read, so a restored value wins.
     */
    protected Boolean mRequestingLocationUpdates;
    protected String mLastUpdateTime;
    Button start_updates_button;


    /**
     * Stays null until setUpMapIfNeeded obtains the map. Code that draws on the map checks it
     * first.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent is read before super.onCreate. Every extra used below comes from it.
        Intent i = getIntent();

        gps = new GPSTracker(this);

        user_latitude = gps.getLatitude();
        user_longitude = gps.getLongitude();
        mylatlng = new LatLng(user_latitude, user_longitude);
        // Blank default, kept if the coordinate search below finds nothing.
        myStation = new Station();
        // Both helpers open the same database, named by the nom_db string resource.
        StationDatabaseHelper db = new StationDatabaseHelper(this, getString(R.string.nom_db));
        PrixDatabaseHelper dbPrix = new PrixDatabaseHelper(this, getString(R.string.nom_db));
        dbPrix.getPrix();

        try {
            // A failed import is only logged. getAllStations then reads whatever the database
            // already holds.
            db.importIfNotExist();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ERROR::::", "" + e.getLocalizedMessage());
        }

        listStation = db.getAllStations();

        // Double.valueOf throws if the extra is missing (NullPointerException) or not a number
        // (NumberFormatException).
        selected_Station_Lat = Double.valueOf(i.getStringExtra("selected_Station_Lat"));
        selected_Station_Long = Double.valueOf(i.getStringExtra("selected_Station_Long"));
        selected_Station_Name = i.getStringExtra("selected_Station_Name");
        StationLatLng = new LatLng(selected_Station_Lat, selected_Station_Long);
        lat = i.getStringArrayListExtra("lat");
        lng = i.getStringArrayListExtra("lng");
        nameStations = i.getStringArrayListExtra("nameStations");

        super.onCreate(savedInstanceState);


        iv_header = (ImageView) findViewById(R.id.handle);


        // The layout must be set before the drawer and the text and image views can be found.
        setContentView(R.layout.activity_maps);
        mySlidingDrawer = (SlidingDrawer) findViewById(R.id.drawer);
        // The handle icon points down while the drawer is open and up while it is closed.
        mySlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            public void onDrawerOpened() {
                mySlidingDrawer.getHandle().setBackgroundResource(R.drawable.navigatedownicon);

            }
        });


        mySlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed() {
                mySlidingDrawer.getHandle().setBackgroundResource(R.drawable.navigateupicon);

            }
        });
        // Opened at start so the selected station's details show at once.
        mySlidingDrawer.open();


        // chargement des icons
        nomView = (TextView) findViewById(R.id.nomStation);
        distanceView = (TextView) findViewById(R.id.distance);
        adresseView = (TextView) findViewById(R.id.adresse);
        villeView = (TextView) findViewById(R.id.ville);
        cafeimageView = (ImageView) findViewById(R.id.cafeimage);
        oilimageView = (ImageView) findViewById(R.id.oilimage);
        carimageView = (ImageView) findViewById(R.id.carimage);
        cardimageView = (ImageView) findViewById(R.id.cardimage);
        plateimageView = (ImageView) findViewById(R.id.plateimage);
        shoppingimageView = (ImageView) findViewById(R.id.shoppingimage);
        melangeView = (ImageView) findViewById(R.id.melangeimage);
        showerimageView = (ImageView) findViewById(R.id.showerimage);
        prixGasoilView = (TextView) findViewById(R.id.prixGas);
        prixSSPView = (TextView) findViewById(R.id.prixSSP);
        numTelView = (TextView) findViewById(R.id.numTel);


        // Linear search with exact double equality on both coordinates. The first match wins, and
        // a station whose stored coordinates differ in any digit is not found.
        for (int j = 0; j < listStation.size(); j++) {
            if ((listStation.get(j).getLongitude() == StationLatLng.longitude)
                    && (listStation.get(j).getLatitude() == StationLatLng.latitude)) {
                myStation = listStation.get(j);
                break;
            }
        }

        // Only true flags are painted here, since the views are fresh. The marker listener also
        // resets false flags with selected0.
        if (myStation.getCafe()) {
            cafeimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getVidange()) {
            oilimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getEntretien()) {
            carimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getCard()) {
            cardimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getRestaurant()) {
            plateimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getShop()) {
            shoppingimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getLavage()) {
            showerimageView.setBackgroundResource(R.drawable.selected1);
        }
        if (myStation.getMelange()) {
            melangeView.setBackgroundResource(R.drawable.selected1);
        }
        nomView.setText(myStation.getNom());
        villeView.setText(myStation.getVille() + ",");
        adresseView.setText(myStation.getAdresse() + ".");
        prixGasoilView.setText(df.format(myStation.getPrixGasoil()) + "dh");
        prixSSPView.setText(df.format(myStation.getPrixSSP()) + "dh");
        // A null phone number or the value "0" leaves the field empty.
        if ((myStation.getTel() == null) || myStation.getTel().equals("0")) {
            numTelView.setText("");
        } else {
            numTelView.setText("Tel :" + myStation.getTel());
        }

        // initialement, on a pas le boutton
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // Runs after the defaults above so that values from a recreated activity replace them.
        updateValuesFromBundle(savedInstanceState);


        // Also creates mLocationRequest. The client only connects in onStart, so updates normally
        // begin in onConnected.
        buildGoogleApiClient();


        if ((mGoogleApiClient.isConnected()) && (mRequestingLocationUpdates)) {
            startLocationUpdates();
        }

        //Affichage Direction :
        new ChangeDirection().execute();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the updates that onPause stopped, if the user had requested them.
        if ((mGoogleApiClient.isConnected()) && (mRequestingLocationUpdates)) {
            startLocationUpdates();
        }
        try {
            // The map is set up only once, while mMap is still null. Any exception during setup is
            // printed, and the activity stays without markers.
            setUpMapIfNeeded(lat, lng, nameStations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**************************************************************************************************************
     * DIRECTION : Asyncrone :
     *************************************************************************************************************/
    private class ChangeDirection extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on a worker thread, so it only fills rectLine and leaves the drawing to
            // onPostExecute.
            ServiceHandler sh = new ServiceHandler();
            // Without a network the route is skipped and rectLine keeps its earlier value.
            if (isOnline()) {
                try {
                    // Directions for driving from the user's position to the current destination.
                    Document doc = md.getDocument(mylatlng, StationLatLng, "driving");
                    // A new 10-pixel blue line (rgb 30,144,255) on each run. If doc is null it
                    // keeps no points.
                    rectLine = new PolylineOptions().width(10).color(Color.rgb(30, 144, 255));
                    if (doc != null) {
                        // Points are appended in route order, so the polyline follows the road
                        // from start to end.
                        ArrayList<LatLng> directionPoint = md.getDirection(doc);
                        for (int i = 0; i < directionPoint.size(); i++) {
                            rectLine.add(directionPoint.get(i));

                        }
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and a partly filled rectLine may still be drawn
                    // afterwards.
                    Log.d("error direction :", "" + e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. The line is drawn only with a non-zero user position, a
            // network, a built line and an existing map, so a route that finishes before the map
            // is ready is not shown.
            super.onPostExecute(result);
            //Ici, on va dessiner la trajet qui a été récuperé dans doInBackground
            if ((mylatlng.longitude != 0) && (mylatlng.latitude != 0)) {
                if (isOnline() && rectLine != null && mMap != null) {
                    polylin = mMap.addPolyline(rectLine);
                }
            }
        }
    }

    /**************************************************************************************************************
     * Teste la connexion Internet :
     *************************************************************************************************************/
    public boolean isOnline() {
        // Returns false when there is no active network, and true while it is connected or still
        // connecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**************************************************************************************************************
     * Afficher la carte:
     *************************************************************************************************************/
    private void setUpMapIfNeeded(ArrayList<String> lat, ArrayList<String> lng, ArrayList<String> nameStations) {
        // The bounds only ever hold the station position, and the built result is not kept.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();


        if ((mylatlng.latitude != 0.0) && (mylatlng.longitude != 0.0)) {
            Log.d("*********My Location: ", ">" + mylatlng.toString());
        }
        builder.include(new MarkerOptions().position(StationLatLng).getPosition());
        builder.build();

        // Guard that makes setup run once. Later calls return without doing anything while mMap is
        // set.
        if (mMap == null) {
            try {
                // Initialises the Maps library before the map is read from the fragment in the
                // layout.
                MapsInitializer.initialize(this);
                mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
                mMap.setMyLocationEnabled(true);

                // Zooms to level 15.5 on the station over 4000 ms.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(StationLatLng, 15.5f), 4000, null);

            } catch (Exception e) {
                // On any failure setup stops here and no markers are added. mMap may still be set,
                // so a later onResume will not retry.
                Log.d("HaveGgleMapbutthenerror", "" + e);
                return;
            }
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
                setUpMap(lat, lng, nameStations);
            }
        }
    }

    private void setUpMap(ArrayList<String> lat, ArrayList<String> lng, ArrayList<String> nameStations) {
        int i = 0;
        // Both icons are scaled to a tenth by integer division, e.g. a 500x400 bitmap becomes
        // 50x40.
        BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.iconsration);
        Bitmap b = bd.getBitmap();
        Bitmap bhalfsizeStationPosition = Bitmap.createScaledBitmap(b, b.getWidth() / 10, b.getHeight() / 10, false);

        BitmapDrawable bd1 = (BitmapDrawable) this.getResources().getDrawable(R.drawable.iconcar);
        b = bd1.getBitmap();
        Bitmap bhalfsizeMyPosition = Bitmap.createScaledBitmap(b, b.getWidth() / 10, b.getHeight() / 10, false);


        // One marker per database station. The position comes from the Intent lists and the title
        // from listStation at the same index, so lat and lng need at least listStation.size()
        // entries or get throws IndexOutOfBoundsException.
        for (i = 0; i < listStation.size(); i++) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(lat.get(i)), Double.parseDouble(lng.get(i))))
                    .title(listStation.get(i).getNom())
                    .icon(BitmapDescriptorFactory.fromBitmap(bhalfsizeStationPosition)));
        }
        // The car marker is added only when the start position is non-zero on both axes.
        if ((mylatlng.longitude != 0) && (mylatlng.latitude != 0)) {
            maPositionMarker = mMap.addMarker(new MarkerOptions()
                    .position(mylatlng)
                    .title("Ma position")
                    .icon(BitmapDescriptorFactory.fromBitmap(bhalfsizeMyPosition)));
        }
        // Added last so the selected station gets its own name and its info window opens at once.
        stationMarker = mMap.addMarker(new MarkerOptions()
                .position(StationLatLng)
                .title(selected_Station_Name)
                .icon(BitmapDescriptorFactory.fromBitmap(bhalfsizeStationPosition)));

        stationMarker.showInfoWindow();

        // Each tap makes the tapped marker the new destination, refills the drawer and fetches a
        // new route.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker arg0) {
                // Removes the old route so only one line is ever on the map.
                if (polylin != null) {
                    polylin.remove();
                }
                arg0.showInfoWindow();
                // on active la position de la voiture
                if (mMap.getMyLocation() != null) {
                    // Takes the map's own location layer as the new start when it has a fix, so
                    // the route starts from where the user is now.
                    mylatlng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());

                }

                // The tapped marker's position becomes the destination and the key for the lookup
                // below.
                StationLatLng = new LatLng(arg0.getPosition().latitude, arg0.getPosition().longitude);

                // chargement des icons
                nomView = (TextView) findViewById(R.id.nomStation);

                // Same exact-coordinate search as in onCreate. With no match, myStation keeps the
                // previously shown station.
                for (int i = 0; i < listStation.size(); i++) {
                    if ((listStation.get(i).getLongitude() == StationLatLng.longitude) && (listStation.get(i).getLatitude() == StationLatLng.latitude)) {
                        myStation = listStation.get(i);

                        break;
                    }
                }

                // Both branches are set because the views still show the previous station's flags.
                if (myStation.getCafe()) {
                    cafeimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    cafeimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getVidange()) {
                    oilimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    oilimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getEntretien()) {
                    carimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    carimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getCard()) {
                    cardimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    cardimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getRestaurant()) {
                    plateimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    plateimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getShop()) {
                    shoppingimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    shoppingimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getLavage()) {
                    showerimageView.setBackgroundResource(R.drawable.selected1);
                } else {
                    showerimageView.setBackgroundResource(R.drawable.selected0);
                }
                if (myStation.getMelange()) {
                    melangeView.setBackgroundResource(R.drawable.selected1);
                } else {
                    melangeView.setBackgroundResource(R.drawable.selected0);
                }

                nomView.setText(myStation.getNom());
                villeView.setText(myStation.getVille() + ",");
                adresseView.setText(myStation.getAdresse() + ".");
                prixGasoilView.setText(df.format(myStation.getPrixGasoil()) + "dh");
                prixSSPView.setText(df.format(myStation.getPrixSSP()) + "dh");
                if ((myStation.getTel() == null) || myStation.getTel().equals("0")) {
                    numTelView.setText("");
                } else {
                    numTelView.setText("Tel :" + myStation.getTel());
                }

                //Test direction (A voir gestion des erreurs):

                if ((mylatlng.longitude != 0) && (mylatlng.latitude != 0)) {
                    // the route is downloaded in the background, as on opening
                    new ChangeDirection().execute();
                }
                // Returning true consumes the tap, so the map does not move the camera itself. The
                // info window was opened explicitly above.
                return true;
            }
        });
    }

    /**
     * The Bundle is null on a first launch, and then the defaults from onCreate stay.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {


        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                // Restores whether the user had turned updates on, so onConnected or onResume can
                // start them again.
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        REQUESTING_LOCATION_UPDATES_KEY);

                setButtonsEnabledState();
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                // The last known location survives recreation and stops onConnected from reading a
                // new last location.
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }

            // Update the value of mLastUpdateTime from the Bundle.
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                mLastUpdateTime = savedInstanceState.getString(LAST_UPDATED_TIME_STRING_KEY);
            }
            updateUI();
        }
    }

    /**
     * Registers this activity for connection callbacks with the fused location API, then builds
     * the request that startLocationUpdates needs.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * High accuracy, with the 10 s and 5 s intervals above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The guard keeps repeated taps from registering this listener more than once.
     */
    public void startUpdatesButtonHandler(View view) {
        // On recuperé la position GPS
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            setButtonsEnabledState();
            startLocationUpdates();
        }
    }

    /**
     * Stops only when updates are on, keeping the flag and the registration in step.
     */
    public void stopUpdatesButtonHandler(View view) {
        // On désactive le boutton (Position GPS)
        if (mRequestingLocationUpdates) {
            mRequestingLocationUpdates = false;
            setButtonsEnabledState();
            stopLocationUpdates();
        }
    }

    /**
     * Needs a connected client. Updates arrive in onLocationChanged on this activity.
     */
    protected void startLocationUpdates() {
        // On active la position GPS
        Log.d(" mGoogleApiClient", ">" + mGoogleApiClient);
        Log.d("  mLocationRequest", ">" + mLocationRequest);

        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }

    private void setButtonsEnabledState() {
    }

    private void updateUI() {
        if (mCurrentLocation != null) {
        }
    }

    /**
     * Stops delivery to this listener. onPause calls it only while the client is connected.
     */
    protected void stopLocationUpdates() {
        // On desactive la position GPS
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);

    }

    /**
     * The result arrives in onConnected or onConnectionFailed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Updates stop in the background and resume in onResume, while mRequestingLocationUpdates is
     * left unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Disconnects before super.onStop. onStart connects again.
     */
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();

    }

    /**
     * Seeds mCurrentLocation from the last known location only when none was restored, and stamps
     * the time in the default locale's time format.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        if (mCurrentLocation == null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

            updateUI();
        }
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

    }

    /**
     * Saves the three values that updateValuesFromBundle reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A null location is ignored. The camera follows each new fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        System.out.print("location change ...");
        if (location != null) {
            // A flat car marker centred on its anchor is created only if setUpMap did not already
            // add one. An existing marker is reused.
            if (maPositionMarker == null) {
                maPositionMarker = mMap.addMarker(new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.auto))
                        .anchor(0.5f, 0.5f)
                        .position(
                                new LatLng(location.getLatitude(), location
                                        .getLongitude())));
            }

            animateMarker(maPositionMarker, location); // Helper method for
            // smooth
            // animation
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));

        }
    }

    /**
     * Moves the marker from its current position and rotation towards the new fix and bearing over
     * 500 ms, one frame about every 16 ms.
     */
    public void animateMarker(final Marker marker, final Location location) {
        // Bound to the calling thread's looper, so the frames run on the main thread where the
        // marker may be changed.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // Start values are captured once, so each frame blends between fixed ends rather than from
        // the last frame.
        final LatLng startLatLng = marker.getPosition();
        final double startRotation = marker.getRotation();
        final long duration = 500;

        final LinearInterpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // e.g. 250 ms after the start t is 0.5, putting the marker halfway between the
                // start and the fix.
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * location.getLongitude() + (1 - t)
                        * startLatLng.longitude;
                double lat = t * location.getLatitude() + (1 - t)
                        * startLatLng.latitude;
                // Rotation is blended as plain degrees towards the location's bearing.
                float rotation = (float) (t * location.getBearing() + (1 - t)
                        * startRotation);

                marker.setPosition(new LatLng(lat, lng));
                marker.setRotation(rotation);

                // Frames stop once t reaches 1.0, i.e. after about 500 ms or roughly 31 frames.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

}
