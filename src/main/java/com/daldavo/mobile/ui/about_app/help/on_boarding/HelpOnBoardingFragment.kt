/*
 * Runs the help onboarding flow. There is one page per onboarding entry from the view model, shown
 * in a ViewPager2 with a linked TabLayout and a next button. The button moves one page at a time,
 * and on the last page it asks MainActivity to open its drawer. Every page change, whether from
 * the button or a swipe, relabels the button. Pages are built and the adapter set before
 * handleView registers the page listener.
 */
package com.daldavo.mobile.ui.about_app.help.on_boarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentHelpOnboardingBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.about_app.help.on_boarding.adapter.SlidePagerAdapter

import org.koin.androidx.viewmodel.ext.android.viewModel

class HelpOnBoardingFragment : Fragment(), BaseFragment {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentHelpOnboardingBinding

    private val viewModel: HelpOnBoardingViewModel by viewModel()

    private var adapter: SlidePagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each entry becomes its own OnBoardingItemFragment, built from its title, subtitle list
        // and image.
        val onBoardingItems = viewModel.onBoardingItems.map { onBoardingDetails ->
                OnBoardingItemFragment(onBoardingDetails.title, onBoardingDetails.subtitleList, onBoardingDetails.image)}
        setOnBoardingScreens(onBoardingItems)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.next.setOnClickListener { onNextClicked() }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onNextScreenSet(position)
            }
        })
    }

    override fun observeViewModel() {
    }

    private fun onNextClicked() {
        val position = binding.viewPager.currentItem
        // With onBoardingSize 3, positions 0 and 1 smooth-scroll to the next page, and position 2
        // hands off to MainActivity. If the host is another activity, the as? cast yields null and
        // nothing happens.
        if (position < viewModel.onBoardingSize - 1) {
            binding.viewPager.setCurrentItem(position + 1, true)
        } else {
            (requireActivity() as? MainActivity)?.openDrawer(true)
        }
    }

    private fun onNextScreenSet(position: Int) {
        // This uses the same last index as onNextClicked, so the button reads get-started exactly
        // on the page where pressing it leaves the flow.
        binding.next.text =
                if (position == viewModel.onBoardingSize - 1) getString(R.string.application_get_started)
                else getString(R.string.application_next)
    }

    private fun setOnBoardingScreens(onBoardingScreens: List<Fragment>) {
        adapter = SlidePagerAdapter(this, onBoardingScreens)
        binding.viewPager.adapter = adapter
        // The mediator's tab configuration does nothing, so the tabs get no text or icon and only
        // follow the pager position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
    }
}
