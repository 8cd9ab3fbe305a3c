/*
 * Inflates the Alarm tab's layout, and in onViewCreated places AlarmsFragment and EventsFragment
 * into its two containers with a single child-fragment transaction.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmsUI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

/**
 * The Alarm tab: the alarm list (AlarmsFragment) above the event icons (EventsFragment).
 */
public class AlaramActivity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_alaram, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab is re-added on each switch; its children are added only once.
        if (getChildFragmentManager().findFragmentById(R.id.alarmsContainer) == null) {
            // Checking alarmsContainer alone is enough, since both children are added in this one
            // transaction; replace leaves at most one fragment per container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.alarmsContainer, new AlarmsFragment())
                    .replace(R.id.eventsContainer, new EventsFragment())
                    .commit();
        }
    }
}
