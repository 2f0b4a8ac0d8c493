/*
 * Passes each candidate point that the decoder reports during a scan to the viewfinder overlay,
 * which collects it for its next draw.
 */
package com.baidu.tuan.business.QRCode.lib.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

	private final ViewfinderView view;

	public ViewfinderResultCallback(ViewfinderView view) {
		this.view = view;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		view.addPossibleResultPoint(point);
	}

}
