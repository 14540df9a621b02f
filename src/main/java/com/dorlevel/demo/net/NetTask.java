/*
 * Runs one request off the main thread. doInBackground gives the params to
 * HttpUrlConnectionLoader.postDataFromSelf with a listener that stores any Base it reports, then
 * returns it. onPostExecute puts that result in the Message and sends it to the Message's Handler.
 */
package com.dorlevel.demo.net;

import android.os.AsyncTask;
import android.os.Message;

public class NetTask extends AsyncTask<Void, Void, Base> {

	private ClientParams params;
	private Message msg;
	private Base base;
	private OnEntityLoadCompleteListener<Base> listener = new OnEntityLoadCompleteListener<Base>(){

		@Override
		public void onEntityLoadComplete(Base entity) {
			base = entity;
		}

		@Override
		public void onError(Base entity) {
			base = entity;
		}

		@Override
		public void onError() {
			base = new Base();
		}
		
	};

	public NetTask(Message msg, ClientParams p) {
		this.params = p;
		this.msg = msg;
	}
	
	@Override
	protected void onPostExecute(Base result) {
		super.onPostExecute(result);
		if (msg != null) {
			msg.obj = result;
			msg.sendToTarget();
		}
	}

	@Override
	protected Base doInBackground(Void... params) {
		HttpUrlConnectionLoader loader = new HttpUrlConnectionLoader();
		loader.postDataFromSelf(this.params,listener);
		// This is null if the listener was not called before postDataFromSelf returned.
		return base;
	}
}
