/*
 * Shows the stored alarms in a list fed by a cursor loader over AlarmClockProvider.ALARMS_URI, and
 * lets the user add alarms, switch them on or off, and open per-alarm options. A time picked in
 * the add dialog becomes seconds since midnight and goes to AlarmNotificationService.newAlarm,
 * either at once or after a loaded interstitial ad is closed. Tapping a row writes the flipped
 * enabled flag through the content resolver, then removes or schedules that row's trigger; a long
 * press opens AlarmOptions for the row id. A handler tick posted in onStart and removed in onStop
 * reloads the list on each minute boundary, and onResume reloads it after the first visit. Row and
 * button text colours follow a white-theme flag read from shared preferences.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmsUI;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmClockProvider;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmNotificationService;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmOptions;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.DbUtil;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.TimePicker;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.TimeUtil;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

import java.util.Calendar;

public class AlarmsFragment extends Fragment {

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the fragment; it
     * only carries refresh_tick between onStart and onStop.
     */
    private final Handler handler = new Handler();
    TextView tvAddalramColor;
    private Constants constants;
    /**
     * Stays true until the first onStop; onResume uses it to skip a forced reload on the first
     * display, when initLoader has just started a load.
     */
    private boolean isFirstVisit = true;
    /**
     * Created in onCreateView with no cursor; the loader callbacks supply and clear its cursor.
     */
    private ResourceCursorAdapter adapter;
    /**
     * Reposts itself after each run, so the single post in onStart keeps it going until onStop
     * removes it.
     */
    private Runnable refresh_tick;
    private SharedPreferences sharepref;

    /**
     * Handed to a TimePicker fragment restored under the tag new_alarm after recreation, so a time
     * picked there still creates an alarm.
     */
    private final TimePicker.OnTimePickListener new_alarm = new TimePicker.OnTimePickListener() {
        @Override
        public void onTimePick(int seconds) {
            AlarmNotificationService.newAlarm(requireActivity().getApplicationContext(), seconds);
        }
    };

    private InterstitialAd interstitialAd;
    /**
     * Overwritten by bindView for every row it binds, so it holds the name of the most recently
     * bound row.
     */
    String label;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_alarms, container, false);

        interstitialAd = new InterstitialAd(requireActivity());

        interstitialAd.setAdUnitId(getResources().getString(R.string.Ad_alarm_interstitia_ok));

        // An ad is requested only when the purchase check returns false; otherwise it never loads,
        // and onTimeSet always takes the branch that creates the alarm at once.
        if (!InAppBaseActivity.bp.isPurchased(Constants.Companion.getSKU_PURCHASE())) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        constants = new Constants();

        LinearLayout addNew = rootView.findViewById(R.id.addAlarm);
        tvAddalramColor = rootView.findViewById(R.id.tvAddalramColor);
        ListView list = rootView.findViewById(R.id.alarmsList);
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current hour and minute; the final false argument
                // selects a 12-hour picker.
                final Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onTimeSet(android.widget.TimePicker timePicker, final int hourOfDay, final int minuteOfHour) {

                        // With a loaded ad the alarm is created only in onAdClosed, once the user
                        // dismisses the ad, and a new ad is requested for the next pick.
                        if (interstitialAd.isLoaded() && interstitialAd != null) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    Toast.makeText(getActivity(), getString(R.string.timeis) + hourOfDay + ":" + minuteOfHour, Toast.LENGTH_SHORT).show();
                                    // Seconds since midnight, e.g. 07:30 gives 7*3600 + 30*60 =
                                    // 25200 + 1800 = 27000.
                                    int seconds = (hourOfDay * 60 * 60) + (minuteOfHour * 60);
                                    AlarmNotificationService.newAlarm(requireActivity().getApplicationContext(), seconds);
                                }
                            });

                        } else {
                            // No loaded ad, so the same toast and seconds conversion as onAdClosed
                            // run straight away.
                            Toast.makeText(getActivity(), getString(R.string.timeis) + hourOfDay + ":" + minuteOfHour, Toast.LENGTH_SHORT).show();
                            int seconds = (hourOfDay * 60 * 60) + (minuteOfHour * 60);
                            AlarmNotificationService.newAlarm(requireActivity().getApplicationContext(), seconds);
                        }


                    }
                }, hour, minute, false);

                timePickerDialog.setTitle(getString(R.string.selecttime));
                timePickerDialog.show();


            }
        });


        // Flags 0 turns off the adapter's own requery; refreshes come only from the loader.
        adapter = new ResourceCursorAdapter(getActivity(), R.layout.alarm_list_item, null, 0) {
            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            @SuppressLint("UseCompatLoadingForColorStateLists")
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                int time, enabled;
                long next_snooze;


                // Columns are looked up by name, so each must appear in the projection given in
                // onCreateLoader.
                time = cursor.getInt(cursor.getColumnIndex("time"));
                enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
                label = cursor.getString(cursor.getColumnIndex("name"));
                int days = cursor.getInt(cursor.getColumnIndex("dow"));
                next_snooze = cursor.getLong(cursor.getColumnIndex("next_snooze"));

                // Folds the time of day, the dow mask and any pending snooze into the next firing
                // moment, which feeds both the formatted time and the countdown text.
                Calendar calendar = TimeUtil.nextOccurrence(time, days, next_snooze);

                TextView time_view = view.findViewById(R.id.time);
                time_view.setText(TimeUtil.formatLong(requireActivity().getApplicationContext(), calendar));

                TextView countdown = view.findViewById(R.id.countdown);

                countdown.setText(TimeUtil.until(getActivity().getApplicationContext(), calendar));

                TextView labelview = view.findViewById(R.id.label);
                RelativeLayout relativeLayout = view.findViewById(R.id.layout);
                // An empty name shows the fixed text "Custom Alarm" instead of a blank label.
                if (label.length() == 0) {
                    labelview.setText("Custom Alarm");
                } else {
                    labelview.setText(label);
                }
                TextView repeat = view.findViewById(R.id.repeat);
                String repeatText = TimeUtil.repeatString(getActivity().getApplicationContext(), days);
                // An empty repeat description means no days are set, so "No Repeat" is shown.
                if (repeatText.length() == 0) {
                    repeat.setText("No Repeat");
                } else {
                    repeat.setText(repeatText);
                }


                Switch onoff = view.findViewById(R.id.enableDisable);
                // Any nonzero enabled value checks the switch; the item click listener later reads
                // this state to decide which way to toggle.
                onoff.setChecked(enabled != 0);
                // Preferences are read again for every bound row, so each reload picks up a
                // changed theme flag.
                sharepref = requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE);
                boolean whitethemecheck = sharepref.getBoolean(constants.getCHECBOX_WHITE(), false);
                if (whitethemecheck) {
                    labelview.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    repeat.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    time_view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    countdown.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    TextView tvpress_lonf = view.findViewById(R.id.tvpress);
                    tvpress_lonf.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));

                } else {
                    labelview.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));

                    repeat.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));
                    time_view.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));
                    countdown.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));
                    TextView tvpress_lonf = view.findViewById(R.id.tvpress);
                    tvpress_lonf.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));
                }
            }
        };

        // Uses the activity's framework LoaderManager with id 0; onResume fetches the loader by
        // that same id, and an existing loader with this id is reused.
        final Loader loader = requireActivity().getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                // _id must be in the projection for the adapter to produce the rowId values passed
                // to the click listeners; "time ASC" sorts rows by time of day.
                return new CursorLoader(requireActivity().getApplicationContext(), AlarmClockProvider.ALARMS_URI, new String[]{
                        "_id", "time", "enabled", "name", "dow", "next_snooze"
                }, null, null, "time ASC");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                // changeCursor closes the cursor the adapter held before, so the earlier result
                // does not stay open.
                adapter.changeCursor(data);
                adapter.swapCursor(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                // The loader's cursor is about to be closed, so the adapter drops it and shows an
                // empty list.
                adapter.changeCursor(null);
                adapter.swapCursor(null);
            }
        });


        // Reloads the list at each minute boundary so the countdowns stay current.
        refresh_tick = new Runnable() {
            @Override
            public void run() {
                // Reruns the query so nextOccurrence and the countdown text are recomputed for
                // each row.
                loader.forceLoad();
                handler.postDelayed(refresh_tick, TimeUtil.nextMinuteDelay());
            }
        };

        // Only after recreation can a picker dialog from the previous instance still be showing;
        // it gets this instance's listener, and only from API 23 up.
        if (savedInstanceState != null) {
            TimePicker prev = (TimePicker) getActivity().getFragmentManager().findFragmentByTag("new_alarm");
            if (prev != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                prev.setListener(new_alarm);
            }
        }

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Switch onoff = view.findViewById(R.id.enableDisable);
                boolean isEnabled = onoff.isChecked();
                CharSequence label = ((TextView) view.findViewById(R.id.label)).getText();

                ContentValues values = new ContentValues();
                // Stores the opposite of the switch's current state, and zeroing next_snooze
                // cancels any pending snooze for this row.
                values.put("enabled", !isEnabled);
                values.put("next_snooze", 0);
                requireActivity().getContentResolver().update(ContentUris.withAppendedId(AlarmClockProvider.ALARMS_URI, rowId), values, null, null);

                // isEnabled is the state before the tap: true means the alarm is being turned off,
                // so its trigger is removed; otherwise the row is reread and scheduled.
                if (isEnabled) {
                    AlarmNotificationService.removeAlarmTrigger(getActivity().getApplicationContext(), rowId);
                    Toast.makeText(requireContext(), "Alarm Turn OFF" + label, Toast.LENGTH_SHORT).show();

                } else {
                    DbUtil.Alarm alarm = DbUtil.Alarm.get(getActivity().getApplicationContext(), rowId);
                    Calendar calendar;
                    // The two-argument form leaves snooze out, which matches next_snooze having
                    // just been set to 0.
                    calendar = TimeUtil.nextOccurrence(alarm.time, alarm.repeat);
                    long triggerTime = calendar.getTimeInMillis();
                    AlarmNotificationService.scheduleAlarmTrigger(getActivity().getApplicationContext(), rowId, triggerTime);
                    Toast.makeText(requireContext(), "Alarm Turn ON" + label, Toast.LENGTH_SHORT).show();
                }
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
                // A short haptic pulse confirms the long press before the options dialog opens.
                Vibrator v = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // API 26 and above needs a VibrationEffect. The pulse is 50 ms on both paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(50);
                }

                AlarmOptions dialog = new AlarmOptions(getActivity());
                Bundle args = new Bundle();
                // AlarmOptions receives the row id under the key alarm_id through its arguments.
                args.putLong("alarm_id", rowId);
                dialog.setArguments(args);

                dialog.show(getActivity().getFragmentManager(), "alarm_options");
                // Returning true consumes the long press, so the item click toggle does not also
                // run.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick waits until the next minute boundary; with the removeCallbacks in onStop,
        // at most one tick chain runs while the fragment is started.
        handler.postDelayed(refresh_tick, TimeUtil.nextMinuteDelay());

        // Given the activity on every start; what it shows is decided inside
        // AlarmNotificationService.
        AlarmNotificationService.maybeShowDismiss(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // No ticks run while the fragment is stopped, so on a return visit the list is reloaded at
        // once rather than at the next minute boundary.
        if (!isFirstVisit) {
            Loader<Object> loader = requireActivity().getLoaderManager().getLoader(0);
            loader.forceLoad();
        }


        // Same theme flag as bindView, applied here to the add-alarm caption, which no row rebind
        // touches.
        sharepref = requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE);
        boolean whitethemecheck = sharepref.getBoolean(constants.getCHECBOX_WHITE(), false);
        if (whitethemecheck) {
            tvAddalramColor.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));

        } else {
            tvAddalramColor.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGolden));

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From now on, onResume forces a reload; removing the tick stops minute reloads while the
        // fragment is hidden.
        isFirstVisit = false;
        handler.removeCallbacks(refresh_tick);
    }

}
