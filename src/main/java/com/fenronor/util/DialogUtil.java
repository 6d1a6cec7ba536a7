/*
 * Shows a dialog listing rows, where each row has a text, a 70x70 image and a checked flag. Call
 * setRows first, because both handlePush methods build their adapter from _rows. handlePushMulti
 * toggles each clicked row independently, while handlePushSingle checks only the clicked row. Both
 * store the caller's listeners in fields, which the OK button, the cancel action and item clicks
 * invoke before any dismissal. updateRowsValues refreshes through the adapter that handlePushMulti
 * creates.
 */
package com.fenronor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronor.MapViewer;
import com.fenronor.R;

import java.security.InvalidParameterException;

public class DialogUtil  {
	
	private static final String TAG = "FenronorTLV";
	/**
	 * Holds the same row objects that the adapter displays, so changing a row's flag shows up
	 * after notifyDataSetChanged.
	 */
	private ListRowWithImage _rows[];
	private ListWithImageAdapter _adapter;

	private OnItemClickListener	    mItemListener;
	private OnOkClickListener 	    mOkListener;
	private OnCancelClickListener   mCancelListener;

	private Activity mActivity;
	private int mTitle ;
	/**
	 * When true, any item click closes the dialog after the listener runs.
	 */
	private boolean isDimissDialog;

	public DialogUtil(Activity mActivity,int mTitle, boolean isDimissDialog) {
		super();
		this.mActivity = mActivity;
		this.mTitle = mTitle;
		this.isDimissDialog = isDimissDialog;
	}
	
	public void setRows(int[] ListTexts, int[] imageIds, boolean[] rowVals) {
		// Rejects empty input and mismatched array lengths before any row is built. Each ListTexts
		// entry is read as a string resource ID.
		if (ListTexts.length != imageIds.length || ListTexts.length == 0) {
			throw new InvalidParameterException("Number of options images and texts not equal or empty");
		}
		if (ListTexts.length != rowVals.length) {
			throw new InvalidParameterException("Number of options and their values not equal");
		}
		_rows = new ListRowWithImage[ListTexts.length];
		for (int i = 0; i < ListTexts.length; i++) {
			_rows[i] = new ListRowWithImage(mActivity.getString(ListTexts[i]), getImg(imageIds[i]), rowVals[i]);
		}
	}
	
	public void setRows(String[] ListTexts, int[] imageIds, boolean[] rowVals) {
		if (ListTexts.length != imageIds.length || ListTexts.length == 0) {
			throw new InvalidParameterException("Number of options images and texts not equal or empty");
		}
		if (ListTexts.length != rowVals.length) {
			throw new InvalidParameterException("Number of options and their values not equal");
		}
		_rows = new ListRowWithImage[ListTexts.length];
		for (int i = 0; i < ListTexts.length; i++) {
			_rows[i] = new ListRowWithImage(ListTexts[i], getImg(imageIds[i]), rowVals[i]);
		}
	}
	
	public void updateRowsValues(boolean[] rowVals){
		// Requires one value per existing row, so setRows must have run.
		if (rowVals == null || rowVals.length != _rows.length) {
			throw new InvalidParameterException("Wrong number of values");
		}
		for (int i = 0; i < _rows.length; i++) {
			_rows[i].setVal(rowVals[i]);
		}
		// _adapter is assigned only in handlePushMulti, so this refresh depends on that method
		// having run.
		_adapter.notifyDataSetChanged();
	}
	
	private Drawable getImg(int imgId) {
		Drawable img = mActivity.getResources().getDrawable(imgId);
		// setCompoundDrawables draws using the drawable's bounds, so these must be set or the
		// image would have no size.
		img.setBounds(0, 0, 70, 70);
		return img;
	}
	
