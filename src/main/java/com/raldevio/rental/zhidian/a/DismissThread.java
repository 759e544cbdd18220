package com.raldevio.rental.zhidian.a;

class DismissThread extends Thread {

	final LoadingDialog manager;

	DismissThread(LoadingDialog manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		// Cleared first, so the loop ends when dismiss() sets it or after ten seconds.
		manager.cancelled = false;
		for (int i = 0; !manager.cancelled; i++) {
			if (i == 10)
				break;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		// A dialog shown again since then has its own thread.
		if (manager.progressDialog != null && manager.dismissThread == this) {
			manager.progressDialog.dismiss();
			manager.progressDialog = null;
			manager.dismissThread = null;
		}

	}
}
