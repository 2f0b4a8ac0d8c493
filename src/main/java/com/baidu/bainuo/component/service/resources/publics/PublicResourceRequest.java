package com.baidu.bainuo.component.service.resources.publics;

import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.service.resources.BasicResourceRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * A public file (shared script, style, image, ...) that a page asks for by its path on the public
 * file server, served through {@link PublicResourceService} when the component's config lets it.
 */
@SuppressWarnings("deprecation")
public class PublicResourceRequest extends BasicResourceRequest {

    public enum ResourceType {
        NONE, COMMON_RESOURCE, COMPONENT
    }

    private final String path;
    private final String from;
    private final String md5;
    private final ResourceType resourceType;
    private final String compid;
    private final String webUrl;

    /**
     * @param path   the file's path on the public file server
     * @param from   the component the file belongs to, or the common resources
     * @param md5    the file's md5, when the page gives it
     * @param webUrl the web page that asks, when it is no component page
     */
    public PublicResourceRequest(String url, String cacheUrl, String path, String from, String md5,
                                 String mimeType, List<NameValuePair> headers, ResourceType resourceType,
                                 String compid, String webUrl) {
        super(url, cacheUrl, mimeType, headers);
        this.path = path;
        this.from = from;
        this.md5 = md5;
        this.resourceType = resourceType;
        this.compid = compid;
        this.webUrl = webUrl;
    }

    public String getPath() {
        return path;
    }

    public String getFrom() {
        return from;
    }

    public String getMd5() {
        return md5;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public String getCompid() {
        return compid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * @return null (the web core loads the url itself) when the asking component's config turns
     * public resources off for this file
     */
    @Override
    public ResourceResponse getResponse() {
        PublicResourceService service = ServiceManager.instance().commonResourceService();
        if (service == null) {
            return null;
        }
        if (compid != null) {
            Component component = ServiceManager.instance().compManager().queryComp(compid);
            if (component != null && !component.enablePublicResource(this)) {
                return null;
            }
        }
        Map<String, String> headers = new ArrayMap<String, String>();
        headers.put("Cache-Control", "86400");
        return new ResourceResponse(getMimeType(), "UTF-8", 200, "OK", headers, service.compCacheInputStream(this));
    }
}
