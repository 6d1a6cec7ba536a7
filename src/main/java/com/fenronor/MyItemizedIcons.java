package com.fenronor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Overlay backed by the caller's list. Taps are mapped back through a screen-centred scale before
 * hit testing.
 */
public class MyItemizedIcons<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private int mDrawnItemsLimit = Integer.MAX_VALUE;
	private final Point mTouchScreenPoint = new Point();
	private final Point mItemPoint = new Point();
	/**
	 * Defaults until the seven-argument constructor or setScreenSize supplies the real screen
	 * size.
	 */
	private int mWidth = 480;
	private int mHeight = 840;
	/**
	 * Divisor in onSingleTapUp: 1 unless the seven-argument constructor gives another.
	 */
	private float mScale = 1;
	private int mOrientation; 
	// ===========================================================
	// Fields
	// ===========================================================

	protected final List<Item> mItemList;
	protected OnItemGestureListener<Item> mOnItemGestureListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MyItemizedIcons(final List<Item> pList, final Drawable pDefaultMarker, final OnItemGestureListener<Item> pOnItemGestureListener,
			final ResourceProxy pResourceProxy) {
		super(pDefaultMarker, pResourceProxy);
		mItemList = pList;
		mOnItemGestureListener = pOnItemGestureListener;

		// The superclass caches items, so every change to mItemList must be followed by populate()
		// to be drawn.
		populate();
	}

	public MyItemizedIcons(final List<Item> pList, final OnItemGestureListener<Item> pOnItemGestureListener, final ResourceProxy pResourceProxy, int width,int height,float scale,int orientation) {
		this(pList, pResourceProxy.getDrawable(ResourceProxy.bitmap.marker_default), pOnItemGestureListener, pResourceProxy);
		// These fields are assigned after this(...) has already populated the overlay.
		mWidth = width; 
		mHeight = height; 
		mScale = scale; 
		mOrientation = orientation; 
		setScaleLevel(mScale); 
		setIconsSize(32,32);
	}

	public MyItemizedIcons(final Context pContext, final List<Item> pList, final OnItemGestureListener<Item> pOnItemGestureListener) {
		this(pList, new DefaultResourceProxyImpl(pContext).getDrawable(ResourceProxy.bitmap.marker_default), pOnItemGestureListener,
				new DefaultResourceProxyImpl(pContext));
	}

	public void setScreenSize(int width,int height,int orientation){ 
		mWidth = width; 
		mHeight = height; 
		mOrientation = orientation; 
	}
	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onSnapToItem(final int pX, final int pY, final Point pSnapPoint, final IMapView pMapView) {
		// Snapping to items is disabled.
		return false;
	}

	@Override
	protected Item createItem(final int index) {
		// size() may be capped below the list length. Indexes past the list yield null.
		return (index >= mItemList.size()) ? null : mItemList.get(index);
	}

	@Override
	public int size() {
		return Math.min(mItemList.size(), mDrawnItemsLimit);
	}

	public boolean addItem(Item item) {
		boolean b = mItemList.add(item);
		populate();

		return b;
	}
	
	public void addItem(int location, Item item) {
		mItemList.add(location, item);
		populate();
	}

	public boolean addItems(List<Item> items) {
		boolean b = mItemList.addAll(items);
		populate();

		return b;
	}

	/**
	 * Repopulates to update the drawing.
	 */
	public void removeAllItems() {
		removeAllItems(true);
	}

	/**
	 * @param withPopulate
	 *            to be false so populate at the end if more than 1 item is being removed for better performance.
	 */
	public void removeAllItems(boolean withPopulate) {
		mItemList.clear();

		if (withPopulate) {
			populate();
		}
	}

	public boolean removeItem(Item item) {
		boolean b = mItemList.remove(item);
		populate();

		return b;
	}

	public Item removeItem(int position) {
		Item i = mItemList.remove(position);
		populate();

		return i;
	}

	
	@Override
	public boolean onSingleTapUp(final MotionEvent event, final MapView mapView) {
		if (MapViewer.LOG_ENABLED)
			Log.i("tag", "x=" +event.getX() + " y=" +event.getY());
		
		// map the touch point back through the screen-centred scaling
		float x = event.getX() ;
		float y = event.getY() ;
		// Inverse of scaling about the screen centre. Example: width 480, scale 2, x 340 gives
		// (340-240)/2+240 = 290. mWidth/2 is integer division.
		x = ((x - (mWidth/2)) / mScale) + (mWidth/2);
		y = ((y - (mHeight/2)) / mScale) + (mHeight/2);
		// The event is mutated, so the superclass fallback also sees the mapped coordinates. Long
		// presses are not remapped.
		event.setLocation(x, y);
		if (MapViewer.LOG_ENABLED)
			Log.i("tag", "x1=" +event.getX() + " y1=" + event.getY());
		
		return activateSelectedItems(event, mapView, new ActiveItem() {
			@Override
			public boolean run(final int index) {
				return (mOnItemGestureListener == null) ? false : onSingleTapUpHelper(index, mItemList.get(index), mapView);
			}
		}) ? true : super.onSingleTapUp(event, mapView);
	}

	/**
	 * A way for subclasses to handle a single tap on an item by overriding this method.
	 */
	protected boolean onSingleTapUpHelper(final int index, final Item item, final MapView mapView) {
		return mOnItemGestureListener.onItemSingleTapUp(index, item);
	}

	@Override
	public boolean onLongPress(final MotionEvent event, final MapView mapView) {
		return (activateSelectedItems(event, mapView, new ActiveItem() {
			@Override
			public boolean run(final int index) {
				return (mOnItemGestureListener == null) ? false : onLongPressHelper(index, getItem(index));
			}
		})) ? true : super.onLongPress(event, mapView);
	}

	/**
	 * A way for subclasses to handle a long press on an item by overriding this method.
	 */
	protected boolean onLongPressHelper(final int index, final Item item) {
		return mOnItemGestureListener.onItemLongPress(index, item);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * See if a motion event has occurred on any of the items this overlay is maintaining.
	 * 
	 * @param event
	 *            the motion event to compare against.
	 * @return true if an item was hit and the task handled it, false otherwise.
	 */
	private boolean activateSelectedItems(final MotionEvent event, final MapView pMapView, final ActiveItem task) {
		final MapView.Projection pj = pMapView.getProjection();
		final int eventX = (int) event.getX();
		final int eventY = (int) event.getY();
		/*
		 * These objects are created to avoid construct new ones every cycle.
		 */
		pj.fromMapPixels(eventX, eventY, mTouchScreenPoint);
		// Items are tried in list order. The first hit whose handler returns true stops the scan.
		for (int i = 0; i < mItemList.size(); ++i) {

			try {
				final Item item = getItem(i);
				Drawable marker = item.getMarker(0);

				if (marker == null) {
					// Items without their own marker are hit-tested against the default marker's
					// bounds.
					marker = mDefaultMarker;
				}

				pj.toPixels(item.getPoint(), mItemPoint);	 
				
				
				// hitTest gets the touch offset relative to the item's pixel position.
				if (hitTest(item, marker, mTouchScreenPoint.x - mItemPoint.x, mTouchScreenPoint.y - mItemPoint.y)) {  
					final boolean hitHandled = task.run(i);
					if (hitHandled) {
						// We have a hit, and the handler has dealt with it.
						return true;
					}
				}
			} catch (Exception e) {
				// eat it
			}
		}
		return false;
		
		
		
	}

	public int getDrawnItemsLimit() {
		return mDrawnItemsLimit;
	}

	public void setDrawnItemsLimit(final int aLimit) {
		mDrawnItemsLimit = aLimit;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface OnItemGestureListener<T> {
		public boolean onItemSingleTapUp(final int index, final T item);

		public boolean onItemLongPress(final int index, final T item);
	}

	public interface ActiveItem {
		public boolean run(int index);
	}

	
	
	
	
	
}
