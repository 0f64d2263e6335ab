/*
 * Shows the login and register screens as two tabs over a ViewPager2, with no toolbar. setupTabs
 * builds a mediator that titles each tab from tabTitles, sets the adapter, and then attaches the
 * mediator. Swiping is disabled, so pages change only when a tab is selected.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlador.emaonline.databinding.ActivityAuthBinding
import com.ixlador.fragment.LoginFragment
import com.ixlador.fragment.RegisterFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuthActivity : Hilt_AuthActivity<ActivityAuthBinding>() {

    /**
     * Indexed by tab position, so its order must match the when in createFragment: 0 is login and
     * 1 is register.
     */
    private val tabTitles = intArrayOf(R.string.login, R.string.register)

    private fun setupTabs() {
        // The true argument turns on auto-refresh, so tab titles are rebuilt if the adapter's data
        // changes.
        TabLayoutMediator(binding.tabs, binding.container, true) { tab, position ->
            tab.text = getString(tabTitles[position])
        }
            .let {
                // The adapter must be set before attach, because attach throws if the ViewPager2
                // has no adapter.
                binding.container.adapter = ViewPagerFragmentAdapter(this)
                it.attach()
                // With user swiping off, only a selected tab moves the pager.
                binding.container.isUserInputEnabled = false
                binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        binding.container.setCurrentItem(tab.position)
                    }
                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })
            }
    }

    override fun getTitleValue() = ""

    override fun hasToolbar() = false

    override fun createBinding(): ActivityAuthBinding = ActivityAuthBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    class ViewPagerFragmentAdapter constructor(fragmentActivity: FragmentActivity)
        : FragmentStateAdapter(fragmentActivity) {

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 1 gives the register page; position 0 and any other value fall back to
                // login.
                1 -> RegisterFragment()
                else -> LoginFragment()
            }
        }

        override fun getItemCount(): Int {
            // Fixed at two pages, matching the two entries in tabTitles.
            return 2
        }
    }
}
