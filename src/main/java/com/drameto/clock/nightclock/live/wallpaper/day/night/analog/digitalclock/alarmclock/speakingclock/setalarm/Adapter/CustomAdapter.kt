package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.HomeActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

/**
 * One row per language: flag and title. A tap saves the language code of that row as
 * "language_code" in "myprefs" (HomeActivity and SettingActivity apply it before their layouts
 * are inflated) and opens HomeActivity in a fresh task, so no screen stays in the old language.
 */
class CustomAdapter(val activity: Activity, internal var drawableArray: Array<Int>, internal var titleArray: Array<String>) :
    RecyclerView.Adapter<CustomAdapter.LanguageHolder>() {

    /**
     * Paired by index with Language_Activity's drawableArray and titleArray.
     */
    private val languageCodes = arrayOf("en", "ru", "ar", "ko", "fr", "es", "de")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.language_item, parent, false)
        return LanguageHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        holder.flag.setImageResource(drawableArray[position])
        holder.title.text = titleArray[position]
        holder.itemView.setOnClickListener {
            activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                .putString("language_code", languageCodes[position]).apply()
            activity.startActivity(
                Intent(activity, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }
    }

    override fun getItemCount(): Int {
        return titleArray.size
    }

    class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flag: ImageView = itemView.findViewById(R.id.flag)
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
