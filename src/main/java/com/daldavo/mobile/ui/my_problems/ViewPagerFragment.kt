/*
 * Shows the user's problems in a two-tab pager, with all problems on the first tab and solved
 * problems on the second. The single tabs list pairs each title with its page fragment. The
 * adapter receives the fragments in list order, and the tab mediator reads titles by the same
 * position, so labels and pages stay aligned.
 */
package com.daldavo.mobile.ui.my_problems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.daldavo.core.pager.PagerAdapter
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentViewPagerBinding
import com.daldavo.mobile.ui.my_problems.all.AllMyProblemsFeedFragment
import com.daldavo.mobile.ui.my_problems.solved.SolvedMyProblemsFeedFragment

class ViewPagerFragment : Fragment() {

    lateinit var binding: FragmentViewPagerBinding

    /**
     * Lazy because getString needs an attached fragment, and the first read happens in
     * onViewCreated. Reordering this list moves both a page and its label.
     */
    private val tabs: List<Pair<String, Fragment>> by lazy {
        listOf(
            getString(R.string.problems_feed_all_problems) to AllMyProblemsFeedFragment(),
            getString(R.string.problems_feed_solved_problems) to SolvedMyProblemsFeedFragment()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentViewPagerBinding.inflate(this.layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = PagerAdapter(childFragmentManager, lifecycle)
        adapter.setFragments(tabs.map { it.second })

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        viewPager.setAdapter(adapter)
        // Runs after the adapter is set, labelling tab N with tabs[N].first.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = tabs[position].first }.attach()
    }
}
