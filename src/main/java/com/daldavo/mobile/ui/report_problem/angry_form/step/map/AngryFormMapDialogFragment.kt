/*
 * Shows a full-screen map dialog where the user taps a point and confirms it as a location for the
 * form. When the view is created it asks for location permissions. If the fine-location request
 * succeeds, it centres the camera on one device location fix; otherwise it falls back to the
 * default coordinates and zoom given to the constructor. Each tap places a single placemark and
 * asks the view model to look up that point. The Success result collected from viewModel.location
 * fills in the placemark's address and enables the confirm button, which passes the result to the
 * delegate.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.map

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.permissions.AppPermission
import com.daldavo.core.permissions.goToAppSettings
import com.daldavo.core.permissions.handlePermissionsResult
import com.daldavo.core.permissions.requestMultiplePermissions
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.getIfSuccess
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.DialogAngryFormMapBinding
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.location.LocationListener
import com.yandex.mapkit.location.LocationManager
import com.yandex.mapkit.location.LocationStatus
import com.yandex.mapkit.location.SubscriptionSettings
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.ui_view.ViewProvider

import java.util.UUID

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The three UUIDs are used only as keys of the map sent to the delegate. defaultX, defaultY and
 * zoom are used only by the fallback camera move. Any of them left null disables that feature.
 */
