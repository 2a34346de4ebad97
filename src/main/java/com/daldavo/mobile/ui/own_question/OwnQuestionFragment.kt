/*
 * Lets the user write a question for the category passed in the navigation arguments, checks the
 * subject, description and rules checkbox, and sends it through OwnQuestionViewModel.
 * onViewCreated binds the collapsing toolbar to navigation, then runs setupView, handleView and
 * observeViewModel in that order. A global layout listener tracks keyboard visibility in
 * keyboardState: it collapses the app bar and drops the content's minimum height when the keyboard
 * appears, and restores both when it hides. The send-result flow disables the button while
 * loading, shows a toast and re-enables it on error, and on success refreshes the shared
 * my-questions feed before navigating to the finish screen.
 */
package com.daldavo.mobile.ui.own_question

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import com.google.android.material.appbar.AppBarLayout
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.enable
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.addOnMeasuredCallback
import com.daldavo.core.ui.highlight
import com.daldavo.core.ui.isKeyboardVisible
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentOwnQuestionBinding
import com.daldavo.mobile.ui.my_questions.feed.MyQuestionsFeedViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class OwnQuestionFragment() : Fragment(), BaseFragment {

    private val viewModel by viewModel<OwnQuestionViewModel>()
    /**
     * Koin's sharedViewModel takes the activity-scoped instance, so the refresh called on success
     * reaches the feed screen's own view model.
     */
    private val myQuestionsViewModel by sharedViewModel<MyQuestionsFeedViewModel>()

    private val args by navArgs<OwnQuestionFragmentArgs>()

    private lateinit var binding: FragmentOwnQuestionBinding

    /**
     * Starts as Hidden, and keyboardVisibilityListener acts only when the state changes, so layout
     * passes that don't change keyboard visibility don't call setExpanded again.
     */
    private var keyboardState: KeyboardState = KeyboardState.Hidden

    /**
     * Kept in a field so that onDestroyView can remove this same instance.
     */
    private val globalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { keyboardVisibilityListener() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOwnQuestionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NavHostFragment.findNavController(this).let {
            NavigationUI.setupWithNavController(binding.collapsingToolbar, it)
        }

        setupView()
        handleView()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The view is already detached here, so the listener is taken off the window's observer,
        // into which it was merged on attach.
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    private fun setupView() {
        with(binding) {
            // Passes the word paired with the listener that opens the rules dialog.
            acquaintance.highlight(arrayOf("правилами" to onRulesClicked()))
            // The category field shows the title carried by the request argument.
            category.setText(args.ownQuestionRequest.title)
        }
    }

    private fun onRulesClicked() = View.OnClickListener {
        findNavController().navigate(OwnQuestionFragmentDirections.globalActionRulesDialog())
    }

    override fun handleView() {
        // setContentHeight reads the collapsing layout's height, so it is run through
        // addOnMeasuredCallback with lifecycleScope rather than right away.
        binding.collapsingToolbarLayout.addOnMeasuredCallback(lifecycleScope) { setContentHeight() }
        binding.appBar.addOnOffsetChangedListener(onAppBarOffsetChangedListener())
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        binding.run {

            send.setOnClickListener { onSendClicked(this) }

            subject.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    onSubjectTextChanged(this@run, s)
                }
            })

            description.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    onDescriptionTextChanged(this@run, s)
                }
            })

            accept.setOnCheckedChangeListener(onAcceptCheckedChange(this))
        }
    }

    /**
     * Any change of the checkbox, checked or unchecked, puts back the normal selector tint and so
     * clears the red error tint set by onSendClicked.
     */
    private fun onAcceptCheckedChange(binding: FragmentOwnQuestionBinding) =
        CompoundButton.OnCheckedChangeListener { _, _ ->
            val colorStateList = resources.getColorStateList(
                R.color.selector_checkbox_primary_background,
                null
            )
            binding.accept.buttonTintList = colorStateList
        }

    /**
     * The error is cleared only once the text is non-blank; emptying the field again leaves no
     * error until the next send attempt.
     */
    private fun onDescriptionTextChanged(binding: FragmentOwnQuestionBinding, text: Editable?) {
        if (!text.isNullOrBlank()) binding.descriptionContainer.error = null
    }

    private fun onSubjectTextChanged(binding: FragmentOwnQuestionBinding, text: Editable?) {
        if (!text.isNullOrBlank()) binding.subjectContainer.error = null
    }

    /**
     * All three checks run even after one fails, so every invalid input is marked at once; for
     * example, a blank subject and an unchecked box both show errors, and askQuestion is not
     * called.
     */
    private fun onSendClicked(binding: FragmentOwnQuestionBinding) {
        var valid = true

        if (binding.subject.text.isNullOrBlank()) {
            valid = false
            binding.subjectContainer.error = "Пожалуйста, заполните тему вопроса"
        }

        if (binding.description.text.isNullOrBlank()) {
            valid = false
            binding.descriptionContainer.error = "Введите текст вопроса"
        }

        if (!binding.accept.isChecked) {
            valid = false
            val color = resources.getColor(R.color.color_red_orange_error, null)
            binding.accept.buttonTintList = ColorStateList.valueOf(color)
        }

        if (valid) {
            viewModel.askQuestion(
                categoryId = args.ownQuestionRequest.categoryId,
                subject = binding.subject.text.toString(),
                description = binding.description.text.toString()
            )
        }
    }

    /**
     * For example, a 2000 px screen and a 500 px collapsing layout give 2000 - 500 - 10 = 1490 px;
     * the height comes from the system display metrics, not from this window.
     */
    private fun setContentHeight() {
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val minHeight = screenHeight - binding.collapsingToolbarLayout.height - 10

        binding.content.minHeight = minHeight
    }

    /**
     * Zero lets the content shrink while the keyboard takes up part of the screen.
     */
    private fun releaseContentHeight() {
        binding.content.minHeight = 0
    }

    // Fades the expanded toolbar content out as the app bar collapses
    private fun onAppBarOffsetChangedListener() =
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.toolbarExpandedContent.alpha =
                1f + ((verticalOffset * 4).toFloat() / binding.collapsingToolbarLayout.height)
        }

    /**
     * Runs on every global layout of the window; the result of isKeyboardVisible is compared with
     * keyboardState so that each display-mode switch happens once per show or hide.
     */
    private fun keyboardVisibilityListener() {
        if (binding.root.isKeyboardVisible()) {
            if (keyboardState == KeyboardState.Hidden) {
                keyboardState = KeyboardState.Shown

                setCollapsedDisplayMode()
            }
        } else if (keyboardState == KeyboardState.Shown) {
            keyboardState = KeyboardState.Hidden
            setExpandedDisplayMode()
        }
    }

    override fun observeViewModel() {
        // launchWhenStarted suspends the collection while the view lifecycle is below STARTED, so
        // the result is not handled, and no navigation happens, while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeSendQuestion() }
        }
    }

    private suspend fun observeSendQuestion() {
        // collectLatest cancels the handling of an older result when a new one arrives; null
        // stands for no result yet and is ignored.
        viewModel.sendQuestion.collectLatest { result: ResultWrapper<Unit>? ->
            when (result) {
                is ResultWrapper.Loading -> binding.send.disable()

                is ResultWrapper.Error -> {
                    with(Toast) { showToast(result.message.toString()) }
                    binding.send.enable()
                }

                is ResultWrapper.Success -> {
                    // The feed is refreshed before navigating, so the list already includes the
                    // new question when the user returns to it.
                    myQuestionsViewModel.refresh()

                    findNavController().navigate(OwnQuestionFragmentDirections.ownQuestionToOwnQuestionFinish())
                }

                null -> Unit

            }
        }
    }

    /**
     * Used when the keyboard hides: expands the app bar and restores the minimum height so the
     * content fills the screen again.
     */
    private fun setExpandedDisplayMode() {
        binding.appBar.setExpanded(true)
        setContentHeight()
    }

    /**
     * Used when the keyboard shows: collapses the app bar and drops the minimum height to leave
     * room for the keyboard.
     */
    private fun setCollapsedDisplayMode() {
        binding.appBar.setExpanded(false)
        releaseContentHeight()
    }

    /**
     * Records the last keyboard visibility that was acted on, not the current one.
     */
    private enum class KeyboardState {
        Shown, Hidden
    }
}
