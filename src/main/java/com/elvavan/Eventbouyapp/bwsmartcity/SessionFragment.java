/*
 * Shows one day of an agenda as an expandable, sectioned list inside a pager page. onCreateView
 * reads the "position" argument, picks that day from the shared static agendaDatas, sets the date
 * header and the previous and next arrows, then feeds each session and its sub-parts to a
 * SectionedExpandableLayoutHelper. The options menu adds a search view whose text changes rebuild
 * the helper, either from the filtered sections or, when nothing matches, from the whole day.
 * Clicking a sub-part, or a session with no sub-parts, opens Session_Activity with that item as an
 * extra.
 */
package com.elvavan.Eventbouyapp.bwsmartcity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.Eventbouyapp.R;
import com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter.ItemClickListener;
import com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter.SectionedExpandableLayoutHelper;
import com.elvavan.Eventbouyapp.common.StaticData;
import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaData;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends Fragment implements ItemClickListener{
    int position;
    /**
     * Static, so every SessionFragment instance shares this one list, and each page picks its day
     * by indexing it with its "position" argument.
     */
    private static List<AgendaData> agendaDatas=new ArrayList<>();
    private static List<AgendaParentSaction> dataModals = new ArrayList<>();
    private RecyclerView modelRecyclerView;
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    private ItemClickListener mItemClickListener;
    /**
     * Column count used when a search rebuilds the helper; onCreateView passes a literal 1 to
     * setLayoutManagerBtn instead.
     */
    private int colunm = 1;
    private ArrayList<AgendaParentSaction> ParentSactions=new ArrayList<>();
    private ImageView agendaBackwardBtn,agendaForwardBtn;
    private TextView agendaSessionDate;

    public SessionFragment() {
    }

    /**
     * Replaces the shared static list, so fragments made later with the no-argument constructor
     * also read this list.
     */
    @SuppressLint("ValidFragment")
    public SessionFragment(ArrayList<AgendaData> agendaDatas) {
        this.agendaDatas=agendaDatas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.agenda_session, null);
        // The fragment must be created with an arguments Bundle holding "position"; with no
        // arguments getArguments() returns null and this call throws a NullPointerException.
        position=getArguments().getInt("position");
        ParentSactions=agendaDatas.get(position).getSession();
        modelRecyclerView = (RecyclerView) view.findViewById(R.id.sessionlist);
        agendaBackwardBtn=(ImageView)view.findViewById(R.id.agendaBackwardBtn);
        agendaForwardBtn=(ImageView)view.findViewById(R.id.agendaForwardBtn);
        agendaSessionDate=(TextView)view.findViewById(R.id.agendaSessionDate);

        String date=agendaDatas.get(position).getSessiondate();
        mItemClickListener = this;
        // The reformatted date is passed through Html.fromHtml, so any markup in the string
        // returned by StaticData is rendered rather than shown as text.
        date= StaticData.getDateByDayNumberSuffix(StaticData.parseDateToddMMyyyy(date));
        agendaSessionDate.setText(Html.fromHtml(date));

        // The first page hides the back arrow and the last page hides the forward arrow. The
        // second check runs afterwards and wins, so with a single day (size 1, position 0) the
        // forward arrow ends up hidden and the back arrow shown. With three days, position 1 shows
        // both arrows.
        if (position==0){
            if (agendaDatas.size()>0){
                agendaForwardBtn.setVisibility(View.VISIBLE);
            }
            agendaBackwardBtn.setVisibility(View.INVISIBLE);
        }else {
            agendaBackwardBtn.setVisibility(View.VISIBLE);
        }
        int totalPosition=agendaDatas.size()-1;
        if (totalPosition==position) {
            agendaForwardBtn.setVisibility(View.INVISIBLE);
            agendaBackwardBtn.setVisibility(View.VISIBLE);
        }else {
            agendaForwardBtn.setVisibility(View.VISIBLE);
        }
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), modelRecyclerView, this , colunm);
        setLayoutManagerBtn(1,ParentSactions);
        agendaBackwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrows move the activity's static viewPager by one page, which shows the
                // neighbouring day's fragment.
                AgendaActivity.viewPager.setCurrentItem(AgendaActivity.viewPager.getCurrentItem() - 1);
            }
        });
        agendaForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgendaActivity.viewPager.setCurrentItem(AgendaActivity.viewPager.getCurrentItem() + 1);
            }
        });
        return view;
    }

    /* Rebuilds the section helper with the given column count and reloads the sessions. */
    public void setLayoutManagerBtn(int columnCount, ArrayList<AgendaParentSaction> ParentSactions) {
        // Swaps in a fresh helper, so sections added earlier are not carried over before the list
        // is reloaded.
        sectionedExpandableLayoutHelper = null;
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), modelRecyclerView, this , columnCount);
        getModelData(ParentSactions);
    }

    /**
     * Copies each session's sub-parts into a new list and adds the pair as one section; sessions
     * with no sub-parts are still added, with an empty list. The adapter is notified once, after
     * all sections are in place, and an empty input only triggers that notify.
     */
    public void getModelData(ArrayList<AgendaParentSaction> ParentSactions) {

        for (int i = 0; i < ParentSactions.size(); i++) {
            ArrayList<AgendaChildItem> agendaParentSactionArrayList = new ArrayList<>();
            for (int j = 0; j < ParentSactions.get(i).getSessionMultipart().size(); j++) {
                AgendaChildItem AgendaChildItem = ParentSactions.get(i).getSessionMultipart().get(j);
                agendaParentSactionArrayList.add(AgendaChildItem);

            }
            sectionedExpandableLayoutHelper.addSection(ParentSactions.get(i), agendaParentSactionArrayList);
        }

        sectionedExpandableLayoutHelper.notifyDataSetChanged();
    }

    @Override
    public void itemClicked(AgendaChildItem item, int pos) {
        // The "child" extra set to 1, like the "parent" extra set to 2 below, tells
        // Session_Activity which kind of item the other extra carries.
        Intent intent = new Intent(getActivity(), Session_Activity.class);
        intent.putExtra("child", 1);
        intent.putExtra("AgendaChildItem",item);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.agenda_menu, menu);
        SearchView searchView = new SearchView(getActivity());
        // Looks up the SearchView's inner button and edit frame by their resource ids so the frame
        // can be painted white and the icon replaced.
        ImageView imageView=(ImageView) searchView.findViewById(R.id.search_button);
        View search_edit_frame = searchView.findViewById(R.id.search_edit_frame);
        search_edit_frame.setBackgroundColor(Color.parseColor("#FFFFFF"));
        imageView.setImageResource(R.drawable.ic_search_black_24dp);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Here u can get the value "query" which is entered in the search box.
                Log.d("myoutput2", query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("myoutput1", newText);
                // The filter runs on whichever helper is current. After an earlier query that
                // matched, that helper holds only the matched sections.
                ArrayList<Object> dataList=sectionedExpandableLayoutHelper.getFilter(newText);
                if (dataList.size()!=0) {
                    sectionedExpandableLayoutHelper = null;
                    sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), modelRecyclerView, mItemClickListener , colunm);
                    for (int i = 0; i < dataList.size(); i++) {
                        // Each result is cast to AgendaParentSaction, so getFilter has to return
                        // sections only; any other element type would throw a ClassCastException
                        // here.
                        AgendaParentSaction section = (AgendaParentSaction) dataList.get(i);
                        ArrayList<AgendaChildItem> agendaParentSactionArrayList = new ArrayList<>();
                        for (int j = 0; j < ((AgendaParentSaction) dataList.get(i)).getSessionMultipart().size(); j++) {
                            AgendaChildItem childItem = section.getSessionMultipart().get(j);
                            agendaParentSactionArrayList.add(childItem);
                        }
                        sectionedExpandableLayoutHelper.addSection(section, agendaParentSactionArrayList);
                    }
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                }else {
                    // When nothing matches, which includes a cleared query if the filter returns
                    // nothing for it, the full day's sessions are reloaded into a fresh helper.
                    sectionedExpandableLayoutHelper = null;
                    sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), modelRecyclerView, mItemClickListener , colunm);
                    getModelData(ParentSactions);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


        // Indexes 0 and 1 assume agenda_menu defines at least two items; item 0 hosts the search
        // view.
        menu.getItem(0).setActionView(searchView);
        menu.getItem(0).setIcon(R.drawable.ic_search_black_24dp);

        // A "cal" preference of "yes" for this page's day picks the grey icon.
        if (StaticData.readUsingSharedPreference(getActivity(), "cal" + agendaDatas.get(position).getSessiondate()).equalsIgnoreCase("yes")){
            menu.getItem(1).setIcon(R.drawable.ic_add_grey_24dp);
        }else {
            menu.getItem(1).setIcon(R.drawable.ic_add_black_24dp);
        }
    }
    @Override
    public void itemClicked(AgendaParentSaction section, int pos) {
        // Only a session without sub-parts opens the detail screen. Clicking a session that has
        // sub-parts starts nothing from this method.
        if (section.getSessionMultipart().size()==0){
            Intent intent = new Intent(getActivity(), Session_Activity.class);
            intent.putExtra("parent", 2);
            intent.putExtra("AgendaParentSaction",section);
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, including each time the user returns to this
        // page.
        MyApp.getInstance().trackScreenView("Session Fragment Screen");
    }
}
