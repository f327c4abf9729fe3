package com.dranozo.skiller.objects.feed

/**
 * Base class that could be categories or skillers
 */
open class BaseFeedObject
