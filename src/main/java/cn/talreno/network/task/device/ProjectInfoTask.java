/*
 * Requests project version information from the version URL, sending only the API key as
 * projectId. The constructor posts the RequestTask on this handler to run 100 ms later, and
 * results reach the callback through the inherited handleMessage.
 */
package cn.talreno.network.task.device;

import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.dispatch.RequestTask;
import cn.talreno.network.task.TaskHandler;

import java.util.HashMap;
import java.util.Map;

public class ProjectInfoTask extends TaskHandler {

	public ProjectInfoTask(ResponseCallback callback) {
		super(callback);
		String serverUrl = NetApplication.getInstance().getVersionUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectId", NetApplication.getInstance().getApiKey());
		pendingTask = new RequestTask(this, serverUrl, map, 102);
		this.postDelayed(pendingTask, 100);
	}

}
