/*
 * Shows one problem passed in as a navigation argument. It hands the problem to a shared
 * ProblemViewModel and builds a three-page pager of description, timeline and comments, with count
 * badges on the tabs. The message input is visible only on the comments page, and the title and
 * image are set from the view model's problem flow. When the fragment is destroyed, the shared
 * MyProblemsViewModel is asked to refresh its feed.
 */
package com.daldavo.mobile.ui.problem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.pager.PagerAdapter
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentProblemBinding
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.problem.tabs.comments.CommentsFragment
import com.daldavo.mobile.ui.problem.tabs.description.DescriptionFragment
import com.daldavo.mobile.ui.problem.tabs.timeline.TimelineFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProblemFragment : Fragment(), BaseFragment {

    private val args: ProblemFragmentArgs by navArgs()
    private val viewModel: ProblemViewModel by  sharedViewModel()
    private val myProblemsViewModel: MyProblemsViewModel by sharedViewModel()
    /**
     * Lazy because getString needs an attached context. The list order fixes tab positions 0 to 2,
     * which the page callback and the counter list in the mediator both rely on.
     */
    private val tabs by lazy {
        listOf(
            Pair(getString(R.string.problem_description), DescriptionFragment()),
            Pair(getString(R.string.problem_timeline), TimelineFragment()),
            Pair(getString(R.string.problem_comments), CommentsFragment())
        )
    }
    lateinit var binding: FragmentProblemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val problem = args.problem

        // Runs in onCreate, so the view model already holds the problem before the view and its
        // tabs are built.
        viewModel.setProblem(problem)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once, when the fragment itself is destroyed, not on each view recreation.
        myProblemsViewModel.refreshMyProblemsFeed()

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProblemBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = PagerAdapter(childFragmentManager,lifecycle)
        adapter.setFragments(tabs.map { it.second })
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = adapter
        // -1 is ViewPager2's default limit, so neighbouring pages are not kept preloaded.
        pager.offscreenPageLimit = -1
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Visiting timeline or comments hides that tab's badge for good. Only comments
                // shows the message input, and any other position leaves the input unchanged.
                when (position) {
                    0 -> {
                        binding.messageInputContainer.gone()
                    }
                    1 -> {
                        // customView is null when the tab was given plain text because both counts
                        // were zero, so nothing is hidden.
                        val tabView = tabLayout.getTabAt(position)?.customView
                        tabView?.let {
                            hideTabBadge(it)
                        }
                        binding.messageInputContainer.gone()
                    }
                    2 -> {
                        val tabView = tabLayout.getTabAt(position)?.customView
                        tabView?.let {
                            hideTabBadge(it)

                        }
                        binding.messageInputContainer.visible()
                    }
                }
            }
        })
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            lifecycleScope.launchWhenStarted {
                // Example: timelineRecordsCount 0 and messageCount 3 take the else branch.
                // Description gets count 0, timeline gets count 0 with its badge gone, and
                // comments shows "+3".
                if (args.problem.timelineRecordsCount <= 0 && args.problem.messageCount <= 0) {
                    tab.text = tabs[position].first
                }else{
                    // Badge counters per tab position: description has none
                    val counterList = listOf(0,args.problem.timelineRecordsCount,args.problem.messageCount)
                    // counterList is indexed by the same position as tabs.
                    tab.customView = getCustomTab(tabs[position].first, counterList[position])
                }
            }
        }.attach()


        // This local shadows the args property for the rest of the method.
        val args = args.problem



        viewModel.setDisplayMode(args)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
    }

    override fun observeViewModel() {
        // Bound to the view lifecycle, so collection pauses while the view is stopped and ends
        // when it is destroyed, keeping binding valid.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeProblem()
            }
        }
    }

    private suspend fun observeProblem() {
        viewModel.problem.collectLatest {
            // Null emissions are skipped, so the title is first set once a problem arrives.
            it ?: return@collectLatest
            if (it.attachments.isEmpty()) {
                binding.title.text = args.problem.title
            } else {
                val attach = it.attachments.getOrNull(0)

                // The title always comes from the navigation argument, not from the emitted
                // problem. An image is loaded only when the first attachment is not a PDF and
                // isMyProblem returns true.
                when {
                    attach?.type == "application/pdf" -> {
                        binding.title.text = args.problem.title
                    }
                    else -> {
                        val user = viewModel.isMyProblem(it)

                        if (user) {
                            val attachment = it.attachments.getOrNull(0)
                            GlideExtended.with(requireContext())
                                .load(attachment?.file)
                                .diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                )
                                .into(binding.image)
                        }

                        binding.title.text = args.problem.title
                    }
                }
            }
        }
    }
    private fun getCustomTab(title: String, count: Int): View {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.tab_title_with_counter, null)
        val badgeTitle = view.findViewById<TextView>(R.id.badgeTitle)
        val badgeCounter = view.findViewById<TextView>(R.id.badgeCounter)
        badgeTitle.text = title
        // A count of 5 shows "+5"; zero or negative hides the badge.
        if (count > 0) {
            badgeCounter.visibility  = View.VISIBLE
            badgeCounter.text = "+$count"
        } else {
            badgeCounter.visibility  = View.GONE
        }
        return view
    }
    private fun hideTabBadge(tabView: View) {
        // Expects a view inflated from tab_title_with_counter, as made by getCustomTab.
        val badgeCounter = tabView.findViewById<TextView>(R.id.badgeCounter)
        badgeCounter.gone()
    }
}
