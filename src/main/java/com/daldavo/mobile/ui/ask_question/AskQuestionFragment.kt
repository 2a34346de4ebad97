/*
 * Shows a paged list of question categories and sends taps either to the FAQ feed or to the
 * how-to-ask screen. onViewCreated builds the adapter first, then attaches the load-state listener
 * and click handler, then starts collecting the view model's categories. That order matters
 * because the later steps reach categoriesAdapter through safe calls and would quietly do nothing
 * if it were still null. The list stays hidden until the adapter's refresh state reports
 * NotLoading. Taps on categories and subcategories arrive through the adapter delegate and both
 * navigate to the FAQ feed with a FromAskQuestionToFaqsFeed parameter.
 */
package com.daldavo.mobile.ui.ask_question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.daldavo.core.R
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.domain.navigation.params.FromAskQuestionToFaqsFeed
import com.daldavo.mobile.databinding.FragmentAskQuestionBinding
import com.daldavo.mobile.ui.ask_question.adapter.QuestionCategoriesAdapter
import com.daldavo.mobile.ui.ask_question.adapter.QuestionCategoriesAdapterDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AskQuestionFragment : Fragment(), BaseFragment, QuestionCategoriesAdapterDelegate {

    private val viewModel: AskQuestionViewModel by viewModel()

    private lateinit var binding: FragmentAskQuestionBinding

    /**
     * Stays null until setupCategories runs, so every later use goes through a safe call.
     */
    private var categoriesAdapter: QuestionCategoriesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAskQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCategories()
        handleView()
        observeViewModel()
    }

    private fun setupCategories() = with(binding.categories) {
        categoriesAdapter = QuestionCategoriesAdapter().apply {
            attachDelegate(this@AskQuestionFragment)
        }
        // The header and footer retry lambdas read categoriesAdapter when they are invoked, not
        // when they are created, so both retry the same adapter that is set one line above.
        adapter = categoriesAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { categoriesAdapter?.retry() },
            footer = LoadStateAdapter { categoriesAdapter?.retry() }
        )
        ResourcesCompat.getDrawable(resources, R.drawable.divider_dark, null)?.let { drawable ->
            addItemDecoration(
                DrawableDecorator(
                    drawable = drawable,
                    orientation = DrawableDecorator.Orientation.Vertical
                )
            )
        }
        // The list starts gone, and the load-state listener reveals it once a refresh completes.
        isFocusable = false
        gone()
    }

    override fun handleView() {
        addLoadStateListener()
        binding.howToAsk.setOnClickListener { onHowToAskClicked() }
    }

    private fun addLoadStateListener() {
        categoriesAdapter?.addLoadStateListener {
            // Only the refresh state drives list and spinner visibility here, and the append and
            // prepend states are not examined.
            when (val state = it.refresh) {
                is LoadState.Loading -> {
                    binding.categories.gone()
                    binding.progress.progress.visible()
                }
                is LoadState.NotLoading -> {
                    binding.categories.visible()
                    binding.progress.progress.gone()
                }
                is LoadState.Error -> {
                    Toast.showToast(this, state.error.message.toString())
                    binding.categories.gone()
                    binding.progress.progress.gone()
                }
            }
        }
    }

    private fun onHowToAskClicked() {
        findNavController()
            .navigate(AskQuestionFragmentDirections.navAskQuestionToHowToAsk())
    }

    override fun observeViewModel() {
        // The collection is tied to the view lifecycle rather than the fragment, so it stops when
        // the view is destroyed and is suspended while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeCategories() }
        }
    }

    /**
     * Because this is collectLatest, a new emission cancels the inner paging collection started
     * for the previous Success. Only the newest paging flow then feeds the adapter. Loading is
     * ignored because the adapter's own refresh state already drives the spinner.
     */
    private suspend fun observeCategories() = viewModel.categories.collectLatest {
        when (it) {
            is ResultWrapper.Loading -> return@collectLatest
            is ResultWrapper.Error -> Toast.showToast(this, it.message.toString())
            is ResultWrapper.Success -> {
                // The inner collectLatest also cancels any submitData still in progress when a
                // newer PagingData arrives.
                it.data.collectLatest { pagingData ->
                    categoriesAdapter?.submitData(pagingData)
                }
            }
        }
    }

    /**
     * A subcategory of null tells the FAQ feed to filter by the whole category.
     */
    override fun onCategoryClicked(category: QuestionCategory) {
        findNavController().navigate(
            AskQuestionFragmentDirections.navAskQuestionToFaqsFeed(
                FromAskQuestionToFaqsFeed(
                    category = category,
                    subcategory = null
                )
            )
        )
    }

    /**
     * The category may be null and is passed on unchanged together with the chosen subcategory.
     */
    override fun onSubcategoryClicked(category: QuestionCategory?, subcategory: QuestionSubcategory) {
        findNavController().navigate(
            AskQuestionFragmentDirections.navAskQuestionToFaqsFeed(
                FromAskQuestionToFaqsFeed(
                    category = category,
                    subcategory = subcategory
                )
            )
        )
    }
}
