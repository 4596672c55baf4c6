/*
 * Three NumberPickers for year, month and day, laid out side by side at equal widths, all
 * reporting to this view. On each change the view may narrow the day range, then passes the full
 * date to an optional listener.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日三个滚轮的日期选择, 月份从1开始
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private NumberPicker mYear, mMonth, mDay;
	private OnDateChangedListener mListener;

	public DatePicker(Context context) {
		super(context);
		init(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Years run from 1900 to the current year, and all three pickers start at today's date.
		mYear = addPicker(context, 1900, year, year);
		// Calendar.MONTH is zero-based, hence the +1.
		mMonth = addPicker(context, 1, 12, c.get(Calendar.MONTH) + 1);
		// The initial day range is the length of the current month.
		mDay = addPicker(context, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker addPicker(Context context, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setOnDateChangedListener(OnDateChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A change on the day picker itself never changes the range.
		if (picker != mDay) {
			// 换了年或月, 天数跟着变
			Calendar c = Calendar.getInstance();
			// Setting the day to 1 keeps the calendar from rolling into the next month, as a 31st
			// would when moved to February. Example: year 2024 with month 2 gives a maximum of 29,
			// and 2023 gives 28.
			c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
			mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		// The listener is optional. The day it receives is read after the new maximum is applied.
		if (mListener != null) {
			mListener.onDateChanged(this, mYear.getValue(), mMonth.getValue(),
					mDay.getValue());
		}
	}

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
