package com.quaveza.gamesconnect.data.remote;

import com.quaveza.gamesconnect.model.Arena;
import com.quaveza.gamesconnect.model.Attraction;
import com.quaveza.gamesconnect.model.BaseResponse;
import com.quaveza.gamesconnect.model.Culinary;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Hotel;
import com.quaveza.gamesconnect.model.Medal;
import com.quaveza.gamesconnect.model.News;
import com.quaveza.gamesconnect.model.PageResponse;
import com.quaveza.gamesconnect.model.Report;
import com.quaveza.gamesconnect.model.Restaurant;
import com.quaveza.gamesconnect.model.Ticket;
import com.quaveza.gamesconnect.model.TicketRequest;
import com.quaveza.gamesconnect.model.Timeline;
import com.quaveza.gamesconnect.model.Vod;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The games service: schedule, tickets, venues, tourism content, medals, pages and emergency
 * reports. Points are given as lat/lng in degrees.
 */
public interface BaseService {

    /** Buys the ordered seats; 402 when the carrier billing does not confirm payment. */
    @POST("tickets")
    Call<Void> createTicket(@Body TicketRequest ticketRequest);

    @GET("tickets")
    Call<List<Ticket>> myTickets(@Query("email") String email);

    @GET("arenas")
    Call<List<Arena>> getArena();

    @GET("attractions")
    Call<List<Attraction>> getAttraction();

    /** At most limit attractions; order "rand" shuffles them. */
    @GET("attractions")
    Call<List<Attraction>> getAttractionLimit(@Query("limit") int limit, @Query("order") String order);

    @GET("culinary")
    Call<List<Culinary>> getCulinary();

    @GET("culinary")
    Call<List<Culinary>> getCulinaryLimit(@Query("limit") int limit, @Query("order") String order);

    @GET("news")
    Call<List<News>> getNews();

    @GET("news")
    Call<List<News>> getNewsLimit(@Query("limit") int limit);

    /** Hotels near the point, nearest first. */
    @GET("hotels")
    Call<List<Hotel>> getHotel(@Query("lat") double lat, @Query("lng") double lng);

    @GET("restaurants")
    Call<List<Restaurant>> getRestaurant(@Query("lat") double lat, @Query("lng") double lng);

    /** Emergency reports near the point, nearest first. */
    @GET("reports")
    Call<List<Report>> getReport(@Query("lat") double lat, @Query("lng") double lng);

    @POST("reports")
    Call<BaseResponse> submitReport(@Header("Authorization") String authorization, @Body Report report);

    /** The reports of the user that holds the bearer token. */
    @GET("users/{id}/reports")
    Call<List<Report>> getMyReport(@Header("Authorization") String authorization, @Path("id") String userId);

    /** Events of one sport (tag name). */
    @GET("events")
    Call<List<Event>> searchEvent(@Query("sport") String sport);

    /** The schedule: one timeline per day. */
    @GET("timelines")
    Call<List<Timeline>> getTimeline();

    @GET("medals")
    Call<List<Medal>> medals();

    @GET("pages/{slug}")
    Call<PageResponse> page(@Path("slug") String slug);

    @GET("vods")
    Call<List<Vod>> getVod();
}
