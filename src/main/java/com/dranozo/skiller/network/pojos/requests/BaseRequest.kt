/*
 * Declares an empty open class with no members, so it can be subclassed.
 */
package com.dranozo.skiller.network.pojos.requests

open class BaseRequest
