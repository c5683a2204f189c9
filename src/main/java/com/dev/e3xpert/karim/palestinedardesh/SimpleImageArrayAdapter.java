/*
 * The spinner's items are drawable resource ids. getView and getDropDownView both return a fresh
 * ImageView from getImageForPosition, so the simple_spinner_item layout passed to the superclass
 * is never inflated.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/** The avatar spinner's adapter: each image at width x height, closed and in the drop-down. */
public class SimpleImageArrayAdapter extends ArrayAdapter<Integer> {
    private int width, height;

    public SimpleImageArrayAdapter(Context context, Integer[] images, int width, int height) {
        // The array supplies the count, which the launcher test expects to be twenty.
        super(context, android.R.layout.simple_spinner_item, images);
        this.width = width;
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getImageForPosition(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getImageForPosition(position);
    }

    private View getImageForPosition(int position) {
        // convertView is ignored, so every call builds a new view.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(getItem(position));
        // width and height are taken in pixels, as layout params always are.
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        return imageView;
    }
}
