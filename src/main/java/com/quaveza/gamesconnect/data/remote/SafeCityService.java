package com.quaveza.gamesconnect.data.remote;

import com.quaveza.gamesconnect.model.Spot;
import com.quaveza.gamesconnect.model.Vehicle;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The safe-city service: points of interest and public-transport vehicles around a point.
 * Radius is in metres.
 */
public interface SafeCityService {

    /** Spots within radius of the point, nearest first; a null type means every type. */
    @GET("poi")
    Call<List<Spot>> poi(@Query("radius") int radius, @Query("lat") double lat, @Query("lng") double lng,
                         @Query("type") String type);

    @GET("vehicles")
    Call<List<Vehicle>> vehicleRadius(@Query("radius") int radius, @Query("lat") double lat, @Query("lng") double lng);
}
