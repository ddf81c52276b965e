/*
 * Feeds a selection list with one row per Voiture, showing the name and the plate in parentheses.
 * For a car named "Clio", the plate appears as "(" + plate + ")". Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

public class SelectVoitureAdapter extends ArrayAdapter<Voiture> {

    private final Activity context;
    private final List<Voiture> list;

    /**
     * The same list goes to ArrayAdapter and to the field, so getView reads the exact list the
     * superclass counts.
     */
    public SelectVoitureAdapter(Activity context, List<Voiture> list) {
        super(context, R.layout.select_row_voiture, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        protected TextView nom;
        protected TextView immatricule;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.select_row_voiture, null);
            viewHolder = new ViewHolder();
            viewHolder.nom = (TextView) view.findViewById(R.id.nomVoiture);
            viewHolder.immatricule = (TextView) view.findViewById(R.id.ImmVoiture);
            view.setTag(viewHolder);
            // These keyed tags store the same text views a second time. getView itself reads back
            // only the plain ViewHolder tag.
            view.setTag(R.id.nomVoiture, viewHolder.nom);
            view.setTag(R.id.ImmVoiture, viewHolder.immatricule);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nom.setText(list.get(position).getNom() );
        viewHolder.immatricule.setText ("(" + list.get(position).getImmatriculation() + ")" );
        return view;
    }
}
