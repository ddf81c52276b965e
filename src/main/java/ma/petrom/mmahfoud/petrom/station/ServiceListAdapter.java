package ma.petrom.mmahfoud.petrom.station;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

/**
 * The services of the stations filter: a row per service name, whose check box carries its
 * position as tag for ListStations.MyHandler.
 */
public class ServiceListAdapter extends SimpleAdapter {

    public ServiceListAdapter(Context context, List<HashMap<String, String>> services) {
        super(context, services, R.layout.row_service, new String[]{"nomService"}, new int[]{R.id.nomService});
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkService);
        checkBox.setTag(position);
        return view;
    }
}
