/*
 * Builds a popup with a date picker and a confirm button for choosing a birthday. The layout is
 * inflated and handed to the base controller's createDialog at full width and content height, and
 * then the caller's listeners are attached. The submit listener goes on the button. The
 * date-change listener is registered only together with the initial date.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.FloatWindowController;

public class BirthdayPickerPopup extends FloatWindowController
{

    private View contentView;
    private TextView birthdayButton;
    private DatePicker birthdayPicker;

    public BirthdayPickerPopup(Activity activity, Calendar c, View.OnClickListener submitListener,
        DatePicker.OnDateChangedListener listener)
    {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_choose_birthday, null);

        createDialog(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        birthdayButton = (TextView) contentView.findViewById(R.id.user_set_birthday);
        birthdayButton.setOnClickListener(submitListener);
        birthdayPicker = (DatePicker) contentView.findViewById(R.id.user_birthday_picker);
        // Blocks focus for the picker's inner fields, so the date can only be changed through the
        // picker's own controls and not by typing into them.
        birthdayPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With no calendar, init is never called: the picker shows its default date and the change
        // listener is never attached. Calendar months start at 0, as DatePicker expects, so March
        // passes through as 2 with no adjustment.
        if (c != null) {
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            birthdayPicker.init(year, month, day, listener);
        }
    }
}
