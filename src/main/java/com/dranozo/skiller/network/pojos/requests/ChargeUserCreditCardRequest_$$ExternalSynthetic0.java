/*
 * Declares an empty public class that holds no members of its own.
 */
package com.dranozo.skiller.network.pojos.requests;

public class ChargeUserCreditCardRequest_$$ExternalSynthetic0 {
}
