/*
 * Maps a response JSONObject onto the model class fixed at construction, using a new Jackson
 * ObjectMapper on each call.
 */
package com.renvenix.cms.server.network.handler;

import com.renvenix.cms.server.network.model.HttpResponseData;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * @category RespDataParser.java
 * @categoryDescription HTTP RESPONSE INFO 파서
 */
public class RespDataParser {
	private Class<?> respModelClass = null;

	public RespDataParser(Class<?> respModelClass) {
		super();
		this.respModelClass = respModelClass;
	}

	/**
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	protected HttpResponseData parsingAsModel(JSONObject data)
			throws IOException {

		ObjectMapper mapper = new ObjectMapper();

		// JSON properties with no matching field are skipped instead of failing the parse.
		mapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		// respModelClass must extend HttpResponseData or the cast throws; HttpRespParseHandler
		// reports that through onFailure.
		HttpResponseData model = (HttpResponseData) mapper.readValue(data.toString(),
				respModelClass);

		return model;
	}
}
