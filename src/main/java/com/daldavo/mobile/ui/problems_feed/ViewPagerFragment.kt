/*
 * Builds a two-tab screen that pairs the all-problems and solved-problems feed fragments with
 * their titles. One list feeds both the pager adapter and the tab titles, so a tab's position
 * always matches its page.
 */
package com.daldavo.mobile.ui.problems_feed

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
import com.daldavo.mobile.ui.problems_feed.all.AllProblemsFeedFragment
import com.daldavo.mobile.ui.problems_feed.solved.SolvedProblemsFeedFragment

internal class ViewPagerFragment : Fragment() {

	/**
	 * lazy delays getString until first use in onViewCreated, when the fragment has a context.
	 * List order sets page order: position 0 is all problems, position 1 is solved.
	 */
	private val tabs: List<Pair<String, Fragment>> by lazy {
		listOf(
			getString(R.string.problems_feed_all_problems) to AllProblemsFeedFragment(),
			getString(R.string.problems_feed_solved_problems) to SolvedProblemsFeedFragment(),
		)
	}

	lateinit var binding: FragmentViewPagerBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentViewPagerBinding.inflate(layoutInflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The child fragment manager and this fragment's lifecycle tie the page fragments to this
		// fragment rather than to the activity.
		val adapter = PagerAdapter(childFragmentManager, lifecycle)
		// Pages keep the list order, so pager position n shows the fragment whose title is
		// tabs[n].first.
		adapter.setFragments(tabs.map { it.second })

		val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
		val viewPager: ViewPager2 = view.findViewById(R.id.view_pager)
		viewPager.adapter = adapter

		// attach needs the pager's adapter already set, which is why it comes after the adapter
		// assignment, and it then labels each tab by looking up its position in tabs.
		TabLayoutMediator(tabLayout, viewPager) { tab, position ->
			tab.text = tabs[position].first
		}.attach()
	}
}
