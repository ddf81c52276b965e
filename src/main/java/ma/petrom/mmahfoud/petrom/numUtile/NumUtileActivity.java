/*
 * Shows four images that each display a fixed phone number in a dialog when tapped, and logs phone
 * call state changes while the screen exists. The listener is registered with the telephony
 * service in onCreate and unregistered in onDestroy, so its lifetime matches the screen's.
 * PhoneCallListener keeps one flag across callbacks to notice a call that went off-hook and then
 * returned to idle.
 */
package ma.petrom.mmahfoud.petrom.numUtile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import ma.petrom.mmahfoud.petrom.R;

public class NumUtileActivity extends ActionBarActivity {
    final Context context = this;
   private ImageView policeImageView,pompierImageView,gendarmerieImageView,admImageView;
    /**
     * Numbers shown by the four images, in the same order as the image fields declared above.
     */
    String numPolice="190",numPompier="150",numGendarmerie="177",numAdm="5050";
    private PhoneCallListener phoneListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_utile);

        getSupportActionBar().setDisplayOptions(10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        policeImageView = (ImageView) findViewById(R.id.police);
        pompierImageView = (ImageView) findViewById(R.id.pompier);
        gendarmerieImageView = (ImageView) findViewById(R.id.gendarmerie);
        admImageView = (ImageView) findViewById(R.id.adm);

        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener stays registered with the telephony service for call state changes until
        // the screen is destroyed.
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        policeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppelNum(numPolice);
            }
        });
        pompierImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppelNum(numPompier);
            }
        });
        gendarmerieImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppelNum(numGendarmerie);
            }
        });
        admImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppelNum(numAdm);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Only shows the number in a dialog; nothing is dialed here.
     */
    private void AppelNum(final String num){
        new AlertDialog.Builder(this)
                .setTitle("Numéros Utiles:")
                .setMessage("Le numéro est : " + num)
                .create().show();
    }
    private class PhoneCallListener extends PhoneStateListener {

        /**
         * Set on OFFHOOK and cleared on the next IDLE, so the IDLE branch logs "restart app" once
         * per call that went off-hook.
         */
        private boolean isPhoneCalling = false;

        String LOG_TAG = "PhoneCallListener";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // States are tested with separate ifs; a callback carries a single state, so at most
            // one branch runs.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                Log.i(LOG_TAG, "OFFHOOK");
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");

                    // Cleared so a later IDLE with no call in between logs nothing more.
                    isPhoneCalling = false;
                }

            }

        }
    }
}
