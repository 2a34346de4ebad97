/*
 * Shows one problem's details from the activity-shared ProblemViewModel's problem flow: author,
 * date, description, attachments, address and a coloured status label. Each problem emitted while
 * the view is started is written into the view binding. Long descriptions toggle between a cut
 * version and the full text through clickable labels at the end of the text. The file and image
 * adapters call back into this fragment when an item is tapped. File taps start a download that
 * reports progress in a snackbar, and image taps open the photo pager with the image list.
 */
package com.daldavo.mobile.ui.problem.tabs.description

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.daldavo.core.date.DateUtil
import com.daldavo.core.downloader.FileDownloader
import com.daldavo.core.ui.Snackbar
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.highlight
import com.daldavo.core.ui.setDrawableColor
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.domain.navigation.params.FromProblemToPhotoPager
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentDescriptionBinding
import com.daldavo.mobile.ui.problem.ProblemFragmentDirections
import com.daldavo.mobile.ui.problem.ProblemViewModel
import com.daldavo.mobile.utils.extensions.setAvatar
import com.daldavo.mobile.utils.extensions.setDefaultAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements both adapter delegates, so taps in the file list and the image list arrive in
 * onFileClicked and onImageClicked.
 */
class DescriptionFragment : Fragment(), DescriptionFilesDelegate, DescriptionImagesDelegate {
    lateinit var binding: FragmentDescriptionBinding

