/*
 * Shows notices in three swipeable tabs, each a NoticeFragment created with its tab position.
 * Before the tabs are built, it replaces the contents of Constant.downloadedSongs with
 * pref.notices. Leaving by back or by the home arrow calls pref.setNotice() after the normal back
 * handling. Tab titles and icons come from two arrays indexed by page position, so both must hold
 * as many entries as the adapter's item count.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlador.emaonline.databinding.ActivityNoticeBinding
import com.ixlador.fragment.NoticeFragment
import com.ixlador.utils.Constant
import com.ixlador.utils.SharedPref

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class NoticeActivity : Hilt_NoticeActivity<ActivityNoticeBinding>() {
    @Inject
    lateinit var pref: SharedPref
    private val titleIds =
        intArrayOf(R.string.all_notice, R.string.notice, R.string.offers)
    /**
     * An entry of 0 means text only, because the mediator calls setIcon only for values above 0;
     * position 0 therefore has no icon.
     */
    private val iconIds =
        intArrayOf(
            0,
            R.drawable.ic_round_campaign, R.drawable.ic_round_email
        )

    override fun createBinding(): ActivityNoticeBinding {
        return ActivityNoticeBinding.inflate(layoutInflater)
    }

    override fun getTitleValue(): Any = R.string.notices

    override fun onBackPressed() {
        super.onBackPressed()
        pref.setNotice()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared first, so repeated visits leave the list holding exactly pref.notices with no
        // leftover or duplicated entries.
        Constant.downloadedSongs.clear()
        Constant.downloadedSongs.addAll(pref.notices)
        setupTabs()
    }

    private fun setupTabs() {
        val tabLayoutMediator =
            TabLayoutMediator(binding!!.tabs, binding!!.pager, true) { tab: TabLayout.Tab, position: Int ->
                tab.setText(getString(titleIds[position]))
                val drawableRes = iconIds[position]
                if (drawableRes > 0) {
                    tab.setIcon(drawableRes)
                }
            }
        // The adapter has to be set before attach(), which throws when the ViewPager2 has no
        // adapter.
        binding!!.pager.setAdapter(ViewPagerFragmentAdapter(this))
        tabLayoutMediator.attach()
        binding!!.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                binding!!.pager.setCurrentItem(tab.position)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow goes through onBackPressed, so pref.setNotice() runs there too; the
            // result of super is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    class ViewPagerFragmentAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(
            fragmentActivity
        ) {
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return NoticeFragment.newInstance(position)
        }
    }
}
