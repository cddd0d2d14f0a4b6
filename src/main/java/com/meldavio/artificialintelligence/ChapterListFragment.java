/*
 * Shows a fixed list of three chapters and opens the tapped one in a WebPageFragment. onCreateView
 * inflates the layout and keeps it in rootView, which onActivityCreated needs when it wires the
 * adapter, layout manager and touch listener. A tap reads the same index from the parallel chapter
 * arrays, sets up a WebPageFragment and swaps it into the container. From onAttach to onDetach
 * this fragment holds the application's connectivity listener slot, and then it hands that slot
 * back to the host activity.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavio.artificialintelligence.connection.ConnectivityReceiver;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ChapterListFragment extends android.support.v4.app.Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    private static final String logTag = "i";

    private ChapterAdapter adapter;
    WebPageFragment htmlFragment;
    private RecyclerView recyclerView;

    /**
     * The three arrays are parallel, with index i in each describing one chapter. For example,
     * position 1 gives the row "Chapter_02" over "Kotlin Objects" and opens page id "chp2".
     */
    private String[] chapterNames = {"Chapter_01","Chapter_02","Chapter_03"};
    private String[] chapterTitles = {"Kotlin Classes","Kotlin Objects", "Kotlin Exceptions"};
    private String[] chapterIds = {"chp1","chp2", "chp3"};

    private int chapterIndex = 0;

    private View rootView;

    private int itemOffset = 0;

    private int sessionId;

    private int selectedPosition;

    ArrayList<Integer> pendingIndices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.quiz, container, false);
        Log.e(logTag, "onCreateView called");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        Log.e(logTag, "cheue inside onAttach is" + sessionId);
        Log.e(logTag, "onAttach called");
        // Registers this fragment as the application's connectivity listener until it detaches.
        // onConnectivityChanged ignores every change.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e(logTag, "onActivityCreated called");

        adapter = new ChapterAdapter(chapterNames, chapterTitles);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // itemOffset is private and stays 0 in this class, so the list opens at the top.
        recyclerView.scrollToPosition(itemOffset);

        // RecyclerItemClickListener reports each tap with the row's adapter position, and that
        // position indexes chapterIds and chapterTitles directly. The application context only
        // feeds its gesture detector.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                final FragmentActivity activity = getActivity();
                // Ads start only when the host is MainActivity, but any host still opens the
                // chapter.
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).initAds();
                }
                htmlFragment = new WebPageFragment();

                htmlFragment.setPageName(chapterIds[position]);
                htmlFragment.setHeadingText(chapterTitles[position]);
                // addToBackStack(null) lets Back pop the WebPageFragment and return to this list.
                // The "loadHtml" tag lets the fragment be found again by that name.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.replace, htmlFragment, "loadHtml").commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(logTag, "onDetach called");
        // The host activity, when not null, must implement
        // ConnectivityReceiver.ConnectivityListener, or this cast throws ClassCastException during
        // detach.
        MyApplication.getInstance().handOnConnectivityListener(this, (ConnectivityReceiver.ConnectivityListener) getActivity());
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }

}
