/*
 * Binds POI items to list rows, one row per item, each showing an icon and a name. Rows are
 * inflated from the poi_listitem layout only when the list does not hand back a recycled row.
 * Names come from the title or, for point kinds, the description, and icons are fetched through
 * mMyIconDbs by the item's icon URL.
 */
package com.fenronor.poi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronor.MyIconDbs;
import com.fenronor.R;

import java.util.ArrayList;
import java.util.List;

public class PoiArrayAdapter extends ArrayAdapter<POIItemType> {

	private static final String tag = "PoiArrayAdapter";
	
	private List<POIItemType> pois = new ArrayList<POIItemType>();
	private ImageView poiIcon;
	private TextView poiName;
	private Context context;
	MyIconDbs mMyIconDbs;
	
	public PoiArrayAdapter(Context context, int textViewResourceId, List<POIItemType> objects, MyIconDbs _MyIconDbs) {
		super(context, textViewResourceId, objects);
	
		this.context = context;
		// pois is the same list object given to super, and getCount and getItem read this
		// reference rather than the ArrayAdapter's own storage.
		this.pois = objects;
		this.mMyIconDbs = _MyIconDbs;
	}
	
	@Override
	public int getCount() {
        return this.pois.size();
    }

    @Override
    public POIItemType getItem(int index) {
        return this.pois.get(index);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A recycled row keeps its previous icon and text, which is why every branch below sets
		// both again.
		if (row == null) {
			Log.d(tag, "Starting XML Row Inflation ... ");
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.poi_listitem, parent, false);
			Log.d(tag, "Successfully completed XML Row Inflation!");
		}

		POIItemType poi = getItem(position);

		// These fields are overwritten on each call and only hold the views of the row bound last.
		poiIcon = (ImageView) row.findViewById(R.id.poi_icon);
		poiName = (TextView) row.findViewById(R.id.poi_name);

		// Falls back to the description when the title is empty; other kinds show the empty
		// title.
		if ( poi.title.length()>0)
			poiName.setText(poi.title);
		else {
			if ( poi instanceof GeneralPOIItem )
				poiName.setText(((GeneralPOIItem)poi).descr);
			else
			if ( poi instanceof SpeedCamPOIItem )
				poiName.setText(((GeneralPOIItem)poi).descr);
			else
				poiName.setText(poi.title);
		}
				
		// Only the two point kinds get an icon here; the other kinds show none.
		if ( poi instanceof GeneralPOIItem )
			poiIcon.setImageDrawable(mMyIconDbs.getPoiIconImage(((GeneralPOIItem)poi).iconURL.trim()));
		else if ( poi instanceof SpeedCamPOIItem )
			poiIcon.setImageDrawable(mMyIconDbs.getPoiIconImage(((SpeedCamPOIItem)poi).iconURL));
		else
			poiIcon.setImageDrawable(null);
		
		return row;
	}

}
