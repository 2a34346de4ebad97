/*
 * Feeds ViewPager2 pages from fragments passed to setFragments. The item count and each page come
 * straight from that list, which starts empty.
 */
package com.daldavo.core.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
    }

    private var fragments = listOf<Fragment>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
