/*
 * Stand-in for the calendar dialog of ru.slybeaver.slycalendarview, which no registry serves: only
 * the members NewPostActivity calls, done with the framework's date and time pickers.
 */
package ru.slybeaver.slycalendarview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class SlyCalendarDialog extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDataSelected(Calendar firstDate, Calendar secondDate, int hours, int minutes);
    }

    private Callback callback;

    /** One date is picked, never a range: the second date is always null. */
    public SlyCalendarDialog setSingle(boolean single) {
        return this;
    }

    public SlyCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** The framework pickers keep the theme's colours. */
    public SlyCalendarDialog setHeaderColor(int color) {
        return this;
    }

    public SlyCalendarDialog setSelectedColor(int color) {
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(year, month, day);
            new TimePickerDialog(requireContext(),
                    (picker, hours, minutes) -> callback.onDataSelected(date, null, hours, minutes),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) callback.onCancelled();
    }
}
