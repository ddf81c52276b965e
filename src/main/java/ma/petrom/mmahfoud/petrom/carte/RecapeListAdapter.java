/*
 * Binds a list of Recape items to recape_row views for a ListView, reusing row views through a
 * ViewHolder. Quantity and amount are formatted with a comma as the decimal separator and a space
 * for grouping. The list is kept by reference, so the activity sets a new adapter whenever it
 * loads a new list.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import ma.petrom.mmahfoud.petrom.R;

public class RecapeListAdapter extends BaseAdapter {
    private  List<Recape> listRecape = null;
    private int lastPosition = -1;
    LayoutInflater layoutInflater;
    Context context;

    public RecapeListAdapter(Context context, List<Recape> listRecape){
        this.listRecape = listRecape;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
       return listRecape.size();
    }

    @Override
    public Object getItem(int position) {
        return listRecape.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The item id is simply the row position.
        return arg0;
    }

    public void image(){
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated and its four TextViews looked up only when no recycled view is
        // offered. Recycled rows get the same holder back from their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.recape_row, null);
            holder = new ViewHolder();

            holder.categorieView = (TextView) convertView.findViewById(R.id.categorie);
            holder.produitView = (TextView) convertView.findViewById(R.id.produit);
            holder.quantiteView = (TextView) convertView.findViewById(R.id.quantite);
            holder.montantView = (TextView) convertView.findViewById(R.id.montant);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.categorieView.setText(listRecape.get(position).getCategorie());
        holder.produitView.setText(listRecape.get(position).getProduit());
        // The German symbols have both separators set explicitly, and the pattern forces two
        // decimals, so 1234.5 becomes "1 234,50".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator(' ');
        final String formatString = "#,##0.00";
        DecimalFormat df = new DecimalFormat(formatString,otherSymbols);
        // Only the exact category "Carburant" shows a quantity, in litres; other categories show a
        // placeholder. The quantity string must parse as a double.
        if(listRecape.get(position).getCategorie().equals("Carburant")){
             holder.quantiteView.setText( df.format(Double.parseDouble(listRecape.get(position).getQuantite()))+" L");
        }else{
            holder.quantiteView.setText(" ---- ");
        }
        // The amount uses the same two-decimal format followed by " Dhs".
        holder.montantView.setText(df.format(Double.parseDouble(listRecape.get(position).getMontant()))+" Dhs");
        lastPosition = position;

        return convertView;
    }

    static class ViewHolder {
        TextView categorieView;
        TextView produitView;
        TextView quantiteView;
        TextView montantView;
    }
}
