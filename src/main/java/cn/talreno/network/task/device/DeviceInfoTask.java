/*
 * Reports device details to the API info URL. The constructor fills a string map with the project
 * key and secret from NetApplication, the given device values and the current protocol. It then
 * posts a RequestTask on this handler. The callback is invoked from the inherited handleMessage.
 */
package cn.talreno.network.task.device;

import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.dispatch.RequestTask;
import cn.talreno.network.task.TaskHandler;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoTask extends TaskHandler {

    private String tag2 = this.getClass().getSimpleName();
    

	/**
	 * @param mac sdk运行设备的mac地址
	 * @param os sdk运行设备的操作系统
	 * @param version sdk版本号
	 * @param wifi sdk运行设备当前的wifi信息
	 * @param channel 应用的安装渠道
	 */
	public DeviceInfoTask(String mac, String os, double version, String wifi, 
			String channel, ResponseCallback callback) {
		super(callback);
		String serverUrl = NetApplication.getInstance().getApiInfoUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_id", NetApplication.getInstance().getApiKey());
		map.put("project_secret", NetApplication.getInstance().getApiSecret());
		map.put("mac", mac);
		// The double is appended as text, so 2 becomes "2.0" and 1.5 becomes "1.5".
		map.put("version", version + "");
		map.put("os", os);
		map.put("wifilist", wifi);
		map.put("channel", channel);
		//把当前API的协议类型传递至服务器
		map.put("http_type", NetApplication.getInstance().getProtocol());
		// postDelayed runs the task on this handler's thread 100 ms later, after the constructor
		// has returned, so the map must be complete before this point.
		pendingTask = new RequestTask( this, serverUrl, map, 108);
		this.postDelayed(pendingTask, 100);
	}

}
