/*
 * Checks that Gson, given a partial remote-config JSON, sets only the values the JSON names and
 * leaves every other field of RemoteConfigModel at its default.
 */
package com.renvemex.authy

import com.google.gson.Gson
import com.renvemex.authy.remote_config.RemoteConfigModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class RemoteConfigModelTest {

    @Test
    fun givenKeysOverrideAndMissingKeysKeepTheirDefaults() {
        val model = Gson().fromJson(
            """{"ads_screen_control":{"home_native_or_banner":2},"admob_ads_ids":{"banner_home_id":"b"}}""",
            RemoteConfigModel::class.java
        )
        assertEquals(2, model.adsScreenControl.homeNativeOrBanner)
        assertFalse(model.adsScreenControl.isSettingInterstitial)
        assertEquals("b", model.admobAdsIds.bannerHomeId)
        // nativeHomeId is in the same nested object as the overridden bannerHomeId, so defaults
        // must survive field by field, not just object by object.
        assertEquals("YOUR_NATIVE_HOME_AD_UNIT_ID", model.admobAdsIds.nativeHomeId)
    }
}
