/*
 * Mirrors the children of a database query into a list adapter. Every event from the listener
 * registered in the constructor funnels into add and remove, which place entries by the event's
 * previous-child key. After each change they call notifyDataSetChanged. cleanup has to be called
 * when the list is no longer shown, or events keep arriving.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;

/**
 * Keeps the children of a query in their order, each read as an instance of modelClass, and shows
 * each one in a view inflated from modelLayout and filled by <code>populateView</code>.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {
    private Class<T> mModelClass;
    private int mLayout;
    private LayoutInflater mInflater;
    /**
     * This list is parallel to mKeys: index i of both lists belongs to the same child.
     */
    private ArrayList<T> mModels = new ArrayList<T>();
    private ArrayList<String> mKeys = new ArrayList<String>();
    private Query mRef;
    private ChildEventListener mListener;

    public FirebaseListAdapter(Query ref, Class<T> modelClass, int layout, Activity activity) {
        mModelClass = modelClass;
        mLayout = layout;
        mInflater = activity.getLayoutInflater();
        mRef = ref;
        // The returned listener is kept so that cleanup removes this same one; children already
        // present arrive through onChildAdded, one at a time and in order.
        mListener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                add(dataSnapshot, previousChildName);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                // A changed value is handled as a move: the old entry is dropped and the new value
                // is put back after the same previous key, which is the same slot.
                onChildMoved(dataSnapshot, previousChildName);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                remove(dataSnapshot.getKey());
                // remove does not notify, so it is done here; on a move, the add that follows does
                // the notifying.
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                remove(dataSnapshot.getKey());
                add(dataSnapshot, previousChildName);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /** Stops listening, once the screen that shows the list is gone. */
    public void cleanup() {
        mRef.removeEventListener(mListener);
    }

    private void add(DataSnapshot dataSnapshot, String previousChildName) {
        // A null previous key means the child comes first; otherwise it goes right after its
        // predecessor. With keys [a, b] and a child whose previous key is b, the index is 1 + 1 =
        // 2.
        int index = previousChildName == null ? 0 : mKeys.indexOf(previousChildName) + 1;
        mModels.add(index, dataSnapshot.getValue(mModelClass));
        mKeys.add(index, dataSnapshot.getKey());
        notifyDataSetChanged();
    }

    private void remove(String key) {
        // The key must be present: indexOf returns -1 otherwise, and remove(-1) throws.
        int index = mKeys.indexOf(key);
        mKeys.remove(index);
        mModels.remove(index);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int i) {
        return mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when a child is inserted above it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(mLayout, viewGroup, false);
        }
        // populateView also runs on reused views, so it has to set every part of the row.
        populateView(view, mModels.get(i));
        return view;
    }

    protected abstract void populateView(View v, T model);
}
