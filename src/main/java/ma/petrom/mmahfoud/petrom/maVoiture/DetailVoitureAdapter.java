/*
 * Binds a list of Detail records to rows of the row_detail_mavoiture layout, one row per list
 * entry. getView inflates a row only when no recycled view is offered, caches its child views in a
 * ViewHolder stored as the view's tag, and then fills every field from the Detail at that
 * position. Quantity and amount go through a DecimalFormat with a comma decimal separator and
 * space grouping. The quantity block is shown only for the category "Carburant". The list given to
 * the constructor is held as is, so getCount and getItem read it directly.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.carte.Detail;

public class DetailVoitureAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    private List<Detail> listDetail = null;
    private int lastPosition = -1;
    Context context;
    public DetailVoitureAdapter(Context context, List<Detail> listDetail) {
        this.listDetail = listDetail;
        // The inflater is fetched once from the context and reused by every getView call.
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        // The row count follows the held list, so a null list passed to the constructor throws
        // here.
        return listDetail.size();
    }
    @Override
    public Object getItem(int position) {
        return listDetail.get(position);
    }
    @Override
    public long getItemId(int arg0) {
        // The id is just the row index, so it names a position rather than a particular Detail.
        return arg0;
    }
    public void image(){}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailVoitureAdapter.ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once. Otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            // The row is inflated with no parent, so it is not attached here. The list attaches
            // the returned view itself.
            convertView = layoutInflater.inflate(R.layout.row_detail_mavoiture, null);
            holder = new DetailVoitureAdapter.ViewHolder();
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.pan = (TextView) convertView.findViewById(R.id.pan);
            holder.nom = (TextView) convertView.findViewById(R.id.nom);
            holder.dh = (TextView) convertView.findViewById(R.id.dh);
            holder.station = (TextView) convertView.findViewById(R.id.station);
            holder.categorie = (TextView) convertView.findViewById(R.id.categorie);
            holder.produit = (TextView) convertView.findViewById(R.id.produit);
            holder.quantite = (TextView) convertView.findViewById(R.id.quantite);
            holder.montant = (TextView) convertView.findViewById(R.id.montant);
            holder.mode = (TextView) convertView.findViewById(R.id.mode);
            holder.viewQuantite = (LinearLayout) convertView.findViewById(R.id.viewQuantite);
            // Storing the holder as the tag lets recycled rows skip findViewById on later calls.
            convertView.setTag(holder);
        } else {
            holder = (DetailVoitureAdapter.ViewHolder) convertView.getTag();
        }
        // A space is appended after NUM before display.
        holder.num.setText(listDetail.get(position).getNUM() + " ");
        // Only the last five PAN characters are shown in parentheses, so a PAN ending in 12345
        // shows "(12345)". A PAN shorter than five characters shows none.
        if(listDetail.get(position).getPAN().length() >= 5) {
            holder.pan.setText("(" + listDetail.get(position).getPAN().substring(listDetail.get(position).getPAN().length() - 5) + ")");
        } else {
            holder.pan.setText("");
        }
        holder.nom.setText(listDetail.get(position).getNOM());
        Log.d("Nom", ">"+ listDetail.get(position).getNOM());
        holder.dh.setText(listDetail.get(position).getDH());
        holder.station.setText(listDetail.get(position).getSTATION());
        holder.categorie.setText(listDetail.get(position).getCATEGORIE());
        holder.produit.setText(listDetail.get(position).getPRODUIT());
        // The symbols and pattern group thousands with a space and keep two decimals after a
        // comma. For example, 1234.5 formats as "1 234,50" and 0 as "0,00".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator(' ');
        String formatString = "#,##0.00";
        DecimalFormat df = new DecimalFormat(formatString, otherSymbols);
        // Quantity is shown in litres, for example "45,00 L".
        holder.quantite.setText(df.format(listDetail.get(position).getQUANTITE())+" L");
        // The amount gets a " Dhs" suffix, for example "1 234,50 Dhs".
        holder.montant.setText(df.format(listDetail.get(position).getMONTANT())+" Dhs");
        holder.mode.setText(listDetail.get(position).getMode());
        // The comparison is exact and case-sensitive. The VISIBLE branch is needed because a
        // recycled row may still be GONE from an earlier non-fuel item.
        if(! listDetail.get(position).getCATEGORIE().equals("Carburant")) {
            holder.viewQuantite.setVisibility(View.GONE);
        }
        else{
            holder.viewQuantite.setVisibility(View.VISIBLE);
        }
        lastPosition = position;
        return convertView;
    }

    /**
     * Caches the child views of one row so getView can refill a recycled row without searching its
     * hierarchy.
     */
    static class ViewHolder {
        TextView type;
        TextView num;
        TextView pan;
        TextView dh;
        TextView nom;
        TextView ville;
        TextView station;
        TextView categorie;
        TextView produit;
        TextView quantite;
        TextView montant;
        TextView mode;
        LinearLayout viewQuantite;
    }
}
