// Firebase Remote Config's own name for the stand-in app.config.RemoteConfigManager (the class sits
// under the app's label because Java code, which cannot see a typealias, imports it there).
package com.google.firebase.remoteconfig

typealias FirebaseRemoteConfig = app.config.RemoteConfigManager
