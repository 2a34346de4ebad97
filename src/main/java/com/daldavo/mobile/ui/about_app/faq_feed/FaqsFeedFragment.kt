/*
 * Shows a paged FAQ list for the category or subcategory passed in the navigation arguments. On
 * view creation it builds the adapter with retry-capable load-state header and footer, fills the
 * category header, and tells the view model which category id to load, then wires listeners and
 * starts collecting. The view model's faqs flow emits a result wrapper whose success carries a
 * flow of paging data, which is submitted to the adapter. Errors from either layer show as toasts,
 * item clicks open the FAQ, and returning to the screen refreshes the list.
 */
package com.daldavo.mobile.ui.about_app.faq_feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import androidx.paging.LoadState
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.daldavo.core.extensions.gone
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.Faq
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.databinding.FragmentFaqsFeedBinding
import com.daldavo.mobile.ui.about_app.faq_feed.adapter.FaqsFeedAdapter
import com.daldavo.mobile.ui.about_app.faq_feed.adapter.FaqsFeedAdapterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class FaqsFeedFragment : Fragment(), BaseFragment,

    FaqsFeedAdapterDelegate {

    private val viewModel: FaqsFeedViewModel by viewModel()

    private lateinit var binding: FragmentFaqsFeedBinding

    private val args: FaqsFeedFragmentArgs by navArgs()

    /**
     * Nullable, so every use goes through a safe call.
     */
    internal var adapter: FaqsFeedAdapter? = null

    private var isAvailableForReload = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFaqsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = NavHostFragment.findNavController(this)

        NavigationUI.setupWithNavController(binding.collapsingToolbar, navController)

        adapter = FaqsFeedAdapter().also { it.attachDelegate(this) }

        // The retry lambdas read the adapter property when tapped, not when built.
        binding.faqs.adapter = adapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { adapter?.retry() },
            footer = LoadStateAdapter { adapter?.retry() }
        )

        // Runs before the argument check, so the header is filled even when the screen then exits
        // early.
        setupCategory()

        // The subcategory wins: with both set, only the subcategory id is loaded. If the chosen
        // item has a null id, let skips applyCategory, but setup still continues.
        when {
            args.faqRequest.subcategory != null -> {
                args.faqRequest.subcategory?.id?.let(viewModel::applyCategory)
            }
            args.faqRequest.category != null -> {
                args.faqRequest.category?.id?.let(viewModel::applyCategory)
            }
            else -> {
                showToast("Произошла непредвиденная ошибка")

                findNavController().navigateUp()

                // Skips handleView and observeViewModel, so no listeners are added and no
                // collection starts.
                return
            }
        }

        handleView()
        observeViewModel()
    }

    override fun handleView() {
        // Only the refresh state is inspected here. Prepend and append states go to the header and
        // footer adapters.
        adapter?.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.refresh) {
                is LoadState.Loading -> {}
                is LoadState.NotLoading -> {
                    // Hides the spinner once the first load settles. An error leaves it visible.
                    binding.progress.progress.gone()
                }
                is LoadState.Error -> {
                    val errorState = combinedLoadStates.refresh as LoadState.Error

                    showToast(errorState.error.message.toString())
                }
            }
        }

        binding.appBar.addOnOffsetChangedListener(onAppBarOffsetChangedListener())
    }

    // Fades the expanded header content out as the app bar collapses.
    private fun onAppBarOffsetChangedListener(): AppBarLayout.OnOffsetChangedListener {
        return AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.appBarExpandedContent.alpha = 1 + (verticalOffset * 4).toFloat() / binding.collapsingToolbarLayout.height.toFloat()
        }
    }

    override fun observeViewModel() {
        // Collection pauses while the view is below STARTED and resumes afterward.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeFaqs() }
        }
    }

    private suspend fun observeFaqs() {
        // collectLatest cancels the inner paging collection whenever a new result arrives.
        viewModel.faqs.collectLatest { result ->
            when (result) {
                is ResultWrapper.Loading -> {  }
                is ResultWrapper.Success -> {
                    // Suspends as long as this paging flow keeps emitting. Only a newer outer
                    // result ends it.
                    result.data.collect { pagingData ->
                        adapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
                    }
                }
                is ResultWrapper.Error -> {
                    showToast(result.message.toString())
                }
            }
        }
    }

    // Refreshes the feed when the screen is shown again, but not on its first display.
    override fun onResume() {
        super.onResume()

        if (isAvailableForReload) {
            adapter?.refresh()
        }

        // Set after the check, so the first resume never triggers a refresh.
        isAvailableForReload = true
    }

    private fun setupCategory() {
        binding.category.run {
            // The title always comes from the category, even when the subcategory drives loading.
            title.text = args.faqRequest.category?.title

            if (args.faqRequest.subcategory != null) {
                description.text = args.faqRequest.subcategory?.title
            } else {
                description.gone()
            }

            expand.gone()

            GlideExtended.with(this@FaqsFeedFragment)
                .load(args.faqRequest.category?.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(icon)
        }
    }

    /**
     * Called through the delegate attached to the adapter in onViewCreated.
     */
    override fun onFaqClicked(faq: Faq) {
        findNavController().navigate(
            FaqsFeedFragmentDirections.faqsFeedToFaq(faq)
        )
    }
}
