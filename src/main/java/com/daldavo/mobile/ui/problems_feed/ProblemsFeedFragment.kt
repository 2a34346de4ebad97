/*
 * Inflates the problems feed layout through view binding and hands its root view to the fragment,
 * with a ProblemsFeedViewModel supplied lazily by Koin.
 */
package com.daldavo.mobile.ui.problems_feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daldavo.mobile.databinding.FragmentProblemsFeedBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ProblemsFeedFragment : Fragment() {

	private val viewModel by viewModel<ProblemsFeedViewModel>()

	/**
	 * Set only in onCreateView, so reading it before that call throws.
	 */
	private lateinit var binding: FragmentProblemsFeedBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Passing false leaves attaching the root to container to the fragment manager.
		binding = FragmentProblemsFeedBinding.inflate(inflater, container, false)
		return binding.root
	}

}
