/*
 * Shows the about-app screen by inflating its view binding, loading a background image with Glide,
 * setting a fixed version label and linking each menu row to a Safe Args navigation action. The
 * binding is assigned in onCreateView, so it has to run before onViewCreated. onViewCreated then
 * calls handleView and observeViewModel in that order.
 */
package com.daldavo.mobile.ui.about_app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAboutAppBinding

class AboutAppFragment : Fragment(), BaseFragment {

	/**
	 * This is only set in onCreateView, and reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: FragmentAboutAppBinding

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container itself.
		binding = FragmentAboutAppBinding.inflate(inflater, container, false)

		return binding.root
	}

	@SuppressLint("SetTextI18n")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Glide.with(this) ties the request to the fragment lifecycle, so the load stops when the
		// fragment stops.
		Glide.with(this)
			.load(R.drawable.background_main)
			.into(binding.background)
		// The label is a literal string, hence the SetTextI18n suppression on this method.
		binding.appVersion.text =
			"1.0.14 (18)"

		handleView()
		observeViewModel()
	}

	override fun handleView() {
		binding.aboutProject.setOnClickListener {
			val action =
				AboutAppFragmentDirections.actionNavAboutAppToAboutProjectFragment()
			findNavController().navigate(action)
		}
		binding.rules.setOnClickListener {
			val action = AboutAppFragmentDirections.actionNavAboutAppToRulesFragment()
			findNavController().navigate(action)
		}
		binding.termsOfUse.setOnClickListener {
			val action = AboutAppFragmentDirections.actionNavAboutAppToTermsOfUseFragment()
			findNavController().navigate(action)
		}
		binding.consentPersonalData.setOnClickListener {
			val action =
				AboutAppFragmentDirections.actionNavAboutAppToConsentPersonalData()
			findNavController().navigate(action)
		}
		binding.policyPersonalData.setOnClickListener {
			val action = AboutAppFragmentDirections.actionNavAboutAppToPolicyPersonalData()
			findNavController().navigate(action)
		}
		binding.support.setOnClickListener {
			val action =
				AboutAppFragmentDirections.actionNavAboutAppToSupportFragment()
			findNavController().navigate(action)
		}
		binding.help.setOnClickListener {
			val action =
				AboutAppFragmentDirections.actionNavAboutAppToHelpOnBoardingFragment()
			findNavController().navigate(action)
		}
	}

	/**
	 * This is left empty because the screen shows static content and holds no view model to
	 * observe.
	 */
	override fun observeViewModel() {

	}

}
