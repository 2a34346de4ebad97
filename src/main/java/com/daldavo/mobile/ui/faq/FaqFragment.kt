/*
 * Shows one FAQ entry's question and answer, loaded by the id passed in the navigation arguments,
 * and lets the user say whether the answer helped. onViewCreated wires the toolbar, fits the
 * answer around a bottom sheet, asks FaqViewModel for the details and then starts one collector
 * for the details and one for feedback results. Each feedback button either sends feedback through
 * the view model, whose result comes back through the feedback flow, or runs the same on-screen
 * reaction directly when the view model does not allow feedback. A useful answer shows a thank-you
 * panel and then hides the sheet. A useless answer navigates to the own-question screen with the
 * entry's subcategory.
 */
package com.daldavo.mobile.ui.faq

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.text.copyToClipboard
import com.daldavo.core.ui.HighlightedTextContent
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.FaqUserFeedback
import com.daldavo.domain.navigation.params.FromFaqToOwnQuestion
import com.daldavo.mobile.databinding.FragmentFaqBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FaqFragment: Fragment(), BaseFragment {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentFaqBinding
    private val viewModel: FaqViewModel by viewModel()
    private val args: FaqFragmentArgs by navArgs()

    /**
     * Pause in milliseconds so the selected button can be seen before the next step.
     */
    private val FEEDBACK_CLICKED_DURATION = 600L
    /**
     * Time the thank-you panel stays visible, so the sheet hides about 2500 ms after a useful
     * result (600 + 1900).
     */
    private val THANKSGIVING_DIALOG_DURATION = 1900L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFaqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        binding.collapsingToolbar.setupWithNavController(navController)
        // The sheet's height is only known after layout, so the first margin waits for it rather
        // than using a measured height of zero.
        binding.bottomSheetCard.doOnLayout { setContentMargins() }
        setupBottomSheet()
        viewModel.getFaqDetails(args.faq.id)
        handleView()
        observeViewModel()
    }

    private fun setupBottomSheet() {
        // Hideable so it can be set to STATE_HIDDEN after useful feedback, and not draggable so
        // the user cannot move or dismiss it.
        val bottomSheet = BottomSheetBehavior.from(binding.bottomSheetCard)
        bottomSheet.isHideable = true
        bottomSheet.isDraggable = false
        bottomSheet.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // An expanded sheet reapplies the bottom margin and a hidden sheet drops it,
                    // so the answer fills the full height once the sheet is gone.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        setContentMargins()
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        removeContentMargins()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }

    // Keeps the answer text clear of the bottom sheet
    private fun setContentMargins() {
        binding.answer.apply {
            // A fresh params object replaces the answer's current params, and its bottom margin
            // equals the sheet's measured height; for example, a 240 px sheet gives a 240 px
            // bottom margin.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, binding.bottomSheetCard.measuredHeight)
            }
            forceLayout()
        }
    }

    private fun removeContentMargins() {
        binding.answer.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            forceLayout()
        }
    }

    override fun handleView() {
        binding.apply {
            satisfied.setOnClickListener {
                onSatisfiedClicked()
            }
            askMyQuestion.setOnClickListener {
                onAskMyQuestionClicked()
            }
        }
    }

    private fun onSatisfiedClicked() {
        // When feedback is allowed, the on-screen reaction waits for the result in
        // observeFeedback; otherwise it runs at once and nothing is sent.
        if (viewModel.canUserGiveFeedback()) {
            viewModel.sendFeedback(FaqUserFeedback.AnswerWasUseful)
        } else {
            onAnswerWasUseful()
        }
    }

    private fun onAskMyQuestionClicked() {
        if (viewModel.canUserGiveFeedback()) {
            viewModel.sendFeedback(FaqUserFeedback.AnswerWasUseless)
        } else {
            onAnswerWasUseless()
        }
    }

    override fun observeViewModel() {
        // Both collectors run as children of one coroutine tied to the view's lifecycle, so they
        // stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeFaqDetails()
            }

            launch {
                observeFeedback()
            }
        }
    }

    private suspend fun observeFaqDetails() {
        // collectLatest drops the handling of an older emission when a newer one arrives.
        viewModel.faqDetails.collectLatest { res ->
            when (res) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                    binding.answerContainer.gone()
                }

                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    binding.answerContainer.visible()
                    // The question is parsed as HTML for both the expanded title and the collapsed
                    // toolbar title, and a long press on the app bar copies the expanded title's
                    // text.
                    binding.expandedTitle.text = Html.fromHtml(res.data.question, Html.FROM_HTML_MODE_COMPACT)
                    binding.collapsingToolbar.title = Html.fromHtml(res.data.question, Html.FROM_HTML_MODE_COMPACT)
                    binding.appBar.setOnLongClickListener {
                        binding.expandedTitle.copyToClipboard("Заголовок скопирован")
                    }

                    // The answer HTML is rendered with two highlighted entries, one styled as a
                    // title and one as a subtitle.
                    binding.answer.setHtmlText(
                        htmlText = res.data.answer,
                        highlightedTextContent = *arrayOf(
                            HighlightedTextContent.AsTitle("Ответ"),
                            HighlightedTextContent.AsSubtitle("Правовое обоснование")
                        ),
                    )
                }

                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    binding.answerContainer.gone()
                    Toast.showToast(this@FaqFragment, res.message.toString())
                }
            }
        }
    }

    private suspend fun observeFeedback() {
        viewModel.feedback.collectLatest { res ->
            when (res) {
                is ResultWrapper.Loading -> Unit

                is ResultWrapper.Success -> {
                    // Any other value leaves the screen unchanged but still reaches the reset
                    // below.
                    when (res.data.value) {
                        FaqUserFeedback.AnswerWasUseful -> {
                            onAnswerWasUseful()
                        }

                        FaqUserFeedback.AnswerWasUseless -> {
                            onAnswerWasUseless()
                        }

                        else -> Unit
                    }

                    // Runs after every Success, whatever its value, so each handled result is
                    // followed by a reset request.
                    viewModel.resetFeedback()
                }

                is ResultWrapper.Error -> {
                    Toast.showToast(this@FaqFragment, res.message.toString())
                }
            }
        }
    }

    private fun onAnswerWasUseless() {
        binding.apply {
            // Disabling both buttons stops a second click from sending feedback again or starting
            // a second navigation.
            askMyQuestion.isSelected = true
            satisfied.disable()
            askMyQuestion.disable()
        }

        // Uses the fragment's lifecycleScope rather than the view's, and only resumes while the
        // fragment is at least started.
        lifecycleScope.launchWhenStarted {
            delay(FEEDBACK_CLICKED_DURATION)
            // When the details are not a success or have no subcategory, nothing navigates and
            // both buttons stay disabled.
            val res = viewModel.faqDetails.value.ifSuccess
            res?.data?.subcategory?.let { category ->
                val action = FaqFragmentDirections.faqToHolidaysDummy(
                    null,
                    FromFaqToOwnQuestion(
                        categoryId = category.id,
                        title = category.title
                    )
                )
                // The first argument is passed as null, and the subcategory's id and title travel
                // as FromFaqToOwnQuestion.
                findNavController().navigate(action)
            }
        }
    }

    private fun onAnswerWasUseful() {
        binding.apply {
            satisfied.isSelected = true
            satisfied.disable()
            askMyQuestion.disable()
        }

        lifecycleScope.launchWhenStarted {
            delay(FEEDBACK_CLICKED_DURATION)
            binding.apply {
                satisfactionContainer.gone()
                thanksgivingContainer.visible()
            }

            delay(THANKSGIVING_DIALOG_DURATION)
            // Hiding the sheet also fires the callback's STATE_HIDDEN branch, which removes the
            // margin as well.
            BottomSheetBehavior.from(binding.bottomSheetCard).apply {
                this.state = BottomSheetBehavior.STATE_HIDDEN
            }
            removeContentMargins()
        }
    }
}
