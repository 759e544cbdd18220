package com.raldevio.rental.zhidian.a;

class DismissThread extends Thread {

	final LoadingDialog manager;

	DismissThread(LoadingDialog manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		// Cleared first, so the loop ends when dismiss() sets it or after ten iterations.
		manager.cancelled = false;
		for (int i = 0; !manager.cancelled; i++) {
			if (i == 10)
				break;
		}
		if (manager.progressDialog != null) {
			manager.progressDialog.dismiss();
			manager.progressDialog = null;
			manager.dismissThread = null;
		}

	}
}
