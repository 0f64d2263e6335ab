package com.ixlador.item;

/**
 * The logged-in user. One shared instance is provided app-wide, so a field set by one screen is
 * seen by every other holder. A Java bean because callers use both property syntax and the
 * setX()/isX() calls.
 */
public class ItemUser {

    private String userId = "";
    private String name = "";
    private String email = "";
    private String mobile = "";
    private String availableAt = "";
    private String token = "";
    private String referralCode = "";
    private String referralCount = "";
    private boolean special = false;

    public ItemUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Some screens name the user id "id".
    public String getId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvailableAt() {
        return availableAt;
    }

    public void setAvailableAt(String availableAt) {
        this.availableAt = availableAt;
    }

    // The subscription ends at available_at.
    public String getSubscriptionEnd() {
        return availableAt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    // The login screen names the referral code "referCode".
    public String getReferCode() {
        return referralCode;
    }

    public void setReferCode(String referCode) {
        this.referralCode = referCode;
    }

    public String getReferralCount() {
        return referralCount;
    }

    public void setReferralCount(String referralCount) {
        this.referralCount = referralCount;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean getSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    // The login screen names the special flag "premium".
    public boolean isPremium() {
        return special;
    }

    public void setPremium(boolean premium) {
        this.special = premium;
    }
}
