package com.raldevio.rental.utils.network;

/**
 * The last attempt of a request: it may not be retried, so a failure reaches the handler.
 */
class RequestRetry implements RequestCallback {
	int retryCount;

	@Override
	public boolean canRetry() {
		return false;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFinish() {
	}
}
