/*
 * Time picker fragment that opens at the current hour and minute and reports the chosen time to
 * its host activity.
 */
package britevio.in.tworingz.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePicker extends DialogFragment {
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        // The host activity is cast to OnTimeSetListener, so hosting this from an activity that
        // does not implement it throws ClassCastException. 24-hour mode follows the device
        // setting.
        return new TimePickerDialog(
                getActivity(),
                (TimePickerDialog.OnTimeSetListener) getActivity(),
                hour,
                min,
                DateFormat.is24HourFormat(getActivity())
        );
    }
}
