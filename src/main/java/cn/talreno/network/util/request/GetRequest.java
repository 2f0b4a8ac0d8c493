/*
 * Sends a GET through XmlGetClient.sendGet.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.XmlGetClient;

public class GetRequest extends BaseRequest {
   public GetRequest(Handler hl,String url){
	   super(hl,url,null);
	   handler=hl;
	   // Replaces the URL the base constructor resolved with the raw argument, so a relative path
	   // gets no host or port prefix.
	   this.url= url;
   }
	@Override
	public String execute(){
		return new XmlGetClient().sendGet(url);
	}
	
}
