/*
 * Subclasses RequestParams unchanged; MRequstClient.doPostFile posts an instance as the request
 * body.
 */
package com.ixvebex.bean;

import com.loopj.android.http.RequestParams;

public class MRequestParams extends RequestParams {

	private static final long serialVersionUID = 7969905040919647238L;

}
