package ma.petrom.mmahfoud.petrom;

import android.view.View;
import android.widget.AdapterView;

/**
 * The spinners' listener: a choice does nothing by itself, callers subclass it to act on one.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
