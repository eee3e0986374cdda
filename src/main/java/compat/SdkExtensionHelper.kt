package compat

/** The platform's SDK extension versions (android.os.ext.SdkExtensions) under the name AndroidVersion uses. */
typealias SdkExtensionHelper = android.os.ext.SdkExtensions
