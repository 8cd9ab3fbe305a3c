/*
 * Shows a grid of twelve event icons, each of which opens a time picker and creates a labelled
 * alarm for the chosen time. Clicks go through one shared listener that maps the tapped view's id
 * to a fixed label and calls setEvent. setEvent converts the picked hour and minute to seconds
 * since midnight and passes them to AlarmNotificationService. If an interstitial ad has loaded,
 * the alarm is created only after that ad is closed; otherwise it is created at once. onResume
 * tints every icon white or golden from a saved preference, so it depends on onCreateView having
 * assigned the icon fields first.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmsUI;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities.InAppBaseActivity;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New.AlarmNotificationService;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants;
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R;

import java.util.Calendar;

public class EventsFragment extends Fragment {

    /**
     * Preferences file holding the icon colour flag; it is fetched again on every onResume rather
     * than once.
     */
    SharedPreferences themePreferences;

    private int counter = 1;
    private Toolbar toolbar;
    View view;
    private SharedPreferences sharedPreferences;
    Constants constants;
    /**
     * Created in onCreateView and loaded there only when the purchase check fails; setEvent's time
     * callback checks whether it has loaded to decide between showing the ad first and setting the
     * alarm directly.
     */
    private InterstitialAd mInterstitialAd;
    public EventsFragment() {
        // Required empty public constructor
    }

    private ImageView customAlarm;
    private ImageView getUpAlarm;
    private ImageView healthySleepAlarm;
    private ImageView drinkWaterAlarm;
    private ImageView workAlarm;
    private ImageView leaveWorkAlarm;
    private ImageView exerciseAlarm;
    private ImageView yogaAlarm;
    private ImageView breakfastAlarm;
    private ImageView lunchAlarm;
    private ImageView dinnerAlarm;
    private ImageView prayerAlarm;

    /**
     * Maps each icon's view id to the label stored with its alarm; a click from a view whose id is
     * not listed falls through the switch and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.custom:
                    setEvent("Custom");
                    break;
                case R.id.getUp:
                    setEvent("Get Up Event");
                    break;
                case R.id.healthySleep:
                    setEvent("Healthy Sleep Event");
                    break;
                case R.id.drinkWater:
                    setEvent("Drink Water");
                    break;
                case R.id.work:
                    setEvent("Go To Work");
                    break;
                case R.id.leaveWork:
                    setEvent("Leave Work");
                    break;
                case R.id.exercise:
                    setEvent("Exercise");
                    break;
                case R.id.yoga:
                    setEvent("Yoga");
                    break;
                case R.id.breakFast:
                    setEvent("Breakfast");
                    break;
                case R.id.lunch:
                    setEvent("Lunch");
                    break;
                case R.id.dinner:
                    setEvent("Dinner");
                    break;
                case R.id.prayer:
                    setEvent("Prayer");
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_events, container, false);
        constants = new Constants();
        mInterstitialAd = new InterstitialAd(requireContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Ad_event_interstitia_ok));
        // When the purchase is recorded, no ad is requested, so isLoaded stays false and setEvent
        // always takes the direct branch that sets the alarm without an ad.
        if (!InAppBaseActivity.bp.isPurchased(Constants.Companion.getSKU_PURCHASE())) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


        // These fields are read again in onResume for tinting, so every id must exist in
        // fragment_events or onResume fails on a null ImageView.
        customAlarm = view.findViewById(R.id.custom);
        getUpAlarm = view.findViewById(R.id.getUp);
        healthySleepAlarm = view.findViewById(R.id.healthySleep);
        drinkWaterAlarm = view.findViewById(R.id.drinkWater);
        workAlarm = view.findViewById(R.id.work);
        leaveWorkAlarm = view.findViewById(R.id.leaveWork);
        exerciseAlarm = view.findViewById(R.id.exercise);
        yogaAlarm = view.findViewById(R.id.yoga);
        breakfastAlarm = view.findViewById(R.id.breakFast);
        lunchAlarm = view.findViewById(R.id.lunch);
        dinnerAlarm = view.findViewById(R.id.dinner);
        prayerAlarm = view.findViewById(R.id.prayer);

        customAlarm.setOnClickListener(clickListener);
        getUpAlarm.setOnClickListener(clickListener);
        healthySleepAlarm.setOnClickListener(clickListener);
        drinkWaterAlarm.setOnClickListener(clickListener);
        workAlarm.setOnClickListener(clickListener);
        leaveWorkAlarm.setOnClickListener(clickListener);
        exerciseAlarm.setOnClickListener(clickListener);
        yogaAlarm.setOnClickListener(clickListener);
        breakfastAlarm.setOnClickListener(clickListener);
        lunchAlarm.setOnClickListener(clickListener);
        dinnerAlarm.setOnClickListener(clickListener);
        prayerAlarm.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Opens a time picker preset to the current time; nothing is scheduled unless the user
     * confirms a time, and the label given here is shown in the toast and saved with the alarm.
     */
    private void setEvent(final String label) {
        Calendar now = Calendar.getInstance();

        final int currentHour = now.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = now.get(Calendar.MINUTE);

        // The final false argument sets 12-hour display, but onTimeSet still receives hourOfDay in
        // 0 to 23, so 7:30 PM arrives as 19 and 30.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, final int hourOfDay, final int min) {
                // When an ad is ready, the alarm is not created here but in the ad's close
                // callback, so it exists only once the user dismisses the ad.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null)
                {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Requests a fresh ad right after this one closes, so a later event
                            // can show an ad again.
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            Toast.makeText(getActivity(), "You Sets A "  +  label + " Alarm Change It From Main Activity...", Toast.LENGTH_LONG).show();
                            // Seconds since midnight, which is the unit both service calls
                            // receive; for 07:30 it is 7*3600 + 30*60 = 27000, and the largest
                            // value, 23:59, gives 86340.
                            final int time = (hourOfDay * 60 * 60) + (min * 60);
                            // The labels sent from clickListener are all non-empty, so these calls
                            // take the labelled branch; the unlabelled call is used only for an
                            // empty label.
                            if (!label.equals("")){
                                // requireContext throws IllegalStateException if the fragment is
                                // no longer attached by the time the ad closes.
                                AlarmNotificationService.newAlarmWithLabel(requireContext().getApplicationContext(),time, label);


                            }else {

                                AlarmNotificationService.newAlarm(requireActivity().getApplicationContext(), time);
                            }


                        }
                    });
                }else {

                    // No ad is ready, which includes the purchased case, so the same toast and the
                    // same seconds-since-midnight alarm are done straight away.
                    Toast.makeText(getActivity(), "You Sets A "  +  label + " Alarm Change It From Main Activity...", Toast.LENGTH_LONG).show();
                    final int time = (hourOfDay * 60 * 60) + (min * 60);
                    if (!label.equals("")){
                        AlarmNotificationService.newAlarmWithLabel(requireActivity().getApplicationContext(),time, label);


                    }else {

                        AlarmNotificationService.newAlarm(requireActivity().getApplicationContext(), time);
                    }
                }
            }
        }
                , currentHour
                , currentMinute
                , false);

        // The title is set before show so it appears when the dialog opens.
        timePickerDialog.setTitle("Select A Time");
        timePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preferences file name comes from a string resource and is opened in private mode, so
        // it has to match the name used wherever the colour flag is written.
        themePreferences = requireActivity().getSharedPreferences(getString(R.string.smart_clock_shared_prefrences),
                Context.MODE_PRIVATE);
        // The key comes from Constants; a missing entry reads as false, so icons are golden until
        // the white option has been saved as true.
        if (themePreferences.getBoolean(constants.getCHECBOX_WHITE(), false)) {
            // Tinting the drawable in place changes how this ImageView's icon is drawn; both
            // branches tint the same twelve icons, so any icon added to the layout must be added
            // to both lists.
            DrawableCompat.setTint(customAlarm.getDrawable(),  ContextCompat.getColor(getContext(), R.color.white));

            DrawableCompat.setTint(getUpAlarm.getDrawable(),  ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(healthySleepAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(drinkWaterAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(workAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(leaveWorkAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(yogaAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(breakfastAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(lunchAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(dinnerAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(exerciseAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.white));
            DrawableCompat.setTint(prayerAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
        }
        else {
            // Golden is the default colour, used whenever the white flag is false or absent.
            DrawableCompat.setTint(customAlarm.getDrawable(),  ContextCompat.getColor(getContext(), R.color.colorGolden));

            DrawableCompat.setTint(getUpAlarm.getDrawable(),  ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(healthySleepAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(drinkWaterAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(workAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(leaveWorkAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(yogaAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(breakfastAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(lunchAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(dinnerAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(exerciseAlarm.getDrawable(),ContextCompat.getColor(getContext(), R.color.colorGolden));
            DrawableCompat.setTint(prayerAlarm.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorGolden));
        }
    }
}
