/*
 * Holds one country's medal counts as Gson reads them from the medal list; each count is a boxed
 * Integer, so a key missing from the JSON leaves null rather than 0.
 */
package com.quaveza.gamesconnect.model;

import com.google.gson.annotations.SerializedName;

/**
 * One country's row of the medal tally.
 */
public class Medal {
    @SerializedName("flag")
    private String flag;
    @SerializedName("name")
    private String name;
    @SerializedName("gold")
    private Integer gold;
    @SerializedName("silver")
    private Integer silver;
    @SerializedName("bronze")
    private Integer bronze;
    /**
     * The total is kept as the service sends it; nothing here computes it from gold, silver and
     * bronze.
     */
    @SerializedName("total")
    private Integer total;

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public Integer getGold() {
        return gold;
    }

    public Integer getSilver() {
        return silver;
    }

    public Integer getBronze() {
        return bronze;
    }

    public Integer getTotal() {
        return total;
    }
}
