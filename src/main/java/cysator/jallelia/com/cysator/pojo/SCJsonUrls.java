/*
 * Gson target for the download reply: a nonzero error pairs with value as its message, otherwise
 * dbs is used.
 */
package cysator.jallelia.com.cysator.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SCJsonUrls {
    @SerializedName("value")
    public String value;

    @SerializedName("error")
    public int error;

    @SerializedName("dbs")
    public ArrayList<String> dbs;
}
