/*
 * Adapter that feeds a list of fuel-card transactions to a list view: each row shows the card,
 * station, product, formatted quantity and amount, and either the assigned vehicle plate or an
 * icon for assigning one. getView inflates or recycles a row, fills it from the Detail at that
 * position, then loads every vehicle from the local database and builds a single-choice dialog
 * over their plates. Confirming the dialog writes the chosen plate into the same Detail object in
 * the shared list, updates the row and stores the Detail through the detail database helper.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

public class DetailAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's list and this adapter share the same Detail objects; the
     * dialog's confirm button mutates them in place.
     */
    private List<Detail> listDetail = null;

    LayoutInflater layoutInflater;
    /**
     * Both helpers are replaced on every getView call; the confirm listener reads dbDetail only
     * when clicked, so it uses whichever helper was created last.
     */
    DetailDatabaseHelper dbDetail;
    VoitureDatabaseHelper dbVehicule;
    Context context;

    public DetailAdapter(Context context, List<Detail> mListDetail) {
        this.listDetail = mListDetail;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return listDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a row only while the list order is
        // unchanged.
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView num;
        TextView pan;
        TextView nom;
        TextView dh;
        TextView station;
        TextView categorie;
        TextView produit;
        TextView quantite;
        TextView montant;
        TextView mode;
        TextView matricule;
        TextView edit;
        LinearLayout viewQuantite;
        ImageView affecte;
    }

    private int lastPosition = -1;

    public void image() {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // A recycled convertView keeps the holder it was given here, so every field set below
            // must be set on each call.
            convertView = layoutInflater.inflate(R.layout.row_detail, null);
            holder = new ViewHolder();

            holder.num = (TextView) convertView
                    .findViewById(R.id.num);
            holder.pan = (TextView) convertView
                    .findViewById(R.id.pan);
            holder.nom = (TextView) convertView
                    .findViewById(R.id.nom);
            holder.dh = (TextView) convertView
                    .findViewById(R.id.dh);
            holder.station = (TextView) convertView
                    .findViewById(R.id.station);
            holder.categorie = (TextView) convertView
                    .findViewById(R.id.categorie);
            holder.produit = (TextView) convertView
                    .findViewById(R.id.produit);
            holder.quantite = (TextView) convertView
                    .findViewById(R.id.quantite);
            holder.montant = (TextView) convertView
                    .findViewById(R.id.montant);
            holder.mode = (TextView) convertView
                    .findViewById(R.id.mode);
            holder.matricule = (TextView) convertView
                    .findViewById(R.id.matricule);
            holder.affecte = (ImageView) convertView
                    .findViewById(R.id.affecte);
            holder.edit = (TextView) convertView
                    .findViewById(R.id.edit);
            // Set hidden at creation; the binding code below only ever sets it to INVISIBLE or
            // GONE.
            holder.edit.setVisibility(View.INVISIBLE);
            holder.viewQuantite = (LinearLayout) convertView
                    .findViewById(R.id.viewQuantite);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.num.setText(listDetail.get(position).getNUM() + " ");
        // Shows only the last five characters of the PAN, e.g. "1234567890" becomes "(67890)"; a
        // PAN shorter than five characters makes substring throw.
        holder.pan.setText("("
                + listDetail.get(position).getPAN()
                .substring((listDetail.get(position).getPAN().length() - 5))
                + ")");
        holder.nom.setText(listDetail.get(position).getNOM());
        holder.dh.setText(listDetail.get(position).getDH());
        holder.station.setText(listDetail.get(position).getSTATION());
        holder.categorie.setText(listDetail.get(position).getCATEGORIE());
        holder.produit.setText(listDetail.get(position).getPRODUIT());

        // Comma decimals and space grouping with two fixed decimals: 1234.5 formats as "1 234,50"
        // and 0 as "0,00".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(
                Locale.GERMAN);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator(' ');
        String formatString = "#,##0.00";
        DecimalFormat df = new DecimalFormat(formatString, otherSymbols);
        holder.quantite.setText(df.format(listDetail.get(position)
                .getQUANTITE()) + " L");
        holder.montant.setText(df.format(listDetail.get(position)
                .getMONTANT()) + " Dhs");

        holder.mode.setText(listDetail.get(position).getMode());

        // The case-sensitive match on "Carburant" decides whether the quantity block shows; any
        // other category hides it entirely.
        if (!listDetail.get(position).getCATEGORIE().equals("Carburant")) {
            holder.viewQuantite.setVisibility(View.GONE);
        } else {
            holder.viewQuantite.setVisibility(View.VISIBLE);
        }

        // Both branches set every view's visibility because a recycled row may still carry the
        // other state from its previous position.
        if (listDetail.get(position).getMAT_VOITURE() != null
                && !listDetail.get(position).getMAT_VOITURE().isEmpty()
                ) {

            holder.matricule.setText(listDetail.get(position)
                    .getMAT_VOITURE());
            holder.edit.setVisibility(View.INVISIBLE);
            holder.matricule.setVisibility(View.VISIBLE);
            holder.affecte.setVisibility(View.GONE);
        } else {
            holder.matricule.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
            holder.affecte.setVisibility(View.VISIBLE);
        }

        dbVehicule = new VoitureDatabaseHelper(context, context.getString(R.string.nom_db));
        dbDetail = new DetailDatabaseHelper(context, context.getString(R.string.nom_db));


        // One plate per vehicle, in the order the database helper returns them; the dialog index
        // maps straight to this array.
        List<Voiture> listVoiture = dbVehicule.getAllVoitures();

        final CharSequence[] items = new CharSequence[listVoiture.size()];
        for (int i = 0; i < listVoiture.size(); i++) {
            items[i] = listVoiture.get(i).getImmatriculation();
            Log.d("items[i]  ::" + i, items[i] + "");
        }

        ArrayList<Detail> temp = new ArrayList<>();

        // One-element array so the anonymous listener can write it; it starts at 0 to match item 0
        // being preselected, so confirming without touching the list picks the first plate.
        final int[] id_choisi = new int[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Affectez la transaction à une véhicule");

        final ViewHolder holder1 = holder;

        // Selecting an entry only records its index; nothing is saved until the positive button is
        // pressed.
        builder.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Log.d("id choisi  ::", id + "");
                        id_choisi[0] = id;
                        Log.d("tem choisi  ::", items[id]
                                + "");


                    }
                })
                .setPositiveButton("Valider",
                        new DialogInterface.OnClickListener() {
                            // The id passed here is the button's identifier, not a list index, so
                            // the selected index is read from id_choisi instead.
                            public void onClick(DialogInterface dialog, int id) {
                                // no vehicle to assign the transaction to
                                if (items.length == 0) return;
                                holder1.matricule.setVisibility(View.VISIBLE);
                                holder1.affecte.setVisibility(View.GONE);

                                holder1.affecte.setVisibility(View.GONE);
                                holder1.matricule.setText(items[id_choisi[0]]);
                                // position is captured per bind, so the plate goes to the Detail
                                // this row showed when the dialog was built.
                                listDetail.get(position)
                                        .setMAT_VOITURE(
                                                items[id_choisi[0]].toString());
                                // Stores the Detail after its plate is set, so the saved record
                                // carries MAT_VOITURE.
                                dbDetail.addDetail(listDetail.get(position));

                                Log.d("id choisi OK::", id_choisi[0] + "");
                                Log.d("tem choisi OK::",
                                        items[id_choisi[0]].toString() +
                                                "");


                            }
                        }
                )
                .setNegativeButton("Annuler",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );
        // One dialog per bind, shared by the edit and assign listeners so both open the same
        // choice list.
        final AlertDialog dialog = builder.create();


        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        holder.affecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        lastPosition = position;
        return convertView;
    }

}
