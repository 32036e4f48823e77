/*
 * Callback contract for HTTP progress, together with the Message.what codes that
 * HttpRespParseHandler maps to each callback.
 */
package com.renvenix.cms.server.network.handler;

import com.renvenix.cms.server.network.model.HttpResponseData;

import org.json.JSONObject;

/**
 * @category network.handler
 * @category IHttpProcess.java
 * @categoryDescription Html 통신을 이용해서 결과에 대한 이벤트를 처리한다.
 */
public interface IHttpProcess {

    public static final int START_STATUS = 0;
    public static final int REQUESTING_STATUS = 1;
    public static final int COMPLETED_STATUS = 2;
    public static final int FAILURE_STATUS = 3;
    /**
     * Has no case in HttpRespParseHandler; onSuccess is reached from COMPLETED_STATUS after
     * parsing.
     */
    public static final int SUCCESS_STATUS = 4;
    public static final int CANCELLED_STATUS = 5;

    public abstract void onStart();
    
    /**
     * HttpRespParseHandler passes percent from Message.arg1.
     */
    public abstract void onProcessing(int percent);

    public abstract void onCompleted(JSONObject responseData);

    void onFailure(Exception e);

    void onSuccess(HttpResponseData model);

    public abstract void onCancelled();
}
