package com.obvalio.huozhu.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorListener implements Response.ErrorListener {
	final ImageUploader owner;

	UploadErrorListener(ImageUploader owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.uploadFailed = true;
		owner.picSizeAnswered.countDown();
	}
}
