package com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the sections in insertion order and rebuilds the adapter's flat list from them. It also
 * receives the adapter's expand and collapse events.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * Insertion order here is the display order of the sections. The section objects themselves
     * are the keys.
     */
    private LinkedHashMap<AgendaParentSaction, ArrayList<AgendaChildItem>> mSectionDataMap = new LinkedHashMap<>();

    /**
     * The adapter holds this same list instance, so it must be cleared and refilled, never
     * replaced.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private ArrayList<Object> sessionD = new ArrayList<>();
    private ArrayList<Object> sessionO = new ArrayList<>();

    private HashMap<AgendaParentSaction, AgendaParentSaction> mSectionMap = new HashMap<>();


    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private SectionStateChangeListener mSectionStateChangeListener;
    private int mGridcount;
    RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;

    /**
     * Create an instance of SectionedExpandableLayoutHelper
     * @param c Context
     * @param recyclerView Your RecyclerView
     * @param itemClickListener Implementation of {@link ItemClickListener} to handle clicks
     * @param gridSpanCount Number of columns in the grid
     */
    public SectionedExpandableLayoutHelper(Context c, RecyclerView recyclerView, ItemClickListener itemClickListener, int gridSpanCount) {

        gridLayoutManager = new GridLayoutManager(c, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The helper passes itself as the state listener, so every toggle comes back to
        // onSectionStateChanged.
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(c,
                mDataArrayList, gridLayoutManager, itemClickListener, this, gridSpanCount);
        mContext = c;
        mItemClickListener = itemClickListener;
        mGridcount = gridSpanCount;

        mSectionStateChangeListener = this;
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
        mRecyclerView = recyclerView;
    }

    /**
     * Rebuilds the data list and calls the notifyDataSetChanged method of the RecyclerView adapter.
     */
    public void notifyDataSetChanged() {

        // The list is rebuilt before the notify, so the adapter counts and binds the new contents.
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();

    }


    /**
     * This is where we add our sections. Call this from your Activity/Fragment
     * @param session Section defining object
     * @param sessionChildItems List of elements for this section
     */
    public void addSection(AgendaParentSaction session, ArrayList<AgendaChildItem> sessionChildItems) {
        // The key is the section itself and the value is a copy built from it.
        mSectionMap.put(session, new AgendaParentSaction(session));
        mSectionDataMap.put(session, sessionChildItems);
    }

    /**
     * This is where we build our list of data
     */
    private void generateDataList() {
        mDataArrayList.clear();

        for (Map.Entry<AgendaParentSaction, ArrayList<AgendaChildItem>> entry : mSectionDataMap.entrySet()) {
            AgendaParentSaction section = entry.getKey();
            mDataArrayList.add(section);

            // Children appear only under expanded sections. A collapsed section contributes its
            // header alone.
            if (section.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    @Override
    public void onSectionStateChanged(AgendaParentSaction section, boolean isOpen) {

        // A change reported during layout is dropped, not deferred. Calls made by setChecked
        // during binding therefore cannot rebuild the list mid-layout.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the listed sections whose names start with the lower-cased constraint, skipping the
     * child rows of expanded sections. A null or empty constraint returns an empty list.
     */
    public ArrayList getFilter(CharSequence constraint) {

        ArrayList<Object> FilteredArrList = new ArrayList<Object>();

        if (sessionO == null) {
            sessionO = new ArrayList<Object>(sessionD);
        }

        if (constraint == null || constraint.length() == 0) {
        } else {
            constraint = constraint.toString().toLowerCase();
            for (int i = 0; i < mDataArrayList.size(); i++) {
                if (!(mDataArrayList.get(i) instanceof AgendaParentSaction)) continue;
                AgendaParentSaction section = (AgendaParentSaction) mDataArrayList.get(i);
                String data = section.getSessionName();
                if (data.toLowerCase().startsWith(constraint.toString())) {
                    FilteredArrList.add(section);
                }else {
                    mSectionDataMap.remove(section);
                    mSectionMap.remove(section);
                }
            }
        }

        return FilteredArrList;
    }



}
