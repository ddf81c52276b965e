/*
 * Login screen that checks a username and password against a remote web service and, on success,
 * stores the user locally and moves on to the card and vehicle list. login strips spaces and tabs
 * from both fields, builds the request URL into a static field and starts GetContacts. The task
 * shows a blocking progress dialog, fetches and parses the JSON reply on a background thread into
 * instance fields, then on the UI thread either saves a User, starts GetCardAndVehiculeService and
 * opens ListeCarteVoitureActivity, or shows an error toast. The other two buttons just open the
 * card-request and registration screens.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ma.petrom.mmahfoud.petrom.GetCardAndVehiculeService;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.demandeCarte.DemandeCarteActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.ListeCarteVoitureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ActionBarActivity {
    private EditText username = null;
    private EditText password = null;

    private Button login;
    private Button senregistrer, get_carte;

    UserDatabaseHelper db;

    private ProgressDialog pDialog;

    /**
     * Written by login before the task starts and read in doInBackground, so the URL must be built
     * before execute is called.
     */
    private static String url;

    /**
     * These fragments are joined in declaration order to form the service's base URL in login.
     */
    String urlStart = "https://card.f";
    String urlHostSuffix = "uel";
    String urlHostPath = "co.example/a";
    String urlApiPath = "pi/mo";
    String urlEndpoint = "bile.php?key";

    /**
     * Keys read from the JSON object the authentication call returns.
     */
    private static final String TAG_Connected = "Connected";
    private static final String TAG_Type = "Type";
    private static final String TAG_IdClient = "IdClient";
    private static final String TAG_NCarte = "NCarte";
    private static final String TAG_Content = "Content";

    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    String Connected, Type, IdClient, NCarte, Content;
    /**
     * True whenever any response body arrived, even one that fails to parse as JSON.
     */
    boolean connecte = false;

    JSONArray contacts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

        username = (EditText) findViewById(R.id.editText1);
        password = (EditText) findViewById(R.id.editText2);
        login = (Button) findViewById(R.id.button1);
        senregistrer = (Button) findViewById(R.id.senregistrer);
        get_carte = (Button) findViewById(R.id.get_carte);

        db = new UserDatabaseHelper(this, getString(R.string.nom_db));

        get_carte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        DemandeCarteActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });

        senregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        SenregistrerActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });


    }


    /**
     * Removing spaces and tabs from the fields themselves means the cleaned text is what gets
     * hashed again when the User is saved.
     */
    public void login(View view) {
        // enlever les espaces
        username.setText(username.getText().toString()
                .replaceAll("[ \\t]", ""));
        password.setText(password.getText().toString()
                .replaceAll("[ \\t]", ""));

        // Only the username is URI-encoded; the password is sent as its MD5 hex digest, which
        // contains only characters that need no encoding.
        url = urlStart + urlHostSuffix + urlHostPath + urlApiPath
                + urlEndpoint + "="
                + this.getResources().getString(R.string.keywebservice)
                + "&todo=AUTHENTICATION" + "&U=" + Uri.encode("" + username.getText())
                + "&P="
                + md5("" + password.getText());
        new GetContacts().execute();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the digest as
     * lowercase hex, 32 characters for MD5's 16 bytes; if MD5 is unavailable the result is an
     * empty string.
     */
    public static final String md5(final String s) {

        String MD5 = "MD5";
        String digest = "";
        try {
            MessageDigest digester = MessageDigest.getInstance(MD5);
            digester.update(s.getBytes());
            byte[] messageDigest = digester.digest();


            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255, e.g. byte -1 becomes "ff",
                // and the loop pads single digits, so byte 10 gives "0a" rather than "a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    private class GetContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Connection...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();

            // A null result means no body was received, which is how connection failure is told
            // apart from a rejected login.
            String jsonStr = sh.makeServiceCall(url, 1);

            if (jsonStr != null) {

                try {
                    // Set before parsing, so a malformed reply still counts as connected and ends
                    // in the incorrect-data toast.
                    connecte = true;
                    JSONObject jsonObj = new JSONObject(jsonStr);


                    Connected = jsonObj.getString(TAG_Connected);
                    Type = jsonObj.getString(TAG_Type);
                    IdClient = jsonObj.getString(TAG_IdClient);
                    NCarte = jsonObj.getString(TAG_NCarte);
                    Content = jsonObj.getString(TAG_Content);


                    } catch (JSONException e) {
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

            // The dialog is dismissed before branching, so every outcome leaves the screen usable.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (connecte) {

                // Comparing the literal first stays false when Connected is null, e.g. after a
                // JSON parse failure.
                if ("true".equals(Connected)) {
                    Log.d(TAG_Connected, Connected);
                    Log.d("Type::", Type);
                    Log.d("IdClient::", IdClient);
                    Log.d("NCarte::", NCarte);
                    Log.d("Content::", Content);

                    // The password is hashed again from the cleaned field, matching the digest
                    // that was sent in the URL.
                    User uses = new User(username.getText().toString(), md5(password
                            .getText().toString()), Type, IdClient, NCarte);
                    db.addUser(uses);
                    // the account's cards and vehicles reach the database through this service
                    startService(new Intent(LoginActivity.this, GetCardAndVehiculeService.class));

                    Intent intent = new Intent(LoginActivity.this,
                            ListeCarteVoitureActivity.class);
                    LoginActivity.this.startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // list does not return here.
                    LoginActivity.this.finish();

                } else {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "Données incorrectes", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(LoginActivity.this.getApplicationContext(), "Problème de connexion...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
