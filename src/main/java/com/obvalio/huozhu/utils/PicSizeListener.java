package com.obvalio.huozhu.utils;

import com.android.volley.Response;

import org.json.JSONObject;

class PicSizeListener implements Response.Listener<JSONObject> {
	final ImageUploader owner;

	PicSizeListener(ImageUploader owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject json) {
        try {
            if (!json.isNull("ret")) {
            	if (json.getInt("ret") == 0)
            		owner.uploadOffset = Long.parseLong(json.getString("picSize"));
            } else 
            	owner.uploadFailed = true;
        } catch (Exception e) {
            e.printStackTrace();
            owner.uploadFailed = true;
        }
        owner.picSizeAnswered.countDown();
    }
}
