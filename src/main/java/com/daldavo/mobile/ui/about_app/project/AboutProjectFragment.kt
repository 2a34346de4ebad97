/*
 * Shows the about-project screen: it inflates the view binding, attaches a click handler to the
 * link text, then collects the view model's about-us state to show progress, render the returned
 * HTML text or toast an error. onCreateView must run before onViewCreated, since handleView and
 * the collector both use binding.
 */
package com.daldavo.mobile.ui.about_app.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.highlight
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAboutProjectBinding
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutProjectFragment : Fragment(), BaseFragment {

    /**
     * Set in onCreateView; touching it before then throws because it is lateinit.
     */
    lateinit var binding: FragmentAboutProjectBinding

    private val viewModel: AboutProjectViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAboutProjectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        // One pair is handed to highlight: the link text from the about_project_link string and a
        // listener that only shows a toast.
        binding.link.highlight(arrayOf(getString(R.string.about_project_link) to View.OnClickListener {
            Toast.showToast(this@AboutProjectFragment, "Пока ссылки нет")
        }))
    }

    override fun observeViewModel() {
        // launchWhenStarted pauses collection while the fragment's view is below STARTED. Because aboutUs
        // is a StateFlow, the latest state is delivered again when collection resumes.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeAboutUs()
        }
    }

    private suspend fun observeAboutUs() {
        // collectLatest cancels any unfinished handling of an older state when a newer one
        // arrives; Loading shows the progress view, while Error and Success both hide it.
        viewModel.aboutUs.collectLatest { wrapper ->
            when (wrapper) {
                is ResultWrapper.Loading -> binding.progress.progress.visible()
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    Toast.showToast(this@AboutProjectFragment, wrapper.message.toString())
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    binding.message.setHtmlText(wrapper.data.text)
                }
            }
        }
    }
}
