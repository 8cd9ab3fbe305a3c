package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

/**
 * The Calendar tab: a month calendar in the white or golden colours of the other tabs.
 */
public class CalendarActivity extends Fragment {

    private CalendarView calendarView;
    private TextView title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        calendarView = view.findViewById(R.id.calendarView);
        title = view.findViewById(R.id.calendarTitle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, like the other tabs, so a colour change shows on return.
        SharedPreferences themePreferences = requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE);
        if (themePreferences.getBoolean(new Constants().getCHECBOX_WHITE(), false)) {
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            calendarView.setDateTextAppearance(R.style.CalendarDateWhite);
            calendarView.setWeekDayTextAppearance(R.style.CalendarDateWhite);
        } else {
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));
            calendarView.setDateTextAppearance(R.style.CalendarDateGolden);
            calendarView.setWeekDayTextAppearance(R.style.CalendarDateGolden);
        }
    }
}
