/*
 * Plain class, so equals compares identity; lastSkillerCreationTime is mutable and may be null.
 */
package com.dranozo.skiller.network.pojos.requests

class GetFeedDataRequest(
    var lastSkillerCreationTime: Long?,
    val userId: String?
)