    /**
     * The store owner is the activity, so this fragment and the other problem screens in that
     * activity share one ProblemViewModel instance and see the same problem.
     */
    private val viewModel: ProblemViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()).storeOwner }
    )

    /**
     * Character limit used both when first cutting the description and when collapsing it again
     * after it was expanded.
     */
    private val maxDescriptionLength = 360
    private var filesAdapter: DescriptionFilesAdapter? = null
    private var imagesAdapter: DescriptionImagesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDescriptionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection pauses while the view is below STARTED, and collectLatest cancels an
        // unfinished render when a newer problem arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.problem
                .collectLatest { problem ->
                    if (problem == null) return@collectLatest

                    // The author may be null; then the default avatar is shown and both name parts
                    // fall back to empty strings.
                    problem.author.let {
                        val avatar = it?.avatar
                        if (avatar != null) {
                            binding.avatar.setAvatar(avatar, it?.firstLetters ?: "")
                        } else {
                            binding.avatar.setDefaultAvatar()
                        }

                        binding.name.text = getString(R.string.problem_username, it?.firstName ?: "", it?.secondName ?: "")
                    }

                    // With no date, the date text is set to null and the view shows nothing.
                    binding.date.text =
                        problem.date?.let { with(DateUtil) { it.beautifyData(requireContext()) } }

                    // For example, a 500-character text shows its first 360 characters, then "...
                    // " and the expand label, and that label is made clickable through highlight.
                    if (problem.text.length > maxDescriptionLength) {
                        binding.description.setHtmlText("${problem.text.substring(0, maxDescriptionLength)}... ${getString(R.string.problem_description_expand)}")
                        binding.description.highlight(arrayOf(getString(R.string.problem_description_expand) to View.OnClickListener {
                            expandDescription()
                        }))
                    } else {
                        binding.description.setHtmlText(problem.text)
                    }

                    // Attachments are listed only for the user's own problem. They are split by
                    // MIME type: PDFs go to the file list, and every other type goes to the image
                    // list as its file value.
                    if (viewModel.isMyProblem(problem)) {
                        val files = problem.attachments.filter { it.type == "application/pdf" }
                        val images = problem.attachments.filter { it.type != "application/pdf" }

                        // Each adapter is created and attached only when its list has items, so
                        // imagesAdapter stays null when there are no images.
                        if (files.isNotEmpty()) {
                            filesAdapter = DescriptionFilesAdapter().also {
                                it.attachDelegate(this@DescriptionFragment)
                            }
                            binding.files.adapter = filesAdapter
                            filesAdapter?.submitList(files)
                        }

                        if (images.isNotEmpty()) {
                            imagesAdapter = DescriptionImagesAdapter().also {
                                it.attachDelegate(this@DescriptionFragment)
                            }
                            binding.images.adapter = imagesAdapter
                            imagesAdapter?.submitList(images.map { it.file })
                        }
                    }

                    // Blank parts are dropped before joining. A null district with city "A" and
                    // address "B" gives "A, B".
                    binding.address.text =
                        listOf(problem.district, problem.city, problem.address)
                            .filter { it.isNullOrEmpty().not() }
                            .joinToString(", ")

                    binding.status.run {
                        val color: Int
                        val icon: Drawable?
                        val status: String

                        // The three vals are assigned only inside this when, so every
                        // ProblemStatus value needs a branch here for the code to compile. Solved,
                        // Closed and Answered share the completed icon, and Rejected and
                        // FactsNotConfirmed share the rejected icon and colour.
                        when (problem.status) {
                            ProblemStatus.Solved -> {
                                color = resources.getColor(R.color.color_jungle_green, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_complete, null)
                                status = context.getString(R.string.problem_solved)
                            }
                            ProblemStatus.Closed -> {
                                color = resources.getColor(R.color.color_jungle_green, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_complete, null)
                                status = context.getString(R.string.problem_closed)
                            }
                            ProblemStatus.InProgress, ProblemStatus.TimeLeft -> {
                                color = resources.getColor(R.color.color_red_orange, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_in_progress, null)
                                status = context.getString(R.string.problem_in_progress)
                            }
                            ProblemStatus.OnModeration -> {
                                color = resources.getColor(R.color.color_regent_gray, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_on_moderation, null)
                                status = context.getString(R.string.problem_on_moderation)
                            }
                            ProblemStatus.Answered -> {
                                color = resources.getColor(R.color.color_cerulean, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_complete, null)
                                status = context.getString(R.string.problem_answered)
                            }
                            ProblemStatus.Rejected -> {
                                color = resources.getColor(R.color.color_shuttle_gray, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_rejected, null)
                                status = context.getString(R.string.problem_rejected)
                            }
                            ProblemStatus.FactsNotConfirmed -> {
                                color = resources.getColor(R.color.color_shuttle_gray, null)
                                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_problem_rejected, null)
                                status = context.getString(R.string.problem_facts_not_confirmed)
                            }
                        }

                        // The same colour goes to the text and, through setDrawableColor, to the
                        // status icon placed at the start.
                        setTextColor(color)
                        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                        setDrawableColor(color)
                        text = status
                    }
                }
        }
    }

    /**
     * Reads the current problem straight from the view model's value rather than from the
     * collected one. It shows the whole text followed by a collapse label that switches back.
     */
    private fun expandDescription() {
        binding.description.setHtmlText("${viewModel.problem.value?.text} ${getString(R.string.problem_description_collapse)}")
        binding.description.highlight(arrayOf(getString(R.string.problem_description_collapse) to View.OnClickListener {
            collapseDescription()
        }))
    }

    /**
     * Only reachable after an expand, which is offered only when the text is longer than the
     * limit, so cutting to 360 characters stays within the string.
     */
    private fun collapseDescription() {
        binding.description.setHtmlText("${viewModel.problem.value?.text?.substring(0, maxDescriptionLength)}... ${getString(R.string.problem_description_expand)}")
        binding.description.highlight(arrayOf(getString(R.string.problem_description_expand) to View.OnClickListener {
            expandDescription()
        }))
    }

    override fun onFileClicked(file: DomainFile) {
        // Remembers the last progress shown, so the snackbar is only refreshed when the percentage
        // changes.
        var previousValue = 0f

        // Runs in the activity's lifecycle scope rather than the view's, and the download request
        // carries the header apiVersion set to 2.
        requireActivity().lifecycleScope.launchWhenStarted {
            with(FileDownloader) {
                requireContext().downloadFilePrivateIfNotExists(
                    requireContext(),
                    file.file.toString(),
                    true,
                    file.title,
                    requestHeaders = mapOf("apiVersion" to "2"),
                ) {
                    // Errors are shown as a toast through showToastSafe, and any other result is
                    // ignored here.
                    when (it) {
                        is ResultWrapper.Error -> {
                            launch {
                                with(Toast) {
                                    this@DescriptionFragment.showToastSafe(it.message.toString())
                                }
                            }
                        }
                        is ResultWrapper.Loading -> {
                            if (previousValue != it.progress) {
                                // A null progress is stored as 0, and the text shows a truncated
                                // whole number, so 42.7 appears as 42%.
                                previousValue = it.progress ?: 0f
                                launch(Dispatchers.Main) {
                                    // The indefinite snackbar stays visible and is shown on the
                                    // main dispatcher because the callback may run elsewhere.
                                    Snackbar.showSnackbarWithoutRecreation(
                                        view = binding.root,
                                        text = "Загрузка файла: ${it.progress?.toInt()}%",
                                        length = Snackbar.SnackbarLength.Indefinite
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the tapped position and the image adapter's current list of files. If no image
     * adapter was ever created, an empty list is sent.
     */
    override fun onImageClicked(selectedImagePosition: Int) {
        findNavController().navigate(
            ProblemFragmentDirections.problemFragmentToPhotoPager(
                FromProblemToPhotoPager(
                    selectedImagePosition,
                    this@DescriptionFragment.imagesAdapter?.currentList ?: listOf()
                )
            )
        )
    }
}
