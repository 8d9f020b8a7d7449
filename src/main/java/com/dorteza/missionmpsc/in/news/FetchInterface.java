/*
 * Retrofit service that fetches and parses an RSS feed from any full URL the caller passes.
 */
package com.dorteza.missionmpsc.in.news;

import me.toptas.rssconverter.RssFeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FetchInterface {

    @GET
    Call<RssFeed> getRss(@Url String s);
}
