/*
 * Feeds a list of Station objects to an Android list view, using one station_row layout per item.
 * getView inflates a row only when no recycled view is offered, caches the row's child views in a
 * ViewHolder stored as the view's tag, then rebinds every field from the station at that position.
 * Text fields get blanks or placeholders for missing values, and each service icon is reset to its
 * grey image before it is switched on for the station's flags.
 */
package ma.petrom.mmahfoud.petrom.station;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

public class StationListAdapter extends BaseAdapter {

	/**
	 * The caller's list itself is kept, not copied, so getCount and getView always read its
	 * current contents, and its indices are the row positions.
	 */
	private List<Station> listStation = null;
	private int lastPosition = -1;
	/**
	 * Formats prices with exactly two decimals; for example, 11.5 becomes "11.50" and 9.999
	 * becomes "10.00".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	/* Initialiser l'inflater (pour afficher les lignes de la liste) et la liste des stations */
	public StationListAdapter(Context c, List<Station> listStation1) {
		listStation = listStation1;
		layoutInflater = LayoutInflater.from(c);
		context = c;
    }
 
	@Override
	public int getCount() {
		return listStation.size();
	}

	@Override
	public Object getItem(int position) {
		return listStation.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, so ids are not stable: after items are inserted or removed,
		// the same id can belong to a different station.
		return position;
	}
	

	
	Context context;
	LayoutInflater layoutInflater;
	
	/**
	 * Holds one row's child views so that a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView nomView;
		TextView distanceView;
		TextView adresseView;
		TextView villeView;
	    ImageView cafeimageView;
	    ImageView oilimageView;
	    ImageView carimageView;
	    ImageView plateimageView;
	    ImageView shoppingimageView;
	    ImageView showerimageView;
	    ImageView cardimageView;
	    TextView prixGasoilView;
	    TextView prixSSPView;
	}
	
	
	public void image(){

	}
	
	/*
	 * Remplir les infos sur la lignes de la liste, a savoir:
	 * 	- Information de la station comme nom station, adresse, prix de gasoil et sans plomb, ...
	 *  - les icones des services offerts par la station station 
	 */
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// holder is built once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.station_row, null);
			holder = new ViewHolder();
			holder.nomView = (TextView) convertView.findViewById(R.id.nom);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			holder.adresseView = (TextView) convertView.findViewById(R.id.adresse);
			holder.villeView = (TextView) convertView.findViewById(R.id.ville);
			holder.cafeimageView = (ImageView) convertView.findViewById(R.id.cafeimage);
			holder.oilimageView = (ImageView) convertView.findViewById(R.id.oilimage);
			holder.carimageView = (ImageView) convertView.findViewById(R.id.carimage);
			holder.plateimageView = (ImageView) convertView.findViewById(R.id.plateimage);
			holder.shoppingimageView = (ImageView) convertView.findViewById(R.id.shoppingimage);
			holder.showerimageView = (ImageView) convertView.findViewById(R.id.showerimage);
			holder.cardimageView = (ImageView) convertView.findViewById(R.id.carteimage);
			holder.prixGasoilView = (TextView) convertView.findViewById(R.id.prixGas);
			holder.prixSSPView = (TextView) convertView.findViewById(R.id.prixSSP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nomView.setText(listStation.get(position).getNom());
		
		if (listStation.get(position).getDistance()!= 0){
			// A distance of 3.456 becomes round(3.456, 2) = 3.46 and shows "3.46Km"; because a
			// double prints without trailing zeros, 2.5 shows "2.5Km".
			holder.distanceView.setText(round(listStation.get(position).getDistance(),2)+"Km");
		} else {
			holder.distanceView.setText("");
		}

		/* affichage de l'adresse et ville, laissees vides si elles valent "0" ou "" */
		String adresse = "";
		// getAdresse must return a non-null value here, since equals is called on it; both "0" and
		// the empty string leave the field blank.
		if(!listStation.get(position).getAdresse().equals("0")){
			if(!listStation.get(position).getAdresse().equals("")){
				adresse = String.valueOf(listStation.get(position).getAdresse());
			}
		}

		holder.adresseView.setText(adresse);
		
		String ville = "";
		if(!listStation.get(position).getVille().equals("0")){
			if(!listStation.get(position).getVille().equals("")){
				ville = String.valueOf(listStation.get(position).getVille());
			}
		}

		holder.villeView.setText(ville);
		
		// Offres service: initliser tous les icones a des images gris
		holder.cafeimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hot0));
		holder.oilimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oil0));
		holder.carimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.car0));
		holder.plateimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plate0));
		holder.shoppingimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shopping0));
		holder.showerimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shower0));
	    holder.cardimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card0));
		
		// Affichage des prix
		if (listStation.get(position).getPrixGasoil() != 0){
			// Only the gasoil price decides which text is shown: when it is 0, both views show "--
			// dh", even if the SSP price is set.
			holder.prixGasoilView.setText(df.format(listStation.get(position).getPrixGasoil()) + "dh");
			holder.prixSSPView.setText(df.format(listStation.get(position).getPrixSSP()) + "dh");
		}else{
			holder.prixGasoilView.setText("-- dh");
			holder.prixSSPView.setText("-- dh");
		}

		// changer la couleur de l'icone de l'offre de service si elle est offerte
		Station mystation = listStation.get(position);
		// Unboxing each Boolean flag throws NullPointerException if the flag is null; a false flag
		// leaves the grey icon that was set above.
		if(mystation.getCafe() ){
			holder.cafeimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hot1));
		}
		
		if(mystation.getVidange()){
			holder.oilimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oil1));
		}
		 
		if(mystation.getEntretien()){
			holder.carimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.car1));
		}
		
		if(mystation.getRestaurant()){
			holder.plateimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plate1));
		}
		 
		if(mystation.getShop()){
			holder.shoppingimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shopping1));
		}
		 
		if(mystation.getLavage()){
			holder.showerimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shower1));
		}
		
		if(mystation.getCard()){
			holder.cardimageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card1));
		}

		lastPosition = position;
		
		return convertView;
	}
	

	/**
     * fonction qui permet d'arrondir une decimal a un nombre donne de chiffres apres la virgule.
     */
	public static double round(double value, int places) {
	    // Scales by 10^places, rounds half up to a long and scales back: round(3.456, 2) turns
	    // 345.6 into 346 and returns 3.46. A negative places value throws
	    // IllegalArgumentException.
	    if (places < 0) throw new IllegalArgumentException();
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
	}
	
}
