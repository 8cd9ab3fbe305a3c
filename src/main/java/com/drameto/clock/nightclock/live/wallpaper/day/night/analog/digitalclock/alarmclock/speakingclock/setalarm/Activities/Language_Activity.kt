/*
 * Shows a vertical list of languages, each with a flag icon, using CustomAdapter. The flag and
 * title arrays are parallel: the item at index i in one belongs with index i in the other, so both
 * hold seven entries and must stay in the same order.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Adapter.CustomAdapter
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R

class Language_Activity : AppCompatActivity() {

    var rv:RecyclerView? =null

    var adapter: CustomAdapter? =null
    /**
     * For example, index 1 pairs ic_russia_flg with "Russian"; adding a flag without a matching
     * title breaks that pairing.
     */
    var drawableArray = arrayOf(R.drawable.ic_country, R.drawable.ic_russia_flg, R.drawable.ic_arabic_flg,
           R.drawable.ic_korean_flag,R.drawable.ic_french,R.drawable.ic_spainsh,R.drawable.ic_germon)
    var titleArray = arrayOf("Default (USA)", "Russian", "Arabic","korean ","French","Spanish","German")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_)
        init()
    }

    private fun init() {

        rv = findViewById<RecyclerView>(R.id.rv)
        adapter = CustomAdapter(this, drawableArray, titleArray)
        val layout_manager= LinearLayoutManager(this)
        rv!!.layoutManager=layout_manager
        // The list never changes size after setup, so fixed size lets RecyclerView skip relayout
        // when item contents change.
        rv!!.setHasFixedSize(true)
        rv!!.adapter=adapter


    }
}
