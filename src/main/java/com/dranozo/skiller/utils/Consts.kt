/*
 * Shared constants: two contact address strings, a commission fraction, two language codes, and
 * integer identifiers for six navigation items.
 */
package com.dranozo.skiller.utils

internal const val ITAY_SUPPORT_EMAIL = "owner@sample.example"
internal const val DRANOZO_SUPPORT_EMAIL = "support@sample.example"
internal const val DRANOZO_COMMISSION = 0.2

internal const val LANGUAGE_CODE_ENG = "en"
internal const val LANGUAGE_CODE_HEB = "iw"

/**
 * The navigation values are distinct, but favorites is 3 and subscriptions is 4, so numeric order
 * differs from declaration order.
 */
internal const val NAV_ITEM_INBOX = 1
internal const val NAV_ITEM_MY_ACCOUNT = 2
internal const val NAV_ITEM_SUBSCRIPTIONS = 4
internal const val NAV_ITEM_FAVORITES = 3
internal const val NAV_ITEM_MY_WALLET = 5
internal const val NAV_ITEM_HELP_ABOUT = 6
