/*
 * Holds one page of a credential listing as Gson parses it: the Credential list plus the total,
 * skip, limit and nextUrl paging values.
 */
package com.melrario.authenticator.framework.network.response.gate.remoteHSM.getallcredentials;

import com.google.gson.annotations.SerializedName;
import com.melrario.authenticator.domain.Credential;

import java.util.List;

public class GetAllCredentialsResponseModel {
    /**
     * Gson builds each list element as a Credential from the generic type; a missing or null
     * credentials key leaves this field null, not an empty list.
     */
    @SerializedName("credentials")
    private List<Credential> credentials;

    @SerializedName("total")
    private Integer total;

    @SerializedName("skip")
    private Integer skip;

    @SerializedName("limit")
    private Integer limit;

    @SerializedName("nextUrl")
    private String nextUrl;

    public List<Credential> getCredentials() {
        return credentials;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getSkip() {
        return skip;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getNextUrl() {
        return nextUrl;
    }
}
