package com.quaveza.gamesconnect.data.remote;

import com.google.gson.JsonObject;
import com.quaveza.gamesconnect.model.Ad;
import com.quaveza.gamesconnect.model.Article;
import com.quaveza.gamesconnect.model.Athlete;
import com.quaveza.gamesconnect.model.ResultResponse;
import com.quaveza.gamesconnect.model.Tag;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.model.Vod;
import com.quaveza.gamesconnect.model.Voting;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The games API: accounts, athletes, videos, ads, articles, program tags and votings. Every call
 * names the customer (tenant) in the "customer" header. Paging is 1-based; a page size or page of
 * 0 asks for everything.
 */
public interface APIService {

    /** Registers an account; with verification "pin" the API mails a 4-digit activation PIN. */
    @POST("users/register")
    Call<Void> register(@Query("verification") String verification, @Header("customer") String customer,
                        @Body JsonObject body);

    /** Mails the pending activation PIN of {"email"} again; 404 when there is none. */
    @POST("users/resend-pin")
    Call<Void> resendPin(@Header("customer") String customer, @Body JsonObject body);

    /** Activates the account {"email"} with its PIN; 404 when the PIN does not match. */
    @POST("users/activate/{pin}")
    Call<Void> activePin(@Header("customer") String customer, @Path("pin") String pin, @Body JsonObject body);

    /** Signs in with {"email", "name", "id_token"}, creating the user on first sign-in. */
    @POST("users/sign-in")
    Call<User> signIn(@Header("customer") String customer, @Body JsonObject body);

    @GET("athletes")
    Call<List<Athlete>> athletes(@Header("Authorization") String authorization, @Header("customer") String customer,
                                 @Query("per_page") int perPage, @Query("page") int page);

    /** Videos of one program tag. */
    @GET("vods")
    Call<List<Vod>> vods(@Header("Authorization") String authorization, @Header("customer") String customer,
                         @Query("per_page") int perPage, @Query("page") int page, @Query("tag") String tag);

    @GET("ads")
    Call<List<Ad>> ads(@Header("customer") String customer, @Query("per_page") int perPage, @Query("page") int page);

    /**
     * Articles with the given status and category ("all" for every category), sorted by
     * "field:ASC|DESC".
     */
    @GET("articles")
    Call<List<Article>> articles(@Header("Authorization") String authorization, @Header("customer") String customer,
                                 @Query("status") String status, @Query("category") String category,
                                 @Query("limit") int limit, @Query("page") int page, @Query("sort") String sort);

    /** The sports, as tags. */
    @GET("program-tags")
    Call<List<Tag>> programTags(@Header("customer") String customer, @Query("per_page") int perPage,
                                @Query("page") int page);

    /** Votings; with active true only those still open (valid to in the future). */
    @GET("votings")
    Call<List<Voting>> votings(@Header("customer") String customer, @Query("active") boolean active,
                               @Query("per_page") int perPage, @Query("page") int page);

    /** The tally of a voting, per question and option. */
    @GET("votings/{id}/results")
    Call<ResultResponse> votingAnswer(@Header("customer") String customer, @Path("id") String votingId);

    /** Sends a user's answers: {"email", "answers": [{"question_id", "option_id", "value"}]}. */
    @POST("votings/{id}/answers")
    Call<Void> submitVoting(@Header("customer") String customer, @Path("id") String votingId, @Body JsonObject body);
}
