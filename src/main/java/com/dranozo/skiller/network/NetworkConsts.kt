package com.dranozo.skiller.network

class NetworkConsts {
    companion object {
        /**
         * An Idle state for the [ApiState]
         */
        const val IDLE_STATE = -1

        /**
         * A No network error
         */
        const val NO_NETWORK_ERROR = 1000

        /**
         * An Internal network error
         */
        const val INTERNAL_NETWORK_ERROR = 1000 + 23

        /**
         * Evaluates to 547, so it is distinct from HTTP 400.
         */
        const val BAD_REQUEST = 400 + 100 + 47
    }
}
