/*
 * Declares the cloud API as Retrofit POST methods. Their paths resolve against the base URL set in
 * RetrofitManager, which also supplies the Gson converter that turns each @Body object into JSON
 * and each reply into the return type. Each method returns a Call that has not yet run;
 * SignInTask, for example, runs postSignIn synchronously with execute(). Every method except
 * sign-in and the verification-email resend sends a token string in the authorization header.
 */
package com.dalnofen.batteryexpert;

import com.dalnofen.batteryexpert.uploadClasses.BatteryTestResult;
import com.dalnofen.batteryexpert.uploadClasses.ChargingTestResult;
import com.dalnofen.batteryexpert.uploadClasses.CrankingTestResult;
import com.dalnofen.batteryexpert.uploadClasses.InVehicleTestResult;
import com.dalnofen.batteryexpert.uploadClasses.SignIn;
import com.dalnofen.batteryexpert.uploadClasses.SmartChargingMonitorResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetrofitInt {
    /**
     * Sends the account and password with no token; SignInTask reads the result, errorCode, token
     * and ids from the returned SignIn.
     */
    @POST("api/account/signIn")
    @Headers("Content-Type: application/json")
    public Call<SignIn> postSignIn(
            @Body SignIn mSignIn);

    @POST("api/account/checkValidAndRefresh")
    @Headers("Content-Type: application/json")
    public Call<SignIn> postCheckAccount(
            @Header("authorization") String authorization,
            @Body SignIn mSignIn);


    /**
     * Each record method posts one result object to a path under api/record/ and gets the same
     * type back as the parsed reply.
     */
    @POST("api/record/btw200BT/create")
    @Headers("Content-Type: application/json")
    public Call<BatteryTestResult> postBTRecord(
            @Header("authorization") String authorization,
            @Body BatteryTestResult mBatteryTestResult);

    @POST("api/record/btw200ST/create")
    @Headers("Content-Type: application/json")
    public Call<ChargingTestResult> postCHTRecord(
            @Header("authorization") String authorization,
            @Body ChargingTestResult mChargingTestResult);

    @POST("api/record/btw200ST/create")
    @Headers("Content-Type: application/json")
    public Call<CrankingTestResult> postCTRecord(
            @Header("authorization") String authorization,
            @Body CrankingTestResult mCrankingTestResult);

    @POST("api/record/btw200IVT/create")
    @Headers("Content-Type: application/json")
    public Call<InVehicleTestResult> postINTRecord(
            @Header("authorization") String authorization,
            @Body InVehicleTestResult mInVehicleTestResult);

    @POST("api/record/btw200VM/create")
    @Headers("Content-Type: application/json")
    public Call<SmartChargingMonitorResult> postSCMRecord(
            @Header("authorization") String authorization,
            @Body SmartChargingMonitorResult mSmartChargingMonitorResult);

    /**
     * These last two paths have neither the api/ prefix nor the explicit Content-Type header used
     * above.
     */
    @POST("account/resentVerificationEmail")
    public Call<SignIn> postResendEmail
            (@Body SignIn mSignIn);

    @POST("account/update")
    public Call<SignIn> postChangePw
            (@Header("authorization") String authorization,
             @Body SignIn mSignIn);

}
