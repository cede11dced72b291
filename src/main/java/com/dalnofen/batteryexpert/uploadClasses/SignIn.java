/*
 * Carries sign-in input and the reply fields. One constructor takes an account and password and
 * sets appMode to true. The other takes an email only, which leaves password null and appMode
 * false.
 */
package com.dalnofen.batteryexpert.uploadClasses;

public class SignIn {
    private String account, password, accountLevel, companyId, nationalId, regionalId, shopId;
    private String token;
    private String error;
    private boolean appMode;
    /**
     * Apart from account, password and appMode, the fields are exposed only through getters; no
     * code in this class assigns them.
     */
    private int errorCode, result;

    public SignIn(String account, String password) {
        this.account = account;
        this.password = password;
        appMode = true;
    }

    /**
     * The email becomes account.
     */
    public SignIn(String email) {
        this.account = email;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountLevel() {
        return accountLevel;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getRegionalId() {
        return regionalId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getToken() {
        return token;
    }

    public String getError() {
        return error;
    }

    public int getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
