/*
 * Hosts a tabbed pager with two child pages, GetMessageFragment and SetMessageFragment, and
 * fetches a MessageViewModel scoped to itself. onCreateView binds the pager and tab views, fills
 * the pager through setupViewPager, then links the TabLayout to it. unbind in onDestroyView
 * releases the bound views.
 */
package com.jalrano.app.ui.fragment.message;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.ui.adapter.ViewPagerAdapter;
import com.jalrano.app.viewmodel.MessageViewModel;

public class MessageFragment extends Fragment {

    private MessageViewModel mViewModel;

    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tabs) TabLayout tabLayout;

    Unbinder unbinder;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.message_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViewPager(viewPager);
        // Runs after setupViewPager, so the pager already has its adapter when the tabs are
        // created from its pages.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment, so their
        // lifecycle follows it rather than the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        GetMessageFragment getMessageFragment = new GetMessageFragment();
        // The get page receives this fragment's own arguments, so a HEADER and KEY passed here
        // reach GetMessageFragment's automatic submit. With no arguments it gets null and waits
        // for input.
        getMessageFragment.setArguments(getArguments());
        adapter.addFragment(getMessageFragment, "Get");

        SetMessageFragment setMessageFragment = new SetMessageFragment();
        adapter.addFragment(setMessageFragment, "Set");

        viewPager.setAdapter(adapter);
    }
}
