/*
 * Builds a billboard post from a body text, a start time and a display length picked from a fixed
 * list, then submits it through AddBillBoardPostViewModel. The input callbacks for the body text,
 * the start-now checkbox and the calendar dialog each update their hint or section and then call
 * validation(), which alone decides whether the submit button is visible. Results arrive through
 * the view model's live event and drive the progress bar, the returned post info, the buttons and
 * the error snackbars. The clear button resets the inputs, which re-runs those same callbacks.
 */
package com.jalrano.app.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.jalrano.app.R;
import com.jalrano.app.data.model.bb.BillBoardData;
import com.jalrano.app.data.model.bb.BillBoardRequest;
import com.jalrano.app.data.model.bb.TimePeriod;
import com.jalrano.app.ui.adapter.TimeAdapter;
import com.jalrano.app.viewmodel.AddBillBoardPostViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

public class NewPostActivity extends PinCompatActivity implements SlyCalendarDialog.Callback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.postBodyET)
    EditText postBodyET;
    @BindView(R.id.postBodyHint)
    TextView postBodyHint;
    @BindView(R.id.startTimeTV)
    TextView startTimeTV;
    @BindView(R.id.startTimeHint)
    TextView startTimeHint;
    @BindView(R.id.startTimeLl)
    LinearLayout startTimeLL;
    @BindView(R.id.startMode)
    CheckBox startMode;
    @BindView(R.id.timeSpinner)
    Spinner timeSpinner;
    @BindView(R.id.goOn)
    Button goOn;
    @BindView(R.id.progressLL)
    LinearLayout progressLL;
    @BindView(R.id.id_info_TV)
    TextView idInfoTV;
    @BindView(R.id.clear)
    Button clear;
    /**
     * Start time chosen in the calendar dialog, with the picked hour and minute applied. It is
     * read on submit only when start-now is unchecked.
     */
    private Calendar startDate;

    private AddBillBoardPostViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The spinner lists the TimePeriod entries from getTimeList, and its selected item is read
        // back on submit.
        TimeAdapter adapter = new TimeAdapter(this, R.layout.spinner_item, R.id.themeName, getTimeList());
        timeSpinner.setAdapter(adapter);
        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and the observer below stays attached to the same instance.
        mViewModel = ViewModelProviders.of(this).get(AddBillBoardPostViewModel.class);
        observeAddPostLiveEvent();
    }

    private void observeAddPostLiveEvent() {
        mViewModel.getAddPostLiveEvent().observe(this, billBoardDataResource -> {
            if (billBoardDataResource != null) {
                // A null resource is ignored.
                switch (billBoardDataResource.status) {
                    // On error the submit and clear buttons come back so the user can retry or
                    // reset, and the message is shown.
                    case ERROR:
                        progressLL.setVisibility(View.GONE);
                        idInfoTV.setVisibility(View.GONE);
                        goOn.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.VISIBLE);
                        Snackbar.make(toolbar, billBoardDataResource.getMessage(), Snackbar.LENGTH_LONG).show();
                        break;
                    // While loading, the progress bar is visible and the submit button is hidden,
                    // so the request cannot be sent twice from here.
                    case LOADING:
                        progressLL.setVisibility(View.VISIBLE);
                        idInfoTV.setVisibility(View.GONE);
                        goOn.setVisibility(View.GONE);
                        break;
                    case SUCCESS:
                        BillBoardData billBoardData = billBoardDataResource.getData();
                        progressLL.setVisibility(View.GONE);
                        if (billBoardData != null)
                            if (TextUtils.isEmpty(billBoardData.getErr()) && !TextUtils.isEmpty(billBoardData.getRes())) {
                                Spanned postId = Html.fromHtml(billBoardData.getRes());
                                idInfoTV.setText(postId);
                                idInfoTV.setVisibility(View.VISIBLE);
                            } else {
                                Snackbar.make(toolbar, billBoardData.getErr(), Snackbar.LENGTH_LONG).show();
                            }
                        // After any success the submit button stays hidden until the form changes
                        // again, and clear is offered.
                        goOn.setVisibility(View.GONE);
                        clear.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
    }

    /**
     * Each period is stored in seconds, e.g. "1 hour" is 60 * 60 = 3600 and "30 days" is 30 *
     * 86400 = 2,592,000, well within int range.
     */
    private List<TimePeriod> getTimeList() {
        ArrayList<TimePeriod> timePeriodArrayList = new ArrayList<>();
        TimePeriod timePeriod = new TimePeriod("15 minutes", 15 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("1 hour", 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("2 hours", 2 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("6 hours", 6 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("12 hours", 12 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("1 day", 24 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("7 days", 7 * 24 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        timePeriod = new TimePeriod("30 days", 30 * 24 * 60 * 60);
        timePeriodArrayList.add(timePeriod);
        return timePeriodArrayList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a single-date calendar dialog. The result comes back through onDataSelected, and
     * cancelling leaves the previous choice as it was.
     */
    @OnClick(R.id.startTimeLl)
    public void onStartTimeTVClicked() {
        new SlyCalendarDialog()
                .setSingle(true)
                .setCallback(this)
                .setHeaderColor(getResources().getColor(R.color.colorPrimary))
                .setSelectedColor(getResources().getColor(R.color.colorPrimaryDark))
                .show(getSupportFragmentManager(), "TAG_SLYCALENDAR");
    }

    @OnClick(R.id.goOn)
    public void onGoOnClicked() {
        // Times sent in the request are Unix seconds.
        TimePeriod selectedTime = (TimePeriod) timeSpinner.getSelectedItem();
        long startTime;
        // Start-now uses the current clock. Otherwise the dialog's date is used, so startDate must
        // have been set when the checkbox is unchecked.
        if (startMode.isChecked()) {
            startTime = System.currentTimeMillis() / 1000;

        } else {
            startTime = startDate.getTimeInMillis() / 1000;
        }

        // End is start plus the chosen period, e.g. a start of 1,000,000 with "1 hour" gives
        // 1,003,600.
        long endTime = startTime + selectedTime.getSeconds();
        BillBoardRequest request = new BillBoardRequest(postBodyET.getText().toString(), startTime, endTime);

        mViewModel.addBillBoardPost(request);

    }


    @OnTextChanged(value = R.id.postBodyET, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterBodyChanged(Editable editable) {
        // The empty-body hint doubles as the validity flag that validation() reads.
        if (TextUtils.isEmpty(editable.toString())) {
            postBodyHint.setVisibility(View.VISIBLE);
        } else {
            postBodyHint.setVisibility(View.GONE);
        }
        validation();
    }

    @OnCheckedChanged(R.id.startMode)
    void onStartModeChecked(boolean checked) {
        // Starting now hides the date-picker row, and unchecking shows it again.
        if (checked) {
            startTimeLL.setVisibility(View.GONE);
        } else {
            startTimeLL.setVisibility(View.VISIBLE);
        }
        validation();
    }

    /**
     * Submit is shown only when the body is non-empty and either the start-time hint is hidden or
     * start-now is checked. A past date therefore blocks submit unless start-now overrides it.
     */
    private void validation() {
        if (postBodyHint.getVisibility() == View.GONE && (startTimeHint.getVisibility() == View.GONE || startMode.isChecked())) {
            goOn.setVisibility(View.VISIBLE);
        } else {
            goOn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onDataSelected(Calendar firstDate, Calendar secondDate, int hours, int minutes) {
        // The dialog's date is cloned so that setting the hour and minute leaves the Calendar the
        // dialog passed in unchanged.
        if (firstDate != null) {
            startDate = (Calendar) firstDate.clone();
            startDate.set(Calendar.HOUR_OF_DAY, hours);
            startDate.set(Calendar.MINUTE, minutes);
            startTimeTV.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(startDate.getTime()));
            // A start earlier than now is flagged through the hint, which validation() then treats
            // as invalid. The date is still stored and displayed.
            if (startDate.getTimeInMillis() < System.currentTimeMillis()) {
                startTimeHint.setText("must not be in the past");
                startTimeHint.setVisibility(View.VISIBLE);
            } else {
                startTimeHint.setVisibility(View.GONE);
            }
        }
        // Runs even when the dialog returned no date.
        validation();
    }

    @OnClick(R.id.clear)
    public void onViewClicked() {
        // Emptying the body fires afterBodyChanged, which shows the hint and hides submit.
        // Unchecking start-now fires onStartModeChecked only if the box was checked, and that
        // brings back the date row. startDate and its hint keep their values.
        postBodyET.setText("");
        clear.setVisibility(View.GONE);
        idInfoTV.setVisibility(View.GONE);
        idInfoTV.setText("");
        startMode.setChecked(false);
    }
}
