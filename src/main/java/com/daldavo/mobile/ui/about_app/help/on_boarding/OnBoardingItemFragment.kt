/*
 * Renders one onboarding page from its constructor arguments: a title, a list of subtitle rows and
 * an image. onCreateView inflates the binding, and onViewCreated then fills it, so the binding
 * must exist before any field is set.
 */
package com.daldavo.mobile.ui.about_app.help.on_boarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.daldavo.core.extensions.gone
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentHelpOnboardingItemBinding

/**
 * The content comes from constructor values rather than an arguments Bundle. If the system
 * recreates the fragment through the no-arg constructor, all three are null and the page is left
 * unfilled.
 */
class OnBoardingItemFragment(
    private val title: String? = null,
    private val subtitles: List<String>? = null,
    private val image: Int? = null
) : Fragment() {

    /**
     * This is assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHelpOnboardingItemBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpOnboardingItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three values must be non-null; if any is missing, no view is touched.
        if (
            title != null
            && subtitles != null
            && image != null
        ) {
                binding.title.text = title
                // Each subtitle gets its own inflated row, appended in list order. For example,
                // three subtitles give three marker rows.
                subtitles.forEach { subtitle ->
                    val item = LayoutInflater.from(requireContext()).inflate(
                        R.layout.item_markered_list,
                        binding.root,
                        false
                    )
                    val point = item.findViewById<TextView>(R.id.text)
                    // A single subtitle is shown centered without a list marker
                    if (subtitles.size == 1) {
                        item.findViewById<ImageView>(R.id.point).gone()
                        point.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    point.text = subtitle
                    // The row was inflated with attachToRoot false, with binding.root used only
                    // for layout params, so it has to be added here explicitly.
                    binding.subtitles.addView(item)
                }
                // image is a resource id, and the null theme resolves the drawable without theme
                // attributes.
                binding.image.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources, image,
                        null
                    )
                )
            }
    }
}
