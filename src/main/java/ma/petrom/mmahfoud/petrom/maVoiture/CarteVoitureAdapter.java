/*
 * Binds a list of Carte objects to rows that show a name, the full pan in parentheses and a
 * checkbox. Checking a row sets the item's selected flag and adds the last five characters of its
 * pan to the caller's listSelected, skipping duplicates. Unchecking clears the flag, removes that
 * key and blanks the first element of cards_all. The list, listSelected and the array are stored
 * as the references passed in, so the caller sees every change. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.carte.Carte;

public class CarteVoitureAdapter extends ArrayAdapter<Carte> {

    private final Activity context;
    private final List<Carte> list;
    private List<String> listSelected;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;
    private String[] cards_all;

    /**
     * listSelected comes in as a raw List but is used as a list of pan suffix strings. cards is
     * kept only so an uncheck can blank its first element.
     */
    public CarteVoitureAdapter(Activity context, List<Carte> list, List listSelected, String[] cards) {
        super(context, R.layout.row_carte, list);
        this.context = context;
        this.list = list;
        this.listSelected = listSelected;
        this.cards_all = cards;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // reuse views
        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.row_carte_voiture, null);
            // store the views' references in the tag in order to recycle them
            viewHolder = new ViewHolder();
            viewHolder.libelle = (TextView) view
                    .findViewById(R.id.libelle);
            viewHolder.pan = (TextView) view
                    .findViewById(R.id.pan);
            viewHolder.checkbox = (CheckBox) view.findViewById(R.id.check);

            // The listener is attached once, when a row is inflated, and a recycled row keeps it.
            // That is why it reads the row's current position from the checkbox tag instead of
            // capturing position.
            viewHolder.checkbox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            int getPosition = (Integer) buttonView.getTag();
                            list.get(getPosition).setSelected(
                                    buttonView.isChecked()); // Set the value of the checkbox on the item

                            // the selection is keyed by the last 5 characters of the card's pan
                            if (buttonView.isChecked()) {
                                Log.d("Selected Libelle", list.get(getPosition).getLibelle());
                                // For a pan "1234567890123456" (length 16), substring(11) gives
                                // the key "23456". The pan must have at least five characters, or
                                // substring throws. Two cards that end in the same five characters
                                // share one key.
                                if (!listSelected.contains(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length()-5)))
                                    listSelected.add(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length()-5));
                            } else {
                                cards_all[0] = "";
                                Log.d("Unselected Libelle", list.get(getPosition).getLibelle());
                                // remove(Object) drops the first equal entry and does nothing if
                                // the key is absent.
                                listSelected.remove(list.get(getPosition).getPan().substring(list.get(getPosition).getPan().length()-5));
                            }
                            Log.d("listSelected.size()", listSelected.size() + "");
                        }
                    });
            // The holder is the default tag and is read back for recycled rows. Each view is also
            // stored under its own id.
            view.setTag(viewHolder);
            view.setTag(R.id.libelle, viewHolder.libelle);
            view.setTag(R.id.pan, viewHolder.pan);
            view.setTag(R.id.check, viewHolder.checkbox);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        // The tag must be set before setChecked. If a recycled checkbox's state differs,
        // setChecked fires the listener, which reads this tag and so updates the item now shown.
        // That keeps listSelected in line with the item's selected flag, and an uncheck here also
        // blanks cards_all[0].
        viewHolder.checkbox.setTag(position);
        viewHolder.libelle.setText(list.get(position).getLibelle());
        viewHolder.pan.setText("(" + list.get(position).getPan() + ")");
        viewHolder.checkbox.setChecked(list.get(position).isSelected());

        return view;
    }

    static class ViewHolder {
        protected TextView libelle;
        protected TextView pan;
        protected CheckBox checkbox;
    }
}
