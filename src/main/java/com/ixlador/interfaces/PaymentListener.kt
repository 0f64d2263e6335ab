package com.ixlador.interfaces

/**
 * Declares no members, so implementing it requires no callbacks.
 */
interface PaymentListener
