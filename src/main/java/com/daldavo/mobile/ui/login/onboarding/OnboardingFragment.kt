/*
 * Shows a swipeable onboarding pager with tab dots, a next button and a skip button, and then
 * moves on to login. onViewCreated builds one OnBoardingItemFragment per view model item and hands
 * them to a SlidePagerAdapter on the pager. It then wires the clicks and a page callback. Next
 * moves forward one page at a time until the last page, where it navigates like skip. The page
 * callback changes the next button's label. binding is set in onCreateView and must exist before
 * any of this runs.
 */
package com.daldavo.mobile.ui.login.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentOnboardingFragmentBinding
import com.daldavo.mobile.ui.about_app.help.on_boarding.HelpOnBoardingViewModel
import com.daldavo.mobile.ui.about_app.help.on_boarding.OnBoardingItemFragment
import com.daldavo.mobile.ui.about_app.help.on_boarding.adapter.SlidePagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : Fragment(), BaseFragment {

    private val viewModel by viewModel<HelpOnBoardingViewModel>()

    private var adapter: SlidePagerAdapter? = null

    private lateinit var binding: FragmentOnboardingFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOnboardingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnBoardingScreens(
            viewModel.onBoardingItems.map {
                OnBoardingItemFragment(
                    title = (it.title),
                    subtitles = (it.subtitleList),
                    image = (it.image),
                )
            }
        )
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.apply {
            next.setOnClickListener { onNextClicked() }
            skip.setOnClickListener { onSkipClicked() }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    onNextScreenSet(position)
                }
            })
        }
    }

    /**
     * Observe data that comes from view model.
     */
    override fun observeViewModel() { /* NO-OP */ }

    private fun onNextClicked() {
        binding.apply {
            val currentItem = viewPager.currentItem
            // For example, with onBoardingSize 3, pages 0 and 1 step forward to 1 and 2, while
            // page 2 fails the check and leads to login.
            if (currentItem < viewModel.onBoardingSize - 1) {
                viewPager.setCurrentItem(currentItem + 1, true)
            } else onSkipClicked()
        }
    }

    private fun onSkipClicked() {
        findNavController().navigate(
            OnboardingFragmentDirections.navOnboardingToNavLogin()
        )
    }

    private fun onNextScreenSet(position: Int) {
        // The label is recomputed on each page selection, so swiping back from the last page
        // restores the next text.
        binding.next.text = if (position == viewModel.onBoardingSize - 1)
            getString(R.string.application_get_started)
        else
            getString(R.string.application_next)
    }

    private fun setOnBoardingScreens(fragments: List<Fragment>) {
        adapter = SlidePagerAdapter(this, fragments)
        binding.viewPager.adapter = adapter
        // The empty configure lambda leaves the tabs without text, so the mediator only keeps the
        // tab indicator in step with the pager.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
    }
}
