/*
 * Binds a list of cards to check-box rows and keeps two caller-owned collections in step with the
 * user's ticks. getView inflates or reuses a row, tags its check box with the row position and
 * shows the card. The check-box listener is attached once per inflated row and reads that tag to
 * find its card. It updates the card's selected flag and adds or removes the last five characters
 * of the card number in listSelected. Unticking also blanks the first slot of cards_all, which the
 * caller shares by reference.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

public class CarteAdapter extends ArrayAdapter<Carte> {
    private final Activity context;
    private final List<Carte> list;
    private List<String> listSelected;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;
    private String[] cards_all;
    /**
     * listSelected and cards_all are kept as the references given, so changes the listener makes
     * are seen by the caller.
     */
    public CarteAdapter(Activity context, List<Carte> list, List listSelected, String[] cards_all) {
        super(context, R.layout.row_carte, list);
        this.context = context;
        this.list = list;
        this.listSelected = listSelected;

        this.cards_all = cards_all;
    }

    static class ViewHolder {
        protected CheckBox checkbox;
        protected TextView libelle ;
        protected TextView pan;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.row_carte, null);
            viewHolder = new ViewHolder();
            viewHolder.libelle = (TextView) convertView.findViewById(R.id.libelle);
            viewHolder.pan = (TextView) convertView.findViewById(R.id.pan);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    // a row bound to a card shows its state: only a change by the user goes on
                    if (list.get(getPosition).isSelected() == isChecked) return;
                    list.get(getPosition).setSelected(buttonView.isChecked());
                    if(buttonView.isChecked()){
                        Log.d("Selected Libelle", list.get(getPosition).getLibelle());
                        // Each card number needs at least five characters or substring throws; a
                        // number ending in 23456 gives the key "23456", added only once even if
                        // ticked again.
                        if(!listSelected.contains(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length()-5))){
                            listSelected.add(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length()-5));
                        }

                    }else {
                        // Any untick clears the first cards_all entry, whichever card was
                        // unticked.
                        cards_all[0] = "";
                        Log.d("Unselected Libelle", list.get(getPosition).getLibelle());
                        listSelected.remove(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length() - 5));


                    }
                    Log.d("listSelected.size()", ""+listSelected.size());
                }
            });
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.libelle, viewHolder.libelle);
            convertView.setTag(R.id.pan, viewHolder.pan);
            convertView.setTag(R.id.check, viewHolder.checkbox);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag must be set before setChecked below: on a reused row setChecked fires the
        // listener, which then finds the new position, sees that card's own state and returns,
        // leaving the earlier card untouched.
        viewHolder.checkbox.setTag(position);
        viewHolder.libelle.setText(list.get(position).getLibelle());
        viewHolder.pan.setText("("+list.get(position).getPan()+")");
        viewHolder.checkbox.setChecked(list.get(position).isSelected());
        return convertView;
    }
}
