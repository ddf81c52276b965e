/*
 * Collects a fuel-card request form, checks the required fields, builds a plain-text summary and
 * emails it over SMTP without blocking the UI thread. onCreate binds the views and a two-entry
 * card-type spinner, then installs the button handler. The handler copies field text into instance
 * fields, marks empty required fields and builds a MimeMessage. It starts SendMailTask only when a
 * network is available and every required field passed. SendMailTask shows a progress dialog kept
 * in the activity's pDialog field, sends on a worker thread, then dismisses it and either clears
 * the form or reports failure. GMailAuthenticator hands the fixed user name and password to the
 * mail Session.
 */
package ma.petrom.mmahfoud.petrom.demandeCarte;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ma.petrom.mmahfoud.petrom.R;

public class DemandeCarteActivity extends ActionBarActivity {
    /**
     * Form inputs bound once in onCreate; the click handler reads them and SendMailTask clears
     * them after a successful send.
     */
    EditText nomEditText;
    EditText numTelEditText;
    EditText mailEditText;
    EditText villeEditText;
    EditText messageEditText;
    EditText nbrCarteEditText;
    EditText consommationEditText;
    Button validerButton;

    /**
     * Snapshot of the form taken on each click. messageBoddy first holds the user's free text,
     * then is overwritten by the full summary that embeds it.
     */
    String sujet;
    String typeCarte;
    String messageBoddy;
    String nom;
    String ville;
    String numTel;
    String mail;
    String nbrcarte;
    String consommationM;

