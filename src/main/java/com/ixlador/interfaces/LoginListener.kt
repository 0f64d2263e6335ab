package com.ixlador.interfaces

import org.json.JSONObject

interface LoginListener {
    fun onLoginFailed()
    /**
     * isPurchased is a String while isVerified and isNotification are Booleans. mobile, isPurchased,
     * about and plan may be null (LoadLogin leaves them null when the reply lacks them).
     */
    fun onLoginSuccess(
        status: String,
        message: String,
        id: String,
        name: String,
        email: String,
        mobile: String?,
        isVerified: Boolean,
        isPurchased: String?,
        purchasedType: Int,
        isNotification: Boolean,
        refer: String,
        plan: JSONObject?,
        image: String,
        about: String?,
        followers: Int,
        followings: Int,
        points: Int,
        music: String
    )
}
