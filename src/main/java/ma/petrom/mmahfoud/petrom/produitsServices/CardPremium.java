/*
 * Fragment showing the premium card's description text, in the layout it shares with the other
 * card tab.
 */
package ma.petrom.mmahfoud.petrom.produitsServices;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

/**
 * The "Card Premium" tab of maCarteActivity.
 */
public class CardPremium extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        ((TextView) view.findViewById(R.id.description)).setText(R.string.card_premium_text);
        return view;
    }
}
