/*
 * Shows an inflated empty-questions layout whose askQuestion button hands off to the hosting
 * MainActivity. There is no view model, so observeViewModel does nothing.
 */
package com.daldavo.mobile.ui.my_questions.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentMyQuestionsEmptyBinding
import com.daldavo.mobile.ui.MainActivity

class MyQuestionsEmptyFragment : Fragment(), BaseFragment {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentMyQuestionsEmptyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // False because the fragment manager attaches the returned view itself.
        binding = FragmentMyQuestionsEmptyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.askQuestion.setOnClickListener {
            askQuestionClicked()
        }
    }

    override fun observeViewModel() {

    }

    /**
     * The host must be MainActivity, otherwise the cast throws ClassCastException.
     */
    private fun askQuestionClicked() {
        (requireActivity() as MainActivity).askQuestionClicked()
    }


}