	public void handlePushMulti(View target,OnItemClickListener onItemClick,OnOkClickListener okClick,OnCancelClickListener onCancelClick) {
		_adapter = new ListWithImageAdapter(mActivity, _rows, R.layout.list_row_multi);
		mItemListener = onItemClick;
		mOkListener = okClick;
		mCancelListener = onCancelClick;
		
		final View totalView = View.inflate(mActivity, R.layout.dialog_layout, null);
		
		final Dialog d = new Dialog(mActivity);
		// Applies a custom window animation style. The single-choice dialog does not set one.
		d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		d.setTitle(mTitle);
		d.setContentView(totalView);

		View b = totalView.findViewById(R.id.dialog_button);
		b.setOnClickListener(new View.OnClickListener() {
			
			  Dialog dialog = d;
			public void onClick(View v) {
				if(mOkListener !=null)
					mOkListener.onClick(v);
				// The OK listener runs first, then the dialog closes.
				this.dialog.dismiss();
			}
		});
		
		d.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			Dialog selectionDialog = d;
			
			public void onCancel(DialogInterface dialog) {
				if (mCancelListener !=null)
					mCancelListener.onClick(dialog);
				
				// Cancel also calls the caller's listener before dismissing.
				this.selectionDialog.dismiss();
			}
		});
		
		ListView list = (ListView) totalView.findViewById(R.id.dialog_layout_list);
		list.setAdapter(_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			Dialog dialog = d;

			@SuppressWarnings("unused")
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// For an ArrayAdapter the row id equals its position, which is why id can index
				// _rows.
				String selectedVal = _rows[(int) id].getName();
				if (MapViewer.LOG_ENABLED)Log.d(TAG, "chosen " + selectedVal);
				// Flips only the clicked row. For example, rows [false, true] and a click on row 0
				// give [true, true].
				_rows[(int) id].setVal(!_rows[(int) id].getVal());
				_adapter.notifyDataSetChanged();
				if (mItemListener != null) {
					mItemListener.onItemClick(parent, view, position, id);
				}
				if (isDimissDialog) {
					this.dialog.dismiss();
				}
			}
		});
		
		d.show();
		// Applied after show because the window is set up by then.
		d.getWindow().setTitleColor(Color.BLACK);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
	
	/**
	 * Handle a click on the button and activate the dialog
	 */
	public void handlePushSingle(
			View target,
			OnItemClickListener onItemClick,
			OnOkClickListener okClick,
			OnCancelClickListener onCancelClick) {
		// This adapter is local, so updateRowsValues cannot refresh this dialog.
		ListAdapter adapter = new ListWithImageAdapter(mActivity, _rows, R.layout.list_row_single);
		mItemListener = onItemClick;
		mOkListener = okClick;
		mCancelListener = onCancelClick;

		final View totalView = View.inflate(mActivity, R.layout.dialog_layout, null);

		final Dialog d = new Dialog(mActivity);
		d.setTitle(mTitle);
		d.setContentView(totalView);

		View b = totalView.findViewById(R.id.dialog_button);
		b.setOnClickListener(new View.OnClickListener() {

			Dialog dialog = d;

			public void onClick(View v) {
				if (mOkListener != null) {
					mOkListener.onClick(v);

				}
				this.dialog.dismiss();
			}
		});

		d.setOnCancelListener(new DialogInterface.OnCancelListener() {

			Dialog selectionDialog = d;

			public void onCancel(DialogInterface dialog) {
				if (mCancelListener != null) {
					mCancelListener.onClick(dialog);

				}
				this.selectionDialog.dismiss();
			}
		});

		ListView list = (ListView) totalView.findViewById(R.id.dialog_layout_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Dialog dialog = d;
			@SuppressWarnings("unused")
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				String selectedVal = _rows[(int) id].getName();
				if (MapViewer.LOG_ENABLED)Log.d(TAG, "chosen " + selectedVal);
				// Clears every row except the clicked one. For example, with three rows and id 1,
				// the flags become [false, true, false]. getItemAtPosition returns the same
				// objects as _rows.
				for (int i = 0; i < _rows.length; i++) {
					ListRowWithImage row = (ListRowWithImage) parent.getItemAtPosition(i);
					if (i == id) {
						row.setVal(true);
					} else {
						row.setVal(false);
					}

				}
				((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();

				if (mItemListener != null) {
					mItemListener.onItemClick(parent, view, position, id);
				}

				if(isDimissDialog){
					this.dialog.dismiss();
				}
			}
		});
		d.show();
		d.getWindow().setTitleColor(Color.BLACK);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		
	}

	/**
	 * The caller subclasses these to receive item, OK and cancel events. Passing null for any of
	 * them means that event is ignored.
	 */
	public static abstract class OnItemClickListener {
		public abstract void onItemClick(AdapterView parent, View view, int position, long id);
	}

	public static abstract class OnOkClickListener {
		public abstract void onClick(View v);
	}

	public static abstract class OnCancelClickListener {
		public abstract void onClick(DialogInterface dialog);
	}
	
	/**
	 * The flag set by setVal is what the adapter shows as the checked state.
	 */
	class ListRowWithImage {
		private String _name;
		private boolean _selected;
		private Drawable _img;

		public ListRowWithImage(String _name, Drawable _img, boolean selected) {
			this._name = _name;
			this._img = _img;
			this._selected = selected;
		}

		public String getName() {
			return _name;
		}

		public Drawable getImg() {
			return _img;
		}

		public boolean getVal() {
			return _selected;
		}

		public void setVal(boolean selected) {
			_selected = selected;
		}

	}

	/**
	 * Inflates the given row layout and fills its text view with the row's name, image and checked
	 * state.
	 */
	static class ListWithImageAdapter extends ArrayAdapter<ListRowWithImage> {

		private LayoutInflater inflater;
		private int mResource;

		public ListWithImageAdapter(Context context, ListRowWithImage[] objects, int resourceId) {
			super(context, resourceId, objects);
			this.mResource = resourceId;
			this.inflater = LayoutInflater.from(context);

		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled view already carries a ViewHolder in its tag, so the findViewById lookup
			// runs only once per inflated view.
			if (convertView == null) {

				convertView = inflater.inflate(mResource, null);

				holder = new ViewHolder();
				holder.nameTxVw = (TextView) convertView.findViewById(R.id.miastorow_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			ListRowWithImage row = getItem(position);

			if (row == null) {
				if(MapViewer.LOG_ENABLED)Log.e(TAG, "Invalid category for position:" + position);
			}

			holder.nameTxVw.setText(row.getName());
			// Puts the image to the left of the text. The next line's cast throws
			// ClassCastException unless miastorow_text is a CheckedTextView.
			holder.nameTxVw.setCompoundDrawables(row.getImg(), null, null, null);
			((CheckedTextView) (holder.nameTxVw)).setChecked(row.getVal());

			return convertView;

		}

		static class ViewHolder {
			TextView nameTxVw;
		}

	}

}
