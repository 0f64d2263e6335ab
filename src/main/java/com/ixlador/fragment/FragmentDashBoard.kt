/*
 * Hosts a bottom navigation bar and a centre action button, and swaps the screen shown in the
 * fragment_dash container as the user taps them. onCreateView wires the listeners, opens the home
 * screen by clicking the button from code, then starts a tutorial one second later. showFragment
 * does every swap through the parent fragment manager. The search screen is stacked over the
 * current one, and every other screen replaces it. The tutorial is a chain of seven showcases.
 * Each one opens only when the one before it is dismissed.
 */
package com.ixlador.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationBarView
import com.ixlador.emaonline.BaseActivity
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.utils.Util
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class FragmentDashBoard : Fragment(), NavigationBarView.OnItemSelectedListener {

    /**
     * These three fields stay null until onCreateView runs. showFragment dereferences
     * fragmentManager with !!, so it must not be called before then.
     */
    private var bottomNav: BottomNavigationView? = null
    private var fab: FloatingActionButton? = null
    private var fragmentManager: FragmentManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        val homeLayout = view.findViewById<FrameLayout>(R.id.fragment_dash)

        // The posted runnable runs after the first layout pass, when bottomNav has been assigned
        // below and measured. The padding stops the bar from covering the bottom of the content.
        view.post {
            homeLayout.setPadding(0, 0, 0, bottomNav!!.height)
        }

        setHasOptionsMenu(true)
        fragmentManager = parentFragmentManager
        bottomNav = view.findViewById(R.id.space)
        fab = view.findViewById(R.id.fab_home)

        // Opens a new FragmentHome with the home title. This goes through showFragment's replace
        // path, so no back stack entry is added.
        fab?.setOnClickListener {
            bottomNav?.selectedItemId = androidx.appcompat.R.id.home
            val fragHome = FragmentHome()
            showFragment(fragHome, getString(R.string.home))
        }

        // This selection is made before the listener is attached, so it does not call
        // onNavigationItemSelected.
        bottomNav?.selectedItemId = androidx.appcompat.R.id.home
        bottomNav?.setOnItemSelectedListener(this)

        // Runs the click listener at once, so the dashboard starts on the home screen.
        fab?.performClick()

        // Show tutorial
        bottomNav?.postDelayed({ showTutorial() }, 1000)

        return view
    }

    /**
     * Shows the showcases in this order: the centre button, menu items 0, 1, 3 and 4, then toolbar
     * children 2 and 0. The last argument passed to Util.showShowcaseSimple counts from 1 to 7
     * along the chain.
     */
    private fun showTutorial() {
        // The call is delayed by a second, so the fragment may be detached by then and activity
        // may be null.
        if (activity == null) return

        // The first child of the bottom navigation view is read as its menu view. Its item
        // children are indexed from 0, and index 2 is skipped by the tutorial.
        val menuView = bottomNav?.getChildAt(0) as BottomNavigationMenuView
        val toolbar = (activity as BaseActivity).toolbar

        Util.showShowcaseSimple(activity, fab, R.string.center_button_tip, 1)
            .addShowcaseListener(object : IShowcaseListener {
                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                    Util.showShowcaseSimple(activity, menuView.getChildAt(0), R.string.left_button_2, 2)
                        .addShowcaseListener(object : IShowcaseListener {
                            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                Util.showShowcaseSimple(activity, menuView.getChildAt(1), R.string.left_button_1, 3)
                                    .addShowcaseListener(object : IShowcaseListener {
                                        override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                            Util.showShowcaseSimple(activity, menuView.getChildAt(3), R.string.right_button_1, 4)
                                                .addShowcaseListener(object : IShowcaseListener {
                                                    override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                                        Util.showShowcaseSimple(activity, menuView.getChildAt(4), R.string.right_button_2, 5)
                                                            .addShowcaseListener(object : IShowcaseListener {
                                                                override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                                                    Util.showShowcaseSimple(activity, toolbar.getChildAt(2), R.string.search_song, 6)
                                                                        .addShowcaseListener(object : IShowcaseListener {
                                                                            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                                                                                Util.showShowcaseSimple(activity, toolbar.getChildAt(0), R.string.drawer_menu, 7)
                                                                            }

                                                                            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                                                                            }
                                                                        })
                                                                }

                                                                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                                                                }
                                                            })
                                                    }

                                                    override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                                                    }
                                                })
                                        }

                                        override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                                        }
                                    })
                            }

                            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                            }
                        })
                }

                override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                }
            })
    }

    /**
     * Screens are told apart by title. The search branch is chosen only when name equals the
     * localized search string.
     */
    fun showFragment(fragment: Fragment?, name: String) {
        val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        if (name == getString(R.string.search)) {
            // Hides the fragment currently shown in the dashboard container, if there is one.
            fragmentManager!!.findFragmentById(R.id.fragment_dash)?.let { fragmentTransaction.hide(it) }
            fragmentTransaction.add(R.id.fragment_dash, fragment!!, name)
            fragmentTransaction.addToBackStack(name)
        } else {
            // Replace removes whatever was in the container and records no back stack entry. Back
            // therefore does not return to the previous tab.
            fragmentTransaction.replace(R.id.fragment_dash, fragment!!, name)
        }
        // commit is asynchronous, so the title below is set before the new fragment is attached.
        fragmentTransaction.commit()

        val actionBar: ActionBar? = (activity as MainActivity?)?.supportActionBar
        actionBar?.setTitle(name)
    }

    /**
     * Returning true lets the bar show the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.categories -> {
                val f2 = FragmentCategories()
                showFragment(f2, getString(R.string.categories))
                true
            }
            R.id.artist -> {
                val fArtist = FragmentArtist()
                showFragment(fArtist, getString(R.string.artist))
                true
            }
            R.id.all_songs -> {
                val f4 = FragmentLatest()
                showFragment(f4, getString(R.string.all_songs))
                true
            }
            // Returns false, so the bar keeps its current selection. The music library is opened
            // by the activity instead of being placed in this container.
            R.id.music_player -> {
                val actDash = context as MainActivity?
                actDash?.openMusicLibrary()
                false
            }
            else -> true
        }
    }
}
