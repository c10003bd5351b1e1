/*
 * Converts an ApiRequest into a FidoRequest and hands it to FidoManager with the given flavor.
 * Each FidoResponse is then mapped back into an ApiResponse carrying stat, data and security key
 * id. The holder class builds the single instance lazily on the first getInstance call.
 */
package com.melrario.authenticator.fido;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.framing.ApiRequest;
import com.melrario.authenticator.fido.framing.ApiResponse;
import com.melrario.authenticator.fido.framing.FidoRequest;
import com.melrario.authenticator.fido.model.type.FidoFlavor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ApiManager {

    private ApiManager() {

    }

    public static ApiManager getInstance() {
        return ApiManager.SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    public Observable<ApiResponse> processApiRequest(ApiRequest apiRequest, FidoFlavor fidoFlavor) {
        Logger.d(2, String.format("processApiRequest: apiRequest= %s, fidoFlavor= %s"
                , apiRequest, fidoFlavor));
        // Subscription and observation both run on the computation scheduler, so results arrive
        // off the calling thread.
        return FidoManager.getInstance().
                processFidoRequest(
                        new FidoRequest(apiRequest.getCmd(), apiRequest.getData().length, apiRequest.getData(), apiRequest.getBtInfo(), apiRequest.getSecurityKeyId()),
                        fidoFlavor).subscribeOn(Schedulers.computation()).
                map(fidoResponse -> new ApiResponse(fidoResponse.getStat(), fidoResponse.getData(), fidoResponse.getSecurityKeyId())).observeOn(Schedulers.computation());
    }
}
