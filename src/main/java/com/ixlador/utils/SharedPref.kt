/*
 * Stores session data and settings in the private preferences file "setting". The user id, name,
 * mobile, email and password go through encrypt2 with a symmetric key held in a Scytale Store,
 * while other values are stored as given. init loads or creates that key before opening the file.
 * Setters share one editor and call apply, and getters read prefs with a default for absent keys,
 * decrypting where the value was encrypted.
 */
package com.ixlador.utils

import android.content.Context
import android.content.SharedPreferences
import com.ixlador.item.ItemUser
import com.yakivmospan.scytale.Crypto
import com.yakivmospan.scytale.Options
import com.yakivmospan.scytale.Store
import java.util.Arrays
import javax.crypto.SecretKey

class SharedPref (context: Context){
    private val prefs: SharedPreferences
    private val editor: SharedPreferences.Editor
    private var k: SecretKey

    val availableAt : String?
        get() = prefs.getString("available_at",null)

    /**
     * Called after sign-in; a null or empty id, name, mobile or email is saved as "" by encrypt2
     * rather than as ciphertext.
     */
    fun saveUser(user: ItemUser) {
        editor
            .putString("uid", encrypt2(user.userId))
            .putString("name", encrypt2(user.name))
            .putString("mobile", encrypt2(user.mobile))
            .putString("email", encrypt2(user.email))
            .putString("referral_code", user.referralCode)
            .putString("token", user.token)
            .putBoolean("special", user.isSpecial())
            .putString("available_at", user.availableAt)
        editor.apply()
    }

    /**
     * Like saveUser but also saves the remember flag and the encrypted password; a null remember
     * throws at the first !! before any value is queued.
     */
    fun saveRememberedUser(user: ItemUser, remember: Boolean?, password: String?) {
        editor
            .putBoolean("rem",remember!!)
            .putString("uid", encrypt2(user.userId))
            .putString("name", encrypt2(user.name))
            .putString("mobile", encrypt2(user.mobile))
            .putString("email", encrypt2(user.email))
            .putString("token", user.token)
            .putString("referral_code", user.referralCode)
            .putBoolean("special", user.isSpecial())
            .putString("available_at", user.availableAt)
            .putBoolean("rem", remember)
            .putString("pass", encrypt2(password))
        editor.apply()
    }
    fun setInvited(invited:Int)//invited
    {
        editor.putInt("invited",invited)
        editor.apply()
    }
    val invited:Int//invited
    get() = prefs.getInt("invited",0)
    fun setGift(gift:Int) {
        editor.putInt("gift",gift)
        editor.apply()
    }
    val gift:Int
    get() = prefs.getInt("gift",0)
    fun setShowNewVersion(showNewVersion: Int)
    {
        editor.putInt("show_new_version", showNewVersion)
        editor.apply()
    }
    fun getShowNewVersion(): Int
    {
        return prefs.getInt("show_new_version",0)
    }
    val paymentAlert:Boolean
    get() = prefs.getBoolean("payment_alert",true)

    fun setPaymentAlert(paymentAlert: Boolean) //payment_alert
    {
        editor.putBoolean("payment_alert",paymentAlert)
        editor.apply()
    }

    /**
     * Splits the comma-joined string from setNotice and drops trailing empty pieces, so an unset
     * value gives an empty list and "a,b," gives [a, b].
     */
    val notices:List<String>
    get() {
        val notice = prefs.getString("notice", "")
        val regex = Regex(",")
        return Arrays.asList(*notice!!.split(regex).dropLastWhile{it.isEmpty()}.toTypedArray())
    }

    fun setNotice(){
        // Writes the comma-joined form that the notices getter splits back apart.
        editor.putString("notice", java.lang.String.join(",", Constant.downloadedSongs))
        editor.apply()
    }

    fun setVersionCode(versionCode: Int){
        editor.putInt("version_code",versionCode)
        editor.apply()
    }

    fun setRemoveDirs(removeDirs: Boolean){
        editor.putBoolean("remove_dirs",removeDirs)
        editor.apply()
    }

    fun setNotificationEnabled(isEnabled: Boolean){
        editor.putBoolean("noti", isEnabled)
        editor.apply()
    }

    val notificationEnabled : Boolean
    get() = prefs.getBoolean("noti",true)

    val versionCode : Int
    get() = prefs.getInt("version_code",0)

    val removeDirs : Boolean
    get() = prefs.getBoolean("remove_dirs",false)
    
    val discount :String?
    get() = prefs.getString("discount","")
    fun setDiscount(mobile:String?)
    {
        editor.putString("discount",mobile).apply()
    }
    val token: String?
    get() = prefs.getString("token", null)
    
    fun setToken(token: String?) {
        editor.putString("token",token)
        editor.apply()
    }

    /**
     * Passes the stored ciphertext through decrypt2, so an absent or empty value reads as "".
     */
    val email: String
    get() = decrypt2(prefs.getString("email",""))

    val password: String
    get() = decrypt2(prefs.getString("pass",""))
    val mobile: String
    get() = decrypt2(prefs.getString("mobile",""))
    val referralCode :String?
    get() = prefs.getString("referral_code","")
    val autologin : Boolean
    get() = prefs.getBoolean("autologin", false)
    
    fun setAutologin(logined_:Boolean) {
        editor.putBoolean("autologin", logined_)
        editor.apply()
    }
    

    fun setFirstOpen(isFirstOpen: Boolean) {
        editor.putBoolean("firstopen", isFirstOpen)
        editor.apply()
    }

    val special : Boolean
    get() = prefs.getBoolean("special", false)
    val firstOpen : Boolean
    get() = prefs.getBoolean("firstopen",true)
    val remember : Boolean
    get() = prefs.getBoolean("rem", false)
    
    val referral : Int
    get() = prefs.getInt("referral", 0)

    fun setReferral(uid: Int) {
        editor.putInt("referral",uid)
        editor.apply()
    }

    /**
     * Blanks the stored password so the password getter returns "", and updates the remember flag;
     * a null remember throws before anything is written.
     */
    fun clearPassword(remember: Boolean?) {
        editor
            .putBoolean("rem", remember!!)
            .putString("pass","")
        editor.apply()
    }

    fun setTheme(theme_: Int) {
        editor.putInt("theme",theme_).apply()
    }

    /**
     * Reads -1 when no theme has been saved.
     */
    val theme:Int
    get() = prefs.getInt("theme", -0x1)
    
    /**
     * Null or empty input returns "" without touching the cipher, so unset keys read as empty;
     * other input must be ciphertext made by encrypt2 under the same key.
     */
    fun decrypt2(s: String?): String {
        return if(s != null && s.isNotEmpty())
            Crypto(Options.TRANSFORMATION_SYMMETRIC).decrypt(s, k)
        else
            ""
    }
    
    fun encrypt2(s: String?): String {
        return if(s != null && s.isNotEmpty()){
             Crypto(Options.TRANSFORMATION_SYMMETRIC).encrypt(s, k)
        }else
            ""
    }
    /**
     * The key is found by alias and generated only when missing, so text encrypted by earlier
     * instances or runs stays decryptable with k.
     */
    init {
        val store = Store(context)
        if (!store.hasKey("emaonlinekey"))
            k = store.generateSymmetricKey("emaonlinekey",null)
        else
            k  = store.getSymmetricKey("emaonlinekey",null)
            

        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
        // This single editor is shared by all setters; puts become visible in prefs once apply is
        // called.
        editor = prefs.edit()
    }

    companion object
}
