/*
 * Shows a modal picker with two cycling wheels, one of month abbreviations and one of years
 * between a minimum and a maximum date, and reports the chosen pair to the context that opened it.
 * The constructor takes that context as the OnDateSelected listener. The bound and visibility
 * setters must be called before ShowSelector, which fills the year labels, builds the dialog,
 * preselects from the given date string or from today, and on button press passes back the month
 * wheel index and the year label as an int.
 */
package com.project.paylitehrms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.project.paylitehrms.R;
import com.project.paylitehrms.utils.CycleWheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearSelector extends Dialog {
    /**
     * Comes from casting the constructor's context, so that context must implement OnDateSelected
     * or construction throws ClassCastException.
     */
    private OnDateSelected onDateSelected;
    private Context context;
    private String selectedDate;

    /**
     * Only read by ShowSelector and its getter; no setter here changes it, so the year wheel stays
     * visible.
     */
    private Boolean showYear = true;

    private Boolean showMonth = true;

    /**
     * List position is the month index used by the wheel and the callback, so 0 is Jan and 11 is
     * Dec, matching Calendar.MONTH.
     */
    private final static ArrayList MONTHS = new ArrayList<>(Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"));



    /**
     * Year labels as strings; a position in this list is the year wheel's selection index.
     */
    private ArrayList<String> year_lst = new ArrayList<>();
    /**
     * Only their YEAR fields are read, to bound the year list; when left null, ShowSelector fills
     * them with 1970 and 2070.
     */
    private Calendar minimumDate, maximumDate;
    public interface OnDateSelected {
        void selectedDate(int month, int year);
    }

    public MonthYearSelector(Context context, String selectedDate) {
        super(context);
        this.context = context;
        this.selectedDate = selectedDate;
        onDateSelected = (OnDateSelected) context;
    }
    public Boolean getShowYear() {
        return showYear;
    }

    public void setShowMonth(Boolean showMonth) {
        this.showMonth = showMonth;
    }

    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = minimumDate;
    }

    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = maximumDate;
    }

    public void ShowSelector() {

        if (minimumDate == null) {
            minimumDate = Calendar.getInstance();
            minimumDate.set(Calendar.YEAR, 1970);
            minimumDate.set(Calendar.MONTH, 0);
            minimumDate.set(Calendar.DAY_OF_MONTH, 1);
        }

        if (maximumDate == null) {
            maximumDate = Calendar.getInstance();
            maximumDate.set(Calendar.YEAR, 2070);
            maximumDate.set(Calendar.MONTH, 11);
            maximumDate.set(Calendar.DAY_OF_MONTH, 31);
        }
        // Inclusive range, one label per year: bounds 2020 and 2025 give "2020" to "2025", six
        // entries, while the defaults give 101.
        for (int i = minimumDate.get(Calendar.YEAR); i <= maximumDate.get(Calendar.YEAR); i++) {
            year_lst.add(String.valueOf(i));
        }

        // A second Dialog carries the visible picker; the MonthYearSelector instance itself is
        // never shown by this method.
        Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.month_year_picker);
        // Without cancel or outside-touch dismissal, the button is the only way to close the
        // picker, so the callback fires on each close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CycleWheelView wheelMonthView = dialog.findViewById(R.id.loop_month_view);
        CycleWheelView wheelYearView = dialog.findViewById(R.id.loop_year_view);
        wheelMonthView.setLabels(MONTHS);
        wheelYearView.setLabels(year_lst);
        set_details(wheelMonthView);
        set_details(wheelYearView);
        Button button = dialog.findViewById(R.id.bt_selected);
        if (!(showMonth)) {
            wheelMonthView.setVisibility(View.GONE);
        }
        if (!(showYear)) {
            wheelYearView.setVisibility(View.GONE);
        }

        // selectedDate is expected as "year-month..."
        if(selectedDate.length() != 0){
            // The second dash-separated part is parsed and used directly as the month wheel index.
            wheelMonthView.setSelection(Integer.parseInt(selectedDate.split("-")[1]));
        }else{
            wheelMonthView.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        }
        if(selectedDate.length() != 0){
            // Looks up the first part among the year labels; a year outside the range gives
            // indexOf -1.
            wheelYearView.setSelection(year_lst.indexOf(selectedDate.split("-")[0]));
        }else{
            wheelYearView.setSelection(year_lst.indexOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month is the zero-based wheel index; year is parsed back from the selected
                // label, e.g. index 5 of a list starting at "2020" yields 2025.
                if (onDateSelected != null)
                    onDateSelected.selectedDate(wheelMonthView.getSelection(), Integer.valueOf(year_lst.get(wheelYearView.getSelection())));
                dialog.dismiss();
            }

        });
          dialog.show();
    }

    /**
     * Applies shared look and behaviour to one wheel: seven visible rows, cycling, alpha fade and
     * theme colours.
     */
    private void set_details(CycleWheelView view) {
        try {
            view.setWheelSize(7);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        view.setCycleEnable(true);
        // Placeholder start position; ShowSelector overrides it right after with the month and
        // year preselection.
        view.setSelection(30);
        view.setAlphaGradual(0.6f);
        view.setDivider(ContextCompat.getColor(context, R.color.banner_background), 2);
        view.setSolid(Color.WHITE, Color.WHITE);
        view.setLabelColor(context.getColor(R.color.banner_background));
        view.setLabelSelectColor(context.getColor(R.color.banner_background));
    }
}
