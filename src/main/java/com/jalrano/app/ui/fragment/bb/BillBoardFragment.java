/*
 * Displays bill board posts in a vertical list fed by a BillBoardViewModel that is shared with the
 * host activity. onCreateView binds the views and installs the adapter. onActivityCreated then
 * fetches the view model and starts observing its list LiveData, so the adapter already exists
 * when the first update arrives. Each Resource update switches between the refresh spinner, the
 * list and an empty view, and a swipe asks the view model to reload, which comes back through the
 * same observer. The toolbar search item and the floating button each open their own activity.
 */
package com.jalrano.app.ui.fragment.bb;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.data.model.bb.BillBoardListData;
import com.jalrano.app.data.model.bb.Post;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.ui.NewPostActivity;
import com.jalrano.app.ui.SearchPostActivity;
import com.jalrano.app.ui.adapter.BillBoardListAdapter;
import com.jalrano.app.viewmodel.BillBoardViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillBoardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.bbListRV)
    RecyclerView bbListRV;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * bound view fields once the view is gone.
     */
    Unbinder unbinder;
    @BindView(R.id.fab)
    FloatingActionButton fab;


    /**
     * Taken from the activity's provider scope, so the same instance and its loaded list are
     * shared across this activity and outlive a recreated fragment view.
     */
    private BillBoardViewModel mViewModel;

    private BillBoardListAdapter billBoardListAdapter;

    public static BillBoardFragment newInstance() {
        return new BillBoardFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and the search item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bb, container, false);
        unbinder = ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);


        billBoardListAdapter = new BillBoardListAdapter(getContext());
        bbListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        bbListRV.setAdapter(billBoardListAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to getActivity() needs the fragment to be attached, which holds by
        // onActivityCreated.
        mViewModel = ViewModelProviders.of(getActivity()).get(BillBoardViewModel.class);

        observeBillBoardList();

    }

    private void observeBillBoardList() {
        // The observer is tied to this fragment's view, so updates are delivered only while it is
        // started and it is removed when the view is destroyed.
        mViewModel.getBillBoardListLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<BillBoardListData>>() {
            @Override
            public void onChanged(@Nullable Resource<BillBoardListData> billBoardListDataResource) {
                if(billBoardListDataResource != null) {
                    switch (billBoardListDataResource.status) {
                        case SUCCESS:
                            BillBoardListData data = billBoardListDataResource.getData();
                            // A SUCCESS that carries null data leaves the current list and
                            // visibility untouched and only stops the spinner below.
                            if (data != null) {
                                billBoardListAdapter.setData(createPostFromStrings(data.getRes()));
                                emptyView.setVisibility(View.GONE);
                                bbListRV.setVisibility(View.VISIBLE);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            break;
                        case ERROR:
                            swipeRefreshLayout.setRefreshing(false);

                            // On failure, posts already shown stay on screen; the empty view
                            // replaces the list only when the adapter holds 0 items, e.g. a failed
                            // first load.
                            if (billBoardListAdapter.getItemCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                bbListRV.setVisibility(View.GONE);
                            }
                            Snackbar.make(fab, "Failed to update Bill Board", Snackbar.LENGTH_SHORT).show();
                            break;
                        case LOADING:
                            swipeRefreshLayout.setRefreshing(true);
                            break;
                    }
                }


            }
        });
    }

    /**
     * Wraps each string in a Post and keeps the order, e.g. ["a", "b"] gives [Post("a"),
     * Post("b")]; an empty input gives an empty list.
     */
    private List<Post> createPostFromStrings(List<String> res) {
        List<Post> list = new ArrayList<>();
        for(String s : res)
            list.add(new Post(s));

        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bb, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the item as handled; any other id falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getContext(), SearchPostActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this call the bound view fields are null, so nothing may touch them until the next
        // onCreateView; the observer is already detached through the view lifecycle owner.
        unbinder.unbind();
    }

    @OnClick(R.id.fab)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), NewPostActivity.class));
    }

    @Override
    public void onRefresh() {
        // Only the observer turns off the spinner that the swipe started, on a SUCCESS or ERROR
        // update, so this reload has to end in one of those two states.
        mViewModel.getBillBoardList();
    }
}
