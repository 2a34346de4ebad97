package com.daldavo.mobile.ui.photo_viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentPhotoPagerBinding
import com.daldavo.mobile.ui.photo_viewer.adapter.PhotoPagerAdapter

/**
 * Full-screen pager over the problem's pictures, opened on the picture that was tapped.
 */
class PhotoPagerFragment : Fragment(), BaseFragment {

    private val args: PhotoPagerFragmentArgs by navArgs()

    lateinit var binding: FragmentPhotoPagerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhotoPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val request = args.photoPagerRequest
        binding.pager.adapter = PhotoPagerAdapter(request.files)
        // The tapped position is applied only on first creation; after recreation the pager
        // restores the page the user swiped to. ViewPager2 clamps an out-of-range position.
        if (savedInstanceState == null) {
            binding.pager.setCurrentItem(request.position, false)
        }

        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.close.setOnClickListener { findNavController().navigateUp() }
    }

    override fun observeViewModel() {
    }
}
