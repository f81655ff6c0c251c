/*
 * Holds process-wide references to the image loading, connectivity, mobile-service, analytics and
 * ads implementations, and passes the connectivity and mobile-service ones on to the menu module
 * through UEMenuManager. Registering connection data also registers an adapter with the menu
 * module. That adapter relays request callbacks between the two modules' interface types and reads
 * config values from the UEMaster edition. The lateinit fields throw if read before their add
 * method has run. isInitialized checks only the connection data and the image loader.
 */
package com.ue.projects.framework.uecoreeditorial

import android.content.Context

import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface

class UECoreManager private constructor() {

	companion object {
		/**
		 * The single instance is created eagerly when the companion loads, so getInstance only
		 * returns it and never builds one lazily.
		 */
		@Volatile private var INSTANCE = UECoreManager()
		@Synchronized fun getInstance(): UECoreManager {
			return INSTANCE
		}
	}

	/**
	 * Reading this before addImageLoaderInterface has run throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var imageLoaderInterface: ImageLoaderInterface
	lateinit var mobileServiceInterface: MobileServiceInterface
	lateinit var connectionsDataInterface: ConnectionDataInterface
	var analyticInterface: UEAnalyticInterface? = null
	var adsInterface: UEAdsInterface? = null

	fun addImageLoaderInterface(imageInterface: ImageLoaderInterface) {
		imageLoaderInterface = imageInterface
	}

	fun addConnectionDataInterface(
		connectionsInterface: ConnectionDataInterface
	) {
		// Set before registering because the adapter reads this field on each call rather than
		// capturing it, so a later call here redirects every adapter already handed to the menu
		// module.
		connectionsDataInterface = connectionsInterface
		UEMenuManager.getInstance().addConnectionDataInterface(
			object: com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface {
				override fun getStringRequest(url: String, utf8Encoding: Boolean, connectionsInterface: ConnectionsInterface) {
					// Bridges two differently typed ConnectionsInterface callbacks by relaying
					// each success string or error message unchanged.
					connectionsDataInterface.getStringRequest(url,
						utf8Encoding,
						object:
							com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface {
							override fun onSuccess(json: String) {
								connectionsInterface.onSuccess(json)
							}

							override fun onError(message: String) {
								connectionsInterface.onError(message)
							}

						})
				}

				override fun getConfig(context: Context, key: String): String {
					// Yields the edition's configuration value for key only when the master is
					// initialized, the edition and configuration exist and the key is present; in
					// every other case it yields an empty string.
					return if (UEMaster.isInitialized() && UEMaster.getMaster(context).edition != null &&
						UEMaster.getMaster(context).edition.configuration != null &&
						UEMaster.getMaster(context).edition.configuration.containsKey(key)
					) {
						UEMaster.getMaster(context).edition.configuration[key]!!
					} else {
						""
					}
				}
			})
	}

	fun addMobileServiceInterface(msInterface: MobileServiceInterface) {
		mobileServiceInterface = msInterface
		// The delegate forwards each query to whatever mobileServiceInterface holds at call time,
		// not to msInterface directly.
		UEMenuManager.getInstance().addMobibleServiceInterface(
			object: MobileServiceInterface {
				override fun isGoogleServices(): Boolean {
					return mobileServiceInterface.isGoogleServices()
				}

				override fun isHuaweiServices(): Boolean {
					return mobileServiceInterface.isHuaweiServices()
				}

			})
	}

	fun addAnalyticInterface(aInterface: UEAnalyticInterface) {
		analyticInterface = aInterface
	}

	fun addAdsInterface(aInterface: UEAdsInterface) {
		adsInterface = aInterface
	}

	/**
	 * Analytics and ads are nullable and optional, and mobileServiceInterface is not checked here,
	 * so only these two fields decide readiness.
	 */
	fun isInitialized(): Boolean {
		return this::connectionsDataInterface.isInitialized &&
				this::imageLoaderInterface.isInitialized
	}
}
