/*
 * Shows a fixed, numbered guide on how to ask a question. onCreateView inflates the binding, and
 * onViewCreated links the collapsing toolbar to navigation and then passes the view model's step
 * list to a list adapter. The binding must be set in onCreateView before onViewCreated reads it.
 */
package com.daldavo.mobile.ui.ask_question.how_to_ask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import com.daldavo.mobile.databinding.FragmentHowToAskBinding
import com.daldavo.mobile.ui.ask_question.how_to_ask.adapter.HowToAskAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

//fragment для показа как правильно задавать вопросы
class HowToAskFragment : Fragment() {
    private val viewModel: HowToAskViewModel by viewModel()


    private lateinit var binding: FragmentHowToAskBinding
    private var adapter: HowToAskAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHowToAskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        // The toolbar's title and Up button now follow the current navigation destination.
        NavigationUI.setupWithNavController(binding.collapsingToolbar, navController)

        // A new adapter is made each time the view is created, so the steps are passed in again
        // after view recreation. The list itself lives in the view model.
        adapter = HowToAskAdapter()
        binding.steps.adapter = adapter
        adapter?.submitList(viewModel.steps)
    }

}
