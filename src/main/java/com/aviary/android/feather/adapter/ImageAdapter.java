/*
 * Supplies sticker cells built from drawable ids. Each cell is inflated once per cache key and
 * kept in a map, and that cached view is returned instead of reusing convertView. The cell count
 * comes from titles when they are given, otherwise from the count argument.
 */
package com.aviary.android.feather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;

import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	private int mGalleryItemBackground;
	private Integer[] mImageIds;
	/**
	 * Maps position modulo mCount to its inflated cell, so each key is inflated only once.
	 */
	private HashMap<Integer, View> mViewMaps;
	private LayoutInflater mInflater;
	private String[] titles;
	private int mCount;

	public ImageAdapter(Context context, int count, String[] titles,
			Integer[] mImageIds) {
		mCount = count;
		mViewMaps = new HashMap<Integer, View>(count);
		mInflater = LayoutInflater.from(context);
		this.titles = titles;
		this.mImageIds = mImageIds;

	}

	public ImageAdapter(Context context, int count, Integer[] mImageIds) {
		mCount = count;
		mViewMaps = new HashMap<Integer, View>(count);
		mInflater = LayoutInflater.from(context);
		this.mImageIds = mImageIds;

	}

	public int getCount() {
		// The count comes from titles when the four-argument constructor set them, otherwise
		// from mCount.
		return titles != null ? titles.length : mCount;
	}

	/**
	 * The item is the position itself, not the drawable id.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Log.v("TAG", "getView() position=" + position + " convertView="
				+ convertView);

		// With mCount 5, position 7 reuses the cell cached under key 2.
		View v = mViewMaps.get(position % mCount);

		if (v == null) {
			v = mInflater.inflate(R.layout.aviary_sticker_item_single, null);

			ImageView imageView = (ImageView) v

			.findViewById(R.id.image);

			mViewMaps.put(position % mCount, v);
			// The image index is taken modulo getCount(), which can differ from the cache key when
			// titles are set; with mCount 5 and 3 titles, position 4 is cached under key 4 but
			// shows image 1.
			imageView.setImageResource(mImageIds[position % getCount()]);

		}

		return v;
	}

}
