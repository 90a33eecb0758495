/*
 * A ViewModel that adds nothing to the base class; its constructor only calls super.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.ViewModel;

public class InterviewViewModel extends ViewModel {

    public InterviewViewModel() {
        super();
    }


}
