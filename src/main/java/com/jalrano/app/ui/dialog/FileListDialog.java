/*
 * Shows a title-less dialog with two tabs, Download and Upload, each one a fragment page in a
 * ViewPager. The TabLayout takes its tabs from the pager adapter's titles, so the pager needs its
 * adapter before setupWithViewPager runs. Tapping the close view dismisses the dialog.
 */
package com.jalrano.app.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.ui.adapter.ViewPagerAdapter;
import com.jalrano.app.ui.fragment.chat.DownloadFileFragment;
import com.jalrano.app.ui.fragment.chat.UploadFileFragment;
import com.jalrano.app.viewmodel.ChatViewModel;

public class FileListDialog extends DialogFragment {


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabs;


    Unbinder unbinder;
    ChatViewModel mViewModel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.files_list_diaog, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, rootView);
        // setupViewPager has to run before tabs.setupWithViewPager, so that the tabs are built
        // from an adapter that already holds both pages.
        setupViewPager(viewpager);
        tabs.setupWithViewPager(viewpager);
        mViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);
        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this dialog rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of addFragment calls sets the page order: Download is index 0 and Upload is
        // index 1, with these strings as the tab titles.
        adapter.addFragment(new DownloadFileFragment(), "Download");
        adapter.addFragment(new UploadFileFragment(), "Upload");
        viewPager.setAdapter(adapter);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released as the view goes away, so the dialog holds no views between
        // destroy and any later onCreateView.
        unbinder.unbind();
    }



    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }
}
