/*
 * Receiver for one HttpHelper request: either the parsed response or an HttpError.
 */
package com.pelleto.huanlegou.http;

import com.pelleto.huanlegou.http.responsemodel.ResponseBase;

public interface HttpCallback<T> {

	 void onSuccess(ResponseBase<T> response);

	 void onError(HttpError error);

}