    /**
     * Card types offered by the spinner; the selected entry's string goes into the summary as
     * typeCarte.
     */
    private String[] array_spinner;
    Spinner s;
    /**
     * Created in SendMailTask.onPreExecute and dismissed in onPostExecute; kept on the activity so
     * both callbacks reach the same dialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demande_carte);

        // Shows the home icon and the title, and adds the Up arrow, which onOptionsItemSelected
        // passes to the superclass.
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nomEditText=(EditText)findViewById(R.id.nom);
        numTelEditText=(EditText)findViewById(R.id.numTel);
        mailEditText=(EditText)findViewById(R.id.mail);
        villeEditText=(EditText)findViewById(R.id.ville);
        messageEditText=(EditText)findViewById(R.id.message);
        consommationEditText=(EditText)findViewById(R.id.consommation);
        nbrCarteEditText=(EditText)findViewById(R.id.ncarte);
        validerButton=(Button)findViewById(R.id.valider);

        // Array order fixes the spinner positions: PREPAYE is 0 and is the default selection,
        // PRIMIUM is 1.
        array_spinner=new String[2];
        array_spinner[0]="PREPAYE";
        array_spinner[1]="PRIMIUM";
        s = (Spinner) findViewById(R.id.typeCarte);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, array_spinner);
        s.setAdapter(adapter);


        validerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true only if all four required checks pass (name, phone, mail, card
                // count); city, consumption and message may be empty.
                boolean envoie = true;
                sujet = "Demande de carte";
                typeCarte = String.valueOf(s.getSelectedItem());
                messageBoddy = String.valueOf(messageEditText.getText());
                nom = String.valueOf(nomEditText.getText());
                ville = String.valueOf(villeEditText.getText());
                numTel = String.valueOf(numTelEditText.getText());
                mail = String.valueOf(mailEditText.getText());
                nbrcarte = String.valueOf(nbrCarteEditText.getText());
                consommationM = String.valueOf(consommationEditText.getText());

                // Trimming makes whitespace-only input count as empty. Each check runs without
                // returning early, so every empty required field shows its own error at once.
                if (nomEditText.getText().toString().trim().equals("")) {
                    envoie = false;
                    nomEditText.setError("Le champ Nom est obligatoire!");
                }

                if (numTelEditText.getText().toString().trim().equals("")) {
                    envoie = false;
                    numTelEditText.setError("Le champ Tel est obligatoire!");
                }

                if (mailEditText.getText().toString().trim().equals("")) {
                    envoie = false;
                    mailEditText.setError("Le champ mail est obligatoire!");
                }

                if (nbrCarteEditText.getText().toString().trim().equals("")) {
                    envoie = false;
                    nbrCarteEditText.setError("Ce champ est obligatoire!");
                }


                // Fields are joined with CRLF. For example, name "Ali" with an empty city yields
                // "Nom :Ali\r\nVille :\r\n…". The summary is built whether or not validation
                // passed.
                messageBoddy = "Nom :" + nom + "\r\n" + "Ville :" + ville + "\r\n" + "Num tel :" + numTel + "\r\n" + "E-Mail :" + mail + "\r\n" + "Nbr de cartes : " + nbrcarte + "\r\n" + "Type de la carte: " + typeCarte + "\r\n" + "Consommation monsuelle :" + consommationM + " DHs" + "\r\n" + "Message :" + messageBoddy + "\r\n";

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"card@company.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, sujet);
                i.putExtra(Intent.EXTRA_TEXT, messageBoddy);


                // Authenticated SMTP on port 587, upgraded with STARTTLS; the Session applies
                // these settings when Transport.send connects.
                Properties props = new Properties();
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                props.put("mail.smtp.host", "smtp.gmail.com");
                props.put("mail.smtp.port", "587");

                // Connectivity is checked before envoie is consulted, so when offline only the
                // connection toast appears, although missing-field errors have already been set
                // above.
                if (isOnline()) {
                    Session session = Session.getInstance(props,
                            new GMailAuthenticator("sender@mail.example", "YOUR_PASSWORD"));
                    try {

                        Message message = new MimeMessage(session);
                        message.setFrom(new InternetAddress("sender@mail.example"));
                        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("card@company.example"));
                        // Adds the name in parentheses to the subject, e.g. "Demande de
                        // carte(Ali)".
                        message.setSubject(sujet + "(" + nom + ")");
                        // The message is a multipart holding a single text part with the summary.
                        MimeBodyPart messageBodyPart = new MimeBodyPart();
                        Multipart multipart = new MimeMultipart();

                        // Set text message part
                        messageBodyPart = new MimeBodyPart();
                        messageBodyPart.setText(messageBoddy);
                        multipart.addBodyPart(messageBodyPart);

                        message.setContent(multipart);
                        // Sending is asynchronous, so execute returns at once. "Done" prints even
                        // when validation blocked the task, and before any send finishes.
                        if (envoie)
                            new SendMailTask().execute(message);
                        System.out.println("Done");

                    } catch (MessagingException e) {
                        // A failure while building the message propagates unchecked out of
                        // onClick.
                        throw new RuntimeException(e);
                    }


                } else
                    Toast.makeText(getApplicationContext(), "Problème de connexion...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns false when there is no active network (null info). A network that is still
     * connecting counts as online, so the send can still fail later, and SendMailTask reports
     * that.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demande_carte, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; every other item, including Up, goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A new task is created for each valid click, so repeated clicks send repeated messages.
     */
    private class SendMailTask extends AsyncTask<Message, Void, Void> {

        /**
         * Stays 0 when the send throws. A failed send prints a stack trace and tells the user the
         * request was not sent.
         */
        int ok = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces any earlier dialog held in pDialog. Because it is cancelable, the user can
            // dismiss it, but the send keeps running.
            pDialog = new ProgressDialog(DemandeCarteActivity.this);
            pDialog.setMessage("Chargement des données...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Message... messages) {
            try {
                Transport.send(messages[0]);
                ok = 1;
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The check skips dismissing a dialog the user has already cancelled.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Fields are cleared only on success, so after a failure the user can resubmit without
            // retyping.
            if (ok == 1) {
                Toast.makeText(DemandeCarteActivity.this, "Votre demande a été envoyée. Merci", Toast.LENGTH_SHORT).show();
                nomEditText.setText("");
                numTelEditText.setText("");
                mailEditText.setText("");
                villeEditText.setText("");
                messageEditText.setText("");
                consommationEditText.setText("");
                nbrCarteEditText.setText("");
            } else {
                Toast.makeText(DemandeCarteActivity.this, "Votre demande n'a pas été envoyée", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The mail session calls getPasswordAuthentication when the server asks for login, and gets
     * back the stored user name and password unchanged.
     */
    class GMailAuthenticator extends Authenticator {
        String user;
        String pw;

        public GMailAuthenticator(String username, String password) {
            super();
            this.user = username;
            this.pw = password;
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(user, pw);
        }
    }

}
