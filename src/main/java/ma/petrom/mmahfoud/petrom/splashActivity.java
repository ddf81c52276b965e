package ma.petrom.mmahfoud.petrom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.database.PrixDatabaseHelper;
import ma.petrom.mmahfoud.petrom.evenement.NotificationService;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class splashActivity extends Activity {

    private final int SPLASH_DISPLAY_LENGTH = 5000;
    PrixDatabaseHelper dbPrix;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);
        //Prepare la requete avec le numero IMEI et le numero de telephone (jamais envoyee)
        TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();
        String IMEI = tMgr.getDeviceId();

        if(mPhoneNumber==null || mPhoneNumber.isEmpty())
            mPhoneNumber="0";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpParams httpParameters = new BasicHttpParams();
// Set the timeout in milliseconds until a connection is established.
// The default value is zero, that means the timeout is not used.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 3000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);



        String strURL2 = "http://gps.example"+ ":88/a"+"pi/Stats."+"php?key=YOUR_API_KEY"+"&IMEI"+"="+IMEI+"&TEL="+mPhoneNumber;
        String url = String.format(strURL2);
        Log.d("url ",">"+url.substring(0, url.indexOf('?')));
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpGet httpPost = new HttpGet(url);

        new Handler().postDelayed(new Runnable() {

            /*
             * Exécute une tâche après une durée donnée Showing splash screen
             * with a timer. This will be useful when you want to show case your
             * app logo / company
             */
            public void run() {

                dbPrix=new PrixDatabaseHelper(splashActivity.this,getString(R.string.nom_db));
                try {
                    dbPrix.importIfNotExist();
                } catch (IOException e) {

                    e.printStackTrace();
                    Log.d("ERROR::::","" + e.getLocalizedMessage());
                }
                //On demare le service de mis a jour des transactions depuis le serveur.
                Intent serviceIntent = createExplicitFromImplicitIntent(splashActivity.this, new Intent(GetTransactionUpdateService.class.getName()));
                stopService(serviceIntent);
                Intent serviceIntent2 = createExplicitFromImplicitIntent(splashActivity.this, new Intent(GetTransactionUpdateService.class.getName()));
                startService(serviceIntent2);

                //On demare le service de mis a jour des stations depuis le serveur.
                Intent serviceIntent21 = createExplicitFromImplicitIntent(splashActivity.this, new Intent(GetStationService.class.getName()));
                stopService(serviceIntent21);
                Intent serviceIntent22 = createExplicitFromImplicitIntent(splashActivity.this, new Intent(GetStationService.class.getName()));
                startService(serviceIntent22);

                //On demare le service qui verifie chaque jour les alertes echues.
                startService(new Intent(splashActivity.this, NotificationService.class));

                if (dbPrix.getPrix().getPrixS_N()==1.0){

                    //on creer une date de fin d'utilisation de l'application a tester
                    Calendar cal = Calendar.getInstance() ;
                    cal.clear();
                    cal.set(Calendar.MONTH, 11);
                    cal.set(Calendar.YEAR, 2015);
                    Date date = cal.getTime();
                    Log.d("date compare",""+new Date().compareTo(date));

                    Intent mainIntent = new Intent(splashActivity.this, Home.class);
                    splashActivity.this.startActivity(mainIntent);
                    splashActivity.this.finish();
                }
                else{
                    Intent mainIntent = new Intent(splashActivity.this, AppOffActivity.class);
                    splashActivity.this.startActivity(mainIntent);
                    splashActivity.this.finish();
                }

            }
        }, SPLASH_DISPLAY_LENGTH);

        StartAnimations();
    }





    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
    }



    /**
     * Cree une intention explicicte a partir d'une intention implicite pour le service
     * @param intent L'intentions d'origin
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent intent) {
        // d'obctenir une infie d'un intention implicite au service d'un resultat(retout)
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(intent, 0);
        Intent explicitIntent=null;
        // Assurer que seul un  resultat dans l'infomation des service resultat
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }


        // alimente les information de l'inetion explicite
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Creation l'intention explicite
         explicitIntent = new Intent(intent);

        // affecte le nom de composant dans l'intent
        explicitIntent.setComponent(component);

        return explicitIntent;
    }


}