class AngryFormMapDialogFragment(
    private val districtId: UUID? = null,
    private val cityNameId: UUID? = null,
    private val addressId: UUID? = null,
    private val defaultX: Double? = null,
    private val defaultY: Double? = null,
    private val zoom: Float? = null,
    private val angryFormMapDialogDelegate: AngryFormMapDialogDelegate? = null,
) : DialogFragment(), BaseFragment, InputListener, LocationListener {

    private lateinit var binding: DialogAngryFormMapBinding
    private val viewModel: AngryFormMapViewModel by viewModel()
    /**
     * Stays null until the fine-location permission callback creates it, so every use goes through
     * a safe call.
     */
    internal var locationManager: LocationManager? = null
    /**
     * Refers to the most recently tapped placemark, so the lookup result can restyle that one.
     */
    private var placemark: PlacemarkMapObject? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAngryFormMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog window to fill the screen instead of the default dialog size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.mapView.map.addInputListener(this)

        // The answer arrives in onRequestPermissionsResult, which decides between following the
        // device location and using the default camera position.
        requestMultiplePermissions(this, AppPermission.ACCESS_FINE_LOCATION.requestCode,
            AppPermission.ACCESS_FINE_LOCATION,
            AppPermission.ACCESS_COARSE_LOCATION
        )

        handleView()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // MapKit and the MapView both need the start and stop events forwarded, or the map does
        // not render or update.
        MapKitFactory.getInstance().onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        MapKitFactory.getInstance().onStop()
        binding.mapView.onStop()
    }

    override fun onDestroyView() {
        // Also unsubscribes when the view goes away before any location fix arrives, so the
        // listener does not outlive the binding.
        locationManager?.unsubscribe(this)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        handlePermissionsResult(this, requestCode, permissions,
            grantResults, {
                // Only the fine-location request code starts location updates. The updates then
                // arrive in onLocationUpdated and onLocationStatusUpdated.
                if (requestCode == AppPermission.ACCESS_FINE_LOCATION.requestCode) {
                    locationManager = MapKitFactory.getInstance().createLocationManager()
                    val subscriptionSettings = SubscriptionSettings()
                    locationManager?.subscribeForLocationUpdates(subscriptionSettings,
                        this@AngryFormMapDialogFragment)
                }
            }, {
                with(Toast) { this@AngryFormMapDialogFragment.showToast("DEBUG:DENIED") }
                // Every callback except the one that starts location updates ends in
                // moveToDefaultLocation, so the map is not left hidden behind the progress
                // indicator.
                moveToDefaultLocation()
            }, {
                moveToDefaultLocation()
            }, {
                // The alert offers a button that opens the app settings. Cancelling or dismissing
                // it still falls back to the default camera position.
                with(AlertDialog) {
                    this@AngryFormMapDialogFragment.showAlertDialog(message = "Разрешите доступ к геолокации в настройках устройства.",
                        positiveButtonText = "Настройки", positiveButton = { _, _ ->
                            goToAppSettings(this@AngryFormMapDialogFragment)
                        }, negativeButtonText = "Отмена", negativeButton = { _, _ ->
                            moveToDefaultLocation()
                        }, onDismiss = {
                            moveToDefaultLocation()
                        })
                }
            }
        )
    }

    override fun handleView() {
        binding.close.setOnClickListener {
            onCloseClicked()
        }

        binding.confirm.setOnClickListener {
            onConfirmClicked()
        }
    }

    private fun onCloseClicked() {
        dialog?.dismiss()
    }

    private fun onConfirmClicked() {
        // Nothing happens unless the latest lookup succeeded with non-null data. The dialog also
        // stays open when any of the three key UUIDs is null.
        viewModel.location.value.getIfSuccess()?.let { point ->
            point.data?.let {
                if (districtId != null && cityNameId != null && addressId != null) {
                    // For example, given districtId D, cityNameId C and addressId A, the delegate
                    // receives D to the result's district id as a string, C to its city name, and
                    // A to its address.
                    angryFormMapDialogDelegate?.onMapPointSelected(
                        mapOf(
                        districtId to it.districtId.toString(),
                        cityNameId to it.cityName,
                        addressId to it.address
                    ))
                    dialog?.dismiss()
                }
            }
        }
    }

    private fun moveToDefaultLocation() {
        // Both this method and onLocationUpdated reveal the map, so either way of finishing the
        // locating step ends the loading state.
        binding.progress.progress.gone()
        binding.mapView.visible()
        // All three defaults are needed; if any is null, the map is shown at whatever camera
        // position it already has.
        if (defaultX != null && defaultY != null && zoom != null) {
            binding.mapView.map.move(
                CameraPosition(Point(defaultX, defaultY), zoom, 0.0f, 0.0f),
                Animation(Animation.Type.SMOOTH, 0.0f),
                null
            )
        }
    }

    override fun observeViewModel() {
        // launchWhenStarted pauses collection while the fragment is stopped, so results are not
        // applied to the UI while it is off-screen.
        lifecycleScope.launchWhenStarted {
            launch {
                observePointLocation()
            }
        }
    }

    private suspend fun observePointLocation() {
        // collectLatest cancels the handling of an older result as soon as a newer one arrives.
        viewModel.location.collectLatest { result ->
            when(result) {
                is ResultWrapper.Loading -> { }
                is ResultWrapper.Error -> {
                    with(Toast) { this@AngryFormMapDialogFragment.showToast("${result.message}") }
                }
                is ResultWrapper.Success -> {
                    binding.confirm.enable()
                    val placemarkViewLayout = R.layout.maps_placemark
                    // Builds a fresh placemark view because the view set on a placemark is taken
                    // as a snapshot. Changing the old inflated view would not update the map.
                    val placemarkView = View.inflate(requireContext(), placemarkViewLayout, null)
                    result.data.let { address ->
                        if (address.address.isNotBlank()) {
                            placemarkView.findViewById<TextView>(R.id.address)
                                .apply {
                                    text = address.address
                                    visible()
                                }
                        }
                    }
                    this.placemark?.setView(ViewProvider(placemarkView))
                    this.placemark?.setIconStyle(IconStyle()
                        .setAnchor(PointF(0.5f, 1.0f))
                        .setScale(0.5f))
                }
            }
        }
    }

    //MapKit InputListener
    override fun onMapTap(map: Map, point: Point) {
        // Clearing first keeps at most one placemark on the map.
        map.mapObjects.clear()

        val placemarkViewLayout = R.layout.maps_placemark
        val placemarkView = View.inflate(requireContext(), placemarkViewLayout, null)
        // The address label stays hidden until the lookup for this point succeeds in
        // observePointLocation.
        placemarkView.findViewById<TextView>(R.id.address).gone()
        this.placemark = map.mapObjects.addPlacemark(point, ViewProvider(placemarkView))
        this.placemark?.setIconStyle(IconStyle()
            .setAnchor(PointF(0.5f, 1.0f))
            .setScale(0.5f))
        viewModel.findPointLocation(point)
    }

    override fun onMapLongTap(map: Map, point: Point) {
        map.mapObjects.clear()
        // The confirm button stays disabled until the next tap's lookup succeeds and enables it
        // again.
        binding.confirm.disable()
    }

    //MapKit LocationListener

    override fun onLocationUpdated(location: Location) {
        // The first location fix centres the camera at zoom 17.
        binding.mapView.map.move(
            CameraPosition(location.position, 17.0f, 0.0f, 0.0f),
            Animation(Animation.Type.SMOOTH, 0.0f),
            null
        )
        binding.progress.progress.gone()
        binding.mapView.visible()
        // Suspending and unsubscribing after the first fix means later movement of the device
        // never moves the camera again.
        locationManager?.suspend()
        locationManager?.unsubscribe(this@AngryFormMapDialogFragment)
    }

    override fun onLocationStatusUpdated(locationStatus: LocationStatus) {
        // Any other status is ignored, so the loading state lasts until a fix arrives or this
        // status is reported.
        if (locationStatus == LocationStatus.NOT_AVAILABLE) {
           moveToDefaultLocation()
        }
    }
}
