/*
 * Share plugin that loads the image at a local file URL, passes it with the title and content to
 * HuaWeiSDK.share, and reports code 24 with the URL when the image does not qualify.
 */
package com.u8.sdk;

import android.app.Activity;

public class HuaWeiShare implements IShare {
	public HuaWeiShare(Activity activity) {

	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void share(ShareParams params) {
		String themeUrl = params.getImgUrl();
		String filePath = null;
		if(themeUrl != null && themeUrl.startsWith("file://")) {
			filePath = themeUrl.substring(7);
		}
		ShareImage shareImage = ShareImage.createShareImage(U8SDK.getInstance().getContext(), filePath, true, 30 * 1024L);
		if (shareImage.qualified()) {
			HuaWeiSDK.getInstance().share(shareImage.getData(), shareImage.getWidth(),
					shareImage.getHeight(), params.getTitle(), params.getContent(), themeUrl);
		} else {
			U8SDK.getInstance().onResult(24, themeUrl);
		}
	}
}
