/*
 * Binds a list of Voiture records to list rows. Each row shows the car's name with its card label,
 * a brand logo, the card number, the fuel type and the plate. Each row also gets buttons that open
 * refuelling entry or transaction details, plus an options control offering edit, delete and
 * statistics. Delete first calls a remote service and removes the local car record only when the
 * reply is "ok". Every option ends by finishing the host and starting another screen, so the
 * context given to the constructor must be an Activity for those paths. Local lookups open
 * database helpers on the database named by the nom_db string resource.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;

public class MesVoituresAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;

    /**
     * Set by the constructor and never copied, so getCount, getItem and every click handler read
     * the caller's list by position at the time they run.
     */
    private List<Voiture> listVoiture = null;
    private int lastPosition = -1;
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * These helper fields are reassigned with fresh instances each time a row is bound or a car is
     * deleted, rather than being opened once for the adapter.
     */
    CarteDatabaseHelper dbCarte ;
    VoitureDatabaseHelper dbVehicule;
    DetailDatabaseHelper dbDetail;
    UserDatabaseHelper dbUser ;
    User user;
    Context context;
    /**
     * deleteVehicule concatenates these pieces in declaration order to form the start of the
     * delete request. It then appends further query parameters.
     */
    String urlHead="https://fuelcard", urlMiddle=".example/api/m",urlTail="obile.php?",keyParam="key=API_",
            secretPrefix="KEY_",secretSuffix="PLACEHOLDER&",actionParam="todo=DELETEVEH";


    /**
     * The context serves three purposes: inflating rows, opening the databases and starting
     * activities. The option handlers cast it to Activity, so a non-Activity context throws
     * ClassCastException when an option is chosen.
     */
    public MesVoituresAdapter(Context context, List<Voiture> results) {
        this.listVoiture = results;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null list given to the constructor makes this throw NullPointerException on the first
     * layout pass.
     */
    public int getCount()
    {
        return listVoiture.size();
    }

    public Object getItem(int position) {
        return listVoiture.get(position);
    }

    /**
     * The id is just the position, so ids shift when items are added or removed before a given
     * car.
     */
    public long getItemId(int position) {
        return position;
    }

    public void image() {

    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated. It is
     * stored as the row view's tag and read back when the view is recycled.
     */
    static class ViewHolder {
        ImageView imgAutoView;
        TextView nomView;
        TextView panCarteView;
        TextView carburantView;
        TextView immatriculeView;
        ImageView option;
        LinearLayout addTransaction, detailTransactions;
        View separator;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no row is available for reuse, so a fresh row is inflated and its
        // children are looked up once.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.row_voiture, null);
            holder = new ViewHolder();
            holder.nomView = (TextView) view.findViewById(R.id.nom);
            holder.panCarteView = (TextView) view.findViewById(R.id.carte);
            holder.carburantView = (TextView) view.findViewById(R.id.carburant);
            holder.immatriculeView = (TextView) view.findViewById(R.id.immatricule);
            holder.imgAutoView = (ImageView) view.findViewById(R.id.imgAuto);
            holder.option = (ImageView) view.findViewById(R.id.option);
            holder.addTransaction = (LinearLayout) view.findViewById(R.id.addTransaction);
            holder.detailTransactions = (LinearLayout) view.findViewById(R.id.detailTransactions);
            holder.separator = (View) view.findViewById(R.id.separator);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A new card helper is created on every bind, so it is always opened on the current
        // database name.
        dbCarte = new CarteDatabaseHelper(context, context.getString(R.string.nom_db));

        // Both parts default to empty so a missing name or label drops out of the concatenation.
        // For name "Clio" and label "Pro" the row shows "Clio(Pro)"; with no label it shows
        // "Clio".
        String Nom_Carte = "", Nom_Prp_Carte = "";

        if (listVoiture.get(position).getNom() != null) Nom_Carte = listVoiture.get(position).getNom();
        // The lookup result is dereferenced directly, so getCarteByPan must return an object. Only
        // its libelle may be null, which leaves the suffix empty.
        if (dbCarte.getCarteByPan(listVoiture.get(position).getPan_carte() ).getLibelle() != null)
            Nom_Prp_Carte = "(" + dbCarte.getCarteByPan(listVoiture.get(position).getPan_carte() ).getLibelle() + ")";

        holder.nomView.setText(Nom_Carte + Nom_Prp_Carte);

        // A null brand skips the whole switch and sets no background here.
        if(listVoiture.get(position).getMarque() != null) {
            // A String switch compares with equals, so matching is exact and case-sensitive. Some
            // brands are listed under two spellings that share one drawable, for example "Mini"
            // and "MINI", or "Mercedes" and "Mercedes-Benz".
            switch (listVoiture.get(position).getMarque()) {
                case "Nissan":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nissan));
                    break;
                case "Peugeot":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.peugeot));
                    break;
                case "Toyota":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toyota));
                    break;
                case "Mercedes":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mercedes));
                    break;
                case "Hyundai":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hyundai));
                    break;
                case "Renault":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.renault));
                    break;
                case "BMW":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bmw));
                    break;
                case "Volswagen":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.volkswagen));
                    break;
                case "Ford":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ford));
                    break;
                case "Daf":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daf));
                    break;
                case "Volvo":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.volvo));
                    break;
                case "Mini":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mini));
                    break;
                case "Mitsubishi":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mitsubishi));
                    break;
                case "Cadillac":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cadillac));
                    break;
                case "Porsche":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.porsche));
                    break;
                case "AlfaRomeo":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alfa_romeo));
                    break;
                case "Audi":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.audi));
                    break;
                case "Bentley":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bentley));
                    break;
                case "Bugatti":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bugatti));
                    break;
                case "Chevrolet":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chevrolet));
                    break;
                case "Chrysler":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chrysler));
                    break;
                case "Citroën":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.citroen));
                    break;
                case "Daewoo":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daewoo));
                    break;
                case "Daihatsu":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daihatsu));
                    break;
                case "Dodge":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dodge));
                    break;
                case "Ferrari":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ferrari));
                    break;
                case "FIAT":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fiat));
                    break;
                case "GMC":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gmc));
                    break;
                case "Honda":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.honda));
                    break;
                case "HUMMER":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hummer));
                    break;
                case "Infiniti":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.infiniti));
                    break;
                case "Isuzu":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.isuzu));
                    break;
                case "Jaguar":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jaguar));
                    break;
                case "Jeep":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jeep));
                    break;
                case "Kia":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kia));
                    break;
                case "Lamborghini":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lamborghini));
                    break;
                case "LandRover":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.land_rover));
                    break;
                case "Lexus":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lexus));
                    break;
                case "Lotus":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lotus));
                    break;
                case "Maserati":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.maserati));
                    break;
                case "Mazda":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mazda));
                    break;
                case "Mercedes-Benz":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mercedes));
                    break;
                case "MG":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mg));
                    break;
                case "MINI":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mini));
                    break;
                case "Panoz":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.peugeot));
                    break;
                case "Saab":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.saab));
                    break;
                case "Smart":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart));
                    break;
                case "Subaru":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.subaru));
                    break;
                case "Suzuki":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.suzuki));
                    break;
                case "Volkswagen":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.volkswagen));
                    break;
                case "Yamaha":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yamaha));
                    break;
                case "1":
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vicon));
                    break;
                // Any brand without a case is logged and shown with the generic vicon drawable,
                // the same image used for "1".
                default:
                    Log.d("Marque car", ">" + listVoiture.get(position).getMarque());
                    holder.imgAutoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vicon));
            }
        }
        // The trailing "." and "," act as separators between the card, fuel and plate texts in the
        // row.
        holder.panCarteView.setText(listVoiture.get(position).getPan_carte()+ ".");
        // When the fuel is null the text is not set here, so the view keeps whatever text it
        // already had.
        if (listVoiture.get(position).getCarburant() != null)  holder.carburantView.setText(listVoiture.get(position).getCarburant() + ",");
        holder.immatriculeView.setText(String.valueOf(listVoiture.get(position).getImmatriculation()));
        lastPosition = position;

        // Opens the refuelling screen for this car. The capacity and initial mileage are turned
        // into strings with + "" before being passed as extras.
        holder.addTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity. The listener reads listVoiture at click time using the captured
                // position.
                Intent i = new Intent( context, CrudRefuelingActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("pan", listVoiture.get(position).getPan_carte());
                i.putExtra("marque",listVoiture.get(position).getMarque());
                i.putExtra("model",listVoiture.get(position).getModel());
                i.putExtra("matricule",listVoiture.get(position).getImmatriculation());
                i.putExtra("capacite",listVoiture.get(position).getCapacite_reservoir()+"");
                i.putExtra("kilometrage",listVoiture.get(position).getKm_initial()+"");
                context.startActivity(i);
            }
        });

        // Opened only to count this car's stored details, and closed right after the branch below.
        dbDetail = new DetailDatabaseHelper( context, context.getString(R.string.nom_db));

        // When the plate has at least one detail, the detail button and separator are made
        // visible. Otherwise only the listener is attached and visibility is left as it was. Both
        // branches start the same detail screen with the card number and plate.
        if( dbDetail.getDetailsByMat(listVoiture.get(position).getImmatriculation()).size() > 0 )
        {
            holder.detailTransactions.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
            holder.detailTransactions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DetailVoitureActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("pan", listVoiture.get(position).getPan_carte());
                    i.putExtra("matricule", listVoiture.get(position).getImmatriculation());
                    context.startActivity(i);
                }
            });
        }
        else {
            holder.detailTransactions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent( context, DetailVoitureActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("pan", listVoiture.get(position).getPan_carte());
                    i.putExtra("matricule",listVoiture.get(position).getImmatriculation());
                    context.startActivity(i);
                }
            });
        }

        dbDetail.close();

        // Build.VERSION.SDK is the API level as a string. PopupMenu exists from API 11, so levels
        // above 10 get a popup and older ones get a list dialog with the same three actions.
        if(Integer.valueOf(Build.VERSION.SDK) > 10){
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each click, anchored to the option icon of this row.
                    final PopupMenu popup = new PopupMenu(context, holder.option);
                    popup.getMenuInflater().inflate(R.menu.popup_crud_voiture, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();

                            switch (id) {

                                // The host is finished before the edit screen starts. The edit
                                // screen receives "edit" as its option and this car's plate.
                                case R.id.edit:
                                    Intent intent = new Intent( context, CrudVoitureActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("option","edit");
                                    intent.putExtra("matricule",listVoiture.get(position).getImmatriculation());
                                    ((Activity) context).finish();
                                    ((Activity) context).startActivity(intent);
                                    break;

                                // Deletion happens only after the user confirms. The list screen
                                // is then finished and MesVoitureActivity is started again, so the
                                // rows are rebuilt from whatever deleteVehicule left in the local
                                // database.
                                case R.id.delete:
                                    new AlertDialog.Builder(context)
                                            .setTitle("FUELCARD")
                                            .setMessage("Voulez vous vraiment supprimer cette voiture?")
                                            .setNegativeButton(android.R.string.no, null)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    deleteVehicule(listVoiture.get(position).getImmatriculation() );
                                                    ((Activity) context).finish();
                                                    Intent i = new Intent( context, MesVoitureActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ((Activity) context).startActivity(i);
                                                }
                                            }).create().show();
                                    break;

                                // Like edit, this finishes the host first, then opens statistics
                                // for this plate with option "statistic".
                                case R.id.statistic:
                                    ((Activity) context).finish();
                                    Intent i = new Intent( context, StatisticsActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("option", "statistic");
                                    i.putExtra("matricule",listVoiture.get(position).getImmatriculation());
                                    ((Activity) context).startActivity(i);
                                    break;
                            }

                            // Returning true marks every item click as handled, including ids that
                            // match no case.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
        else
        {
            // The array order sets the indexes the dialog passes as which: 0 Edit, 1 Delete, 2
            // Statistic. The switch below depends on that order.
            final String [] option = new String[]{ "Edit", "Delete", "Statistic" };
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>( context, android.R.layout.select_dialog_item, option);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Option");
            builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent2 = new Intent( context, CrudVoitureActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.putExtra("option","edit");
                            intent2.putExtra("matricule", listVoiture.get(position).getImmatriculation());
                            ((Activity) context).finish();
                            ((Activity) context).startActivity(intent2);
                            break;

                        // Runs the same confirm, delete and restart sequence as the popup branch,
                        // with a different confirmation message.
                        case 1:
                            new AlertDialog.Builder(context)
                                    .setTitle("FUELCARD")
                                    .setMessage("Voulez vous vraiment annuler?")
                                    .setNegativeButton(android.R.string.no, null)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            deleteVehicule(listVoiture.get(position).getImmatriculation() );
                                            ((Activity) context).finish();
                                            Intent i = new Intent( context, MesVoitureActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ((Activity) context).startActivity(i);
                                        }
                                    }).create().show();
                            break;
                        case 2:
                            ((Activity) context).finish();
                            Intent intent21 = new Intent( context, StatisticsActivity.class ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent21.putExtra("option","statistic");
                            intent21.putExtra("matricule", listVoiture.get(position).getImmatriculation());
                            ((Activity) context).startActivity(intent21);
                            break;

                    }
                }
            });
            // The dialog is built once per bind and reused. Each click on the option icon shows
            // the same instance.
            final AlertDialog dialog = builder.create();
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
        }
        return view;
    }


    /**
     * Scales by 10^places, rounds to the nearest long, then scales back. For example,
     * round(3.14159, 2) gives 314.159, then 314, then 3.14. A negative places throws
     * IllegalArgumentException. When places exceeds 18, 10^places no longer fits in a long, and
     * the cast clamps factor to Long.MAX_VALUE.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Reads the stored user from the local database and sends a delete request for the plate with
     * that user's login and password. The local car record is removed only if the reply is exactly
     * "ok". The outcome is reported through a toast, and the method returns true on every path.
     */
    private boolean deleteVehicule( String matricule )
    {
        dbUser = new UserDatabaseHelper (context, context.getString(R.string.nom_db));
        user= new User();
        // The value from getUser is dereferenced below without a check, so a user record must
        // already be stored.
        user = dbUser.getUser();
        dbUser.close();
        // Login, password and plate are each passed through Uri.encode before being appended as
        // the U, P and matricule query parameters.
        String url = urlHead+urlMiddle+urlTail+keyParam+secretPrefix+secretSuffix+actionParam+"ICULE&U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword())+"&matricule="+Uri.encode(matricule);
        ServiceHandler sh = new ServiceHandler();
        String resultat;
        // Uri.encode already turns spaces in the parameters into %20, so this replacement affects
        // only spaces in the fixed pieces.
        url=url.replaceAll(" ","%20");
        resultat= sh.makeServiceCall(url , 1);
        // A null reply is treated as a connection failure. Any non-null reply other than "ok",
        // including one with extra whitespace or different case, is treated as a rejected
        // deletion.
        if (resultat != null) {
            Log.d("resultat",resultat);
            if (resultat.equals("ok"))
            {
                Log.d("resultat",resultat);
                // Deleting locally only after the server accepts keeps the local car list in line
                // with the server.
                dbVehicule = new VoitureDatabaseHelper( context, context.getString(R.string.nom_db));
                dbVehicule.DeleteVoiture( matricule );
                dbVehicule.close();
                Toast.makeText(context, "La voiture a été bien supprimée", Toast.LENGTH_LONG).show();

            }
            else
                Toast.makeText( context, "Problème lors de la supprission..", Toast.LENGTH_LONG).show();

        }
        else   // error connexion
            Toast.makeText( context, "Problème connextion internet", Toast.LENGTH_LONG).show();

        return true;
    }

}
