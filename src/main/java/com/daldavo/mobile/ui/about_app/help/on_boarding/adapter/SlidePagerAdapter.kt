/*
 * Feeds a prebuilt list of fragment instances to a ViewPager2, using each instance's hashCode as
 * its item id.
 */
package com.daldavo.mobile.ui.about_app.help.on_boarding.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SlidePagerAdapter(
    fragment: Fragment,
    private val screens: List<Fragment>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = screens.size

    override fun createFragment(position: Int): Fragment {
        return screens[position]
    }

    /**
     * getItemId and containsItem must derive ids the same way, so the adapter can tell which saved
     * fragments are still present.
     */
    override fun getItemId(position: Int): Long {
        return screens[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return screens.map { it.hashCode().toLong() }.contains(itemId)
    }
}
