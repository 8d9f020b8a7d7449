package com.dorteza.missionmpsc.in.news;

import com.shafik.instagram.i_am_shafik.RssFeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FetchInterface {

    @GET
    Call<RssFeed> getRss(@Url String s);
}
