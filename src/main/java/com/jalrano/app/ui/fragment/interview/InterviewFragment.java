/*
 * Shows the interview_fragment layout and, once the host activity is created, fetches an
 * InterviewViewModel scoped to this fragment into mViewModel; inflating and looking up the model
 * is all the work done here.
 */
package com.jalrano.app.ui.fragment.interview;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrano.app.R;
import com.jalrano.app.viewmodel.InterviewViewModel;

public class InterviewFragment extends Fragment {

    private InterviewViewModel mViewModel;

    public static InterviewFragment newInstance() {
        return new InterviewFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.interview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) ties the model to this fragment, so the same instance is
        // returned across configuration changes until the fragment is finally destroyed.
        mViewModel = ViewModelProviders.of(this).get(InterviewViewModel.class);
    }

}
