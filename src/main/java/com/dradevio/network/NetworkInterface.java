/*
 * Retrofit service definitions where each method builds a GET request and returns a Call that the
 * caller must execute or enqueue. Most methods take the target through @Url, which replaces the
 * path and is resolved against the base URL the Retrofit instance was built with.
 */
package com.dradevio.network;

import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.ContactUsResponseModel;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.LiveTvResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.TabResponseModel;
import com.dradevio.model.electioncomponent.ElectionComponentResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NetworkInterface {

    @GET
    Call<HomeResponseModel> getHomeNewsData(@Url String url);

    @GET
    Call<ContactUsResponseModel> getContactUsData(@Url String url);

    @GET
    Call<TabResponseModel> getTabsData(@Url String url);

    /**
     * The notification and search endpoints reuse HomeResponseModel, so their responses are parsed
     * with the same shape as the home news feed.
     */
    @GET
    Call<HomeResponseModel> getNotificationData(@Url String url);

    @GET
    Call<NewsData> getNotificationNewsData(@Url String url);

    @GET
    Call<ElectionComponentResponseModel> getElectionData(@Url String url);

    /**
     * The only fixed path: its relative path and query string are appended to the Retrofit base
     * URL.
     */
    @GET("config_api?version=1.1")
    Call<ConfigResponseModel> getConfigData();

    @GET
    Call<LiveTvResponseModel> getLiveTvData(@Url String url);

    @GET
    Call<HomeResponseModel> getSearchData(@Url String url);

}
