/*
 * Eager singleton that builds one Retrofit client when the class loads, rooted at
 * StaticParameter.base_URL with a Gson converter, and returns its RetrofitInt proxy for every API
 * call.
 */
package com.dalnofen.batteryexpert;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static RetrofitManager mInstance = new RetrofitManager();

    private RetrofitInt retrofitInt;

    /**
     * 外部調用的方法
     */
    public static RetrofitManager getInstance(){

        return mInstance;
    }

    private RetrofitManager(){
        // base_URL is read only once, here.
        retrofitInt = new Retrofit.Builder()
                .baseUrl(StaticParameter.base_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitInt.class);
    }

    /**
     * 獲取Api介面的框架，用於呼叫介面使用
     */
    public RetrofitInt getAPI(){
        return retrofitInt;
    }
}
