/*
 * Carries nickname, category, image, pricing and profile details for the become-skiller request.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.pojos

data class CreateBecomeSkillerRequest(
    var userId: String? = null,
    val nickname: String? = null,
    val relatedCategory: String? = null,
    val profileImageUrl: String? = null,
    val callEnabled: Int = 1,
    val contentEnabled: Int = 1,
    val dmEnabled: Int = 1,
    var contentPrice: Double? = null,
    var freeTime: Int? = null,
    var pricePerMinute: Double? = null,
    var dmMonthlyPrice: Double? = null,
    val callPrice: BecomeSkillerCallPrice,
    val dmPrice: BecomeSkillerDmPrice,
    var tags: ArrayList<String?>? = null,
    val profileInformation: CreateSkillerProfileInfoRequest
)
