/*
 * Shows the closing screen of the own-question flow. onCreateView inflates the view binding, then
 * onViewCreated wires the buttons. The close and proceed buttons both take the same navigation
 * action to the my-questions destination. observeViewModel has no body here.
 */
package com.daldavo.mobile.ui.own_question.finish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentOwnQuestionFinishBinding

class OwnQuestionFragmentFinish: Fragment(), BaseFragment {

    /**
     * Set only in onCreateView, so any use before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragmentOwnQuestionFinishBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentOwnQuestionFinishBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        // Close and proceed share one handler, so both leave the screen the same way.
        binding.close.setOnClickListener {
            onProceedClicked()
        }

        binding.proceed.setOnClickListener {
            onProceedClicked()
        }
    }

    private fun onProceedClicked() {
        // Navigates with the generated Directions action, which is resolved against the current
        // destination in the nav graph.
        findNavController()
            .navigate(OwnQuestionFragmentFinishDirections.ownQuestionFinishToNavMyQuestions())
    }

    override fun observeViewModel() {

    }
}
